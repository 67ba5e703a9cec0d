/*
 * Shows saved password entries in a RecyclerView, one row per PasswordModel with a colored label,
 * a title, an account and a masked password. onBindViewHolder asks each holder to bind its model
 * and attach click listeners; bind resets the mask and has PasswordManager load the entry, and the
 * callback's result fills or hides the text views. The eye icon toggles masking for its own
 * holder, and taps on the row's other views report the row position to the OnItemClickListener.
 * setItems replaces the list and refresh only redraws, which also masks every password again
 * because bind resets the flag.
 */
package applock.features.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import applock.features.model.PasswordModel;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alockiva.lockapps.applock.realfingerprint.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.PasswordManager;
import unnamed.PasswordManager.ResultCallback;

public class PasswordAdapter extends RecyclerView.Adapter<PasswordAdapter.ViewHolder> {
    public LayoutInflater inflater;
    public List<PasswordModel> items;
    /**
     * Read at bind time and passed into each holder, so a listener set later reaches a row only
     * after that row is bound again.
     */
    public OnItemClickListener listener;

    public PasswordAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(PasswordAdapter.ViewHolder holder, int position) {
        if (items == null) {
            return;
        }
        // Any exception while binding is printed and swallowed, so a failing row stays partly
        // filled and the list does not crash.
        try {
            holder.bind(items.get(position), position);
            holder.setItemClickListeners(listener, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setItems(List<PasswordModel> items) {
        // A null list is ignored and the current rows stay, so this method cannot clear the list.
        if (items == null) {
            return;
        }
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Rebinds all rows without changing the list, which loads each entry again and masks every
     * password again.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public PasswordAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_password_save, parent, false);
        return new ViewHolder(view);
    }

    public interface OnItemClickListener {
        void onClickItem(int index);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.view_foreground)
        public ConstraintLayout viewForeground;
        @BindView(R.id.view_label)
        public View viewLable;
        @BindView(R.id.tv_title_pw)
        public TextView tvTitle;
        @BindView(R.id.tv_account_pw)
        public TextView tvAccount;
        @BindView(R.id.tv_password)
        public TextView tvPasswordHint;
        @BindView(R.id.iv_show_pw)
        public AppCompatImageView ivShowPasswordEye;
        @BindView(R.id.view_space_bottom)
        public View viewSpaceBottom;
        @BindView(R.id.rl_password_hint)
        public View rlPasswordHint;
        /**
         * Label colors are indexed by position % 4 in bind, so that divisor must match this list's
         * size of four.
         */
        public List<Integer> colors = new ArrayList<>(
                Arrays.asList(R.color.green, R.color.colorBlue, R.color.colorRed, R.color.ad_action_yellow));
        // Biến để theo dõi trạng thái hiển thị mật khẩu
        public boolean passwordVisible = false;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(PasswordModel passwordModel, int position) {
            if (passwordModel == null) {
                return;
            }
            // Cycles through the four colors: position 5 gives 5 % 4 = 1, so the label uses
            // colorBlue, and position 8 gives 0 and returns to green.
            int color = position % 4;
            viewLable.setBackgroundResource(colors.get(color));

            // Only the last row shows the bottom spacer; this reads the adapter's items, which the
            // non-static inner class can reach.
            if (position == items.size() - 1) {
                viewSpaceBottom.setVisibility(View.VISIBLE);
            } else {
                viewSpaceBottom.setVisibility(View.GONE);
            }
            // A rebound holder starts with the password masked.
            passwordVisible = false;
            ivShowPasswordEye.setImageResource(R.drawable.ic_pass_manager_show);
            tvPasswordHint.setTransformationMethod(new PasswordTransformationMethod());
            // The text views change only inside onSuccess, using the data it receives. onError
            // hides the row's text views.
            PasswordManager.getInstance()
                    .loadPassword(new ResultCallback<PasswordModel>() {
                        @Override
                        public void onSuccess(PasswordModel data) {
                            String title = data.getTitle();
                            String account = data.getAccount();
                            String password = data.getPassword();
                            setTextOrHide(tvTitle, title);
                            setTextOrHide(tvAccount, account);
                            // An empty or null password hides rlPasswordHint entirely, so no
                            // masked placeholder is shown.
                            if (TextUtils.isEmpty(password)) {
                                rlPasswordHint.setVisibility(View.GONE);
                            } else {
                                rlPasswordHint.setVisibility(View.VISIBLE);
                                tvPasswordHint.setText(password);
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            setTextOrHide(tvTitle, null);
                            setTextOrHide(tvAccount, null);
                            rlPasswordHint.setVisibility(View.GONE);
                        }
                    }, passwordModel);

        }

        /**
         * Empty or null text hides the view instead of leaving a blank line, and non-empty text
         * makes it visible again, which a recycled holder needs after an earlier hide.
         */
        public final void setTextOrHide(TextView textView, String text) {
            if (TextUtils.isEmpty(text)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(text);
            }
        }

        // Phương thức xử lý sự kiện click vào ImageView của mắt
        private void togglePasswordVisibility(View view) {
            // passwordVisible lives on the holder, not on PasswordModel, and bind resets it when
            // the holder is rebound to another item.
            try {
                // Đảo ngược trạng thái hiển thị mật khẩu
                passwordVisible = !passwordVisible;

                if (!passwordVisible) {
                    ivShowPasswordEye.setImageResource(R.drawable.ic_pass_manager_show);
                    tvPasswordHint
                            .setTransformationMethod(new PasswordTransformationMethod());
                } else {
                    ivShowPasswordEye.setImageResource(R.drawable.ic_pass_manager_hide_pass);
                    // A null transformation method shows the password as plain text, while
                    // PasswordTransformationMethod draws it masked.
                    tvPasswordHint.setTransformationMethod(null);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void setItemClickListeners(OnItemClickListener listener, int position) {
            // The eye icon only toggles masking and never calls the item listener.
            if (ivShowPasswordEye != null) {
                ivShowPasswordEye.setOnClickListener(v -> {
                    togglePasswordVisibility(v);
                });
            }
            // Taps on any of these five views, but not on the eye icon or the spacer, report the
            // bind-time position to the listener, and the null check runs at click time.
            List<View> list = new ArrayList<>(
                    Arrays.asList(
                            viewForeground,
                            viewLable,
                            tvTitle,
                            tvAccount,
                            tvPasswordHint));
            for (View view : list) {
                if (view != null) {
                    view.setOnClickListener(v -> {
                        if (listener != null) {
                            listener.onClickItem(position);
                        }
                    });
                }
            }
        }
    }
}
