/*
 * Binds the title, toolbar, icon grid and native ad container of a ReplaceIconAppActivity layout
 * into its fields, and clears them once on unbind.
 */
package applock.features;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alockiva.lockapps.applock.realfingerprint.R;

public class ReplaceIconAppActivity_ViewBinding implements Unbinder {
    public ReplaceIconAppActivity target;

    public ReplaceIconAppActivity_ViewBinding(ReplaceIconAppActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // The toolbar id comes from a different resource class than the other views, so the layout
        // must contain a view with that library id.
        target.toolbar = Utils.findRequiredViewAsType(source, com.tapon.ds.R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.rvDataFkCover = Utils.findRequiredViewAsType(source, R.id.rv_data_fk_cover, "field 'rvDataFkCover'", RecyclerView.class);
        target.nativeReplaceIcon = Utils.findRequiredViewAsType(source, R.id.native_replace_icon, "field 'nativeReplaceIcon'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ReplaceIconAppActivity target = this.target;
        // Calling unbind twice throws, since the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.toolbar = null;
        target.rvDataFkCover = null;
        target.nativeReplaceIcon = null;
    }
}
