/*
 * Adapts a zzgv to the zzch callback type: zzd forwards each event's name, origin, params and
 * timestamp unchanged to the delegate's onEvent, and zze derives an id from the delegate.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzch;
import com.google.android.gms.measurement.internal.zzgv;

public final class AnalyticsEventListener extends zzch {
	public final zzgv delegate;

	public AnalyticsEventListener(zzgv delegate) {
		this.delegate = delegate;
	}

	@Override
	public final void zzd(String name, String origin, Bundle params, long timestamp) {
		delegate.onEvent(name, origin, params, timestamp);
	}

	@Override
	public final int zze() {
		// Hashes the delegate rather than this wrapper, so two wrappers around the same delegate
		// return the same value.
		return System.identityHashCode(delegate);
	}
}
