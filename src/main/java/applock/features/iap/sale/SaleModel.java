package applock.features.iap.sale;

import unnamed.iz4;

public class SaleModel {

  @iz4("id")
  public int id;

  @iz4("percent")
  public int percent;

  @iz4("startTime")
  public long startTime;

  @iz4("endTime")
  public long endTime;

  @iz4("active")
  public boolean active;

  @iz4("title")
  public String title;

  @iz4("body")
  public String body;

  @iz4("bannerUrl")
  public String bannerUrl;

  @iz4("start_date_string")
  public String startDateString;

  @iz4("end_date_string")
  public String endDateString;

  /**
   * Date strings override the epoch-millisecond fields when they are set and parse; otherwise
   * startTime and endTime are used.
   */
  public long getStartTime() {
    return SaleHelper.getStartTime(startDateString, startTime);
  }

  public long getEndTime() {
    return SaleHelper.getEndTime(endDateString, endTime);
  }
}
