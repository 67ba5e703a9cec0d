/*
 * Checks a drawn pattern or an entered PIN against the stored value in Prefs. Views registered
 * through setPinView or setPatternView send finished input here. The input is hashed with
 * HashUtil.md5 and compared, the result goes to onSavePasswordListener.save, and the view is then
 * cleared. Nothing is written to Prefs; the save callbacks only compare.
 */
package securitylock.fingerlock.core;

import android.content.Context;

import java.util.List;

import securitylock.fingerlock.pref.Prefs;
import securitylock.fingerlock.views.LockPatternView;
import securitylock.fingerlock.views.LockPinView;

import unnamed.HashUtil;

public class PasswordController implements LockPatternView.OnPatternListener, LockPinView.OnPinListener {
    public Context context;
    public LockPinView pinView;
    public LockPatternView patternView;
    public onSavePasswordListener savePasswordListener;

    public PasswordController(Context context, onSavePasswordListener savePasswordListener) {
        this.context = context;
        this.savePasswordListener = savePasswordListener;
    }

    /**
     * The back, input and cell callbacks take no action.
     */
    @Override
    public void onBack() {

    }

    @Override
    public void onInputStart() {

    }

    @Override
    public void onInputCleared() {
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> list) {

    }

    @Override
    public void saveLockPatternPass(List<LockPatternView.Cell> pattern) {
        // The pattern is turned into a string before hashing, so the stored pattern value has to
        // come from the same conversion.
        String patternPass = LockPatternView.patternToString(context, pattern);
        String encodePatternPass = HashUtil.md5(patternPass);
        if (savePasswordListener != null) {
            savePasswordListener.save(encodePatternPass.equals(Prefs.getInstance(context).patternPassword()));
        }
        // Clearing after the report lets the next attempt start from an empty grid.
        if (patternView != null) {
            patternView.clearPattern();
        }
    }

    @Override
    public void saveLockPinPass(String pin) {
        final String encodePass = HashUtil.md5(pin);

        if (savePasswordListener != null) {
            savePasswordListener.save(encodePass.equals(Prefs.getInstance(context).pinPassword()));
        }
        if (pinView != null) {
            // The digits are cleared 120 ms later on the view's handler, not at once.
            pinView.postDelayed(this::resetPinView, 120);
        }
    }

    private void resetPinView() {
        pinView.clearDigits();
    }

    /**
     * Null is ignored and the previous view kept. PIN input reaches this controller only after
     * this call registers it as listener.
     */
    public void setPinView(LockPinView pinView) {
        if (pinView != null) {
            this.pinView = pinView;
            this.pinView.setOnPinListener(this);
        }
    }

    public void setPatternView(LockPatternView patternView) {
        if (patternView != null) {
            this.patternView = patternView;
            this.patternView.setOnPatternListener(this);
        }
    }

    /**
     * match is true only when the hash of the input equals the stored string.
     */
    public interface onSavePasswordListener {
        void save(boolean match);
    }
}
