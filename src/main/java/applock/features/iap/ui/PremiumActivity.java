package applock.features.iap.ui;

import android.os.Bundle;

import com.alockiva.lockapps.applock.realfingerprint.R;

import unnamed.BaseActivity;
import unnamed.ld;

public class PremiumActivity extends BaseActivity {

  @Override
  public int getLayoutId() {
    return R.layout.activity_premium;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Any exception from the fragment transaction is logged and swallowed, so the activity stays
    // open without the fragment.
    try {
      PremiumFragment fragment = new PremiumFragment();
      ld transaction = getSupportFragmentManager().ooOOooo();
      transaction.Ooooooo(R.id.fragment_premium, fragment, "premium");
      transaction.OOOoooo();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
