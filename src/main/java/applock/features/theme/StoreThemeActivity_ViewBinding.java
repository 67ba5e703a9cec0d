/*
 * Connects StoreThemeActivity to its layout. The constructor stores the theme RecyclerView and the
 * scroll-up image in the activity's fields and sends taps on the image to onClcikScrollUp through
 * Butter Knife's debouncing listener. unbind nulls those fields, removes the listener, and throws
 * if called a second time.
 */
package applock.features.theme;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alockiva.lockapps.applock.realfingerprint.R;

public class StoreThemeActivity_ViewBinding implements Unbinder {
    public StoreThemeActivity target;
    /**
     * Kept apart from the activity's field so unbind can still detach the listener after nulling
     * that field.
     */
    public View viewIvScrollUp;

    public StoreThemeActivity_ViewBinding(final StoreThemeActivity storeThemeActivity, View source) {
        this.target = storeThemeActivity;
        storeThemeActivity.rvAllStoreTheme = Utils.findRequiredViewAsType(source, R.id.rv_all_store_theme, "field 'rvAllStoreTheme'", RecyclerView.class);
        // One lookup serves both the typed field and the listener; the layout must contain this id
        // or the constructor throws.
        View view = Utils.findRequiredView(source, R.id.iv_scroll_up, "field 'ivScrollup' and method 'onClcikScrollUp'");
        storeThemeActivity.ivScrollup = Utils.castView(view, R.id.iv_scroll_up, "field 'ivScrollup'", ImageView.class);
        this.viewIvScrollUp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                storeThemeActivity.onClcikScrollUp();
            }
        });
    }

    @Override
    public void unbind() {
        StoreThemeActivity storeThemeActivity = this.target;
        if (storeThemeActivity == null) {
            // A repeated unbind lands here, since the first call set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        storeThemeActivity.rvAllStoreTheme = null;
        storeThemeActivity.ivScrollup = null;
        this.viewIvScrollUp.setOnClickListener(null);
        this.viewIvScrollUp = null;
    }
}
