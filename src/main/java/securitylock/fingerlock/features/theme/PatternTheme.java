/*
 * A Theme whose id selects the pattern-lock images. Names of the form pattern_<id>_selected,
 * pattern_<id>_dot and pattern_<id>_preview are looked up in the app's own resources when resType
 * equals THEME_LOCAL, and otherwise in the theme package named by packageName through
 * ThemeAssetManager. It parcels seven fields and leaves out isVideo and isLocked, which the base
 * Theme layout appends.
 */
package securitylock.fingerlock.features.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;

import unnamed.ThemeAssetManager;
import unnamed.ThemeResourceHelper;

public class PatternTheme extends Theme {
    public static final Creator<PatternTheme> CREATOR = new Creator<PatternTheme>() {
        @Override
        public PatternTheme[] newArray(int size) {
            return new PatternTheme[size];
        }

        @Override
        public PatternTheme createFromParcel(Parcel source) {
            return new PatternTheme(source);
        }
    };

    /**
     * Copies the seven parcelled fields; isVideo and isLocked keep their false defaults.
     */
    public PatternTheme(Theme theme) {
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
    public PatternTheme(Theme in, Context context) {
        this(in);
    }

    /**
     * Reads in the exact order writeToParcel writes; changing one side alone shifts every later
     * field.
     */
    public PatternTheme(Parcel in) {
        id = in.readInt();
        name = in.readString();
        packageName = in.readString();
        themeType = in.readInt();
        resType = in.readInt();
        isNew = in.readByte() != 0;
        previewUrl = in.readString();
    }

    public final String buildSelectedResName() {
        // For id 7 this gives pattern_7_selected.
        return "pattern_" + id + "_selected";
    }

    public final String buildDotResName() {
        return "pattern_" + id + "_dot";
    }

    public Bitmap loadSelectedBitmap(Context context) {
        // Local themes read bundled resources; the others load from the theme package.
        if (resType == THEME_LOCAL) {
            String assetName = buildSelectedResName();
            return ThemeResourceHelper.loadBitmapRes(context, assetName);
        }

        String assetName = buildSelectedResName();
        return ThemeAssetManager.getInstance().loadBitmap(context, packageName, assetName);
    }

    public Bitmap loadDotBitmap(Context context) {
        if (resType == THEME_LOCAL) {
            String assetName = buildDotResName();
            return ThemeResourceHelper.loadBitmapRes(context, assetName);
        }

        String assetName = buildDotResName();
        return ThemeAssetManager.getInstance().loadBitmap(context, packageName, assetName);
    }

    @Override
    public String buildPreviewResName() {
        return "pattern_" + id + "_preview";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Seven fields, read back in this order by the Parcel constructor.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.packageName);

        dest.writeInt(this.themeType);
        dest.writeInt(this.resType);
        dest.writeByte(this.isNew ? (byte) 1 : (byte) 0);

        dest.writeString(this.previewUrl);
    }
}
