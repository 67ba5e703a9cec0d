/*
 * Binds the profile RecyclerView of a ProfileListActivity layout into its field, throwing if the
 * id is missing. unbind clears it once; a second call throws because target is already null.
 */
package applock.features;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alockiva.lockapps.applock.realfingerprint.R;

public class ProfileListActivity_ViewBinding implements Unbinder {
    public ProfileListActivity target;

    public ProfileListActivity_ViewBinding(ProfileListActivity target, View source) {
        this.target = target;

        target.rvAllProfile = Utils.findRequiredViewAsType(source, R.id.rv_all_profile, "field 'rvAllProfile'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ProfileListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvAllProfile = null;
    }
}
