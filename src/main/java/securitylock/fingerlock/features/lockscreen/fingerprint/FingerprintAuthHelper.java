/*
 * Wraps the support-library fingerprint manager in one process-wide instance that the lock screens
 * use to start and stop fingerprint scans and to ask whether fingerprint unlock can be offered.
 * Callers pass a listener to authenticate(listener). Each system callback goes to whatever
 * listener is stored at that moment, so cancel(), which clears it, also silences callbacks still
 * arriving. checkNeedPermission() and isSupportFingerprint() both cache their answer in one flag
 * that needPermission() returns and setCheckNeedPermission() overwrites. The last error id seen is
 * kept for currentErrorCode().
 */
package securitylock.fingerlock.features.lockscreen.fingerprint;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;

import java.lang.ref.WeakReference;

import androidx.core.content.ContextCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

// Hỗ trọ tich hợp vân tay vào app
public class FingerprintAuthHelper {
    public static final int ERR_FINGER_SENSOR_DISABLED = 9;
    public static final int ERR_TOO_MANY_ATTEMPTS = 7;
    public static final int ERR_FINGER_PRINT_CANCELED_BY_USER = 10;

    /**
     * The stored context is the application context behind a weak reference, so the static
     * instance does not keep an activity alive.
     */
    @SuppressLint("StaticFieldLeak")
    private static FingerprintAuthHelper fingerprintAuthHelper;
    private WeakReference<Context> context;
    private KeyguardManager keyguardManager;
    private FingerprintManagerCompat fingerprintManagerCompat;
    public AuthenticateListener listener;
    /**
     * Made fresh by each authenticate(listener) call, reused by authenticate() with no arguments,
     * and signalled by cancel().
     */
    private CancellationSignal cancellationSignal;
    /**
     * Holds the result of the most recent checkNeedPermission() or isSupportFingerprint() call,
     * unless setCheckNeedPermission() has written it since.
     */
    private boolean checkNeedPermission;
    /**
     * Last error id delivered while a listener was set; stays 0 until the first error and is not
     * reset when a new scan starts.
     */
    private int currentErrId;

    public interface AuthenticateListener {
        void onAuthenSucceeded();

        void onAuthenticationFailed();

        void onAuthenHelp(int i, CharSequence charSequence);

        void onAuthenError(int i, CharSequence charSequence);
    }

    // Returns true when the fingerprint permission is NOT granted
    private boolean grantedFingerprintPermission() {
        // checkSelfPermission returns 0 for granted, so any other result makes this return true.
        return ContextCompat.checkSelfPermission(context.get(), "android.permission.USE_FINGERPRINT") != 0;
    }

    /**
     * Created lazily on the first call; only the context given then is used, and contexts passed
     * on later calls are ignored.
     */
    public static FingerprintAuthHelper instance(Context context) {
        if (fingerprintAuthHelper == null) {
            fingerprintAuthHelper = new FingerprintAuthHelper(context);
        }
        return fingerprintAuthHelper;
    }

    private FingerprintAuthHelper(Context context) {
        this.context = new WeakReference<>(context.getApplicationContext());
        fingerprintManagerCompat = FingerprintManagerCompat.from(this.context.get());
        keyguardManager = (KeyguardManager) this.context.get().getSystemService(Context.KEYGUARD_SERVICE);
    }

