/*
 * Lets the user replace the app-lock secret, a PIN or a pattern. It first checks what they enter
 * against the stored MD5 hash, then takes the new secret twice. Intent extras choose the input
 * mode, mark a setup run, give a complex level and can skip the check step. The PIN and pattern
 * callbacks share state: passwordVerified gates the check step, resetRequested marks the next
 * entry as the first of the pair, and firstPassword holds that entry for the comparison. A match
 * saves the hash and lock type, sets the result and finishes; onPause also finishes, so leaving
 * the screen abandons the change.
 */
package securitylock.fingerlock;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import securitylock.fingerlock.features.theme.ThemeManager;
import securitylock.fingerlock.pref.Prefs;
import securitylock.fingerlock.views.LockPatternView;
import securitylock.fingerlock.views.LockPinView;

import unnamed.BaseActivity;
import unnamed.HashUtil;
import unnamed.ScreenUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener, LockPatternView.OnPatternListener, LockPinView.OnPinListener {
    public TextView guideText;
    public TextView resetText;
    public LockPinView pinView;
    public LockPatternView patternView;

    /**
     * Prompt string resources picked in initView for the current mode; the pattern setup path
     * later switches them to the PIN prompts.
     */
    public int guideTextRes;
    public int confirmTextRes;
    public int mismatchTextRes;

    /**
     * True when the next accepted entry is the first of the new pair; after a mismatch it stays
     * false, so later entries are still compared with firstPassword until the reset text is
     * tapped.
     */
    public boolean resetRequested;
    /**
     * The first entry of the new secret, kept unhashed until the second entry matches it; only its
     * MD5 hash is saved.
     */
    public String firstPassword;
    /**
     * While false, the next entry is checked against the stored hash instead of being taken as a
     * new secret; the intent can start it true and onPause clears it.
     */
    public boolean passwordVerified;
    /**
     * From the intent; when above zero it sets the pattern complexity or PIN length for the new
     * secret, picks the complex pattern encoding and is saved alongside the new hash.
     */
    public int complexLevel;

    /**
     * Setup run flag: a verified pattern then hands over to PIN entry, and backing out before
     * success switches to theme 2.
     */
    public boolean setUp;
    public boolean setUpSuccessful;
    /**
     * When restoreTheme is set, onPause switches back to preThemeId (default 2) unless setup
     * succeeded.
     */
    public int preThemeId;
    public boolean restoreTheme;

    public final void setSquareSize(View view) {
        // The view is made square at seven ninths of the screen width, e.g. a 1080-pixel-wide
        // screen gives 840 by 840.
        int size = (int) (ScreenUtil.getScreenWidth(this) * 7.0F / 9.0F);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = size;
        params.width = size;
        view.setLayoutParams(params);
    }

    public void initView() {
        guideText = findViewById(R.id.tv_guide);
        resetText = findViewById(R.id.tv_reset);

        int type;
        Intent intent = getIntent();

        // Mode 0 shows the PIN view; any other value, including the default 1, shows the pattern
        // view.
        type = intent.getIntExtra("intent_mode", 1);
        setUp = intent.getBooleanExtra("intent_setUp", false);
        complexLevel = intent.getIntExtra("intent_complex_level", 0);
        passwordVerified = intent.getBooleanExtra("intent_setConfirmIgnore", false);
        if (type == 0){
            pinView = findViewById(R.id.pinView);
            pinView.setVisibility(View.VISIBLE);
            pinView.setOnPinListener(this);
            guideTextRes = R.string.input_four_pin;
            confirmTextRes = R.string.confirm_four_pin;
            mismatchTextRes = R.string.pin_not_match;
        }else {
            patternView = findViewById(R.id.lockPatternView);
            patternView.setVisibility(View.VISIBLE);
            setSquareSize(patternView);
            patternView.setOnPatternListener(this);
            guideTextRes = R.string.draw_locker_pattern;
            confirmTextRes = R.string.draw_to_confirm;
            mismatchTextRes = R.string.pattern_to_redraw;
        }
        // Until the current secret is checked the guide asks for it; otherwise it asks straight
        // for the new one.
        if (!passwordVerified){
            guideText.setText(R.string.confirm_password_continue);
        }else {
            guideText.setText(guideTextRes);
        }
        resetText.setOnClickListener(this);

        ImageView bg = findViewById(R.id.iv_wallpaper);
        int wallpaper = Prefs.getInstance(this).getWallpaperAtPosition();
        // Slot 0, or any user who is not premium, gets the built-in background; premium slots 1
        // and 2 load their stored path, and any other slot leaves the path empty.
        if (wallpaper == 0) {
            bg.setImageResource(R.drawable.pattern_2_bg);
        } else {
            if (Prefs.getInstance(this).isActiveUserPremium()) {
                String path = "";
                if (wallpaper == 1) {
                    path = Prefs.getInstance(this).getSelectItemPath(wallpaper);
                } else if (wallpaper == 2) {
                    path = Prefs.getInstance(this).getSelectItemPath(wallpaper);
                }
                ((RequestBuilder) ((RequestBuilder) Glide.with(this)
                        .load(path)
                        .skipMemoryCache(true))
                        .diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(bg);
            } else {
                bg.setImageResource(R.drawable.pattern_2_bg);
            }
        }
        // Premium users get the slot's stored color string, others white; Color.parseColor throws
        // IllegalArgumentException on a string it cannot parse.
        int colorText = Color.parseColor((Prefs.getInstance(this).isActiveUserPremium() ?
                Prefs.getInstance(this).getSlotTextColor(wallpaper) : "#ffffff"));
        guideText.setTextColor(colorText);
        resetText.setTextColor(colorText);


        restoreTheme = intent.getBooleanExtra("intent_restore_theme", false);
        if(restoreTheme){
            preThemeId = intent.getIntExtra("intent_pre_theme_id", 2);
        }
    }

    @Override
    public int layout() {
        return R.layout.activity_change_password;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Backing out of a setup run that has not succeeded switches the theme to id 2.
        if (setUp && !setUpSuccessful){
            ThemeManager.instance().switchTheme(2);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Reset restarts the pairing, so the next entry becomes the first again; the reset
            // text hides until another mismatch shows it.
            case R.id.tv_reset:
                resetRequested = true;
                guideText.setText(guideTextRes);
                resetText.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().setStatusBarColor(0);
        }
        initView();

        // Set after initView so that the first entry after verification is taken as the first of
        // the new pair.
        resetRequested = true;
    }

    @Override
    public void onPause() {
        // Restores the earlier theme, clears any input, drops verification and finishes, so the
        // flow never resumes half done.
        if(restoreTheme && !setUpSuccessful){
            ThemeManager.instance().switchTheme(preThemeId);
        }

        if (patternView != null) {
            patternView.setVisibility(View.GONE);
            patternView.clearPattern();
        }

        if (pinView != null) {
            pinView.setVisibility(View.GONE);
            pinView.clearDigits();
        }
        passwordVerified = false;
        super.onPause();
        finish();
    }

    @Override
    public void onBack() {

    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> cells) {

    }

    @Override
    public void  onPatternStart() {

    }

    @Override
    public void  onPatternCleared() {
    }

    @Override
    public void saveLockPatternPass(List<LockPatternView.Cell> cells) {
        String password;
        // The current password is checked first; afterwards the new one is entered twice.
        if (!passwordVerified) {
            String patternPassword = LockPatternView.patternToString(ChangePasswordActivity.this, cells);
            String currentPassword = HashUtil.md5(patternPassword);
            if (currentPassword.equals(Prefs.getInstance(this).patternPassword())) {
                // In setup mode a correct pattern swaps to the PIN view with PIN prompts and
                // returns, so the new secret then arrives through saveLockPinPass.
                if (!setUp) {
                    passwordVerified = true;
                    guideText.setText(guideTextRes);
                }else {
                    passwordVerified = true;
                    guideTextRes = R.string.input_four_pin;
                    confirmTextRes = R.string.confirm_four_pin;
                    mismatchTextRes = R.string.pin_not_match;
                    guideText.setText(guideTextRes);
                    if (patternView != null) {
                        patternView.clearPattern();
                        patternView.setVisibility(View.INVISIBLE);
                    }
                    pinView = findViewById(R.id.pinView);
                    pinView.setVisibility(View.VISIBLE);
                    pinView.setOnPinListener(this);
                    return;
                }
            } else {
                guideText.setText(R.string.wrong_pattern);
            }
            // The pattern is cleared after each check; once verified, a positive complex level is
            // applied before the new pattern is drawn.
            if (patternView != null) {
                patternView.clearPattern();
                if (complexLevel > 0 && passwordVerified) {
                    patternView.setComplexLevel(complexLevel);
                }
            }
            return;
        }

        // The level chooses the encoding: with level 3, encodeComplexPattern(3, cells) is used,
        // and with 0 the plain string form is used.
        if (complexLevel > 0) {
            password = LockPatternView.encodeComplexPattern(complexLevel, cells);
        } else {
            password = LockPatternView.patternToString(ChangePasswordActivity.this, cells);
        }

        // Patterns of fewer than 4 cells are rejected here, before they can become the first entry
        // or be compared.
        if (cells != null && cells.size() < 4) {
            guideText.setText(R.string.pattern_least_4_dots);
            patternView.clearPattern();
            return;
        }

        if (resetRequested) {
            guideText.setText(confirmTextRes);
            firstPassword = password;
            patternView.clearPattern();

            resetRequested = false;
        } else {
            // On a match the hash is stored, lock type 1 marks pattern mode, and result -1
            // (RESULT_OK) carries the "setUpSuccessfull" extra; the main screen opens only if the
            // intent asked for it.
            if (firstPassword.equals(password)) {
                Prefs.getInstance(this).setPatternPassword(
                        HashUtil.md5(firstPassword));
                Prefs.getInstance(this).setLockType(1);

                ThemeManager.instance().switchTheme();

                setUpSuccessful = true;
                Intent intent = new Intent();
                intent.putExtra("setUpSuccessfull", setUpSuccessful);
                setResult(-1, intent);
                if (getIntent().getBooleanExtra("intent_enter_home", false)) {
                    Intent in = new Intent(this, AppLockManager.getInstance(this).getMainActivityClass());
                    startActivity(in);
                }
                if (complexLevel > 0) {
                    Prefs.getInstance(this).setPatternComplexLevel(complexLevel);
                }
                finish();
            } else {
                // On a mismatch firstPassword is kept, so the user can retry the confirm step or
                // tap reset to start the pair over.
                guideText.setText(mismatchTextRes);
                patternView.clearPattern();

                resetText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void saveLockPinPass(String enterPins) {
        // Same check as the pattern path, against the stored PIN hash; once verified, a positive
        // complex level sets the PIN length for the new entries.
        if (!passwordVerified) {
            String pinPass = HashUtil.md5(enterPins);
            if (pinPass.equals(Prefs.getInstance(this).pinPassword())) {
                passwordVerified = true;
                guideText.setText(guideTextRes);
            } else {
                guideText.setText(R.string.wrong_pincode);
            }

            if (pinView != null) {
                pinView.clearDigits();
                if (passwordVerified && complexLevel > 0) {
                    pinView.setPinLength(complexLevel);
                }
            }

            return;
        }

        // The first entry is kept and the prompt turns to confirm; the second must equal it before
        // the hash and lock type 0 are saved.
        if (resetRequested) {
            guideText.setText(confirmTextRes);
            firstPassword = enterPins;
            pinView.clearDigits();
            resetRequested = false;
        } else {
            if (firstPassword.equals(enterPins)) {
                Prefs.getInstance(this).setPinPassword(
                        HashUtil.md5(firstPassword));
                Prefs.getInstance(this).setLockType(0);

                ThemeManager.instance().switchTheme();

                setUpSuccessful = true;
                Intent intent = new Intent();
                intent.putExtra("setUpSuccessfull", setUpSuccessful);
                setResult(-1, intent);
                if (getIntent().getBooleanExtra("intent_enter_home", false)) {
                    Intent in = new Intent(this, AppLockManager.getInstance(this).getMainActivityClass());
                    startActivity(in);
                }
                if (complexLevel > 0) {
                    Prefs.getInstance(this).setPinComplexLevel(complexLevel);
                }
                finish();
            } else {
                // On a mismatch the reset text reappears and the digits clear, while firstPassword
                // stays for the next comparison.
                guideText.setText(mismatchTextRes);
                resetText.setVisibility(View.VISIBLE);

                pinView.clearDigits();
            }
        }
    }

    @Override
    public void onToolBarClick() {
        // Routes the toolbar through onBackPressed, so the setup theme rule applies here too.
        onBackPressed();
    }
}
