/*
 * Decides whether a discount sale is running and keeps the chosen SaleModel in a shared static
 * field. initSaleData parses the sale list from the AppConfig JSON and picks the first active
 * entry whose window contains now; isEnableSale makes the same choice over the already parsed list
 * without parsing again. When no configured sale applies, getNewUserSale builds a same-day sale
 * lasting up to three hours from the stored first-event time. Both entry points clear the cache
 * and report no sale for premium users, and isNewUserSale tells the generated sale apart by its
 * fixed id.
 */
package applock.features.iap.sale;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import applock.features.MainApplication;

import com.alockiva.lockapps.applock.realfingerprint.R;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import securitylock.fingerlock.pref.Prefs;

import unnamed.AppConfig;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

public class SaleHelper {

  /**
   * Only initSaleData fills this; while it is null or empty, isEnableSale goes straight to the
   * new-user sale.
   */
  private static List<SaleModel> saleModelList;

  /**
   * Holds the sale picked by the last check; isNewUserSale reads it to tell which kind of sale is
   * running.
   */
  public static SaleModel currSaleCaching;
  /**
   * Id given to the generated new-user sale; a configured sale with this id would also match
   * isNewUserSale.
   */
  public static final int ID_SALE_D1 = 111;

  /**
   * Returns midnight plus one millisecond of a day on AppConfig's clock; dayToMove of 1 or less
   * means today and 2 means tomorrow, since the offset is dayToMove minus one days.
   */
  private static long getFirstTimeOfDayCurrentMilli(int dayToMove) {
    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(AppConfig.getInstance().getCurrentTimeMillis());
    cal.set(Calendar.HOUR_OF_DAY, 0);
    cal.set(Calendar.MINUTE, 0);
    cal.set(Calendar.SECOND, 0);
    cal.set(Calendar.MILLISECOND, 1);

    if (dayToMove > 1) {
      cal.add(Calendar.DAY_OF_MONTH, dayToMove - 1);
    }
    return cal.getTimeInMillis();
  }

  /**
   * The cached sale is kept while its window still contains now; otherwise the list is scanned in
   * order, so the first matching entry wins.
   */
  public static boolean isEnableSale() {
    // premium users get no sale
    if (Prefs.getInstance(MainApplication.getInstance()).isActiveUserPremium()) {
      currSaleCaching = null;
      return false;
    }

    if (saleModelList == null || saleModelList.isEmpty()) {
      return getNewUserSale();
    }

    long currentTime = System.currentTimeMillis();

    // keep the cached sale while it is still running
    if (currSaleCaching != null && currSaleCaching.active
        && currentTime >= currSaleCaching.getStartTime()
        && currentTime <= currSaleCaching.getEndTime()) {
      return true;
    }

    currSaleCaching = null;
    // look for an active sale in the configured list
    for (SaleModel item : saleModelList) {
      if (item.active && currentTime >= item.getStartTime()
          && currentTime <= item.getEndTime()) {
        currSaleCaching = item;
        break;
      }
    }

    if (currSaleCaching != null) {
      return true;
    }

    // fall back to the new-user sale
    return getNewUserSale();
  }

  /**
   * Must run before isEnableSale can see configured sales, because only this method parses the
   * JSON; it makes the same choice but returns nothing.
   */
  public static void initSaleData() {
    // premium users get no sale
    if (Prefs.getInstance(MainApplication.getInstance()).isActiveUserPremium()) {
      currSaleCaching = null;
      return;
    }

    saleModelList = parseModel();

    if (saleModelList == null || saleModelList.isEmpty()) {
      getNewUserSale();
      return;
    }

    long currentTime = System.currentTimeMillis();

    // keep the cached sale while it is still running
    if (currSaleCaching != null && currSaleCaching.active
        && currentTime >= currSaleCaching.getStartTime()
        && currentTime <= currSaleCaching.getEndTime()) {
      return;
    }

    currSaleCaching = null;
    // look for an active sale in the configured list
    for (SaleModel item : saleModelList) {
      if (item.active && currentTime >= item.getStartTime()
          && currentTime <= item.getEndTime()) {
        currSaleCaching = item;
        return;
      }
    }

    // fall back to the new-user sale
    getNewUserSale();
  }

