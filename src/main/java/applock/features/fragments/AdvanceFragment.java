/*
 * Builds the Advance tab: a list of feature rows bound by ButterKnife, a rate-me card, a native ad
 * slot, and entries for language and appearance. Most feature clicks first ask Experiments whether
 * to show an interstitial. When one is shown, the action name is parked in pendingAction and
 * replayed by handlePendingAction on the next onResume; otherwise the target activity starts at
 * once. Media vault and the fake lock row are gated on storage permission through CustomizeDialog
 * and PermissionHelper. Language and appearance changes are stored in preferences before the host
 * activity is recreated, and an EventBus premium event hides the ad slot.
 */
package applock.features.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import applock.activityimpl.LockScreenSettingActivityAppLock;
import applock.activityimpl.MediaVaultActivity;
import applock.features.ReplaceIconAppActivity;
import applock.features.about.AboutActivity;
import applock.features.model.PremiumActiveEvent;
import applock.features.rate.RateBottomDialog;
import applock.features.rate.StarRateView;
import applock.features.rate.feedback.ThanksFeedbackDialog;
import applock.views.ViewItemAdvance;

import butterknife.BindView;
import butterknife.OnClick;

import com.alockiva.lockapps.applock.realfingerprint.R;

import java.util.Locale;

import securitylock.fingerlock.AppLockManager;
import securitylock.fingerlock.SettingActivity;
import securitylock.fingerlock.SetupPasswordActivity;
import securitylock.fingerlock.dialog.CustomizeDialog;
import securitylock.fingerlock.features.fklockscreen.FkLockScreenManagerActivity;
import securitylock.fingerlock.pref.Prefs;

import securitymessage.privacyprotection.features.MessageRecommendAppsActivity;

import unnamed.AdManager;
import unnamed.AnalyticsLogger;
import unnamed.AppPrefs;
import unnamed.BaseFragment;
import org.greenrobot.eventbus.EventBus;
import unnamed.Experiments;
import unnamed.FeedbackDialogFragment;
import unnamed.LanguageDialog;
import unnamed.LanguageManager;
import androidx.core.content.ContextCompat;
import unnamed.PermissionHelper;
import unnamed.PopupMenuHelper;
import org.greenrobot.eventbus.Subscribe;

public class AdvanceFragment extends BaseFragment {

    @BindView(R.id.ll_app_about)
    public ViewItemAdvance llAppAbout;
    @BindView(R.id.ll_password_save)
    public ViewItemAdvance llPasswordSave;
    @BindView(R.id.ll_safe_screen)
    public ViewItemAdvance llSafeScreen;
    @BindView(R.id.ll_intruder_detection)
    public ViewItemAdvance llIntruderDetection;
    @BindView(R.id.ll_fk_lock)
    public ViewItemAdvance llFkLock;
    @BindView(R.id.ll_media_vault)
    public ViewItemAdvance llMediaVault;
    @BindView(R.id.ll_fk_icon)
    public ViewItemAdvance llFkIcon;
    @BindView(R.id.ll_app_mode)
    public ViewItemAdvance appMode;
    @BindView(R.id.ll_message_security)
    public ViewItemAdvance llMessageSecurity;
    @BindView(R.id.ll_app_setting)
    public ViewItemAdvance llAppSetting;
    @BindView(R.id.ll_app_feedback)
    public ViewItemAdvance llAppFeedback;
    @BindView(R.id.cl_security_title)
    public ConstraintLayout clSecurityTitle;
    @BindView(R.id.cl_utilities_title)
    public ConstraintLayout clUtilitiesTitle;
    @BindView(R.id.view_container_security)
    public LinearLayout viewContainerSecurity;
    @BindView(R.id.view_container_utilities)
    public LinearLayout viewContainerUtilities;
    @BindView(R.id.cl_general_title)
    public ConstraintLayout clGeneralTitle;
    @BindView(R.id.view_container_general)
    public LinearLayout viewContainerGeneral;
    @BindView(R.id.ll_language)
    public ViewItemAdvance appLanguage;
    @BindView(R.id.layout_rate_me)
    public CardView layoutRateMe;
    @BindView(R.id.view_rate)
    public StarRateView viewRate;
    @BindView(R.id.btn_rate)
    public TextView btnRate;
    @BindView(R.id.iv_person_rate)
    public ImageView ivPersonRate;
    @BindView(R.id.native_advance)
    public RelativeLayout nativeAdvance;

