package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Base of the app's dialog fragments. Subclasses give their view through onCreateView or
 * createView; showDialog() shows it on the activity given to the constructor.
 */
public class BaseDialogFragment extends DialogFragment {

    public Context hostContext;

    public BaseDialogFragment() {
    }

    public BaseDialogFragment(Context context) {
        this.hostContext = context;
    }

    public View createView() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView();
    }

    public void showDialog() {
        show(((FragmentActivity) hostContext).getSupportFragmentManager(), getClass().getSimpleName());
    }
}
