/*
 * Runs the first-time lock setup: the user picks PIN or pattern input, enters it twice, then sets
 * a master code of at least four characters. Input arrives through the listener callbacks and
 * onClick, which call showStep to move the step counter, progress bar and labels. They share the
 * fields lockType, step, isFirstInput, firstPatternPass and tempPin, so a confirmation is only
 * accepted after a first entry. onCreate also starts LockService and may load a default set of
 * locked apps in the background; finishSetup saves and broadcasts that set before opening the main
 * activity.
 */
package securitylock.fingerlock;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashSet;
import java.util.List;

import securitylock.fingerlock.features.theme.PatternTheme;
import securitylock.fingerlock.features.theme.PinTheme;
import securitylock.fingerlock.features.theme.Theme;
import securitylock.fingerlock.features.theme.ThemeManager;
import securitylock.fingerlock.pref.Prefs;
import securitylock.fingerlock.services.LockService;
import securitylock.fingerlock.views.CustomFontEditText;
import securitylock.fingerlock.views.CustomFontTextView;
import securitylock.fingerlock.views.LockPatternView;
import securitylock.fingerlock.views.LockPinView;

import unnamed.AppDefaults;
import unnamed.BaseActivity;
import io.reactivex.disposables.Disposable;
import io.reactivex.SingleEmitter;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.HashUtil;
import com.bumptech.glide.Glide;
import unnamed.ScreenUtil;
import io.reactivex.SingleObserver;
import io.reactivex.Single;

