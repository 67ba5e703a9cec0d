/*
 * Permission prompt dialog that walks the user through granting usage access, overlay drawing and
 * auto-run before the app can work. onCreate sets up the window and layout, then init hides every
 * row whose permission is unsupported or already held. Turning a switch on sends the owner
 * activity to that permission's settings screen and posts a delayed message to
 * messagePermitOverdraw. The handler polls usage and overlay every 160 ms until granted and then
 * launches the main activity; the auto-run message instead runs checkSelfPermission once.
 * checkSelfPermission cancels pending polls, syncs the visible switches to the real state, points
 * the hand animation at the first missing permission and returns whether all are granted.
 */
package securitylock.fingerlock.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import securitylock.fingerlock.AppLockManager;
import securitylock.fingerlock.R;
import securitylock.fingerlock.views.PermitIndicatorLayout;
import securitylock.fingerlock.views.PermitLinearLayout;

import unnamed.ActivityUtils;
import unnamed.OverlayPermissionUtils;
import unnamed.UsageAccessChecker;

/**
 * One instance listens on all three switches and is also handed to
 * AppLockManager.initOpChangedListener when overlay access is requested.
 */
public class PermitDialog extends Dialog implements CompoundButton.OnCheckedChangeListener {

    /**
     * Values for Message.what; the handler tells the three polls apart only by these codes.
     */
    private static final int MESSAGE_PERMIT_USAGE = 100;
    private static final int MESSAGE_PERMIT_OVERDRAW = 101;
    private static final int MESSAGE_PERMIT_AUTO_RUN = 102;

    private PermitLinearLayout pllContent;

    private PermitIndicatorLayout llUsage;
    private PermitIndicatorLayout llOverdraw;
    private PermitIndicatorLayout llAutoRun;

    private SwitchCompat scAppUsage;
    private SwitchCompat scOverdraw;
    private SwitchCompat scAutoRun;
    /**
     * Within this class it is only ever set to true, and checkSelfPermission reads it as a
     * fallback when canDrawOverlays reports false.
     */
    private boolean isPermissionDrawOverlay;

    public PermitDialog(Activity activity) {
        super(activity);

        // Needed because onCheckedChanged passes getOwnerActivity() to the permission requests.
        setOwnerActivity(activity);
    }

    /**
     * Runs from onCreate after setContentView, since every findViewById here needs the inflated
     * layout.
     */
    private void init() {
        pllContent = findViewById(R.id.pll_content);

        llUsage = findViewById(R.id.ll_usage);
        llOverdraw = findViewById(R.id.ll_overdraw);
        llAutoRun = findViewById(R.id.ll_autoRun);

        scAutoRun = findViewById(R.id.sc_auto_run);
        scOverdraw = findViewById(R.id.sc_overdraw);
        scAppUsage = findViewById(R.id.sc_app_usage);
        TextView tvDesc = findViewById(R.id.tv_permission_subtitle);
        Context context = getContext();
        tvDesc.setText(context.getString(R.string.grant_permission_desc, context.getString(R.string.app_name)));

        scAppUsage.setOnCheckedChangeListener(this);
        scOverdraw.setOnCheckedChangeListener(this);
        scAutoRun.setOnCheckedChangeListener(this);

        // A hidden row is skipped by checkSelfPermission and counts as granted there.
        if (!ActivityUtils.isUsageStatsSupported() || UsageAccessChecker.isGranted(getContext())) {
            llUsage.setVisibility(View.GONE);
        }
        if (!ActivityUtils.isOverlaySupported(getContext()) || OverlayPermissionUtils.canDrawOverlays(getContext())) {
            llOverdraw.setVisibility(View.GONE);
            setPermissionDrawOverlay(true);
        }
        if (!ActivityUtils.isAutoRunSupported() || ActivityUtils.hasAutoRunPermission(getContext())) {
            llAutoRun.setVisibility(View.GONE);
        }
    }

    @SuppressLint("WrongConstant")
    public static void startMain(Context context) {
        Intent intent = new Intent();
        AppLockManager am = AppLockManager.getInstance(context);
        intent.setClass(context, am.getMainActivityClass());
        // NEW_TASK lets this start from a non-activity context such as the handler's getContext();
        // CLEAR_TOP with SINGLE_TOP reuses an existing main activity instead of stacking a new
        // one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);
    }