    /**
     * API 23 and above; below it both capability checks return false without looking at the
     * hardware.
     */
    public static boolean isMarsmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * The listener is stored before the scan starts because every callback reads the field, not
     * this parameter. A null crypto object means the result is not tied to a key, and no handler
     * of its own is given.
     */
    public void authenticate(final AuthenticateListener authenListener) {
        this.listener = authenListener;
        this.cancellationSignal = new CancellationSignal();
        try {
            this.fingerprintManagerCompat.authenticate(null, 0, this.cancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult authenticationResult) {
                    // Read at callback time, so once cancel() has nulled the field the result is
                    // dropped.
                    AuthenticateListener authenticateListener = FingerprintAuthHelper.this.listener;
                    if (authenticateListener != null) {
                        authenticateListener.onAuthenSucceeded();
                    }
                }

                @Override
                public void onAuthenticationFailed() {
                    AuthenticateListener authenticateListener = FingerprintAuthHelper.this.listener;
                    if (authenticateListener != null) {
                        authenticateListener.onAuthenticationFailed();
                    }
                }

                @Override
                public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                    AuthenticateListener authenticateListener = FingerprintAuthHelper.this.listener;
                    if (authenticateListener != null) {
                        authenticateListener.onAuthenHelp(helpMsgId, helpString);
                    }
                }

                @Override
                public void onAuthenticationError(int errMsgId, CharSequence errString) {
                    AuthenticateListener authenticateListener = FingerprintAuthHelper.this.listener;
                    if (authenticateListener != null) {
                        // The id is recorded only when a listener is present, so errors arriving
                        // after cancel() leave currentErrorCode() unchanged.
                        FingerprintAuthHelper.this.currentErrId = errMsgId;
                        FingerprintAuthHelper.this.listener.onAuthenError(errMsgId, errString);
                    }
                }
            }, null);
        } catch (Exception exc) {
            // A failure to start the scan is only logged; the listener hears nothing in that case.
            exc.printStackTrace();
        }
    }

    /**
     * Stops a running scan and clears the listener. Callbacks the system still delivers are then
     * ignored, and authenticate() with no arguments does nothing until authenticate(listener) sets
     * a new listener.
     */
    public void cancel() {
        CancellationSignal signal = this.cancellationSignal;
        if (signal != null) {
            try {
                signal.cancel();
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }
        this.listener = null;
    }

    /**
     * True only when all of these hold: API 23 or higher, the permission granted, a sensor present
     * with at least one enrolled fingerprint, and a secure keyguard. For example, a phone with a
     * sensor and a PIN but no enrolled finger gets false. Every branch also stores its answer for
     * needPermission().
     */
    public boolean checkNeedPermission() {
        if (!isMarsmallow()) {
            this.checkNeedPermission = false;
            return false;
        } else if (grantedFingerprintPermission()) {
            this.checkNeedPermission = false;
            return false;
        } else {
            FingerprintManagerCompat manager = this.fingerprintManagerCompat;
            if (manager == null || !validFingerprint()) {
                this.checkNeedPermission = false;
                return false;
            } else if (keyguardManager.isKeyguardSecure()) {
                this.checkNeedPermission = true;
                return true;
            } else {
                this.checkNeedPermission = false;
                return false;
            }
        }
    }

    public int currentErrorCode() {
        return this.currentErrId;
    }

    public boolean hasEnrolledFingerprints() {
        FingerprintManagerCompat manager = this.fingerprintManagerCompat;
        return manager != null && manager.hasEnrolledFingerprints();
    }

    public boolean isHardwareDetected() {
        FingerprintManagerCompat manager = this.fingerprintManagerCompat;
        return manager != null && manager.isHardwareDetected();
    }

    /**
     * Follows the same chain as checkNeedPermission(), except that hardware alone is enough: the
     * phone with a sensor, a PIN and no enrolled finger gets true here. It writes the same cached
     * flag, so whichever of the two ran last decides needPermission().
     */
    public boolean isSupportFingerprint() {
        if (!isMarsmallow()) {
            this.checkNeedPermission = false;
            return false;
        } else if (grantedFingerprintPermission()) {
            this.checkNeedPermission = false;
            return false;
        } else {
            FingerprintManagerCompat manager = this.fingerprintManagerCompat;
            if (manager == null || !manager.isHardwareDetected()) {
                this.checkNeedPermission = false;
                return false;
            } else if (keyguardManager.isKeyguardSecure()) {
                this.checkNeedPermission = true;
                return true;
            } else {
                this.checkNeedPermission = false;
                return false;
            }
        }
    }

    public boolean needPermission() {
        return this.checkNeedPermission;
    }

    public void setCheckNeedPermission(boolean checkNeedPermission) {
        this.checkNeedPermission = checkNeedPermission;
    }

    /**
     * Needs a manager, the permission, a sensor and at least one enrolled fingerprint; it checks
     * neither the keyguard nor the API level.
     */
    public boolean validFingerprint() {
        return this.fingerprintManagerCompat != null && !grantedFingerprintPermission() && this.fingerprintManagerCompat.isHardwareDetected() && this.fingerprintManagerCompat.hasEnrolledFingerprints();
    }

    /**
     * Restarts a scan with the stored signal and listener. It does nothing unless
     * authenticate(listener) has run and cancel() has not cleared the listener since.
     */
    public void authenticate() {
        try {
            if (this.fingerprintManagerCompat != null && this.cancellationSignal != null && this.listener != null) {
                this.fingerprintManagerCompat.authenticate(null, 0, this.cancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult authenticationResult) {
                        AuthenticateListener authenticateListener = FingerprintAuthHelper.this.listener;
                        if (authenticateListener != null) {
                            authenticateListener.onAuthenSucceeded();
                        }
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        AuthenticateListener authenticateListener = FingerprintAuthHelper.this.listener;
                        if (authenticateListener != null) {
                            authenticateListener.onAuthenticationFailed();
                        }
                    }

                    @Override
                    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                        AuthenticateListener authenticateListener = FingerprintAuthHelper.this.listener;
                        if (authenticateListener != null) {
                            authenticateListener.onAuthenHelp(helpMsgId, helpString);
                        }
                    }

                    @Override
                    public void onAuthenticationError(int errMsgId, CharSequence errString) {
                        AuthenticateListener authenticateListener = FingerprintAuthHelper.this.listener;
                        if (authenticateListener != null) {
                            FingerprintAuthHelper.this.currentErrId = errMsgId;
                            FingerprintAuthHelper.this.listener.onAuthenError(errMsgId, errString);
                        }
                    }
                }, null);
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }
}
