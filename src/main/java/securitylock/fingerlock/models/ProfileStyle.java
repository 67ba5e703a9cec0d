/*
 * Lists the lock profile styles, each holding a lowercase token that the getters join with fixed
 * prefixes and suffixes to form resource names, e.g. WORK gives "ic_profile_work" and
 * "profile_work_desc".
 */
package securitylock.fingerlock.models;

public enum ProfileStyle {
    HOME("home"),
    WORK("work"),
    KIDS("kids"),
    OFFICE("office"),
    BANKS("banks"),
    SHOPPING("shopping"),
    WORKOUT("workout"),
    MEETING("meeting"),
    CHAT("chat"),
    SCHOOL("school");

    private String nameStyle;

    ProfileStyle(String nameStyle) {
        this.nameStyle = nameStyle;
    }

    public String getResIconName(){
        return "ic_profile_"+nameStyle;
    }

    public String getColorMain(){
        return "color_profile_"+nameStyle;
    }

    public String getShortcutImage() {
        return "ic_profile_shortcut_"+nameStyle;
    }

    public String getStringDesc() {
        return "profile_"+nameStyle+"_desc";
    }

    public String getResbackGroundBig() {
        return "ic_profile_bg_big_"+nameStyle;
    }
    public String getResbackGroundSmall() {
        return "ic_profile_bg_small_"+nameStyle;
    }


    public String getNameStyle() {
        return nameStyle;
    }

    /**
     * Capitalises the token for display, e.g. "shopping" becomes "Shopping"; substring(0,1) needs
     * a non-empty token, which every constant has.
     */
    public String getNameDefault() {
        return nameStyle.substring(0,1).toUpperCase()+ nameStyle.substring(1).toLowerCase();
    }
}
