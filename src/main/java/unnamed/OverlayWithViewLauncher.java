/*
 * Launches an ad overlay, first replacing the web view when needed. If adWebView.zzaA() is true
 * and the zzbfq.zzay value read through zzbba is true, zza builds a new web view with
 * webViewFactory. It wires that view to the ad, a zzdnc tracker, and load and click listeners, and
 * passes it the ad ids; otherwise adWebView is kept. A zzcim thrown during this setup is logged
 * and no overlay is launched. The chosen web view then goes into the zzj settings and the
 * AdOverlayInfoParcel passed to zzm.zza.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;
import com.google.android.gms.ads.internal.overlay.zzm;
import com.google.android.gms.ads.internal.util.zzr;
import com.google.android.gms.ads.internal.zzj;
import com.google.android.gms.ads.internal.zzs;
import com.google.android.gms.internal.ads.zzbba;
import com.google.android.gms.internal.ads.zzbfi;
import com.google.android.gms.internal.ads.zzbfq;
import com.google.android.gms.internal.ads.zzbls;
import com.google.android.gms.internal.ads.zzbmf;
import com.google.android.gms.internal.ads.zzccn;
import com.google.android.gms.internal.ads.zzcct;
import com.google.android.gms.internal.ads.zzcib;
import com.google.android.gms.internal.ads.zzcim;
import com.google.android.gms.internal.ads.zzdeo;
import com.google.android.gms.internal.ads.zzdez;
import com.google.android.gms.internal.ads.zzdmc;
import com.google.android.gms.internal.ads.zzdmy;
import com.google.android.gms.internal.ads.zzdnc;
import com.google.android.gms.internal.ads.zzess;
import com.google.android.gms.internal.ads.zzesx;
import com.google.android.gms.internal.ads.zzetk;
import com.google.android.gms.internal.ads.zzfks;
import com.google.android.gms.internal.ads.zzfla;

public final class OverlayWithViewLauncher implements zzdez {
    public final Context appContext;
    public final zzdmy webViewFactory;
    public final zzetk requestInfo;
    public final zzcct versionInfo;
    public final zzess adConfiguration;
    public final zzfla<zzdmc> adProvider;
    public final zzcib adWebView;
    public final zzbls overlaySettings;
    public final boolean useOverlaySettings;

    @Override
    public final void zza(boolean flag, Context context) {
        zzdmc ad = zzfks.zzr(this.adProvider);
        zzcib webView;
        try {
            zzess configuration = this.adConfiguration;
            // Both conditions must hold for a new view to be built; if either is false, the
            // existing adWebView is kept.
            if (!this.adWebView.zzaA()) {
                webView = this.adWebView;
            } else {
                zzbfi<Boolean> zzay = zzbfq.zzay;
                if (!zzbba.zzc().zzb(zzay).booleanValue()) {
                    webView = this.adWebView;
                } else {
                    // Build a fresh web view for the overlay.
                    webView = this.webViewFactory.zza(this.requestInfo.zze, null, null);
                    zzbmf.zzb(webView, ad.zzk());
                    zzdnc viewTracker = new zzdnc();
                    // The tracker gets the stored appContext and the new view, and is then given
                    // to OverlayLoadListener together with that same view.
                    viewTracker.zza(this.appContext, (View) webView);
                    // overlaySettings is passed only when useOverlaySettings is true; otherwise
                    // null is passed.
                    ad.zzl().zzi(webView, true, this.useOverlaySettings ? this.overlaySettings : null);
                    webView.zzR().zzw(new OverlayLoadListener(viewTracker, webView));
                    webView.zzR().zzx(OverlayClickListener.create(webView));
                    zzesx adIds = configuration.zzr;
                    webView.zzat(adIds.zzb, adIds.zza, null);
                }
            }
        } catch (zzcim e) {
            // Logged with an empty message; returning here skips zzag and the launch, so no
            // overlay opens.
            zzccn.zzg("", e);
            return;
        }
        webView.zzag(true);
        // Same gating as the setup: with useOverlaySettings false, these values become false,
        // false and 0.0f.
        boolean settingsFlag = this.useOverlaySettings ? this.overlaySettings.zzc(false) : false;
        zzs.zzc();
        boolean contextFlag = zzr.zzL(this.appContext);
        boolean settingsState = this.useOverlaySettings ? this.overlaySettings.zzd() : false;
        float settingsValue = this.useOverlaySettings ? this.overlaySettings.zze() : 0.0f;
        zzess configuration2 = this.adConfiguration;
        // The last zzj argument comes from configuration2.zzK, placed after the fixed -1 and the
        // caller's flag.
        zzj overlayParams = new zzj(settingsFlag, contextFlag, settingsState, settingsValue, -1, flag, configuration2.zzJ, configuration2.zzK);
        zzs.zzb();
        zzdeo overlayListener = ad.zzj();
        zzess configuration3 = this.adConfiguration;
        int overlayMode = configuration3.zzL;
        zzcct version = this.versionInfo;
        String adData = configuration3.zzA;
        zzesx overlayIds = this.adConfiguration.zzr;
        AdOverlayInfoParcel adOverlayInfoParcel = new AdOverlayInfoParcel(null, overlayListener, null, webView, overlayMode, version, adData, overlayParams, overlayIds.zzb, overlayIds.zza, this.requestInfo.zzf);
        // Started with the context given to zza, not the stored appContext.
        zzm.zza(context, adOverlayInfoParcel, true);
    }

    public OverlayWithViewLauncher(Context context, zzdmy webViewFactory, zzetk requestInfo, zzcct versionInfo, zzess adConfiguration, zzfla<zzdmc> adProvider, zzcib adWebView, zzbls overlaySettings, boolean useOverlaySettings, OverlayWithViewLauncherFactory factory) {
        this.appContext = context;
        this.webViewFactory = webViewFactory;
        this.requestInfo = requestInfo;
        this.versionInfo = versionInfo;
        this.adConfiguration = adConfiguration;
        this.adProvider = adProvider;
        this.adWebView = adWebView;
        this.overlaySettings = overlaySettings;
        this.useOverlaySettings = useOverlaySettings;
    }
}
