package unnamed;

import android.os.Bundle;
import android.view.WindowManager;

import com.alockiva.lockapps.applock.realfingerprint.R;

/**
 * Base of the fingerprint screens: a translucent window shown over the keyguard, in the stored
 * language.
 */
public class LockBaseActivity extends CompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.LockTranslucentTheme);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }
}
