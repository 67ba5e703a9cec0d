package unnamed;

import applock.features.model.PasswordModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Hands password entries to the screens through a ResultCallback: loadPassword passes an entry on,
 * savePassword passes the four typed fields on in the order title, account, password, note.
 */
public class PasswordManager {
    public static final PasswordManager instance = new PasswordManager();

    public static PasswordManager getInstance() {
        return instance;
    }

    public void loadPassword(ResultCallback<PasswordModel> callback, PasswordModel model) {
        callback.onSuccess(model);
    }

    public void savePassword(ResultCallback<List<String>> callback, String title, String account, String password, String note) {
        callback.onSuccess(new ArrayList<>(Arrays.asList(title, account, password, note)));
    }

    /**
     * The app's result callback (unnamed.ResultCallback is an unrelated ads class).
     */
    public interface ResultCallback<T> {
        void onSuccess(T result);

        void onError(Throwable error);
    }
}
