/*
 * Persists the app's lock settings, app lists, intruder data and lock profiles in one
 * multi-process MMKV store, with a getter and setter pair per key. Callers get the single instance
 * through getInstance, and every accessor goes through getMmkvPref, which reopens the store if the
 * field is null. Sets of package names are flattened to one ';'-joined string and split back on
 * read, while profiles are serialised as JSON through StorageUtils. Reading the profile list when
 * nothing is saved creates and stores three default profiles, so profile edits start from a
 * persisted list.
 */
package securitylock.fingerlock.pref;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import securitylock.fingerlock.models.ProfileInfo;
import securitylock.fingerlock.models.ProfileStyle;

import unnamed.ScreenUtil;
import unnamed.StorageUtils;

public class Prefs {

    /**
     * Keys for the selected profile id, its name and the JSON profile list; the first two are
     * written together by setProfileCurrentSelected.
     */
    private static final String K_SAVE_PROFILE_CURRENT_SELECTED = "k_save_profile_current_selected";
    private static final String K_SAVE_PROFILE_NAME_SELECTED = "k_save_profile_name_selected";
    private static final String K_SAVE_GROUP_MODE = "k_save_group_mode";

    /**
     * Lazily created singleton; the Context given on the first getInstance call is the one kept
     * for the instance's whole life.
     */
    private static Prefs instance;

    private Context mContext;
    private MMKV mmkvPref;

    /**
     * mmkvPref is null in a freshly built instance, so the store is opened here on construction;
     * MMKV.initialize must run before mmkvWithID, and multi-process mode lets other processes of
     * the app read and write the same store.
     */
    private Prefs(Context mContext) {
        this.mContext = mContext;
        if (mmkvPref == null) {
            MMKV.initialize(mContext);
            mmkvPref = MMKV.mmkvWithID("ApplockProMultiSPProcess", MMKV.MULTI_PROCESS_MODE);
        }
    }

    /**
     * The first caller creates the instance; contexts passed on later calls are ignored.
     */
    public static Prefs getInstance(Context context) {
        if (instance == null) {
            instance = new Prefs(context);
        }
        return instance;
    }

    /**
     * Every accessor reads through here, so the store is reopened with the same id and mode if the
     * field is ever null.
     */
    private MMKV getMmkvPref() {
        if (mmkvPref == null) {
            MMKV.initialize(mContext);
            mmkvPref = MMKV.mmkvWithID("ApplockProMultiSPProcess", MMKV.MULTI_PROCESS_MODE);
        }
        return mmkvPref;
    }

    /**
     * Stores the wall-clock time in milliseconds; the getter returns 0 until this has been called.
     */
    public void setFirstTimeUsedApp() {
        getMmkvPref().encode("k_first_time_used_app", System.currentTimeMillis());
    }

    public long getFirstTimeUsedApp() {
        return getMmkvPref().decodeLong("k_first_time_used_app", 0L);
    }

    /**
     * Stores false under a key whose getter defaults to true, so isFirstSetupPasswordSuccess
     * reports true until this runs once and false afterwards.
     */
    public void setFirstSetupPasswordSuccess() {
        getMmkvPref().encode("k_first_setup_password_success", false);
    }

    public boolean isFirstSetupPasswordSuccess() {
        return getMmkvPref().decodeBool("k_first_setup_password_success", true);
    }

    /**
     * Lockscreen protection reads as off until enabledLockscreen stores a value.
     */
    public boolean isEnabledLockscreen() {
        return getMmkvPref().decodeBool("preferences_enable_lockscreen", false);
    }

    public void enabledLockscreen(boolean enabled) {
        getMmkvPref().encode("preferences_enable_lockscreen", enabled);
    }

    /**
     * Returns 1 when nothing has been stored.
     */
    public int getAppearanceMode() {
        return getMmkvPref().decodeInt("k_appearance_mode", 1);
    }

