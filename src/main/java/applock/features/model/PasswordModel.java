/*
 * Carries one saved credential (id, title, account, password, node) so it can be passed through
 * Android's Parcel mechanism. writeToParcel writes the fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. The setters other than
 * setId return this, so calls can be chained.
 */
package applock.features.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PasswordModel implements Parcelable {
  private int id;

  private String title;

  private String account;

  private String password;

  private String node;

  public PasswordModel() {
  }

  public static Creator<PasswordModel> getCREATOR() {
    return CREATOR;
  }

  public String getAccount() {
    return account;
  }

  public int getId() {
    return id;
  }

  public String getNode() {
    return node;
  }

  public String getPassword() {
    return password;
  }

  public String getTitle() {
    return title;
  }

  public PasswordModel setAccount(String account) {
    this.account = account;
    return this;
  }

  public void setId(int id) {
    this.id = id;
  }

  public PasswordModel setNode(String node) {
    this.node = node;
    return this;
  }

  public PasswordModel setPassword(String password) {
    this.password = password;
    return this;
  }

  public PasswordModel setTitle(String title) {
    this.title = title;
    return this;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // This order must match the read order in PasswordModel(Parcel); reordering either side shifts
    // every later field.
    dest.writeInt(this.id);
    dest.writeString(this.title);
    dest.writeString(this.account);
    dest.writeString(this.password);
    dest.writeString(this.node);
  }

  public PasswordModel(Parcel in) {
    this.id = in.readInt();
    this.title = in.readString();
    this.account = in.readString();
    this.password = in.readString();
    this.node = in.readString();
  }

  /**
   * Android finds this field by the name CREATOR when unparceling, so it has to stay public,
   * static and final.
   */
  public static final Parcelable.Creator<PasswordModel> CREATOR = new Parcelable.Creator<PasswordModel>() {
    @Override
    public PasswordModel createFromParcel(Parcel source) {
      return new PasswordModel(source);
    }

    @Override
    public PasswordModel[] newArray(int size) {
      return new PasswordModel[size];
    }
  };
}
