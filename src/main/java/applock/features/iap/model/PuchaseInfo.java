package applock.features.iap.model;

import unnamed.iz4;

/**
 * Stored under the keys price, type and purchaseTime; VipActivity reads type 4 as forever and 2 as
 * monthly.
 */
public class PuchaseInfo {

  @iz4("price")
  private String price;

  @iz4("type")
  private int type;

  @iz4("purchaseTime")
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