    @BindView(R.id.nsv_parent)
    public NestedScrollView nsvParent;

    /**
     * Last star value reported by viewRate. It stays 0 until a star is picked, and with 0 the rate
     * button's click matches neither branch in onRateNowClick, so it does nothing.
     */
    public int rateStarCount;

    /**
     * Set in onAttach and used by nearly every handler and dialog, so those handlers depend on the
     * fragment being attached.
     */
    public Context context;
    public AppPrefs appPreferences;

    /**
     * Becomes true only through the force dialog methods. The fake lock and media vault clicks
     * pass it as openSettings, so after a forced dialog, later denials send the user to the app
     * settings instead of requesting the permission again.
     */
    public boolean permissionRequested = false;
    /**
     * Name of a deferred feature action. It must match a case in handlePendingAction, and the
     * empty string means nothing is pending.
     */
    public String pendingAction = "";

    /**
     * Created in onViewCreated; onChangeLanguage dereferences it without a null check, so it needs
     * a created view.
     */
    public LanguageDialog languageDialog;

    @Override
    public Integer getLayoutResId() {
        return R.layout.fragment_advance;
    }

    @Override
    public void loadNativeAd(View view) {
        if (nativeAdvance != null) {
            AdManager.INSTANCE.showNativeAd(nativeAdvance, "nt_tab_advance", true);
        }
        initListeners();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs before the rest of resume work, so an action deferred behind an interstitial starts
        // as soon as the fragment is visible again.
        handlePendingAction();
        if (llSafeScreen != null) {
            // Re-enables the safe screen row, which onClickSafeScreen disables for a second, in
            // case the fragment comes back before the delayed re-enable fires.
            llSafeScreen.setClickable(true);
        }
        AppPrefs prefs = AppPrefs.getInstance();
        if (layoutRateMe != null) {
            // The card stays hidden once either rate branch has set the rated flag.
            layoutRateMe.setVisibility(prefs.isRated() ? View.GONE : View.VISIBLE);
        }
        // The flag makes the thanks dialog a one-shot. It is cleared right after showing, so the
        // next resume does not show it again.
        if (prefs.isFeedbackShown()) {
            new ThanksFeedbackDialog().show(getLifecycleActivity().getSupportFragmentManager(), "thanks_feedback");
            prefs.setFeedbackShown(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times while the fragment stays attached, and EventBus rejects a
        // second registration of the same subscriber, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        appPreferences = AppPrefs.getInstance();

        languageDialog = LanguageDialog.create(context);
        languageDialog.setListener((dialog, type) -> onLanguageSelected(dialog, type));

        // Shows the stored language's name on the row at startup; updateLanguageDesc falls back to
        // English when no name is found.
        updateLanguageDesc(appPreferences.getLanguage());
    }
    
    /**
     * Replays the work of the matching click handler without its interstitial check, so a replay
     * cannot trigger another ad. Any value with no case, including the empty string, does nothing.
     * The value is reset afterwards, so each deferred action runs once.
     */
    public final void handlePendingAction() {
        switch (pendingAction) {
            case "it_fake_icon":
                AnalyticsLogger.logEvent(context, "log_advance_click_fk_icon");
                startActivity(new Intent(context, ReplaceIconAppActivity.class));
                break;
            case "it_intruder_detection":
                AnalyticsLogger.logEvent(context, "log_advance_click_intruder");
                AppLockManager.getInstance(context).startIntruderActivity(getLifecycleActivity());
                break;
            case "it_media_vault":
                AnalyticsLogger.logEvent(context, "log_advance_click_media_vault");
                startActivity(new Intent(context, MediaVaultActivity.class));
                break;
            case "it_message_security":
                AnalyticsLogger.logEvent(context, "log_advance_click_message_security");
                startActivity(new Intent(context, MessageRecommendAppsActivity.class));
                break;
            case "it_password_safe":
                AnalyticsLogger.logEvent(context, "log_advance_click_password_safe");
                Intent openPasswordIntent = new Intent(context, SetupPasswordActivity.class);
                openPasswordIntent.putExtra("action_open_password_activity", true);
                startActivity(openPasswordIntent);
                break;
            case "it_fake_lock":
                // No analytics event here, because onClickFklock logs before it checks the
                // permission and the interstitial, so the event was already sent when the action
                // was deferred.
                startActivity(new Intent(context, FkLockScreenManagerActivity.class));
                break;
            case "it_safe_lockScreen":
                AnalyticsLogger.logEvent(context, "log_advance_click_lockscreen_protected");
                // Uses the same request code 2000 as the direct path in onClickSafeScreen.
                startActivityForResult(new Intent(context, LockScreenSettingActivityAppLock.class), 2000);
                break;
        }
        pendingAction = "";
    }

    private void enableSafeScreenClick() {
        if (llSafeScreen != null) {
            llSafeScreen.setClickable(true);
        }
    }

    public final void initListeners() {
        if (viewRate != null) {
            viewRate.setListen(rating -> onRateStarsChanged(rating));
        }
        if (btnRate != null) {
            btnRate.setOnClickListener(v -> onRateNowClick(v));
        }
    }

    private void onRateStarsChanged(int star) {
        rateStarCount = star;
        // Any real star value from 1 to 5 turns the button into its "rate now" look. Other values
        // are only stored.
        if (star == 1
                || star == 2
                || star == 3
                || star == 4
                || star == 5) {
            btnRate.setText(R.string.btn_rate_now);
            btnRate.setBackgroundResource(R.drawable.rate_selector_bg_button);
            ivPersonRate.setImageResource(R.drawable.rate_persion_0);
        }
    }

    private void onRateNowClick(View v) {
        AnalyticsLogger.logEvent(getContext(), "me_card_ratenow");
        // With 1 to 3 stars, the in-app feedback dialog opens with the star count. With 4 or 5,
        // the store page opens. For example, 3 stars opens FeedbackDialogFragment with 3. Both
        // branches set rated, so onResume hides the card from then on.
        if (rateStarCount == 1
                || rateStarCount == 2
                || rateStarCount == 3) {
            AppPrefs.getInstance().setFromCancelFeedback(false);
            new FeedbackDialogFragment(getContext(), rateStarCount).showDialog();
            AppPrefs.getInstance().setRated(true);
        } else if (rateStarCount == 4
                || rateStarCount == 5) {
            AnalyticsLogger.openRateOnStore(getContext());
            AppPrefs.getInstance().setRated(true);
        }
    }

    @OnClick(R.id.ll_app_about)
    public void onClickAppAbout() {
        AnalyticsLogger.logEvent(context, "log_advance_click_about");
        startActivity(new Intent(context, AboutActivity.class));
    }

    @OnClick(R.id.ll_app_feedback)
    public void onClickAppFeedback() {
        AnalyticsLogger.logEvent(context, "log_advance_click_feedback");
        new RateBottomDialog().show(getLifecycleActivity().getSupportFragmentManager(), "rate");
    }

    @OnClick(R.id.ll_password_save)
    public void onClickPasswordSave() {
        // When this returns true, the action name is saved and the method returns.
        // handlePendingAction then opens SetupPasswordActivity on the next resume instead of here.
        if (Experiments.INSTANCE.showInterstitial(requireActivity(), "it_password_safe", "before", Experiments.defaultOptions())) {
            pendingAction = "it_password_safe"; return;
        }
        AnalyticsLogger.logEvent(context, "log_advance_click_password_safe");
        Intent intent = new Intent(context, SetupPasswordActivity.class);
        intent.putExtra("action_open_password_activity", true);
        startActivity(intent);
    }

    @OnClick(R.id.ll_safe_screen)
    public void onClickSafeScreen() {
        if (Experiments.INSTANCE.showInterstitial(requireActivity(), "it_safe_lockScreen", "before", Experiments.defaultOptions())) {
            pendingAction = "it_safe_lockScreen"; return;
        }
        AnalyticsLogger.logEvent(context, "log_advance_click_lockscreen_protected");
        // Request code 2000 identifies this launch. It matches the replay in handlePendingAction.
        startActivityForResult(new Intent(context, LockScreenSettingActivityAppLock.class), 2000);
        if (llSafeScreen != null) {
            // Disabling the row until the delayed task runs 1000 ms later keeps a quick second tap
            // from starting the activity twice. The deferred interstitial path skips this step.
            llSafeScreen.setClickable(false);
        }
        new Handler().postDelayed(() -> enableSafeScreenClick(), 1000);
    }

    @OnClick(R.id.ll_intruder_detection)
    public void onClickIntruderDetection() {
        if (Experiments.INSTANCE.showInterstitial(requireActivity(), "it_intruder_detection", "before", Experiments.defaultOptions())) {
            pendingAction = "it_intruder_detection"; return;
        }
        AnalyticsLogger.logEvent(context, "log_advance_click_intruder");
        AppLockManager.getInstance(context).startIntruderActivity(getLifecycleActivity());
    }

    @OnClick(R.id.ll_fk_lock)
    public void onClickFklock() {
        AnalyticsLogger.logEvent(context, "log_advance_click_fk_lock");
        // Only read access is checked here, while media vault also needs write access. Without it,
        // a type 1 dialog is shown and permissionRequested decides between requesting the
        // permission and opening settings.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (Experiments.INSTANCE.showInterstitial(requireActivity(), "it_fake_lock", "before", Experiments.defaultOptions())) {
                pendingAction = "it_fake_lock"; return;
            }
            startActivity(new Intent(context, FkLockScreenManagerActivity.class));
        } else {
            showPermissionDialog(1, permissionRequested);
        }
    }

