/*
 * Shows the stored password entries in a list and lets the user add, edit and delete them.
 * onCreate applies the theme, then initView builds the adapter and list, and initData loads
 * entries from the DAO into passwords, the list the adapter shows. Adding and editing both open
 * ChangePasswordSafeActivity, with request codes 1206 and 1207. onActivityResult reloads
 * everything after an add, and after an edit copies fields into the entry at editPosition. Swiping
 * a row asks for confirmation, then removes the entry by position from the list, the adapter and
 * the database.
 */
package applock.features;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import applock.features.adapters.PasswordAdapter;
import applock.features.dialogs.PasswordReminderDialog;
import applock.features.model.PasswordModel;

import butterknife.BindView;
import butterknife.OnClick;

import com.alockiva.lockapps.applock.realfingerprint.R;

import java.util.ArrayList;
import java.util.List;

import securitylock.fingerlock.dialog.CustomizeDialog;

import unnamed.AppPrefs;
import unnamed.BaseActivity;
import unnamed.Dao;
import unnamed.DbHelper;
import unnamed.ScreenUtil;
import unnamed.SwipeListener;
import unnamed.SwipeCallback;
import androidx.recyclerview.widget.ItemTouchHelper;

public class PasswordManagerActivity extends BaseActivity {

    /**
     * Index of the row opened for editing, or -1 before any edit; read by onActivityResult for
     * request 1207.
     */
    public int editPosition = -1;

    @BindView(R.id.rv_data_passw)
    public RecyclerView rvDataPassw;
    @BindView(R.id.constrain_layout)
    public ConstraintLayout constrainLayout;
    @BindView(securitylock.fingerlock.R.id.iv_empty_data)
    public ImageView ivEmptyData;
    @BindView(securitylock.fingerlock.R.id.tv_empty_data)
    public TextView tvEmptyData;
    @BindView(securitylock.fingerlock.R.id.iv_arrow_guidline)
    public ImageView ivArrowGuidline;
    /**
     * Deletion uses one position for both this list and passwordDao.getAll(), so the two must keep
     * the same order.
     */
    public List<PasswordModel> passwords;

    public Dao<PasswordModel> passwordDao;
    public PasswordAdapter adapter;
    public PasswordReminderDialog reminderDialog;


