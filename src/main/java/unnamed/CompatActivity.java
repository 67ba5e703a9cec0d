package unnamed;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

/**
 * AppCompat base whose screens' texts are in the stored language: of BaseActivity,
 * LockBaseActivity and the small guide screens, which set their own content view.
 */
public class CompatActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageManager.wrap(newBase));
    }
}
