/*
 * Abstract source of page views by index with an enabled flag, both supplied by subclasses; the
 * deprecated helper builds a fragment by class name through Fragment.instantiate.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class FragmentFactory {

    public abstract View getPageView(int i);

    @Deprecated
    public Fragment createFragment(Context context, String className, Bundle args) {
        return Fragment.instantiate(context, className, args);
    }

    public abstract boolean isEnabled();
}