    public void setAppearanceMode(int mode) {
        getMmkvPref().encode("k_appearance_mode", mode);
    }

    /**
     * Returns 0 when unset, while lockType below defaults to 1; the meaning of the numbers is left
     * to callers.
     */
    public int lockMode() {
        return getMmkvPref().decodeInt("pre_lockMode", 0);
    }

    public boolean isEnabledPasswordOnLockscreen() {
        return getMmkvPref().decodeBool("pre_lockscreen_password", false);
    }

    public void enabledPasswordOnLockscreen(boolean enabled) {
        getMmkvPref().encode("pre_lockscreen_password", enabled);
    }

    public void setLockMode(int mode) {
        getMmkvPref().encode("pre_lockMode", mode);
    }

    public int lockType() {
        return getMmkvPref().decodeInt("pre_lockMode_pin_pattern", 1);
    }

    public void setLockType(int type) {
        getMmkvPref().encode("pre_lockMode_pin_pattern", type);
    }

    public int getPatternComplexLevel() {
        return getMmkvPref().decodeInt("k_pattern_complex_level", 3);
    }

    /**
     * Accepts 3 to 5 inclusive; anything else is stored as 3, the getter's default, e.g. 6 becomes
     * 3 and 4 is kept.
     */
    public void setPatternComplexLevel(int patternComplexLevel) {
        if (patternComplexLevel < 3 || patternComplexLevel > 5) {
            getMmkvPref().encode("k_pattern_complex_level", 3);
            return;
        }
        getMmkvPref().encode("k_pattern_complex_level", patternComplexLevel);
    }

    public int getPinComplexLevel() {
        return getMmkvPref().decodeInt("k_pin_complex_level", 4);
    }

    /**
     * Accepts 4 to 8 inclusive; an out-of-range value such as 2 or 9 is stored as 4, the same as
     * the getter's default.
     */
    public void setPinComplexLevel(int patternComplexLevel) {
        if (patternComplexLevel < 4 || patternComplexLevel > 8) {
            getMmkvPref().encode("k_pin_complex_level", 4);
            return;
        }
        getMmkvPref().encode("k_pin_complex_level", patternComplexLevel);
    }

    /**
     * Returns a new set on each call; a missing or empty value gives an empty set.
     */
    public HashSet<String> getAllApps() {
        String allAppStr = getMmkvPref().decodeString("k_pre_all_apps", "");
        HashSet<String> lists = new HashSet<>();

        // Without this guard, splitting "" would yield one empty string and the set would hold a
        // blank entry.
        if (TextUtils.isEmpty(allAppStr)) {
            return lists;
        }

        String[] arr1 = allAppStr.split(";");
        lists.addAll(Arrays.asList(arr1));
        return lists;
    }

