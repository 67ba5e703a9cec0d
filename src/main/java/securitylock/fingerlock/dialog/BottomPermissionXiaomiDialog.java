/*
 * A bottom sheet with confirm and cancel buttons that forwards each click to a listener set by the
 * caller. The sheet is only shown when fingerprint hardware is detected.
 */
package securitylock.fingerlock.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import securitylock.fingerlock.R;
import securitylock.fingerlock.callback.OnCLickBottomPermissionDialog;
import securitylock.fingerlock.features.lockscreen.fingerprint.FingerprintAuthHelper;

import unnamed.BaseBottomSheetDialog;

public class BottomPermissionXiaomiDialog extends BaseBottomSheetDialog implements View.OnClickListener{

    /**
     * This may stay null, in which case both buttons ignore clicks.
     */
    private OnCLickBottomPermissionDialog permissionDialogListener;


    @Override
    public void onClick(View v) {

        // The confirm and cancel actions reuse the rating layout ids tv_rating_app and
        // tv_cancel_rating.
        switch(v.getId()){
            case R.id.tv_rating_app:

                if(permissionDialogListener == null)
                    return;

                permissionDialogListener.onConfirmPermission();

                break;
            case R.id.tv_cancel_rating:
                if(permissionDialogListener == null)
                    return;

                permissionDialogListener.onCancelPermission();
                break;

        }

    }

    public void setPermissionDialogListener(OnCLickBottomPermissionDialog permissionDialogListener){
        this.permissionDialogListener = permissionDialogListener;
    }

    @Override
    public int getTheme() {
        return R.style.BottomSheetDialogTheme;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * If inflation throws, the stack trace is printed and null is returned, so the sheet gets no
     * content view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try{
            View rootView = inflater.inflate(R.layout.dialog_bottom_permission, container, false);

            rootView.findViewById(R.id.tv_cancel_rating).setOnClickListener(this);
            rootView.findViewById(R.id.tv_rating_app).setOnClickListener(this);

            return rootView;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
    }

    /**
     * When the fingerprint helper reports no hardware, this does nothing and the sheet never
     * appears.
     */
    public void showDialog(FragmentManager fragmentManager){
        if(FingerprintAuthHelper.instance(getContext()).isHardwareDetected()) {
            this.show(fragmentManager, "BottomPermissionDialog");
        }
    }
}
