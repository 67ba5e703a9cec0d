/*
 * Binds the background grid RecyclerView into the activity, failing if the layout lacks it. unbind
 * clears the field and throws if called a second time.
 */
package applock.features.theme;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alockiva.lockapps.applock.realfingerprint.R;

public class BackgroundManagerActivity_ViewBinding implements Unbinder {
  public BackgroundManagerActivity target;

  public BackgroundManagerActivity_ViewBinding(BackgroundManagerActivity target, View source) {
    this.target = target;

    target.rvBackgroundItem = Utils.findRequiredViewAsType(source, R.id.rv_background_item, "field 'rvBackgroundItem'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BackgroundManagerActivity target = this.target;
    // Clearing target first makes any repeat call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvBackgroundItem = null;
  }
}