    @OnClick(R.id.ll_media_vault)
    public void onClickMediaVault() {
        // Both read and write storage must be granted before the interstitial check. Otherwise a
        // type 0 dialog appears instead.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (Experiments.INSTANCE.showInterstitial(requireActivity(), "it_media_vault", "before", Experiments.defaultOptions())) {
                pendingAction = "it_media_vault"; return;
            }
            AnalyticsLogger.logEvent(context, "log_advance_click_media_vault");
            startActivity(new Intent(context, MediaVaultActivity.class));
        } else {
            showPermissionDialog(0, permissionRequested);
        }
    }

    @OnClick(R.id.ll_fk_icon)
    public void onClickFkIcon() {
        if (Experiments.INSTANCE.showInterstitial(requireActivity(), "it_fake_icon", "before", Experiments.defaultOptions())) {
            pendingAction = "it_fake_icon"; return;
        }
        AnalyticsLogger.logEvent(context, "log_advance_click_fk_icon");
        startActivity(new Intent(context, ReplaceIconAppActivity.class));
    }

    @OnClick(R.id.ll_message_security)
    public void onClickMessageSecurity() {
        if (Experiments.INSTANCE.showInterstitial(requireActivity(), "it_message_security", "before", Experiments.defaultOptions())) {
            pendingAction = "it_message_security"; return;
        }
        AnalyticsLogger.logEvent(context, "log_advance_click_message_security");
        startActivity(new Intent(context, MessageRecommendAppsActivity.class));
    }

    @OnClick(R.id.ll_app_setting)
    public void onClickSetting() {
        // Request code 10001 distinguishes the settings screen from the lock screen setting
        // launch, which uses 2000.
        startActivityForResult(new Intent(context, SettingActivity.class), 10001);
    }

    /**
     * The preference is written before setLanguage because setLanguage ends by recreating the
     * activity, which reads the stored language.
     */
    private void onLanguageSelected(DialogInterface dialog, String type) {
        appPreferences.setLanguage(type);
        updateLanguageDesc(type);
        setLanguage(type);
    }

    public final void updateLanguageDesc(String langCode) {
        LanguageManager languageManager = LanguageManager.getInstance();
        String language = languageManager.getLanguageName(langCode);
        // An empty name, as for an unknown code, falls back to the English name, so the row never
        // shows a blank description.
        appLanguage.setDesc(TextUtils.isEmpty(language) ? languageManager.getLanguageName("en") : language);
    }

    /**
     * Sets the process default locale and the application's resources (which the services'
     * windows use) to the language, has the lock window rebuilt, then recreates the activity,
     * whose base class takes the stored language, so views reload their strings. Any failure is
     * only printed, and the activity is then not recreated.
     */
    public void setLanguage(String languageCode) {
        try {
            Locale locale = new Locale(languageCode);
            Locale.setDefault(locale);
            // The Configuration is applied only on the pre-N branch. From N onwards,
            // LanguageManager.apply receives the application context instead.
            Configuration config = new Configuration();
            config.setLocale(locale);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LanguageManager.apply(getLifecycleActivity().getApplicationContext());
            } else {
                getLifecycleActivity().getResources().updateConfiguration(config, getLifecycleActivity().getResources().getDisplayMetrics());
            }
            // The lock service builds its lock window anew, so its texts are in the new language.
            getLifecycleActivity().sendBroadcast(new Intent("intent_switch_theme"));
            // Recreation is the last step, so the locale change and broadcast have already
            // happened when the new activity instance builds its views.
            recreateActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.ll_app_mode})
    public void onClickAppMode() {
        @SuppressLint("InflateParams")
        View contentView = LayoutInflater.from(context).inflate(R.layout.menu_popup_appearance, null, false);

        View llLight = contentView.findViewById(R.id.item_light);
        View llDark = contentView.findViewById(R.id.item_dark);
        View llAutomatic = contentView.findViewById(R.id.item_automatic);


        PopupMenuHelper popupMenuHelper = new PopupMenuHelper(getContext(), appMode, contentView);
        popupMenuHelper.show();

        // The mode is read once when the popup opens and captured by all three listeners. The code
        // uses 1 for light, 2 for dark, and 3 or -1 for automatic.
        int currentAppearanceMode = Prefs.getInstance(context).getAppearanceMode();

        llLight.setOnClickListener(v -> onLightModeClick(popupMenuHelper, currentAppearanceMode, v));
        llDark.setOnClickListener(v -> onDarkModeClick(popupMenuHelper, currentAppearanceMode, v));
        llAutomatic.setOnClickListener(v -> onAutomaticModeClick(popupMenuHelper, currentAppearanceMode, v));
    }

    @OnClick(R.id.ll_language)
    public void onChangeLanguage() {
        // Guards against stacking a second show call while the dialog is already up.
        if (languageDialog.isShowing()) {
            return;
        }
        languageDialog.show();
    }

    /**
     * Sets the flag before showing the dialog, so this dialog and every later fake lock or media
     * vault denial lead to the app settings.
     */
    public void forceMediaVaultPermissionDialog() {
        permissionRequested = true;
        showPermissionDialog(0, true);
    }

    public void forceFkLockPermissionDialog() {
        permissionRequested = true;
        showPermissionDialog(1, true);
    }

    /**
     * Shows the media vault rationale with openSettings false, so accepting triggers a runtime
     * permission request.
     */
    public void showMediaVaultPermissionDialog() {
        showPermissionDialog(0, false);
    }

    public void showFkLockPermissionDialog() {
        showPermissionDialog(1, false);
    }

    /**
     * type 0 selects the media vault message and request, and type 1 the fake lock ones. Any other
     * type leaves the message unset, and accepting does nothing unless openSettings is true.
     * Cancel has no effect either way.
     */
    public final void showPermissionDialog(final int type, final boolean openSettings) {
        CustomizeDialog dialog = new CustomizeDialog(context);
        dialog.setAllowRes(R.string.allow);
        dialog.setDenyRes(R.string.cancel);
        if (type == 0) {
            dialog.setMessageRes(R.string.permisson_message_for_media_vault);
        } else if (type == 1) {
            dialog.setMessageRes(R.string.permssion_message_for_fk_lock);
        }
        dialog.setPermissionListener(new CustomizeDialog.OnclickPermssionListener() {
            @Override
            public void onAccept() {
                if (openSettings) {
                    // When openSettings is true, the runtime request is skipped entirely and only
                    // the app settings page opens.
                    AnalyticsLogger.openAppSettings(context);
                } else {
                    if (type == 0) {
                        PermissionHelper.requestMediaVaultPermission(AdvanceFragment.this);
                    } else if (type == 1) {
                        PermissionHelper.requestFkLockPermission(AdvanceFragment.this);
                    }
                }
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.showDialog();
    }

    public final void recreateActivity() {
        // The fragment may already be detached, for example when a popup click lands late, so a
        // null activity simply skips recreation.
        Activity activity = getLifecycleActivity();
        if (activity != null) {
            activity.recreate();
        }
    }

    @Subscribe
    public void onPremiumActiveEvent(PremiumActiveEvent event) {
        // Null events are ignored. Any non-null event hides the ad container, and nothing here
        // shows it again.
        if (event == null) {
            return;
        }

        if (nativeAdvance != null) {
            nativeAdvance.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the request code and grant results to PermissionHelper, the same helper that
        // started the requests from showPermissionDialog.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Handler click light
     *
     * @param popupMenu           popup menu of container
     * @param currentAppearanceId current appearance id
     * @param v                   item view
     */
    private void onLightModeClick(PopupMenuHelper popupMenu, int currentAppearanceId, View v) {
        popupMenu.dismiss();
        // Only an actual change writes the mode and recreates the activity. Picking the current
        // mode just closes the menu.
        if (currentAppearanceId != 1) {
            Prefs.getInstance(context).setAppearanceMode(1);
            recreateActivity();
        }
    }

    /**
     * Handler click dark mode
     *
     * @param popupMenu           popup menu contains dark mode
     * @param currentAppearanceId current appearance id
     * @param v                   item view
     */
    private void onDarkModeClick(PopupMenuHelper popupMenu, int currentAppearanceId, View v) {
        popupMenu.dismiss();
        // Same rule as light mode: dark mode value 2 is written only when it differs from the
        // captured mode.
        if (currentAppearanceId != 2) {
            Prefs.getInstance(context).setAppearanceMode(2);
            recreateActivity();
        }
    }

    /**
     * Handler click automatic mode
     *
     * @param popupMenu           popup menu contains automatic mode
     * @param currentAppearanceId current appearance id
     * @param v                   item view
     */
    private void onAutomaticModeClick(PopupMenuHelper popupMenu, int currentAppearanceId, View v) {
        popupMenu.dismiss();
        // Both 3 and -1 count as automatic already, so either value skips the write. On Android 10
        // and later -1 is stored, and on earlier versions 3. For example, with mode 1 on Android
        // 10, -1 is stored and the activity is recreated.
        if (currentAppearanceId != 3 && currentAppearanceId != -1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Prefs.getInstance(context).setAppearanceMode(-1);
            } else {
                Prefs.getInstance(context).setAppearanceMode(3);
            }
            recreateActivity();
        }
    }
}
