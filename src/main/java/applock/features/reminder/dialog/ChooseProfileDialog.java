/*
 * Shows a list of ProfileInfo entries in a vertical RecyclerView inside a BaseDialog and hands
 * each selection to the ProfileSelectListener given to the constructor. createView inflates the
 * layout and binds the list and cancel button, and the constructor then attaches a
 * ChooseProfileAdapter, so the list is filled later through setProfiles. The optional Callback
 * hears onDismissed from both the dismiss hook and the cancel button.
 */
package applock.features.reminder.dialog;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alockiva.lockapps.applock.realfingerprint.R;

import java.util.List;

import securitylock.fingerlock.models.ProfileInfo;
import securitylock.fingerlock.views.CustomFontTextView;

import unnamed.BaseDialog;
import unnamed.ChooseProfileAdapter;

public class ChooseProfileDialog extends BaseDialog {

    @BindView(R.id.rl_profile)
    public RecyclerView rlProfile;

    public List<ProfileInfo> profiles;
    @BindView(R.id.bt_cancel)
    public CustomFontTextView btCancel;
    public ChooseProfileAdapter adapter;
    public Callback callback;

    public ChooseProfileDialog(Context context, ChooseProfileAdapter.ProfileSelectListener listener) {
        super(context);
        this.adapter = new ChooseProfileAdapter(context);
        adapter.setListener( listener);
        // Dereferences rlProfile, so the view has to be bound by the time super(context) returns;
        // otherwise this throws a NullPointerException.
        rlProfile.setLayoutManager(new LinearLayoutManager(context));
        rlProfile.setAdapter(adapter);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss() {
        if (callback != null) callback.onDismissed();
    }

    public void setProfiles(List<ProfileInfo> profiles) {
        // A null list is ignored, so the previous list and adapter contents stay as they were.
        if (profiles == null) return;
        this.profiles = profiles;
        if (adapter != null) adapter.setProfiles(profiles);
    }

    @Override
    public View createView() {
        try {
            View v = View.inflate(getDialogContext(), R.layout.dialog_choose_profile, null);
            ButterKnife.bind(this, v);
            return v;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when inflation or binding threw, and the dialog then has no view.
        return null;
    }

    @OnClick(R.id.bt_cancel)
    public void onViewClicked() {
        if (callback != null) callback.onDismissed();
        dismiss();
    }

    @Override
    public void onShown() {
        if (rlProfile != null) rlProfile.startLayoutAnimation();
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    public interface Callback {
        void onDismissed();
    }
}
