/*
 * Pairs an ad unit id string with a zzal value in one immutable holder, with static accessors that
 * read either field from a given holder.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzal;

public final class AdRequestHolder {
   public final String adUnitId;
   public final zzal adRequest;

   public AdRequestHolder(String adUnitId, zzal adRequest) {
      this.adUnitId = adUnitId;
      this.adRequest = adRequest;
   }

   public static String getAdUnitId(AdRequestHolder holder) {
      return holder.adUnitId;
   }

   public static zzal getAdRequest(AdRequestHolder holder) {
      return holder.adRequest;
   }
}
