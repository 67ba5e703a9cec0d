/*
 * One vault picture or video record. It holds its own id, the album id, name, path, MD5 string,
 * number, date, and video, gif and checked flags, and is passed through Parcels. Constants at the
 * end hold two dot-prefixed names, the ".IAL" extension and a "_THUMB" suffix.
 */
package securitylock.fingerlock.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ModelPics implements Parcelable {

    private long mIdPics;
    private long mIdAlbum;
    private String mName;
    private String mPath;
    private String mMD5;
    private int mNumber;
    private long mDate;
    private boolean mVideo;
    private boolean mGif;
    private boolean mChecked;

    public long getDate() {
        return mDate;
    }

    public long getIdAlbum() {
        return mIdAlbum;
    }

    public long getIdPics() {
        return mIdPics;
    }

    public String getMD5() {
        return mMD5;
    }

    public String getName() {
        return mName;
    }

    public int getNumber() {
        return mNumber;
    }

    public String getPath() {
        return mPath;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public boolean isGif() {
        return mGif;
    }

    public boolean isVideo() {
        return mVideo;
    }

    public void setChecked(boolean mChecked) {
        this.mChecked = mChecked;
    }

    public void setDate(long mDate) {
        this.mDate = mDate;
    }

    public void setGif(boolean mGif) {
        this.mGif = mGif;
    }

    public void setIdAlbum(long mIdAlbum) {
        this.mIdAlbum = mIdAlbum;
    }

    public void setIdPics(long mIdPics) {
        this.mIdPics = mIdPics;
    }

    public void setMD5(String mMD5) {
        this.mMD5 = mMD5;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public void setNumber(int mNumber) {
        this.mNumber = mNumber;
    }

    public void setPath(String mPath) {
        this.mPath = mPath;
    }

    public void setVideo(boolean mVideo) {
        this.mVideo = mVideo;
    }

    public ModelPics() {
    }

    /**
     * Reads two longs, three strings, an int, a long and three bytes, in exactly the order
     * writeToParcel writes them.
     */
    public ModelPics(Parcel in) {
        this.mIdPics = in.readLong();
        this.mIdAlbum = in.readLong();
        this.mName = in.readString();
        this.mPath = in.readString();
        this.mMD5 = in.readString();
        this.mNumber = in.readInt();
        this.mDate = in.readLong();
        // The three flags are read as bytes in the order video, gif, checked; a nonzero byte is
        // true.
        this.mVideo = in.readByte() != 0;
        this.mGif = in.readByte() != 0;
        this.mChecked = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the parcel constructor; a field added to one method but not the
        // other shifts every later read.
        dest.writeLong(this.mIdPics);
        dest.writeLong(this.mIdAlbum);
        dest.writeString(this.mName);
        dest.writeString(this.mPath);
        dest.writeString(this.mMD5);
        dest.writeInt(this.mNumber);
        dest.writeLong(this.mDate);
        dest.writeByte(this.mVideo ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mGif ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mChecked ? (byte) 1 : (byte) 0);
    }

    /**
     * Parcel reading rebuilds ModelPics objects through this static field.
     */
    public static final Parcelable.Creator<ModelPics> CREATOR = new Parcelable.Creator<ModelPics>() {
        @Override
        public ModelPics createFromParcel(Parcel source) {
            return new ModelPics(source);
        }

        @Override
        public ModelPics[] newArray(int size) {
            return new ModelPics[size];
        }
    };

    public static final String INALOCK = ".applockvaultpics";
    public static final String INALOCK_VIDEO = ".applockvaultvideo";
    /**
     * Same value as ModelFiles.INALOCK_EXTENSION but declared separately.
     */
    public static final String INALOCK_EXTENSION = ".IAL";
    public static final String INALOCK_EXTENSION_THUMB = "_THUMB";
}
