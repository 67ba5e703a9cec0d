/*
 * Parcelable description of a lock theme: an id, name, theme package name, preview URL, two type
 * codes and three flags. A resType equal to THEME_LOCAL marks a theme whose files ship with the
 * app; any other value sends asset lookups to ThemeAssetManager with packageName. Subclasses
 * supply resource names by overriding the build methods, whose base forms return an empty string,
 * and setThemePreview shows whichever preview name the subclass builds.
 */
package securitylock.fingerlock.features.theme;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

import unnamed.ThemeAssetManager;
import unnamed.ThemeResourceHelper;

public class Theme implements Parcelable {
    /**
     * Compared with resType, not themeType.
     */
    public static final int THEME_LOCAL = 1000;
    public static final Creator<Theme> CREATOR = new Creator<Theme>() {
        @Override
        public Theme[] newArray(int size) {
            return new Theme[size];
        }

        @Override
        public Theme createFromParcel(Parcel source) {
            return new Theme(source);
        }
    };
    public int id;

    public String name;

    public String packageName;

    public String previewUrl;

    public int themeType;

    public int resType;

    public boolean isNew;

    public boolean isVideo;

    public boolean isLocked;

    public Theme() {
    }

    /**
     * Reads nine fields in the order writeToParcel writes them; each boolean travels as one byte,
     * and any nonzero byte reads as true.
     */
    public Theme(Parcel in) {
        id = in.readInt();
        name = in.readString();
        packageName = in.readString();
        themeType = in.readInt();
        resType = in.readInt();
        isNew = in.readByte() != 0;
        previewUrl = in.readString();
        isVideo = in.readByte() != 0;
        isLocked = in.readByte() != 0;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public int getThemeType() {
        return themeType;
    }

    public void setThemeType(int themeType) {
        this.themeType = themeType;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public void setThemePreview(Context context, ImageView view) {
        String previewName = buildPreviewResName();
        // Always reads bundled resources, whatever resType is.
        Drawable imgData = ThemeResourceHelper.loadDrawableRes(context, previewName);
        view.setImageDrawable(imgData);
    }

    public String buildPreviewResName() {
        return "";
    }

    public String buildTextColorName() {
        return "";
    }

    public String buildVideoName() {
        // A theme named blue gives blue.mp4.
        return name + ".mp4";
    }

    public AssetFileDescriptor getVideFileDesc(Context context) {
        // Local themes return null here, so callers must handle a missing descriptor.
        if (resType == THEME_LOCAL) return null;

        String videoName = buildVideoName();
        // Opens the named video inside the theme package given by packageName.
        return ThemeAssetManager.getInstance().openVideoDescriptor(context, packageName, videoName);
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.packageName);

        dest.writeInt(this.themeType);
        dest.writeInt(this.resType);
        dest.writeByte(this.isNew ? (byte) 1 : (byte) 0);

        dest.writeString(this.previewUrl);
        // These two bytes follow previewUrl; the subclass layouts end before them.
        dest.writeByte(isVideo ? (byte) 1 : (byte) 0);
        dest.writeByte(isLocked ? (byte) 1 : (byte) 0);
    }
}