  /**
   * The stored first-event time must fall within today and not in the future; the sale then ends
   * 180 minutes later, clipped to the end of the day. Example: a first event at 22:00 gives an end
   * of 01:00, clipped to 23:59:59.999, so at 22:30 this returns true.
   */
  public static boolean getNewUserSale() {
    Prefs prefs = Prefs.getInstance(MainApplication.getInstance());
    long currentTime = System.currentTimeMillis();

    long firstTimeOfDay = getFirstTimeOfDayCurrentMilli(1);
    long lastTimeOfDay = getLastTimeOfDayCurrentMilli(1);
    long firstTimeEvent = prefs.getFirstTimeEventNewUser();

    if (currentTime > lastTimeOfDay || currentTime < firstTimeOfDay) {
      return false;
    }

    // A stored time of zero or less counts as absent.
    if (firstTimeEvent <= 0) {
      return false;
    }

    if (firstTimeEvent > currentTime) {
      return false;
    }

    if (firstTimeEvent < firstTimeOfDay || firstTimeEvent > lastTimeOfDay) {
      return false;
    }

    // 180 minutes is 10,800,000 ms.
    long endTime = firstTimeEvent + 180L * 60 * 1000;
    if (endTime > currentTime) {
      SaleModel model = new SaleModel();
      model.id = ID_SALE_D1;
      model.active = true;
      model.title =
          MainApplication.getInstance().getString(R.string.welcome_to_premium);
      model.startTime = firstTimeEvent;
      // Clipping keeps the sale from running past 23:59:59.999 today.
      model.endTime = Math.min(endTime, lastTimeOfDay);

      currSaleCaching = model;
      return true;
    }
    return false;
  }

  /**
   * Same as the first-time helper but sets 23:59:59.999 of the chosen day.
   */
  private static long getLastTimeOfDayCurrentMilli(int dayToMove) {
    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(AppConfig.getInstance().getCurrentTimeMillis());
    cal.set(Calendar.HOUR_OF_DAY, 23);
    cal.set(Calendar.MINUTE, 59);
    cal.set(Calendar.SECOND, 59);
    cal.set(Calendar.MILLISECOND, 999);

    if (dayToMove > 1) {
      cal.add(Calendar.DAY_OF_MONTH, dayToMove - 1);
    }
    return cal.getTimeInMillis();
  }

  @SuppressLint("SimpleDateFormat")
  public static long getEndTime(String endTimeStr, long defaultVal) {
    try {
      if (TextUtils.isEmpty(endTimeStr)) {
        return defaultVal;
      }
      String strFormat = "dd-MM-yyyy hh:mm:ss a";
      String inputString = endTimeStr + " 11:59:59 PM";
      SimpleDateFormat sdf = new SimpleDateFormat(strFormat, Locale.US);
      Date date = sdf.parse(inputString);
      return date.getTime();
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return defaultVal;
  }

  @SuppressLint("SimpleDateFormat")
  public static long getStartTime(String startTimeStr, long defaultVal) {
    try {
      if (TextUtils.isEmpty(startTimeStr)) {
        return defaultVal;
      }
      String strFormat = "dd-MM-yyyy hh:mm:ss a";
      String inputString = startTimeStr + " 00:00:00 AM";
      SimpleDateFormat sdf = new SimpleDateFormat(strFormat, Locale.US);
      Date date = sdf.parse(inputString);
      return date.getTime();
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return defaultVal;
  }

  /**
   * Missing text, unparseable JSON and an empty list all give null, so callers treat each of them
   * as no configured sales.
   */
  private static List<SaleModel> parseModel() {
    String modelJson = AppConfig.getInstance().getSaleConfig();
    if (TextUtils.isEmpty(modelJson)) {
      return null;
    }
    try {
      Gson gson = new Gson();
      Type sTypeCacheData = new TypeToken<List<SaleModel>>() {
      }.getType();

      List<SaleModel> data = gson.fromJson(modelJson, sTypeCacheData);
      if (data == null || data.isEmpty()) {
        return null;
      }
      return data;
    } catch (Exception e) {
      e.printStackTrace();
    }

    return null;
  }

  /**
   * True only when the cached sale carries the generated id.
   */
  public static boolean isNewUserSale() {
    return currSaleCaching != null && currSaleCaching.id == ID_SALE_D1;
  }
}
