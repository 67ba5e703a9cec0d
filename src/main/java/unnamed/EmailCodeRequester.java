package unnamed;

import android.content.Context;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import securitylock.fingerlock.AppLockManager;
import securitylock.fingerlock.features.email.EmailRequestListener;

/**
 * Asks the mail server to mail a confirmation code to an address (given AES-encrypted). The server
 * answers with the code itself, which goes to the listener; the caller compares it with what the
 * user types.
 */
public class EmailCodeRequester {
    public EmailRequestListener listener;

    public EmailCodeRequester(EmailRequestListener listener) {
        this.listener = listener;
    }

    public void sendCode(Context context, String email) {
        // The real server address is not part of the sources; the networking setting points this
        // placeholder at the mail server.
        ANRequest.PostRequestBuilder request = AndroidNetworking.post("https://api.example/applock/email-code");
        request.addHeaders("S-LOCK", AppLockManager.getInstance(context).getTokenAppValue());
        request.setPriority(Priority.MEDIUM);
        request.addBodyParameter("email", email.replace("\n", "").trim());
        request.build().getAsString(new StringRequestListener() {
            @Override
            public void onResponse(String response) {
                listener.onSuccess(response.trim());
            }

            @Override
            public void onError(ANError error) {
                listener.onError(error);
            }
        });
    }
}
