/*
 * Lets the user rename a profile. show fills the field with the profile's current default name.
 * The save button writes a changed, non-empty name to the profile, persists it through Prefs and
 * posts a ProfileChangeNameEvent on the default EventBus before closing. The close button skips
 * saving and goes straight to hiding the keyboard and dismissing. edtChangeName is only assigned
 * once createView has run ButterKnife.bind, so show checks it for null.
 */
package applock.features.dialogs;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import applock.features.model.ProfileChangeNameEvent;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alockiva.lockapps.applock.realfingerprint.R;

import securitylock.fingerlock.models.ProfileInfo;
import securitylock.fingerlock.pref.Prefs;
import securitylock.fingerlock.views.CustomFontEditText;

import unnamed.BaseDialog;
import unnamed.DeviceUtils;
import org.greenrobot.eventbus.EventBus;

public class ProfileEditNameDialog extends BaseDialog {
    @BindView(R.id.edt_change_name)
    public CustomFontEditText edtChangeName;
    public Activity activity;
    public ProfileInfo profile;
    public View dialogView;

    public ProfileEditNameDialog(Activity activity, ProfileInfo profile) {
        super(activity);
        this.activity = activity;
        this.profile = profile;
    }

    @Override
    public BaseDialog show() {
        if (edtChangeName != null) {
            edtChangeName.setText(profile.getNameDefault());
            // Places the caret after the last character, e.g. at index 4 for a name of "Work".
            edtChangeName.setSelection(profile.getNameDefault().length());
            edtChangeName.requestFocus();
        }
        DeviceUtils.toggleKeyboard(getContext());
        super.show();
        return this;
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public View createView() {
        try {
            dialogView = View.inflate(getContext(), R.layout.dialog_edit_name_profile, null);
            ButterKnife.bind(ProfileEditNameDialog.this, dialogView);
            return dialogView;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    @OnClick({R.id.tv_save, R.id.tv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_save:
                // With an empty field the method returns here without dismissing, so the dialog
                // stays open.
                if (edtChangeName != null && !TextUtils.isEmpty(edtChangeName.getText())) {
                    String newName = edtChangeName.getText().toString();

                    // An unchanged name, e.g. "Work" saved as "Work", skips the update and the
                    // event but still closes the dialog.
                    if (!TextUtils.equals(profile.getNameDefault(), newName)) {
                        profile.setName(newName);
                        Prefs.getInstance(activity).updateListAppByProfileId(profile);
                        EventBus.getDefault().post(new ProfileChangeNameEvent(profile.getId(), newName));
                    }
                } else {
                    return;
                }
                // falls through: after saving, the dialog is closed like on tv_close

            case R.id.tv_close:
                // Focus and keyboard are only touched while the activity is alive; dismiss runs
                // either way.
                if (activity != null && !activity.isFinishing()) {
                    edtChangeName.clearFocus();
                    DeviceUtils.hideKeyboardForView(edtChangeName);
                }
                dismiss();
                break;
        }

    }
}
