/*
 * Callback for a code request: the error on failure, the code on success.
 */
package securitylock.fingerlock.features.email;

import com.androidnetworking.error.ANError;

public interface EmailRequestListener {
    void onError(ANError error);
    void onSuccess(String code);
}
