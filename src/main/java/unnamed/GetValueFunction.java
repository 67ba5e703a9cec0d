package unnamed;

import com.google.android.gms.internal.measurement.zzai;
import com.google.android.gms.internal.measurement.zzap;
import com.google.android.gms.internal.measurement.zzat;
import com.google.android.gms.internal.measurement.zzg;
import com.google.android.gms.internal.measurement.zzh;
import com.google.android.gms.internal.measurement.zzn;
import com.google.android.gms.internal.measurement.zzo;

import java.util.List;

/**
 * Implements the getValue function.
 *
 * <p>Evaluates 'getValue(name, defaultValue)' to the value store value whose key matches 'name',
 * or to 'defaultValue' if there is none.
 */
public final class GetValueFunction extends zzai {

  public final zzo valueStore;

  /**
   * rule and appId are accepted but not stored.
   */
  public GetValueFunction(zzn rule, String appId, zzo valueStore) {
    super("getValue");
    this.valueStore = valueStore;
  }

  @Override
  public final zzap zza(zzg method, List<zzap> arguments) {
    // Checks the argument list against the count 2 before indexing into it.
    zzh.zza(
            "getValue",
            2,
            arguments);
    zzap name = method.zza(arguments.get(0));
    // Both arguments are evaluated before the lookup, so the default is evaluated even when
    // unused.
    zzap defaultValue = method.zza(arguments.get(1));
    String valueStoreValue = this.valueStore
            .zza(name.zzc());
    // A found value is wrapped as zzat. A missing key returns the already evaluated default
    // unchanged.
    return valueStoreValue != null
            ? new zzat(valueStoreValue)
            : defaultValue;
  }
}
