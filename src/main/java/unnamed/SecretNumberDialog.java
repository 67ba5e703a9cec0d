/*
 * A BaseDialog whose content view holds one text field plus accept and cancel controls.
 * createContentView inflates the view and wires both clicks to onClick, which either closes the
 * dialog or checks the entry and stores it through Prefs.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import securitylock.fingerlock.R;
import securitylock.fingerlock.pref.Prefs;

/**
 * Sets a new master code from Settings (after the password was confirmed). Like the first-run
 * wizard it takes 4 or more characters.
 */
public class SecretNumberDialog extends BaseDialog implements View.OnClickListener {
    public EditText luckyNumberInput;

    public SecretNumberDialog(Context context) {
        super(context);
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_secret_number, null);
        luckyNumberInput = view.findViewById(R.id.et_lucky_number);
        view.findViewById(R.id.bt_accept).setOnClickListener(this);
        view.findViewById(R.id.iv_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Any click other than cancel counts as accept; only the two wired views can reach this
        // point.
        if (v.getId() == R.id.iv_cancel) {
            dismiss();
            return;
        }
        CharSequence code = luckyNumberInput.getText();
        // "123" fails, shows the toast and leaves the dialog open for another try, while "1234"
        // passes.
        if (TextUtils.isEmpty(code) || code.length() < 4) {
            Toast.makeText(getContext(), R.string.mastercode_warnning, Toast.LENGTH_LONG).show();
            return;
        }
        // Stored as the typed text without parsing, so leading zeros are kept.
        Prefs.getInstance(getContext()).setLuckyNumber(code.toString());
        dismiss();
    }
}
