package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.alockiva.lockapps.applock.realfingerprint.R;

/**
 * Base of the fingerprint screens: a translucent window shown over the keyguard, in the stored
 * language.
 */
public class LockBaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageManager.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.LockTranslucentTheme);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }
}