    /**
     * Joins the items with ';' in the set's iteration order, e.g. {"a.b","c.d"} may become
     * "a.b;c.d"; items must not contain ';' because getAllApps splits on it. A null or empty set
     * stores an empty string.
     */
    public void setAllApps(HashSet<String> list) {
        if (list != null && list.size() > 0) {
            int countApp = 0;
            StringBuilder builder = new StringBuilder();

            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                String item = (String) iterator.next();
                // The separator is written before every item except the first, so the result has
                // no trailing ';'.
                if (countApp > 0) {
                    builder.append(";");
                }
                countApp++;
                builder.append(item);
            }
            getMmkvPref().encode("k_pre_all_apps", builder.toString());
        } else {
            getMmkvPref().encode("k_pre_all_apps", "");
        }
    }

    /**
     * Same format and empty handling as getAllApps, under the locked-apps key.
     */
    public HashSet<String> lockedApps() {
        String allAppStr = getMmkvPref().decodeString("pre_lockedApps", "");
        HashSet<String> lists = new HashSet<>();

        if (TextUtils.isEmpty(allAppStr)) {
            return lists;
        }

        String[] arr1 = allAppStr.split(";");
        lists.addAll(Arrays.asList(arr1));
        return lists;
    }

    /**
     * Mirror of setAllApps for the locked-apps key; null and empty both store an empty string,
     * which lockedApps reads back as an empty set.
     */
    public void setLockedApps(HashSet<String> list) {
        if (list == null || list.isEmpty()) {
            getMmkvPref().encode("pre_lockedApps", "");
        } else {
            int countApp = 0;
            StringBuilder builder = new StringBuilder();

            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                String item = (String) iterator.next();
                if (countApp > 0) {
                    builder.append(";");
                }

                countApp++;
                builder.append(item);
            }

            getMmkvPref().encode("pre_lockedApps", builder.toString());
        }
    }

    public boolean isLockScreenProtected() {
        return getMmkvPref().decodeBool("k_lock_screen_protected", false);
    }

    public void setLockScreenProtected(boolean IsLockScreenProtected) {
        getMmkvPref().encode("k_lock_screen_protected", IsLockScreenProtected);
    }

    public void setAcceptShowOnLockScreenXiaomi(boolean isActive) {
        getMmkvPref().encode("k_accept_show_on_lock_screen_xiaomi", isActive);
    }

    public boolean isAcceptShowOnLockScreenXiaomi() {
        return getMmkvPref().decodeBool("k_accept_show_on_lock_screen_xiaomi", false);
    }

    /**
     * Returns true without reading storage unless Build.BRAND, lower-cased, contains one of the
     * two checked names; for those devices it returns the stored flag, which is false until set.
     */
    public boolean isAcceptPermissionXiaomi() {
        String brand = Build.BRAND.toLowerCase();
        boolean isXiaomi = brand.contains("xiaomi") || brand.contains("redmi");
        if (!isXiaomi) return true;
        return getMmkvPref().decodeBool("k_accept_permission_start_in_bg", false);
    }

    public void setAcceptPermissionXiaomi(boolean isActive) {
        getMmkvPref().encode("k_accept_permission_start_in_bg", isActive);
    }

    /**
     * Saves the current height and width so isChangeScreenResolution can later compare against
     * them.
     */
    public void setCurrScreenResolution(Context mContext) {
        getMmkvPref().encode("k_curr_screen_resolution_height", ScreenUtil.getScreenHeight(mContext));
        getMmkvPref().encode("k_curr_screen_resolution_width", ScreenUtil.getScreenWidth(mContext));
    }

    public boolean isChangeScreenResolution(Context mContext) {

        int h = ScreenUtil.getScreenHeight(mContext);
        int w = ScreenUtil.getScreenWidth(mContext);
        // In landscape the height is below the width, so a rotation alone is never reported as a
        // change.
        if (h < w) {
            return false;
        }

        // getInt reads the same keys that encode wrote; before any save both are 0, so the first
        // portrait check returns true. Example: saved 2340 by 1080, now 2400 by 1080, gives true.
        int h2 = getMmkvPref().getInt("k_curr_screen_resolution_height", 0);
        int w2 = getMmkvPref().getInt("k_curr_screen_resolution_width", 0);

        return h2 != h || w2 != w;
    }

    /**
     * Returns "" when no PIN has been stored; patternPassword behaves the same for its key.
     */
    public String pinPassword() {
        return getMmkvPref().decodeString("pre_lock_pin_password", "");
    }

    public void setPinPassword(String password) {
        getMmkvPref().encode("pre_lock_pin_password", password);
    }

    public String patternPassword() {
        return getMmkvPref().decodeString("pre_lock_pattern_password", "");
    }

    public void setPatternPassword(String password) {
        getMmkvPref().encode("pre_lock_pattern_password", password);
    }

    public boolean enabledVibrate() {
        return getMmkvPref().decodeBool("preferences_vibrate", false);
    }

    public void setEnabledVibrate(boolean b) {
        getMmkvPref().encode("preferences_vibrate", b);
    }

    public boolean isEnabledRandomKeyboard() {
        return getMmkvPref().decodeBool("pre_random_keyboard", false);
    }

    public void setEnabledRandomKeyboard(boolean b) {
        getMmkvPref().encode("pre_random_keyboard", b);
    }

    public boolean isHideSettingAction() {
        return getMmkvPref().decodeBool("preferences_is_hide_action_setting", false);
    }

    public boolean isInStealthMode() {
        return getMmkvPref().decodeBool("preferences_InStealthMode", false);
    }

    public void setInStealthMode(boolean inStealthMode) {
        getMmkvPref().encode("preferences_InStealthMode", inStealthMode);
    }

    /**
     * Defaults to true, unlike most boolean flags here.
     */
    public boolean getPreLockInstallApp() {
        return getMmkvPref().decodeBool("pre_lock_install_app", true);
    }

    public void setPreLockInstallApp(boolean preLockInstallApp) {
        getMmkvPref().encode("pre_lock_install_app", preLockInstallApp);
    }

    /**
     * Returns 60000 when no delay has been stored.
     */
    public long getLockDelay() {
        return getMmkvPref().decodeLong("pre_lockDelay", 60000L);
    }

    public void setLockDelay(long lockDelay) {
        getMmkvPref().encode("pre_lockDelay", lockDelay);
    }

    public boolean getAutoRunPermission() {
        return getMmkvPref().decodeBool("preferences_permit_autoRun", false);
    }

    public void setAutoRunPermission(boolean permission) {
        getMmkvPref().encode("preferences_permit_autoRun", permission);
    }

    /**
     * Any exception from the read is printed and 0 returned, the same value as the default.
     */
    public int themeCount() {
        try {
            return getMmkvPref().decodeInt("preferences_theme_count_notify", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public String luckyNumber() {
        return getMmkvPref().decodeString("pre_lucky_num", "");
    }

    public void setLuckyNumber(String number) {
        getMmkvPref().encode("pre_lucky_num", number);
    }

    /**
     * Fingerprint use reads as enabled until enabledFingerPrint stores a value.
     */
    public boolean isEnabledFingerprint() {
        return getMmkvPref().decodeBool("pre_enable_fingerprint", true);
    }

    /**
     * Writes the same key themeCount reads; failures are only printed, so a failed write leaves
     * the previous count.
     */
    public void setTotalTheme(int count) {
        try {
            getMmkvPref().encode("preferences_theme_count_notify", count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends a profile only if no stored profile has the same id; TextUtils.equals also treats
     * two null ids as equal. A duplicate id returns without writing anything.
     */
    public void addNewProfile(ProfileInfo profileInfo) {
        if(profileInfo==null) return;
        List<ProfileInfo> profileInfoList = getListProfileInfo();
        for(ProfileInfo profile : profileInfoList){
            if(TextUtils.equals(profile.getId(), profileInfo.getId())){
                return;
            }
        }

        // After the append the list holds at least one item, so setListProfileInfo does not skip
        // the write.
        profileInfoList.add(profileInfo);
        setListProfileInfo(profileInfoList);
    }

    public void enabledFingerPrint(boolean enable) {
        getMmkvPref().encode("pre_enable_fingerprint", enable);
    }

    public boolean isEnabledDetectingIntruder() {
        return getMmkvPref().decodeBool("pre_enable_intruder", false);
    }

    public void enabledDetectingIntruder(boolean enable) {
        getMmkvPref().encode("pre_enable_intruder", enable);
    }

    /**
     * Returns 3 when unset.
     */
    public int getPreIntruderCount() {
        return getMmkvPref().decodeInt("pre_intruder_count", 3);
    }

    public void setPreIntruderCount(int preIntruderCount) {
        getMmkvPref().encode("pre_intruder_count", preIntruderCount);
    }

    public void setIdThemeSelected(int idThemeSelected) {
        getMmkvPref().encode("k_save_id_theme_selected", idThemeSelected);
    }

    /**
     * Each slot gets its own key by appending the id, e.g. itemId 2 uses "k_item_path_position_2";
     * getSelectItemPath returns "" for a slot never set.
     */
    public void setSlotItemPath(int itemId, String path) {
        getMmkvPref().encode("k_item_path_position_" + itemId, path);
    }

    public String getSelectItemPath(int itemId) {
        return getMmkvPref().getString("k_item_path_position_" + itemId, "");
    }

    public void setWallpaperAtPosition(int position) {
        getMmkvPref().encode("k_wallpaper_path_position", position);
    }

    public int getWallpaperAtPosition() {
        return getMmkvPref().decodeInt("k_wallpaper_path_position", 0);
    }

    /**
     * Per-slot keys built the same way; an unset slot's colour reads as "#ffffff".
     */
    public void setSlotTextColor(int slotIndex, String value) {
        getMmkvPref().encode("k_wallpaper_text_color_" + slotIndex, value);
    }

    public String getSlotTextColor(int slotIndex) {
        return getMmkvPref().decodeString("k_wallpaper_text_color_" + slotIndex, "#ffffff");
    }

    /**
     * True once a positive file count has been stored through setNumberFileMediaVault; zero or a
     * negative count reads as false.
     */
    public boolean isUserUsedMediaVault() {
        return getMmkvPref().getInt("k_number_file_media_vault", 0) > 0;
    }

    public void setNumberFileMediaVault(int number) {
        getMmkvPref().encode("k_number_file_media_vault", number);
    }

    public boolean isShowFirstHintMediaVault() {
        return getMmkvPref().decodeBool("k_show_first_hint_media_vault", false);
    }

    /**
     * Only ever stores true; the getter is false until this is called.
     */
    public void setShowFirstHintMediaVault() {
        getMmkvPref().encode("k_show_first_hint_media_vault", true);
    }

    public void setLastImageFileGallery(String data) {
        getMmkvPref().encode("k_last_image_file_gallery", data);
    }

    public String getLastImageFileGallery() {
        return getMmkvPref().getString("k_last_image_file_gallery", "");
    }

    public void setFirstImageFileGallery(String data) {
        getMmkvPref().encode("k_first_image_file_gallery", data);
    }

    public String getFirstImageFileGallery() {
        return getMmkvPref().getString("k_first_image_file_gallery", "");
    }

    public void setFirstTimeEventNewUser() {
        getMmkvPref().encode("k_first_time_event_new_user", System.currentTimeMillis());
    }


    public long getFirstTimeEventNewUser() {
        return getMmkvPref().decodeLong("k_first_time_event_new_user", 0L);
    }

    public String getFkScreenActive() {
        return getMmkvPref().decodeString("k_fake_screen_active", "");
    }

    public void setFkScreenActive(String fkScreenActive) {
        getMmkvPref().encode("k_fake_screen_active", fkScreenActive);
    }

    public boolean isOnOffFkScreen() {
        return getMmkvPref().decodeBool("k_on_off_fake_screen", false);
    }

    public void setOnOffFkScreen(boolean on) {
        getMmkvPref().encode("k_on_off_fake_screen", on);
    }

    public int getNumberPushNotify() {
        return getMmkvPref().decodeInt("k_number_push_notify", 0);
    }

    public void setNumberPushNotify(int i) {
        getMmkvPref().encode("k_number_push_notify", i);
    }

    public String getInfoUserActiveKey() {
        return getMmkvPref().decodeString("k_info_user_active_key", "");
    }

    public void setInfoUserActiveKey(String mMd5info) {
        getMmkvPref().encode("k_info_user_active_key", mMd5info);
    }

    public boolean isActiveUserPremium() {
        return getMmkvPref().decodeBool("k_save_active_user_premium", false);
    }

    public void setActiveUserPremium(boolean isActive) {
        getMmkvPref().encode("k_save_active_user_premium", isActive);
    }

    /**
     * The stored flag defaults to true but is ANDed with the premium flag, so this is false for
     * any non-premium user whatever was stored.
     */
    public boolean isActiveSendIntrusderByMail() {
        return getMmkvPref().decodeBool("k_active_send_intrusder_bymail", true) && isActiveUserPremium();
    }

    public void setActiveSendIntrusderByMail(boolean isActive) {
        getMmkvPref().encode("k_active_send_intrusder_bymail", isActive);
    }

    /**
     * No default is passed here, unlike most string getters in this class.
     */
    public String getNumberConfirmationCode() {
        return getMmkvPref().decodeString("k_number_confirmation_code");
    }

    public void setNumberConfirmationCode(String mPinPassword) {
        getMmkvPref().encode("k_number_confirmation_code", mPinPassword);
    }

    public void setStartTimeResquestData(long startTimeResquestData) {
        getMmkvPref().encode("k_start_time_resquest_data", startTimeResquestData);
    }

    public long getStartTimeResquestData() {
        return getMmkvPref().decodeLong("k_start_time_resquest_data", 0L);
    }

    public void setLastTimeRequest(long lastTimeRequest) {
        getMmkvPref().encode("k_last_time_request", lastTimeRequest);
    }

    public long getLastTimeRequest() {
        return getMmkvPref().decodeLong("k_last_time_request", 0L);
    }

    public void setUserMailConfirmation(String mailConfirmation) {
        getMmkvPref().encode("k_user_mail_confirmation", mailConfirmation);
    }

    public String getUserMailConfirmation() {
        return getMmkvPref().decodeString("k_user_mail_confirmation");
    }

    public void setUserMailTemporary(String userMailTemporary) {
        getMmkvPref().encode("k_user_mail_temporary", userMailTemporary);
    }

    public String getUserMailTemporary() {
        return getMmkvPref().decodeString("k_user_mail_temporary");
    }

    public void setPositionPictureFk(int positionPictureFk) {
        getMmkvPref().encode("k_position_picture_fake", positionPictureFk);
    }

    public int getPositionPictureFk() {
        return getMmkvPref().decodeInt("k_position_picture_fake", 0);
    }

    public int getThemePatternId() {
        return getMmkvPref().decodeInt("preferences_theme_pattern_id", 2);
    }

    public void setThemePatternId(int themePatternId) {
        getMmkvPref().encode("preferences_theme_pattern_id", themePatternId);
    }

    public int getThemePinId() {
        return getMmkvPref().decodeInt("preferences_theme_pin_id", 0);
    }

    public void setThemePinId(int themePinId) {
        getMmkvPref().encode("preferences_theme_pin_id", themePinId);
    }

    public int getThemeBackgroundId() {
        return getMmkvPref().decodeInt("k_current_theme_background_id", 0);
    }

    /**
     * True only within 24 hours (1000*60*60*24 = 86,400,000 ms) after the stored start time; a
     * start of 0 or below means the event never started and gives false. E.g. started 23 hours ago
     * gives true, 25 hours ago false.
     */
    public boolean isNewUserEventAvailable() {

        long timeStart = getTimeStartNewUserEvent();
        if (timeStart <= 0) return false;
        long currentTime = System.currentTimeMillis();
        return (currentTime - timeStart) < 1000L * 60L * 60L * 24L;
    }

    public long getTimeStartNewUserEvent() {
        return getMmkvPref().decodeLong("k_time_start_new_user_event", 0L);
    }

    public void setTimeStartNewUserEvent(long timeStartNewUserEvent) {
        getMmkvPref().encode("k_time_start_new_user_event", timeStartNewUserEvent);
    }

    public String getProfileCurrentSelected() {
        return getMmkvPref().decodeString(K_SAVE_PROFILE_CURRENT_SELECTED, "");
    }

    public String getProfileCurrentName() {
        return getMmkvPref().decodeString(K_SAVE_PROFILE_NAME_SELECTED, "");
    }

    /**
     * Id and name are written as two separate encodes, one after the other.
     */
    public void setProfileCurrentSelected(String id, String name) {
        getMmkvPref().encode(K_SAVE_PROFILE_CURRENT_SELECTED, id);
        getMmkvPref().encode(K_SAVE_PROFILE_NAME_SELECTED, name);
    }

    /**
     * Finds the stored profile with the same id, copies in the app list and name, then recomputes
     * its selected flag from the stored current selection instead of taking it from the passed
     * object. The whole list is written back even when no id matches, in which case it is stored
     * unchanged.
     */
    public void updateListAppByProfileId(ProfileInfo profileCurrent) {
        if(profileCurrent==null) return;
        List<ProfileInfo> profileInfoList = getListProfileInfo();
        for(ProfileInfo profile : profileInfoList){
            if(TextUtils.equals(profile.getId(), profileCurrent.getId())){
                profile.setApplist(profileCurrent.getApplist());
                profile.setName(profileCurrent.getNameDefault());
                profile.setSelected(TextUtils.equals(getProfileCurrentSelected(), profileCurrent.getId()));
                break;
            }
        }

        setListProfileInfo(profileInfoList);
    }

    /**
     * Returns the first profile whose id equals the argument, or null when none does; edits to the
     * result are stored only after passing it to updateListAppByProfileId or setListProfileInfo.
     */
    public ProfileInfo getProfileAppByProfileId(String gavaeProfileId) {
        List<ProfileInfo> profileInfoList = getListProfileInfo();
        for(ProfileInfo profile : profileInfoList){
            if(TextUtils.equals(profile.getId(), gavaeProfileId)){
                return profile;
            }
        }
        return null;
    }

    /**
     * Parses the stored JSON when present; otherwise creates the defaults below, saves them and
     * returns them, so the next call takes the JSON branch.
     */
    public List<ProfileInfo> getListProfileInfo() {
        String profileStr = getMmkvPref().decodeString(K_SAVE_GROUP_MODE, "");
        if(profileStr!=null && !profileStr.isEmpty()) {
            return StorageUtils.profilesFromJson(profileStr);

        } else {
            // No saved profiles yet: build and persist the default Work, Home and Kids profiles
            ProfileInfo profileWork = new ProfileInfo()
                    .setId("workdf")
                    .setName(ProfileStyle.WORK.getNameDefault())
                    .setApplist("applocksecurity.recentapps;com.android.settings;com.miui.gallery;" +
                            "com.android.gallery3d;com.sec.android.gallery3d;com.whatsapp;" +
                            "com.facebook.katana;com.google.android.contacts;com.google.android.dialer;" +
                            "com.google.android.apps.photos;com.google.android.apps.messaging;" +
                            "com.google.android.talk;com.lge.email;com.android.email;com.kakao.talk;" +
                            "com.sec.android.widgetapp.diotek.smemo;com.google.android.apps.inbox;" +
                            "com.paypal.android.p2pmobile;com.skype.raider;com.google.android.gm;" +
                            "com.google.android.gm.lite;com.microsoft.office.word;com.microsoft.office.officehubrow;" +
                            "com.microsoft.office.excel;com.microsoft.office.powerpoint;com.microsoft.office.outlook;" +
                            "com.google.android.apps.dynamite;us.zoom.videomeetings;com.google.android.apps.meetings")
                    .setSelected(false)
                    .setStyle(ProfileStyle.WORK);

            // Each default app list is a single ';'-separated string of package names, the same
            // joining used for the locked-apps key.
            ProfileInfo profileHome = new ProfileInfo()
                    .setId("homedf")
                    .setName(ProfileStyle.HOME.getNameDefault())
                    .setApplist("applocksecurity.recentapps;com.facebook.orca;com.android.mms;" +
                            "com.tencent.mm;com.miui.gallery;com.android.gallery3d;com.sec.android.gallery3d;" +
                            "com.whatsapp;com.facebook.katana;jp.naver.line.android;com.instagram.android;" +
                            "com.twitter.android;com.kakao.talk;com.google.android.apps.plus;com.google.android.apps.messaging;" +
                            "org.telegram.messenger;mobi.drupe.app;com.android.contacts;com.snapchat.android;com.spotify.music;" +
                            "com.coloros.gallery3d;com.vivo.gallery;com.google.android.youtube;com.zhiliaoapp.musically")
                    .setSelected(false)
                    .setStyle(ProfileStyle.HOME);


            // All three defaults start unselected and get fixed ids ending in "df", which
            // addNewProfile then treats as taken.
            ProfileInfo profileKids = new ProfileInfo()
                    .setId("kidsdf")
                    .setName(ProfileStyle.KIDS.getNameDefault())
                    .setApplist("com.facebook.orca;com.whatsapp;com.facebook.katana;jp.naver.line.android;" +
                            "com.instagram.android;com.twitter.android;com.kakao.talk;com.google.android.apps.plus;" +
                            "com.google.android.apps.messaging;org.telegram.messenger;com.snapchat.android;" +
                            "com.google.android.youtube;com.android.vending;de.androidpit.app")
                    .setSelected(false)
                    .setStyle(ProfileStyle.KIDS);


            // Wrapped in a new ArrayList so callers such as addNewProfile can append to the
            // returned list; the list from Arrays.asList alone is fixed-size.
            List<ProfileInfo> profileInfoList = new ArrayList<>(Arrays.asList(profileWork, profileHome, profileKids));
            // The defaults are persisted immediately so later reads and edits work on the same
            // stored list.
            getMmkvPref().encode(K_SAVE_GROUP_MODE, StorageUtils.profilesToJson(profileInfoList, mContext));
            return profileInfoList;
        }
    }

    /**
     * A null or empty list is ignored rather than written, so this cannot reduce the stored
     * profiles to none.
     */
    public void setListProfileInfo(List<ProfileInfo> profileInfoList) {
        if(profileInfoList==null || profileInfoList.isEmpty()) return;
        getMmkvPref().encode(K_SAVE_GROUP_MODE, StorageUtils.profilesToJson(profileInfoList, mContext));
    }

    /**
     * Same ';'-joined format as setAllApps, written as a for loop whose update step appends the
     * item after the body has added any separator; {"x"} gives "x" and two items give "x;y" in
     * iteration order.
     */
    public void setListIntrusderUnsent(HashSet<String> listIntrusderUnsent) {
        if (listIntrusderUnsent != null && listIntrusderUnsent.size() > 0) {
            StringBuilder lockApps = new StringBuilder();
            int i = 0;

            String item;
            for(Iterator iterator = listIntrusderUnsent.iterator(); iterator.hasNext(); lockApps.append(item)) {
                item = (String)iterator.next();
                if (i > 0) {
                    lockApps.append(";");
                }

                ++i;
            }

            getMmkvPref().encode("k_list_intrusder_unsent", lockApps.toString());
        } else {
            getMmkvPref().encode("k_list_intrusder_unsent", "");
        }

    }

    /**
     * No default is passed to decodeString; TextUtils.isEmpty covers both a missing and an empty
     * value, returning an empty set.
     */
    public HashSet<String> getListIntrusderUnsent() {
        String lockApps = getMmkvPref().decodeString("k_list_intrusder_unsent");
        HashSet<String> listIntrusderUnsent = new HashSet();
        if (TextUtils.isEmpty(lockApps)) {
            return listIntrusderUnsent;
        } else {
            String[] apps = lockApps.split(";");
            listIntrusderUnsent.addAll(Arrays.asList(apps));
            return listIntrusderUnsent;
        }
    }
}
