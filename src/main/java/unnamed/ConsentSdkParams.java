/*
 * Immutable holder that keeps the Application, ConsentForm and zzal client given to its
 * constructor together, so they travel as one value.
 */
package unnamed;

import android.app.Application;

import com.google.android.gms.internal.consent_sdk.zzal;

public final class ConsentSdkParams {

  public final Application application;
  public final ConsentForm consentForm;
  public final zzal consentClient;

  public ConsentSdkParams(Application application, ConsentForm consentForm, zzal consentClient) {
    this.application = application;
    this.consentForm = consentForm;
    this.consentClient = consentClient;
  }
}