public class ApplockStartActivity extends BaseActivity implements
        View.OnClickListener, LockPatternView.OnPatternListener,
        LockPinView.OnPinListener {

    public CustomFontTextView guideText;
    public CustomFontTextView fingerprintGuideText;
    public CustomFontTextView stepNumberText;
    public CustomFontTextView stepTitleText;
    public CustomFontTextView resetText;
    public CustomFontEditText luckyNumberInput;
    public ProgressBar stepProgress;

    public LockPatternView patternView;
    public LockPinView pinView;
    public Button acceptButton;
    public HashSet<String> lockedApps;

    // 0 = PIN, 1 = pattern
    public int lockType = 1;
    /**
     * Current setup stage from 1 to 3; onClick reads it to decide whether the reset label switches
     * input mode or restarts setup.
     */
    public int step = 1;
    /**
     * String form of the first pattern, kept unhashed until the second drawing is compared against
     * it.
     */
    public String firstPatternPass;
    /**
     * True while waiting for the first entry and false while waiting for the confirming one;
     * resetSetup sets it back to true.
     */
    public boolean isFirstInput = true;

    /**
     * First PIN entry, held for comparison with the confirming entry and hashed once they match.
     */
    public String tempPin;

    /**
     * Used as the progress bar maximum and as the denominator of the step label.
     */
    public int totalSteps = 3;

    /**
     * Builds the default locked set from the semicolon-separated list in AppDefaults. A package is
     * kept only if it is installed and enabled; a package that cannot be found makes the lookup
     * throw, which is caught, so that package is skipped and the loop goes on. onSuccess is called
     * whatever the per-package outcome, even with an empty set.
     */
    private void queryLockableApps(SingleEmitter<HashSet<String>> emitter) throws Exception{

        String[] lockedAppPkgs = AppDefaults.lockedAppPackages.split(";");
        HashSet<String> lockedApps = new HashSet<>();

        for (String pkg : lockedAppPkgs) {
            // This entry is added without a package lookup.
            if(TextUtils.equals("applocksecurity.recentapps", pkg)) {
                lockedApps.add(pkg);
                continue;
            }

            try {
                PackageInfo pi = getPackageManager().getPackageInfo(pkg, 0);
                ApplicationInfo appInfo =  getPackageManager().getApplicationInfo(pkg, 0);

                if (pi != null && appInfo.enabled) {
                    lockedApps.add(pkg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        emitter.onSuccess(lockedApps);
    }

    @Override
    public int layout() {
        return R.layout.activity_start_applock;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        initWindow();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        }

        init();

        // From Android O on, a background-started service must be started as a foreground service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(this, LockService.class));
        } else {
            startService(new Intent(this, LockService.class));
        }

        // Only when this preference reports true is it set again and the default locked apps
        // loaded.
        if(Prefs.getInstance(this).isFirstSetupPasswordSuccess()) {
            Prefs.getInstance(this).setFirstSetupPasswordSuccess();
            loadLockedApps();
        }
    }

    public final void init() {

        bindViews();

    }

    /**
     * Sizes the view to a square 7/9 of the screen width, for example 1080 px width gives
     * (int)(1080 * 7 / 9) = 840 px per side.
     */
    public final void sizeViewSquare(View container) {
        int padding = (int) (ScreenUtil.getScreenWidth(this) * 7.0f / 9);
        ViewGroup.LayoutParams params = container.getLayoutParams();
        params.height = padding;
        params.width = padding;
        container.setLayoutParams(params);
    }

    public final void bindViews() {
        stepProgress = (ProgressBar) findViewById(R.id.progress_step);
        stepNumberText = (CustomFontTextView) findViewById(R.id.tv_step_number);
        stepTitleText = (CustomFontTextView) findViewById(R.id.tv_step_title);

        // The stub is present only before its first inflation; once inflated it is gone from the
        // hierarchy, so the view is then found by its own id.
        ViewStub stubPattern = (ViewStub) findViewById(R.id.vs_patternView);
        if (stubPattern == null) {
            patternView = (LockPatternView) findViewById(R.id.lockPatternView);
        } else {
            patternView = (LockPatternView) stubPattern.inflate();
        }

        patternView.applyTheme(createPatternTheme());
        patternView.setOnPatternListener(this);
        sizeViewSquare(stubPattern);

        ViewStub stubPin = (ViewStub) findViewById(R.id.vs_pinView);
        if (stubPin == null) {
            pinView = (LockPinView) findViewById(R.id.pinView);
        } else {
            pinView = (LockPinView) stubPin.inflate();
        }

        pinView.applyTheme(createPinTheme());
        pinView.setOnPinListener(this);
        // Pattern input is the default (lockType 1), so the PIN view starts hidden;
        // refreshInputViews swaps the two when the mode changes.
        pinView.setVisibility(View.INVISIBLE);

        fingerprintGuideText = (CustomFontTextView) findViewById(R.id.tv_guide_fingerprint);
        guideText = (CustomFontTextView) findViewById(R.id.tv_guide);
        luckyNumberInput = (CustomFontEditText) findViewById(R.id.et_lucky_number);

        acceptButton = (Button) findViewById(R.id.bt_accept);
        acceptButton.setOnClickListener(this);

        resetText = (CustomFontTextView) findViewById(R.id.tv_reset);
        resetText.setOnClickListener(this);

        stepProgress.setMax(totalSteps);

        // Must come after every view above is bound, because showStep returns early if its text
        // views or progress bar are null.
        showStep(1);
    }

    public final void hideInputViews() {
        // Exceptions here are printed and dropped, so a failure to hide one view leaves the others
        // as they were.
        try {
            patternView.setVisibility(View.INVISIBLE);
            pinView.setVisibility(View.INVISIBLE);
            resetText.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the views for a fresh first entry in the current mode. The reset label offers the other
     * mode: in PIN mode it shows the switch-to-pattern text and vice versa.
     */
    public final void refreshInputViews() {
        if (fingerprintGuideText != null) {
            fingerprintGuideText.setText("");
        }

        if (stepTitleText != null) {
            int verticalInputTextId = (lockType == 0)
                    ? R.string.input_four_pin
                    : R.string.draw_locker_pattern;
            stepTitleText.setText(verticalInputTextId);
        }

        if (resetText != null) {
            resetText.setVisibility(View.VISIBLE);
            int horizontalInputTextId = (lockType == 0)
                    ? R.string.sw_start_pattern
                    : R.string.sw_start_pin;
            resetText.setText(getString(horizontalInputTextId));
        }

        if (patternView != null && pinView != null) {
            pinView.setVisibility((lockType == 0) ? View.VISIBLE : View.INVISIBLE);
            patternView.setVisibility((lockType == 0) ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Shows the master-code field and accept button; the PIN and pattern views were already hidden
     * by the caller.
     */
    public final void showFinalStep() {
        luckyNumberInput.setVisibility(View.VISIBLE);
        acceptButton.setVisibility(View.VISIBLE);
        showStep(totalSteps);
    }

    /**
     * Updates the shared step field, progress and labels, then the stage-specific title. For step
     * 2 with totalSteps 3 the progress is 2 and the label is formatted with (2, 3); step 3 always
     * uses totalSteps for both numbers.
     */
    public final void showStep(int step) {

        if (stepNumberText == null || stepTitleText == null || stepProgress == null) {
            return;
        }

        this.step = step;
        if (step == 3) {
            stepProgress.setProgress(totalSteps);
            String stepTextFormat = String.format(getString(R.string.text_step), totalSteps, totalSteps);
            stepNumberText.setText(stepTextFormat);
        } else {
            stepProgress.setProgress(step);
            String stepTextFormat = String.format(getString(R.string.text_step), step, totalSteps);
            stepNumberText.setText(stepTextFormat);
        }

        int textId = (lockType == 0)
                ? R.string.input_four_pin
                : R.string.draw_locker_pattern;
        // Local text for the fingerprint guide view; it shadows the guideText field, which is
        // blanked separately below.
        String guideText = "";
        switch (step) {
            case 1:
                // Only step 1 resets the input views, so going back to step 1 also shows the reset
                // label again.
                refreshInputViews();

                textId = (lockType == 0)
                        ? R.string.input_four_pin
                        : R.string.draw_locker_pattern;

                break;
            case 2:
                // The mode switch is not offered while confirming; the label reappears only after
                // a mismatch.
                if (resetText != null) {
                    resetText.setVisibility(View.INVISIBLE);
                }
                textId = (lockType == 0)
                        ? R.string.confirm_four_pin
                        : R.string.draw_to_confirm;

                guideText = "";
                break;
            case 3:
                textId = R.string.setup_question;
                guideText = getString(R.string.what_s_your_master_code);
                break;
        }

        if (this.guideText != null) {
            this.guideText.setText("");
        }

        if (fingerprintGuideText != null) {
            fingerprintGuideText.setText(guideText);
        }

        stepTitleText.setText(textId);
    }

    public final void resetSetup() {
        isFirstInput = true;
        showStep(1);
    }

    /**
     * Stores and broadcasts the locked set only if the background load has already delivered it;
     * otherwise that part is skipped. If the ad lifecycle handles the next action it returns
     * without opening the main activity.
     */
    public void finishSetup() {

        if (lockedApps != null) {
            Prefs.getInstance(this).setLockedApps(lockedApps);
            Intent i = new Intent("intent_sync_locked_apps");
            i.putExtra("intent_sync_locked_apps_key", lockedApps);
            sendBroadcast(i);
        }

        AppLockManager appLockManager = AppLockManager.getInstance(this);
        if(appLockManager.getAdSettingLockLifecycle() != null
                && appLockManager.getAdSettingLockLifecycle().onNextAction(this)){
            return;
        }
        startActivity(new Intent(this, AppLockManager.getInstance(this).getMainActivityClass()));
        finishWithoutAnimation();
    }

    public final void goToMain() {
        startActivity(new Intent(this, AppLockManager.getInstance(this).getMainActivityClass()));
        finishWithoutAnimation();
    }

    public void finishWithoutAnimation() {
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Accepts a master code of four or more characters; an empty or shorter code shows the same
     * warning toast and saves nothing. It stores the hashed password and lock type again for the
     * current mode, switches the theme, and saves the code.
     */
    public final void saveMasterCode() {
        CharSequence code = luckyNumberInput.getText();
        if (!TextUtils.isEmpty(code)) {
            if (code.length() < 4) {
                Toast.makeText(ApplockStartActivity.this, R.string.mastercode_warnning, Toast.LENGTH_LONG).show();
                return;
            }
            // Disabled before saving so repeated taps cannot run the save a second time.
            acceptButton.setEnabled(false);
            if (lockType == 0) {
                Prefs.getInstance(this).setPinPassword(HashUtil.md5(tempPin));
                Prefs.getInstance(this).setLockType(0);
            } else {
                Prefs.getInstance(this).setPatternPassword(HashUtil.md5(firstPatternPass));
                Prefs.getInstance(this).setLockType(1);
            }
            ThemeManager.instance().switchTheme();
            Prefs.getInstance(this).setLuckyNumber(code.toString());

            // Posting defers finishSetup to a later turn of the main thread's message loop instead
            // of running it inside this click.
            new Handler().post(this::finishSetup);
        } else {
            Toast.makeText(ApplockStartActivity.this, R.string.mastercode_warnning, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A pattern of fewer than four cells is rejected at either entry without changing
     * isFirstInput. The first valid pattern is kept and moves the flow to step 2; the second is
     * compared by its string form, and a match stores the hashed pattern and opens the final step.
     */
    @Override
    public void saveLockPatternPass(List<LockPatternView.Cell> pattern) {
        if (pattern != null && pattern.size() < 4) {
            if (fingerprintGuideText != null) {
                fingerprintGuideText.setText(R.string.pattern_least_4_dots);
            }
            patternView.clearPattern();
        } else if (isFirstInput) {
            showStep(2);

            firstPatternPass = LockPatternView.patternToString(this, pattern);
            patternView.clearPattern();

            isFirstInput = false;
        } else {
            if (firstPatternPass.equals(LockPatternView.patternToString(this, pattern))) {
                hideInputViews();

                Prefs.getInstance(this).setPatternPassword(HashUtil.md5(firstPatternPass));
                Prefs.getInstance(this).setLockType(1);
                showFinalStep();
            } else {
                // On a mismatch the first pattern is kept, so the user may redraw to confirm or
                // tap reset to start over.
                try {
                    if (fingerprintGuideText != null) {
                        fingerprintGuideText.setText(R.string.pattern_to_redraw);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                patternView.clearPattern();
                resetText.setText(getString(R.string.reset));
                resetText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same two-entry flow as the pattern callback but with no length check here. Any exception in
     * the flow is printed and dropped, leaving the current step as it was.
     */
    @Override
    public void saveLockPinPass(String pinPass) {
        try {
            if (isFirstInput) {
                showStep(2);
                tempPin = pinPass;
                pinView.clearDigits();
                isFirstInput = false;
            } else {
                // The null check guards the confirm entry when no first PIN was stored.
                if (tempPin != null && tempPin.equals(pinPass)) {
                    hideInputViews();

                    Prefs.getInstance(this).setPinPassword(HashUtil.md5(tempPin));
                    Prefs.getInstance(this).setLockType(0);
                    showFinalStep();
                } else {
                    try {
                        if (fingerprintGuideText != null) {
                            fingerprintGuideText.setText(R.string.pin_not_match);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    pinView.clearDigits();
                    resetText.setText(getString(R.string.reset));
                    resetText.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On step 1 the reset label toggles the mode, since 1 - lockType turns 0 into 1 and 1 into 0;
     * on later steps it restarts setup from step 1 in the current mode.
     */
    @Override
    public void onClick(View source) {
        switch (source.getId()) {
            case R.id.tv_reset:
                if (step == 1) {
                    // switch between PIN and pattern input
                    lockType = 1 - lockType;
                    refreshInputViews();
                } else {
                    resetSetup();
                }
                break;

            case R.id.bt_accept:
                saveMasterCode();
                break;
        }
    }

    /**
     * Builds the setup pattern theme from fixed id, theme type and resource type values on a new
     * Theme.
     */
    public final PatternTheme createPatternTheme() {
        Theme theme = new Theme();
        theme.setId(2);
        theme.setThemeType(200);
        theme.setResType(1000);
        return new PatternTheme(theme, this);
    }

    /**
     * Same as createPatternTheme but with the values for the PIN view.
     */
    public final PinTheme createPinTheme() {
        Theme theme = new Theme();
        theme.setId(0);
        theme.setThemeType(100);
        theme.setResType(1000);
        return new PinTheme(theme, this);
    }

    /**
     * Runs queryLockableApps on the IO scheduler and assigns the result on the main thread, so
     * lockedApps stays null until it arrives. Errors go to an empty onError, which leaves
     * lockedApps null.
     */
    public final void loadLockedApps() {
        Single.create(this::queryLockableApps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<HashSet<String>>() {
                    @Override
                    public void onSuccess(HashSet<String> newLockedApps) {
                        lockedApps = newLockedApps;
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onError(Throwable th) {

                    }
                });
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

    }

    @Override
    public void onPatternStart() {

    }

    @Override
    public void onPatternCleared() {

    }

    @Override
    public void onBack() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees Glide's in-memory image cache when the activity is destroyed.
        Glide.get(this).clearMemory();
    }

    /**
     * If the ad lifecycle's resume hook returns true, setup is skipped and the main activity
     * opens.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppLockManager ins = AppLockManager.getInstance(this);
        if (ins.getAdSettingLockLifecycle() != null
                && ins.getAdSettingLockLifecycle().onActivityResume(this)) {
            goToMain();
        }
    }
}
