/*
 * Builds the object graph behind zza(): providers from the zzag module feed a shared store
 * provider, the given zzbb info, a zzbo request provider, a zzbi dialog provider and finally a
 * zzba form provider. The form provider starts as an empty zzcn so the request provider can hold
 * it before the form itself can be made, since the form in turn needs the dialog provider and,
 * through it, the request provider.
 */
package unnamed;

import com.google.android.gms.internal.consent_sdk.zzag;
import com.google.android.gms.internal.consent_sdk.zzan;
import com.google.android.gms.internal.consent_sdk.zzap;
import com.google.android.gms.internal.consent_sdk.zzar;
import com.google.android.gms.internal.consent_sdk.zzat;
import com.google.android.gms.internal.consent_sdk.zzba;
import com.google.android.gms.internal.consent_sdk.zzbb;
import com.google.android.gms.internal.consent_sdk.zzbe;
import com.google.android.gms.internal.consent_sdk.zzbh;
import com.google.android.gms.internal.consent_sdk.zzbi;
import com.google.android.gms.internal.consent_sdk.zzbk;
import com.google.android.gms.internal.consent_sdk.zzbo;
import com.google.android.gms.internal.consent_sdk.zzcn;
import com.google.android.gms.internal.consent_sdk.zzcq;
import com.google.android.gms.internal.consent_sdk.zzcs;
import com.google.android.gms.internal.consent_sdk.zzct;

public final class ConsentComponentImpl implements zzar {
    public zzct<zzat> formProvider;
    public zzct<zzbb> infoProvider;
    public zzct<zzbe> dialogProvider;
    public zzct requestProvider;
    public zzct<zzbh> storeProvider;
    public final zzag applicationModule;

    /**
     * Construction order matters: storeProvider, infoProvider and the formProvider placeholder
     * must exist before the request, dialog and form providers that read these fields are built.
     */
    public ConsentComponentImpl(zzag applicationModule, zzbb infoProvider) {
        this.applicationModule = applicationModule;
        zzct contextProvider = zzag.ooooooo(applicationModule);
        this.storeProvider = zzcq.zza(new zzbk(contextProvider));
        this.infoProvider = zzcs.zza(infoProvider);
        this.formProvider = new zzcn<>();
        zzct requestContextProvider = zzag.ooooooo(applicationModule);
        zzct<zzbh> requestStoreProvider = this.storeProvider;
        zzan clock = ClockProvider.get();
        zzap scheduler = SchedulerProvider.get();
        zzct handlerProvider = zzag.Ooooooo(applicationModule);
        zzct executorProvider = zzag.oOooooo(applicationModule);
        zzct<zzat> requestFormProvider = this.formProvider;
        // Receives the still-unbound formProvider; it is only filled by the zzcn.zza call at the
        // end of this constructor.
        requestProvider = new zzbo(requestContextProvider, requestStoreProvider, clock, scheduler, handlerProvider, executorProvider, requestFormProvider);
        zzct<zzbh> dialogStoreProvider = this.storeProvider;
        zzan dialogClock = ClockProvider.get();
        zzct dialogRequestProvider = requestProvider;
        // Shares the same storeProvider instance as the request and form providers, and wraps
        // requestProvider.
        this.dialogProvider = new zzbi(dialogStoreProvider, dialogClock, dialogRequestProvider);
        zzct<zzat> delegateFormProvider = this.formProvider;
        zzct formContextProvider = zzag.ooooooo(applicationModule);
        zzct formSourceProvider = zzag.OOooooo(applicationModule);
        zzct<zzbh> formStoreProvider = this.storeProvider;
        zzct formSettingsProvider = zzag.ooOoooo(applicationModule);
        zzct<zzbb> formInfoProvider = this.infoProvider;
        zzct<zzbe> formDialogProvider = this.dialogProvider;
        // The form provider is created first and bound here, once its dependencies exist.
        zzcn.zza(delegateFormProvider, zzcq.zza(new zzba(formContextProvider, formSourceProvider, formStoreProvider, formSettingsProvider, formInfoProvider, formDialogProvider)));
    }

    @Override
    public final zzat zza() {
        // Delegates to the form provider that was bound at the end of the constructor.
        return this.formProvider.zza();
    }

    /**
     * The marker argument is ignored; this just runs the two-argument constructor.
     */
    public ConsentComponentImpl(zzag applicationModule, zzbb infoProvider, AccessMarker marker) {
        this(applicationModule, infoProvider);
    }

}
