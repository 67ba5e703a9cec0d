package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.alockiva.lockapps.applock.realfingerprint.R;

/**
 * Base of the app's screens. The layout comes from layout(), getLayoutId() or getLayoutResId();
 * it is set and bound (ButterKnife) in onCreate, or earlier when a subclass calls bindViews()
 * before super.onCreate. A layout of 0 leaves the content view to the subclass. The screen's
 * texts are in the stored language.
 */
public class BaseActivity extends CompatActivity {

    public Toolbar toolbar;
    public TextView tvTitle;
    public TextView toolbarTitle;
    public TextView tvToolbarTitle;

    private boolean viewsBound;

    public int layout() {
        return 0;
    }

    public int getLayoutId() {
        return layout();
    }

    public int getLayoutResId() {
        return getLayoutId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupContentView();
    }

    public void bindViews() {
        setupContentView();
    }

    /**
     * Sets the layout, binds the views and sets up the toolbar, once.
     */
    private void setupContentView() {
        int layoutId = getLayoutResId();
        if (viewsBound || layoutId == 0) {
            return;
        }
        viewsBound = true;
        setContentView(layoutId);
        ButterKnife.bind(this);
        initToolbar();
    }

    /**
     * The toolbar (R.id.toolbar) becomes the action bar and its navigation calls onToolBarClick;
     * the title fields all point at R.id.tv_title.
     */
    public void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        tvTitle = findViewById(R.id.tv_title);
        toolbarTitle = tvTitle;
        tvToolbarTitle = tvTitle;
        if (toolbar != null) {
            if (getSupportActionBar() == null) {
                setSupportActionBar(toolbar);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onToolBarClick();
                }
            });
        }
    }

    public void onToolBarClick() {
        onBackPressed();
    }

    /**
     * Lets the content draw behind the status bar.
     */
    public void initWindow() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    // Hooks that subclasses call before super.onCreate; nothing to do here.
    public void beforeOnCreate() {
    }

    public void beforeCreate() {
        beforeOnCreate();
    }

    public void onPreCreate() {
        beforeOnCreate();
    }

    public void setLivingFlagOnCreate() {
        beforeOnCreate();
    }

    public void applyTheme() {
        beforeOnCreate();
    }
}
