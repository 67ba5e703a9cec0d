package unnamed;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * Checks the form of an e-mail address; surrounding spaces are ignored.
 */
public class EmailValidator {

    public boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }
}
