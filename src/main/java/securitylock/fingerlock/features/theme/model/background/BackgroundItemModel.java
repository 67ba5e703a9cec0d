/*
 * One background image entry, filled from JSON by Gson and passed between components as a
 * Parcelable. getBackgroundPath chooses between a storage path derived from the id and an
 * explicitly set path.
 */
package securitylock.fingerlock.features.theme.model.background;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import unnamed.StorageUtils;

/**
 * Fields with SerializedName map to JSON. backGroundPath and isOnDownload have no key but are still
 * parcelled.
 */
public class BackgroundItemModel implements Parcelable {

    @SerializedName(BackgroundItemKey.ID)
    private int id;

    @SerializedName(BackgroundItemKey.NAME)
    private String name;

    @SerializedName(BackgroundItemKey.DOWNLOAD_URL)
    private String downloadUrl;

    @SerializedName(BackgroundItemKey.PREVIEW_URL)
    private String previewUrl;

    @SerializedName(BackgroundItemKey.TEXT_COLOR)
    private String textColor;

    @SerializedName(BackgroundItemKey.IS_NEW)
    private boolean isNew;

    @SerializedName(BackgroundItemKey.IS_PREMIUM)
    private boolean isPremium;

    private String backGroundPath;
    private boolean isOnDownload;

    public String getBackgroundPath(Context context) {
        // For any id of 0 or more, the path always comes from StorageUtils by id, even if
        // backGroundPath is set. Only a negative id, such as GALLERY_ITEM_ID (-1), with a
        // non-empty backGroundPath returns that stored path. Example: id 3 gives the storage path
        // for 3, while id -1 with "/x.jpg" gives "/x.jpg".
        return (TextUtils.isEmpty(backGroundPath) || id >= 0) ? StorageUtils.getImagePath(context, id) : backGroundPath;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getTextColor() {
        return textColor;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isOnDownload() {
        return isOnDownload;
    }

    public boolean isPremium() {
        return isPremium;
    }

    public void setBackGroundPath(String backGroundPath) {
        this.backGroundPath = backGroundPath;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setOnDownload(boolean onDownload) {
        isOnDownload = onDownload;
    }

    public void setPremium(boolean premium) {
        isPremium = premium;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the parcel constructor exactly; each boolean is one byte, 1
        // or 0.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.downloadUrl);
        dest.writeString(this.previewUrl);
        dest.writeString(this.textColor);
        dest.writeByte(this.isNew ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPremium ? (byte) 1 : (byte) 0);
        dest.writeString(this.backGroundPath);
        dest.writeByte(this.isOnDownload ? (byte) 1 : (byte) 0);
    }

    /**
     * Leaves id at 0, the strings null and both flags false.
     */
    public BackgroundItemModel() {
    }

    /**
     * Reads fields in the same order as writeToParcel, so adding a field means changing both
     * methods.
     */
    public BackgroundItemModel(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.downloadUrl = in.readString();
        this.previewUrl = in.readString();
        this.textColor = in.readString();
        this.isNew = in.readByte() != 0;
        this.isPremium = in.readByte() != 0;
        this.backGroundPath = in.readString();
        this.isOnDownload = in.readByte() != 0;
    }

    /**
     * Parcel reading rebuilds instances through this static CREATOR field.
     */
    public static final Creator<BackgroundItemModel> CREATOR = new Creator<BackgroundItemModel>() {
        @Override
        public BackgroundItemModel createFromParcel(Parcel source) {
            return new BackgroundItemModel(source);
        }

        @Override
        public BackgroundItemModel[] newArray(int size) {
            return new BackgroundItemModel[size];
        }
    };
}
