/*
 * Callback that receives the FragmentManager and the Fragment when a fragment is reported as
 * attached.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public interface FragmentListener {
    void onFragmentAttached(FragmentManager fragmentManager, Fragment fragment);
}
