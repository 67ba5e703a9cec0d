package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plain AppCompat base of the small guide screens, which set their own content view.
 */
public class CompatActivity extends AppCompatActivity {
}
