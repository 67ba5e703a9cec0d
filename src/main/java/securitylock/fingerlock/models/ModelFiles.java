/*
 * One vault file record: id, name, path, MD5 string, type, number, date, an audio flag and a
 * checked flag. It is passed through Parcels. The constants hold two dot-prefixed names and the
 * ".IAL" extension.
 */
package securitylock.fingerlock.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ModelFiles implements Parcelable {
    public static final String INALOCK_FILE = ".applockvaultfiles";
    public static final String INALOCK_AUDIO = ".applockvaultaudios";
    /**
     * ModelPics declares the same value separately, so changing one does not change the other.
     */
    public static final String INALOCK_EXTENSION = ".IAL";

    private long mIdFile;
    private String mName;
    private String mPath;
    private String mMD5;
    /**
     * Unlike the other fields it has no m prefix; the accessors are getFileType and setFileType.
     */
    private String fileType;
    private int mNumber;
    private long mDate;
    private boolean isAudio;
    private boolean mChecked;

    public long getDate() {
        return mDate;
    }

    public String getFileType() {
        return fileType;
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

    public boolean isAudio() {
        return isAudio;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setAudio(boolean audio) {
        isAudio = audio;
    }

    /**
     * Its accessor name differs from the others: getmIdFile and setmIdFile.
     */
    public long getmIdFile() {
        return mIdFile;
    }

    public void setChecked(boolean mChecked) {
        this.mChecked = mChecked;
    }

    public void setDate(long mDate) {
        this.mDate = mDate;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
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

    public void setmIdFile(long mIdFile) {
        this.mIdFile = mIdFile;
    }

    public ModelFiles() {
    }

    /**
     * Reads a long, four strings, an int, a long and two bytes, in exactly the order writeToParcel
     * writes them.
     */
    public ModelFiles(Parcel in) {
        this.mIdFile = in.readLong();
        this.mName = in.readString();
        this.mPath = in.readString();
        this.mMD5 = in.readString();
        this.fileType = in.readString();
        this.mNumber = in.readInt();
        this.mDate = in.readLong();
        // A nonzero byte reads as true, matching the 1/0 written for each flag.
        this.isAudio = in.readByte() != 0;
        this.mChecked = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the parcel constructor; reordering or adding a field needs the same
        // change in both.
        dest.writeLong(this.mIdFile);
        dest.writeString(this.mName);
        dest.writeString(this.mPath);
        dest.writeString(this.mMD5);
        dest.writeString(this.fileType);
        dest.writeInt(this.mNumber);
        dest.writeLong(this.mDate);
        dest.writeByte(this.isAudio ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mChecked ? (byte) 1 : (byte) 0);
    }

    /**
     * Parcel reading rebuilds ModelFiles objects through this static field.
     */
    public static final Parcelable.Creator<ModelFiles> CREATOR = new Parcelable.Creator<ModelFiles>() {
        @Override
        public ModelFiles createFromParcel(Parcel source) {
            return new ModelFiles(source);
        }

        @Override
        public ModelFiles[] newArray(int size) {
            return new ModelFiles[size];
        }
    };
}
