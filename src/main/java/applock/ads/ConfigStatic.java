/*
 * Constants for ad setup in nested interfaces: network names and "before"/"after" timing values
 * that ModelConfig and the screens compare against, AdMob unit IDs, Unity placement names and
 * app-level IDs. Fields in an interface are implicitly public static final, so each AdMob ID is
 * chosen once when AdMobUnitId is first initialized and does not follow later changes to the
 * test-mode result.
 */
package applock.ads;

import unnamed.AnalyticsLogger;

public interface ConfigStatic {

    /**
     * These match ModelConfig's "an" field; isEnableAdMob compares against admob with equals, so
     * spelling and case must match exactly.
     */
    interface AdNetwork {
        String admob = "admob";
        String unity = "unity";
    }

    /**
     * The screens pass this value twice to the interstitial calls, and ModelConfig's "when"
     * defaults to after.
     */
    interface InterShowWhen {
        String before = "before";
        String after = "after";
    }

    /**
     * Each ID takes its first string when AnalyticsLogger.isTestMode() is true at initialization,
     * otherwise the second; in test mode, units of the same format share one string.
     */
    interface AdMobUnitId {
        String open_ad = AnalyticsLogger.isTestMode() ? "ca-app-pub-3940256099942544/3419835294" : "<ADMOB_UNIT_ID_OPEN_AD>";
        String it_general = AnalyticsLogger.isTestMode() ? "ca-app-pub-3940256099942544/8691691433" : "<ADMOB_UNIT_ID_IT_GENERAL>";
        String it_advance = AnalyticsLogger.isTestMode() ? "ca-app-pub-3940256099942544/8691691433" : "<ADMOB_UNIT_ID_IT_ADVANCE>";
        String it_theme = AnalyticsLogger.isTestMode() ? "ca-app-pub-3940256099942544/8691691433" : "<ADMOB_UNIT_ID_IT_THEME>";

        String nt_media_vault = AnalyticsLogger.isTestMode() ? "ca-app-pub-3940256099942544/1044960115" : "<ADMOB_UNIT_ID_NT_MEDIA_VAULT>";
        String nt_fk_icon = AnalyticsLogger.isTestMode() ? "ca-app-pub-3940256099942544/1044960115" : "<ADMOB_UNIT_ID_NT_FK_ICON>";

        String nt_banner_tab_general = AnalyticsLogger.isTestMode() ? "ca-app-pub-3940256099942544/2247696110" : "<ADMOB_UNIT_ID_NT_BANNER_TAB_GENERAL>";

        String nt_banner_tab_advance = AnalyticsLogger.isTestMode() ? "ca-app-pub-3940256099942544/2247696110" : "<ADMOB_UNIT_ID_NT_BANNER_TAB_ADVANCE>";

        String nt_banner_profile = AnalyticsLogger.isTestMode() ? "ca-app-pub-3940256099942544/2247696110" : "<ADMOB_UNIT_ID_NT_BANNER_PROFILE>";

        String nt_banner_recommend = AnalyticsLogger.isTestMode() ? "ca-app-pub-3940256099942544/2247696110" : "<ADMOB_UNIT_ID_NT_BANNER_RECOMMEND>";

        String nt_banner_all_profile = AnalyticsLogger.isTestMode() ? "ca-app-pub-3940256099942544/2247696110" : "<ADMOB_UNIT_ID_NT_BANNER_ALL_PROFILE>";

        String nt_banner_message_security = AnalyticsLogger.isTestMode() ? "ca-app-pub-3940256099942544/2247696110" : "<ADMOB_UNIT_ID_NT_BANNER_MESSAGE_SECURITY>";

        String bn_theme = AnalyticsLogger.isTestMode() ? "ca-app-pub-3940256099942544/6300978111" : "<ADMOB_UNIT_ID_BN_THEME>";
        String bn_intruder = AnalyticsLogger.isTestMode() ? "ca-app-pub-3940256099942544/6300978111" : "<ADMOB_UNIT_ID_BN_INTRUDER>";
        String bn_fake_lock = AnalyticsLogger.isTestMode() ? "ca-app-pub-3940256099942544/6300978111" : "<ADMOB_UNIT_ID_BN_FAKE_LOCK>";
        String bn_safe_lockScreen = AnalyticsLogger.isTestMode() ? "ca-app-pub-3940256099942544/6300978111" : "<ADMOB_UNIT_ID_BN_SAFE_LOCKSCREEN>";
    }

    /**
     * Several keys map to one Unity name, e.g. it_advance and it_theme both give "inter_fk_lock",
     * and bn_theme and bn_fake_lock both give "bn_fk_lock", so those slots share a placement.
     */
    interface AdUnityId {
        String open_ads = "video";
        String it_general = "inter_home";
        String it_advance = "inter_fk_lock";
        String it_theme = "inter_fk_lock";

        String bn_theme = "bn_fk_lock";
        String bn_fake_lock = "bn_fk_lock";
        String bn_intruder_detection = "bn_replace_icon";
        String bn_safe_lockscreen = "bn_profile_details";
    }

    interface AppConfigId {
        String prefix_name = "APPLOCK";
        String applovin_app_id = "";
        String ironsource_app_id = "";
        String unity_app_id = "<UNITY_APP_ID>";
    }
}