    /**
     * The position is stored before launching, so the result can be written back to the same
     * entry. The entry is passed both as a parcelable and by id. An out-of-range position throws
     * inside the try and is only printed, so nothing is launched.
     */
    private void openEditPassword(int position) {
        try {
            editPosition = position; // Lưu lại vị trí để cập nhật sau khi nhận kết quả
            Intent intent = new Intent(PasswordManagerActivity.this, ChangePasswordSafeActivity.class);
            intent.putExtra("k_password_manager_activity", passwords.get(position));
            intent.putExtra("k_password_manager_id", passwords.get(position).getId());
            startActivityForResult(intent, 1207);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public final void setupRecyclerView() {
        rvDataPassw.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // 2 is View.OVER_SCROLL_NEVER, so the list shows no overscroll effect at its edges.
        rvDataPassw.setOverScrollMode(2);
        rvDataPassw.setAdapter(adapter);
        setupSwipeToDelete();
    }

    /**
     * A swipe opens a confirmation dialog. Accepting removes the entry; cancelling calls the
     * adapter's refresh so the swiped-away row is shown again.
     */
    public final void setupSwipeToDelete() {
        SwipeCallback callback = new SwipeCallback(new SwipeListener() {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, final int position, int direction) {
                if (viewHolder instanceof PasswordAdapter.ViewHolder) {
                    CustomizeDialog dialog = new CustomizeDialog(PasswordManagerActivity.this);
                    dialog.setTitleRes(R.string.remove_password_title);
                    dialog.setMessageRes(R.string.delete_dialog_title);
                    dialog.setDenyRes(R.string.cancel);
                    dialog.setAllowRes(R.string.remove_item_password_safe_hint);
                    dialog.setPermissionListener(new CustomizeDialog.OnclickPermssionListener() {
                        @Override
                        public void onAccept() {
                            // Xóa mục khỏi danh sách
                            if (getPasswordList(PasswordManagerActivity.this) != null) {
                                getPasswordList(PasswordManagerActivity.this).remove(position);
                            }
                            // The list entry is removed first, but the database still holds it
                            // when deletePasswordAt runs, so the same position finds it there.
                            // Trace: list [A,B,C] with a swipe on 1 becomes [A,C], while getAll()
                            // still gives [A,B,C] and index 1 deletes B.
                            if (getAdapter(PasswordManagerActivity.this) != null) {
                                getAdapter(PasswordManagerActivity.this).setItems(getPasswordList(PasswordManagerActivity.this));
                            }

                            // Xóa mục khỏi cơ sở dữ liệu theo vị trí
                            deletePasswordAt(PasswordManagerActivity.this, position);

                            // Shows the empty-state views once the last entry has been removed.
                            refreshEmptyState(PasswordManagerActivity.this);
                        }

                        @Override
                        public void onCancel() {
                            if (getAdapter(PasswordManagerActivity.this) != null) {
                                getAdapter(PasswordManagerActivity.this).refresh();
                            }
                        }
                    });
                    dialog.showDialog();
                }
            }

            @Override
            public void onMove(int fromPosition, int toPosition) {
            }
        });
        // Swiping is switched on, and onMove above does nothing, so rows are never reordered.
        callback.enableSwipe();
        new ItemTouchHelper(callback).attachToRecyclerView(rvDataPassw);
    }

    /**
     * Looks the row up by position in a fresh getAll() and deletes it by its id. A null or empty
     * result deletes nothing, and a position past the end throws.
     */
    public final void deletePassword(int position) {
        List<PasswordModel> passwordModels = passwordDao.getAll();
        if (passwordModels != null && !passwordModels.isEmpty()) {
            PasswordModel passwordModel = passwordModels.get(position);
            int id = passwordModel.getId();
            passwordDao.delete(id);
        }
    }


    /**
     * These static accessors let the dialog listener reach this activity's fields and methods
     * through an explicit activity argument.
     */
    public static void refreshEmptyState(PasswordManagerActivity activity) {
        activity.updateEmptyView();
    }

    public static PasswordAdapter getAdapter(PasswordManagerActivity activity) {
        return activity.adapter;
    }

    public static List<PasswordModel> getPasswordList(PasswordManagerActivity activity) {
        return activity.passwords;
    }

    public static void deletePasswordAt(PasswordManagerActivity activity, int position) {
        activity.deletePassword(position);
    }
    /**
     * passwords is created before the DAO is read, so a failed load leaves an empty list rather
     * than null and the empty state still shows. The adapter is given items only when there are
     * some.
     */
    public final void initData() {
        passwords = new ArrayList<>();
        try {
            passwordDao = DbHelper.getInstance(this).getPasswordDao();
            passwords.addAll(passwordDao.getAll());
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateEmptyView();
        if (passwords.isEmpty()) return;
        adapter.setItems(passwords);
    }

    @Override
    public void initToolbar(){
        super.initToolbar();
        tvToolbarTitle.setText(getString(securitylock.fingerlock.R.string.password_safe));
    }
    /**
     * Must run before initData, which hands items to the adapter created here. The reminder dialog
     * opens by itself only on the first visit, and the flag is cleared at once; the toolbar action
     * can show it again later.
     */
    public final void initView() {
        adjustViewSize(ivEmptyData);
        reminderDialog = new PasswordReminderDialog(this);
        AppPrefs appPrefs = AppPrefs.getInstance();
        if (appPrefs.isFirstOpenPasswordManager()) {
            if (reminderDialog != null) {
                reminderDialog.showDialog();
            }
            appPrefs.disableFirstOpenPasswordManager();
        }

        adapter = new PasswordAdapter(this);
        adapter.setOnItemClickListener(position -> {
            openEditPassword(position);
        });
        setupRecyclerView();
    }

    /**
     * The empty-state views are visible for a null or empty list and INVISIBLE otherwise, so they
     * keep their space in the layout either way.
     */
    public final void updateEmptyView() {
        int visibility = passwords == null || passwords.size() == 0 ? View.VISIBLE : View.INVISIBLE;
        ivEmptyData.setVisibility(visibility);
        tvEmptyData.setVisibility(visibility);
        ivArrowGuidline.setVisibility(visibility);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results with no data, or arriving while the adapter or list is null, are ignored;
        // canceled results and results without the entry parcelable are ignored too.
        if (data == null || adapter == null || passwords == null) {
            return;
        }
        PasswordModel model = data.getParcelableExtra("k_password_manager_activity");
        if (resultCode != RESULT_OK || model == null) {
            return;
        }
        // Request 1206 comes from the add button and 1207 from openEditPassword.
        if (requestCode == 1206) {
            // Reloaded from the store, so the added entry carries the id it was saved under.
            passwords.clear();
            passwords.addAll(passwordDao.getAll());
            adapter.setItems(passwords);
            updateEmptyView();
        } else if (requestCode == 1207) {
            // The returned fields are copied into the existing object at editPosition, so that
            // entry keeps its id and its place in the list.
            if (editPosition != -1) {
                PasswordModel updatedModel = passwords.get(editPosition);
                updatedModel.setTitle(model.getTitle());
                updatedModel.setAccount(model.getAccount());
                updatedModel.setPassword(model.getPassword());
                updatedModel.setNode(model.getNode());
                adapter.setItems(passwords); // Cập nhật lại dữ liệu trong adapter
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_password_manager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate, so it is in place before any view is
        // created; initView then has to run before initData.
        applyTheme();
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_hint_change_pass, menu);
        menu.findItem(R.id.action_save);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The save action only shows the reminder dialog, and returns false so the selection is
        // not marked as consumed.
        if (item.getItemId() == R.id.action_save) {
            if (reminderDialog != null) {
                reminderDialog.showDialog();
            }
            return false;
        }
        return super.onOptionsItemSelected(item);
    }


    @OnClick({R.id.fab_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fab_add:
                // The add button opens an empty editor; its result arrives under request 1206.
                startActivityForResult(new Intent(PasswordManagerActivity.this, ChangePasswordSafeActivity.class), 1206);
                break;
        }
    }

    /**
     * Sizes the view to half the screen's width and half its height, for example 540×1170 on a
     * 1080×2340 screen. The view must already have layout params.
     */
    public final void adjustViewSize(View target) {
        float heightD = ScreenUtil.getScreenHeight(this);

        float widthD = ScreenUtil.getScreenWidth(this);

        ViewGroup.LayoutParams params = target.getLayoutParams();
        params.height = (int) (heightD / 2);
        params.width = (int) (widthD / 2);

        target.setLayoutParams(params);
    }
}
