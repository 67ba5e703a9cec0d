/*
 * A Theme for the PIN pad: its id and a key name build resource names such as pin_<id>_<key> and
 * pin_<id>_<key>_selector. These are read from bundled resources when resType equals THEME_LOCAL
 * and from the theme package through ThemeAssetManager otherwise. Each dimension getter replaces a
 * zero or negative theme value with a fixed default, so such a value never reaches the caller.
 * Parcelling covers the same seven fields as PatternTheme, without isVideo and isLocked.
 */
package securitylock.fingerlock.features.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.widget.ImageView;

import securitylock.fingerlock.R;

import unnamed.ScreenUtil;
import unnamed.ThemeAssetManager;
import unnamed.ThemeResourceHelper;

public class PinTheme extends Theme {
    public static final Creator<PinTheme> CREATOR = new Creator<PinTheme>() {
        @Override
        public PinTheme[] newArray(int size) {
            return new PinTheme[size];
        }

        @Override
        public PinTheme createFromParcel(Parcel source) {
            return new PinTheme(source);
        }
    };

    /**
     * Copies seven fields; isVideo and isLocked stay false.
     */
    public PinTheme(Theme theme) {
        this.id = theme.getId();
        this.name = theme.getName();
        this.packageName = theme.getPackageName();
        this.themeType = theme.getThemeType();
        this.resType = theme.getResType();
        this.previewUrl = theme.getPreviewUrl();
        this.isNew = theme.isNew();
    }

    /**
     * The context is not used.
     */
    public PinTheme(Theme in, Context context) {
        this(in);
    }

    /**
     * Field order must match writeToParcel.
     */
    public PinTheme(Parcel in) {
        id = in.readInt();
        name = in.readString();
        packageName = in.readString();
        themeType = in.readInt();
        resType = in.readInt();
        isNew = in.readByte() != 0;
        previewUrl = in.readString();
    }

    public final String buildPinResName(String keyName) {
        // For id 3 and key name key_size this gives pin_3_key_size.
        return "pin_" + id + "_" + keyName;
    }

    public final String buildSelectorResName(String keyName) {
        // For id 3 and key name 5 this gives pin_3_5_selector.
        return "pin_" + id + "_" + keyName + "_selector";
    }

    @Override
    public String buildPreviewResName() {
        return "pin_" + id + "_preview";
    }

    /**
     * Sets the key image to the theme's selector drawable, taken from bundled resources for local
     * themes and from the package named by packageName otherwise.
     */
    public void applyKeySelector(Context context, ImageView view, String keyName) {
        if (resType == THEME_LOCAL) {
            String assetName = buildSelectorResName(keyName);
            Drawable selector = ThemeResourceHelper.loadDrawableRes(context, assetName);
            view.setImageDrawable(selector);
            return;
        }

        String assetName = buildSelectorResName(keyName);
        Drawable selector = ThemeAssetManager.getInstance().loadDrawable(context, packageName, assetName);
        view.setImageDrawable(selector);
    }

    public float getKeySize(Context context) {
        // Starts at -1, so a lookup that throws and is caught below still ends at the default.
        float size = -1;
        try {
            if (resType == THEME_LOCAL) {
                String name = buildPinResName("key_size");
                size = ThemeResourceHelper.getDimensionRes(context, name);
            } else {
                String name = buildPinResName("key_size");
                size = ThemeAssetManager.getInstance().getDimension(context, packageName, name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (size <= 0) {
            // Here the fallback is an app dimension resource rather than a dp count, and this is
            // the only getter that catches lookup exceptions.
            size = context.getResources().getDimension(R.dimen.default_key_size);
        }
        return size;
    }

    public float getDotSize(Context context) {
        float size;
        if (resType == THEME_LOCAL) {
            String name = buildPinResName("dot_size");
            size = ThemeResourceHelper.getDimensionRes(context, name);
        } else {
            String name = buildPinResName("dot_size");
            size = ThemeAssetManager.getInstance().getDimension(context, packageName, name);
        }

        if (size <= 0) {
            // A theme value of 0 or less becomes 10 dp, converted through ScreenUtil.dpToPx.
            size = ScreenUtil.dpToPx(context, 10);
        }

        return size;
    }

    public float getDotMargin(Context context) {
        float size;
        if (resType == THEME_LOCAL) {
            String name = buildPinResName("dot_margin");
            size = ThemeResourceHelper.getDimensionRes(context, name);
        } else {
            String name = buildPinResName("dot_margin");
            size = ThemeAssetManager.getInstance().getDimension(context, packageName, name);
        }

        if (size <= 0) {
            // Fallback of 6 dp.
            size = ScreenUtil.dpToPx(context, 6);
        }

        return size;
    }

    public float getKeyDotMargin(Context context) {
        float size;
        if (resType == THEME_LOCAL) {
            String name = buildPinResName("key_dot_margin");
            size = ThemeResourceHelper.getDimensionRes(context, name);
        } else {
            String name = buildPinResName("key_dot_margin");
            size = ThemeAssetManager.getInstance().getDimension(context, packageName, name);
        }

        if (size <= 0) {
            // Fallback of 12 dp, the same as the vertical key margin.
            size = ScreenUtil.dpToPx(context, 12);
        }

        return size;
    }

    public float getHorizontalKeyMargin(Context context) {
        float size;
        if (resType == THEME_LOCAL) {
            String name = buildPinResName("h_key_margin");
            size = ThemeResourceHelper.getDimensionRes(context, name);
        } else {
            String name = buildPinResName("h_key_margin");
            size = ThemeAssetManager.getInstance().getDimension(context, packageName, name);
        }

        if (size <= 0) {
            // Fallback of 28 dp.
            size = ScreenUtil.dpToPx(context, 28);
        }

        return size;
    }

    public float getVerticalKeyMargin(Context context) {
        float size;
        if (resType == THEME_LOCAL) {
            String name = buildPinResName("v_key_margin");
            size = ThemeResourceHelper.getDimensionRes(context, name);
        } else {
            String name = buildPinResName("v_key_margin");
            size = ThemeAssetManager.getInstance().getDimension(context, packageName, name);
        }

        if (size <= 0) {
            size = ScreenUtil.dpToPx(context, 12);
        }

        return size;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes seven fields in the order the Parcel constructor reads them; isVideo and isLocked
        // are not written.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.packageName);

        dest.writeInt(this.themeType);
        dest.writeInt(this.resType);
        dest.writeByte(this.isNew ? (byte) 1 : (byte) 0);

        dest.writeString(this.previewUrl);
    }
}
