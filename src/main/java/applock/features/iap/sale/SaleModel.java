/*
 * Gson-mapped sale entry from the sale JSON list; getStartTime and getEndTime prefer the
 * dd-MM-yyyy date strings and fall back to the raw millisecond fields when a string is empty or
 * fails to parse.
 */
package applock.features.iap.sale;

import com.google.gson.annotations.SerializedName;

public class SaleModel {

  @SerializedName("id")
  public int id;

  @SerializedName("percent")
  public int percent;

  @SerializedName("startTime")
  public long startTime;

  @SerializedName("endTime")
  public long endTime;

  @SerializedName("active")
  public boolean active;

  @SerializedName("title")
  public String title;

  @SerializedName("body")
  public String body;

  @SerializedName("bannerUrl")
  public String bannerUrl;

  @SerializedName("start_date_string")
  public String startDateString;

  @SerializedName("end_date_string")
  public String endDateString;

  public long getStartTime() {
    return SaleHelper.getStartTime(startDateString, startTime);
  }

  public long getEndTime() {
    return SaleHelper.getEndTime(endDateString, endTime);
  }
}