    /**
     * Must manually check the required permissions
     *
     * @return Required permission is authorized or not
     */
    public boolean checkSelfPermission() {
        // Clears every pending poll (usage, overlay and auto-run) before the state is read fresh.
        messagePermitOverdraw.removeCallbacksAndMessages(null);

        boolean isPermissionUsageStats = true;
        // Keeps the hand animation on the first missing permission in the order usage, overlay,
        // auto-run; for example, usage granted with overlay and auto-run missing moves the hand to
        // the overlay switch only.
        boolean startToCheck = true;
        if (llUsage.getVisibility() == View.VISIBLE) {
            isPermissionUsageStats = UsageAccessChecker.isGranted(getContext());
            // The listener is detached so setChecked does not fire onCheckedChanged and reopen the
            // settings screen.
            scAppUsage.setOnCheckedChangeListener(null);
            scAppUsage.setChecked(isPermissionUsageStats);
            // A granted switch can no longer be toggled.
            scAppUsage.setClickable(!isPermissionUsageStats);
            llUsage.setChecked(isPermissionUsageStats);
            scAppUsage.setOnCheckedChangeListener(this);

            if (!isPermissionUsageStats) {
                pllContent.animateHandTo(R.id.sc_app_usage);
                startToCheck = false;
            }
        }

        boolean isPermissionDrawOverlay = true;
        if (llOverdraw.getVisibility() == View.VISIBLE) {
            isPermissionDrawOverlay = OverlayPermissionUtils.canDrawOverlays(getContext());
            if (isPermissionDrawOverlay) {
                setPermissionDrawOverlay(true);
                // Overlay access is granted, so its poll and the op-changed listener are no longer
                // needed.
                removeMessages();
                AppLockManager.getInstance(getContext()).destroyOpChangedListener();
            } else {
                // Falls back to the stored flag, so a true value set through
                // setPermissionDrawOverlay still marks the row granted.
                isPermissionDrawOverlay = isPermissionDrawOverlay();
            }
            scOverdraw.setOnCheckedChangeListener(null);
            scOverdraw.setChecked(isPermissionDrawOverlay);
            llOverdraw.setChecked(isPermissionDrawOverlay);
            scOverdraw.setClickable(!isPermissionDrawOverlay);
            scOverdraw.setOnCheckedChangeListener(this);

            if (!isPermissionDrawOverlay && startToCheck) {
                pllContent.animateHandTo(R.id.sc_overdraw);
                startToCheck = false;
            }
        }

        boolean isPermissionAutoRun = true;
        // Unlike the other two switches, auto-run stays clickable after it is granted.
        if (llAutoRun.getVisibility() == View.VISIBLE) {
            isPermissionAutoRun = ActivityUtils.hasAutoRunPermission(getContext());
            scAutoRun.setOnCheckedChangeListener(null);
            scAutoRun.setChecked(isPermissionAutoRun);
            llAutoRun.setChecked(isPermissionAutoRun);
            scAutoRun.setOnCheckedChangeListener(this);

            if (!isPermissionAutoRun && startToCheck) {
                pllContent.animateHandTo(R.id.sc_auto_run);
            }
        }
        // Rows hidden by init keep their true defaults, so only visible rows can make this false.
        return isPermissionUsageStats && isPermissionDrawOverlay && isPermissionAutoRun;
    }

    public void setPermissionDrawOverlay(boolean permissionDrawOverlay) {
        isPermissionDrawOverlay = permissionDrawOverlay;
    }

    public boolean isPermissionDrawOverlay() {
        return isPermissionDrawOverlay;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only turning a switch on acts; turning one off does nothing.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.sc_overdraw:
                    ActivityUtils.requestOverlayPermission(getOwnerActivity());
                    // The first check comes after 200 ms; the handler then repeats it every 160
                    // ms.
                    messagePermitOverdraw.sendMessageDelayed(
                            messagePermitOverdraw.obtainMessage(MESSAGE_PERMIT_OVERDRAW), 200);
                    AppLockManager
                            .getInstance(getContext())
                            .initOpChangedListener(this);
                    break;

                case R.id.sc_app_usage:
                    ActivityUtils.requestUsageStatsPermission(getOwnerActivity());
                    messagePermitOverdraw.sendMessageDelayed(
                            messagePermitOverdraw.obtainMessage(MESSAGE_PERMIT_USAGE), 200);
                    break;

                case R.id.sc_auto_run:
                    // Posted before the request call; the 200 ms delay still lets the settings
                    // screen open before the single check runs.
                    messagePermitOverdraw.sendMessageDelayed(
                            messagePermitOverdraw.obtainMessage(MESSAGE_PERMIT_AUTO_RUN), 200);
                    ActivityUtils.requestAutoRunPermission(getOwnerActivity());
                    break;
            }
        }
    }

    /**
     * The no-argument Handler constructor binds it to the Looper of the thread that constructs the
     * dialog.
     */
    public Handler messagePermitOverdraw = new PermitMessageHandler();

    // Polls the granted state after the user was sent to a permission settings screen
    @SuppressLint("HandlerLeak")
    public class PermitMessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_PERMIT_USAGE) {
                // Either launches the main activity or reposts itself, so this poll runs until
                // granted or until checkSelfPermission clears the queue; removeMessages does not
                // stop it.
                if (UsageAccessChecker.isGranted(getContext())) {
                    PermitDialog.startMain(getContext());
                } else {
                    messagePermitOverdraw.sendMessageDelayed(messagePermitOverdraw.obtainMessage(MESSAGE_PERMIT_USAGE), 160);
                }
            } else if (msg.what == MESSAGE_PERMIT_OVERDRAW) {
                // On grant, the op-changed listener is torn down before the main activity is
                // launched.
                if (OverlayPermissionUtils.canDrawOverlays(getContext())) {
                    AppLockManager.getInstance(getContext()).destroyOpChangedListener();
                    PermitDialog.startMain(getContext());
                } else {
                    messagePermitOverdraw.sendMessageDelayed(messagePermitOverdraw.obtainMessage(MESSAGE_PERMIT_OVERDRAW), 160);
                }
            } else if (msg.what == MESSAGE_PERMIT_AUTO_RUN) {
                // Checked once and not reposted; the dialog closes only when every visible
                // permission is granted.
                if (checkSelfPermission()) {
                    dismiss();
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Back press is ignored so the dialog cannot be dismissed
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // requestFeature must run before setContentView, or Android throws.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            // A transparent window background leaves only the layout's own background visible,
            // over a 70% dim of the screen behind.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0.7f);
        }

        setContentView(R.layout.dialog_permit);
        // With back presses also ignored, the dialog closes only through dismiss(), which the
        // auto-run check calls once everything is granted.
        setCanceledOnTouchOutside(false);
        init();
    }


    /**
     * Removes only pending overlay polls; usage and auto-run messages stay queued.
     */
    public void removeMessages() {
        messagePermitOverdraw.removeMessages(MESSAGE_PERMIT_OVERDRAW);
    }

}
