/*
 * Gson-mapped purchase record holding price text, an integer plan type and a purchase time, read
 * and written through plain accessors.
 */
package applock.features.iap.model;

import com.google.gson.annotations.SerializedName;

public class PuchaseInfo {

  @SerializedName("price")
  private String price;

  /**
   * VipActivity treats 4 and 2 specially and shows every other value as yearly.
   */
  @SerializedName("type")
  private int type;

  @SerializedName("purchaseTime")
  private long purchaseTime;

  public String getPrice() {
    return price;
  }

  public long getPurchaseTime() {
    return purchaseTime;
  }

  public int getType() {
    return type;
  }

  public void setPrice(String price) {
    this.price = price;
  }

  public void setPurchaseTime(long purchaseTime) {
    this.purchaseTime = purchaseTime;
  }

  public void setType(int type) {
    this.type = type;
  }

}
