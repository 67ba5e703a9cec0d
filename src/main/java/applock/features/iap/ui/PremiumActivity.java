/*
 * Hosts a PremiumFragment in the fragment_premium container of the activity_premium layout.
 */
package applock.features.iap.ui;

import android.os.Bundle;

import com.alockiva.lockapps.applock.realfingerprint.R;

import unnamed.BaseActivity;
import androidx.fragment.app.FragmentTransaction;

public class PremiumActivity extends BaseActivity {

  @Override
  public int getLayoutId() {
    return R.layout.activity_premium;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // commitAllowingStateLoss avoids the exception thrown when committing after state is saved;
    // any failure in this block is only printed.
    try {
      PremiumFragment fragment = new PremiumFragment();
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.add(R.id.fragment_premium, fragment, "premium");
      transaction.commitAllowingStateLoss();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
