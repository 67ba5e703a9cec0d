package unnamed;

import android.content.Context;
import android.view.View;

import securitylock.fingerlock.R;

/**
 * Explains the media vault; shown on the first visit and from the vault's help menu item.
 */
public class HintDialog extends BaseDialog {

    public HintDialog(Context context) {
        super(context);
    }

    @Override
    public View createContentView() {
        View view = View.inflate(getDialogContext(), R.layout.dialog_hint_media_vault, null);
        view.findViewById(R.id.tv_ok).setOnClickListener(v -> dismiss());
        return view;
    }
}
