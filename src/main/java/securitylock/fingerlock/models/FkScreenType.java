/*
 * Describes one selectable screen entry: name, key, coin value, image resource and the activity to
 * open next. Its active state is worked out once in the constructor from Prefs. It is true only
 * when isOnOffFkScreen is on and the stored active key equals this key. Later pref changes do not
 * reach the field unless setActive() is called again and its result is passed to
 * setActive(boolean).
 */
package securitylock.fingerlock.models;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import securitylock.fingerlock.pref.Prefs;

public class FkScreenType {

    private String key, name;
    private int coin, imageRes;
    private boolean isActive;
    private Class<? extends Activity> nextActivity;
    private Context context;

    public FkScreenType(Context context, String name, String key, int coin, int imageRes, Class<? extends Activity> nextActivity) {
        this.context = context;
        this.name = name;
        this.key = key;
        this.coin = coin;
        this.imageRes = imageRes;
        // Must come after context and key are assigned, because setActive() reads both.
        this.isActive = setActive();
        this.nextActivity = nextActivity;
    }

    public int getCoin() {
        return coin;
    }

    public int getImageRes() {
        return imageRes;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public Class<? extends Activity> getNextActivity() {
        return nextActivity;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        this.isActive = active;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNextActivity(Class<? extends Activity> nextActivity) {
        this.nextActivity = nextActivity;
    }

    /**
     * Changes no field; it only returns the computed state.
     */
    public boolean setActive() {
        if (!Prefs.getInstance(context).isOnOffFkScreen()) {
            return false;
        }

        String fkScreenActiveKey = Prefs.getInstance(context).getFkScreenActive();
        if (fkScreenActiveKey != null && !TextUtils.isEmpty(fkScreenActiveKey)) {
            // key must be non-null here, or this call throws.
            return key.equals(fkScreenActiveKey);
        }
        return false;
    }

}
