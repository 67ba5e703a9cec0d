/*
 * Inflates the thank-you layout in the bottom-dialog style and binds it with ButterKnife before
 * the button gets its handler.
 */
package applock.features.rate.feedback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alockiva.lockapps.applock.realfingerprint.R;

import unnamed.BaseDialogFragment;

/**
 * Thanks the user once feedback was sent; done closes it.
 */
public class ThanksFeedbackDialog extends BaseDialogFragment {

    @BindView(R.id.btn_done)
    public TextView btnDone;

    @Override
    public int getTheme() {
        // The BottomDialog style is supplied through getTheme, so it is applied whenever the
        // dialog builds its window.
        return R.style.BottomDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_thanks_feedback, container, false);
        // Binding must come first: until it runs, btnDone is null and the next line would throw.
        ButterKnife.bind(this, root);
        btnDone.setOnClickListener(v -> dismiss());
        return root;
    }
}
