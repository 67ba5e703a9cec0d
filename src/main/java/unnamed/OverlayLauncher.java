/*
 * Launches an ad overlay for an existing web view. zza resolves the ad from adProvider, calls
 * zzag(true) on the web view, and packs the overlay settings into a zzj. The three settings values
 * come from overlaySettings only when useOverlaySettings is true; otherwise they are false, false
 * and 0.0f. It then builds an AdOverlayInfoParcel from the ad's listener, the web view,
 * configuration fields, versionInfo and requestInfo, and passes it to zzm.zza with the caller's
 * context.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;
import com.google.android.gms.ads.internal.overlay.zzm;
import com.google.android.gms.ads.internal.util.zzr;
import com.google.android.gms.ads.internal.zzj;
import com.google.android.gms.ads.internal.zzs;
import com.google.android.gms.internal.ads.zzbls;
import com.google.android.gms.internal.ads.zzcct;
import com.google.android.gms.internal.ads.zzcib;
import com.google.android.gms.internal.ads.zzddv;
import com.google.android.gms.internal.ads.zzdeo;
import com.google.android.gms.internal.ads.zzdez;
import com.google.android.gms.internal.ads.zzess;
import com.google.android.gms.internal.ads.zzesx;
import com.google.android.gms.internal.ads.zzetk;
import com.google.android.gms.internal.ads.zzfks;
import com.google.android.gms.internal.ads.zzfla;

public final class OverlayLauncher implements zzdez {
    public final Context appContext;
    public final zzcct versionInfo;
    public final zzfla<zzddv> adProvider;
    public final zzess adConfiguration;
    public final zzcib adWebView;
    public final zzetk requestInfo;
    public final zzbls overlaySettings;
    public final boolean useOverlaySettings;

    @Override
    public final void zza(boolean flag, Context context) {
        zzddv ad = zzfks.zzr(this.adProvider);
        this.adWebView.zzag(true);
        // Each overlaySettings read is gated on useOverlaySettings, so overlaySettings is not
        // touched when that flag is false.
        boolean settingsFlag = this.useOverlaySettings ? this.overlaySettings.zzc(false) : false;
        zzs.zzc();
        // Uses the stored appContext here, while the overlay itself is started with the context
        // passed to zza.
        boolean contextFlag = zzr.zzL(this.appContext);
        boolean settingsState = this.useOverlaySettings ? this.overlaySettings.zzd() : false;
        float settingsValue = this.useOverlaySettings ? this.overlaySettings.zze() : 0.0f;
        zzess configuration = this.adConfiguration;
        // The caller's flag goes in after a fixed -1, and the final argument is always false here.
        zzj overlayParams = new zzj(settingsFlag, contextFlag, settingsState, settingsValue, -1, flag, configuration.zzJ, false);
        zzs.zzb();
        zzdeo overlayListener = ad.zzj();
        zzcib webView = this.adWebView;
        int overlayMode = configuration.zzL;
        zzcct version = this.versionInfo;
        String adData = configuration.zzA;
        zzesx overlayIds = this.adConfiguration.zzr;
        AdOverlayInfoParcel adOverlayInfoParcel = new AdOverlayInfoParcel(null, overlayListener, null, webView, overlayMode, version, adData, overlayParams, overlayIds.zzb, overlayIds.zza, this.requestInfo.zzf);
        zzm.zza(context, adOverlayInfoParcel, true);
    }

    public OverlayLauncher(Context context, zzcct versionInfo, zzfla<zzddv> adProvider, zzess adConfiguration, zzcib adWebView, zzetk requestInfo, boolean useOverlaySettings, zzbls overlaySettings, OverlayLauncherFactory factory) {
        this.appContext = context;
        this.versionInfo = versionInfo;
        this.adProvider = adProvider;
        this.adConfiguration = adConfiguration;
        this.adWebView = adWebView;
        this.requestInfo = requestInfo;
        this.overlaySettings = overlaySettings;
        this.useOverlaySettings = useOverlaySettings;
    }
}
