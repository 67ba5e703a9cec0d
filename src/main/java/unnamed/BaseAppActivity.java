package unnamed;

import android.content.Intent;

/**
 * Base of the home screen: a BaseActivity that opens other screens with openScreen.
 */
public class BaseAppActivity extends BaseActivity {

    public void openScreen(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }
}
