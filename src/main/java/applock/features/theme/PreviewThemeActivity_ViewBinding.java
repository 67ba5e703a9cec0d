/*
 * Connects PreviewThemeActivity's annotated fields and click handlers to the views under a given
 * root. The constructor looks up each required view by id, casts it, stores it on the target, and
 * installs debounced listeners on the back icon and the progress bar that call onClickBack and
 * onClickGetTheme. unbind reverses this by nulling the target's fields and removing both
 * listeners. It works once only: a second call throws IllegalStateException.
 */
package applock.features.theme;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alockiva.lockapps.applock.realfingerprint.R;

import securitylock.fingerlock.views.CustomFontTextView;
import securitylock.fingerlock.views.LockScreenClock;

public class PreviewThemeActivity_ViewBinding implements Unbinder {
  public PreviewThemeActivity target;

  /**
   * The two clickable views are kept so unbind can detach their listeners after the target's
   * fields are cleared.
   */
  public View ivBackView;

  public View pbDownloadView;

  public PreviewThemeActivity_ViewBinding(final PreviewThemeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClickBack'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
    target.clockView = Utils.findRequiredViewAsType(source, R.id.clockView, "field 'clockView'", LockScreenClock.class);
    target.btGetTheme = Utils.findRequiredViewAsType(source, R.id.bt_get_theme, "field 'btGetTheme'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.pb_download, "field 'pbDownload' and method 'onClickGetTheme'");
    target.pbDownload = Utils.castView(view, R.id.pb_download, "field 'pbDownload'", ProgressBar.class);
    pbDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGetTheme();
      }
    });
    target.vpPrew = Utils.findRequiredViewAsType(source, R.id.vp_prew, "field 'vpPrew'", ViewPager2.class);
    target.tvDownloadStage = Utils.findRequiredViewAsType(source, R.id.tv_download_stage, "field 'tvDownloadStage'", CustomFontTextView.class);
  }

  @Override
  public void unbind() {
    PreviewThemeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.clockView = null;
    target.btGetTheme = null;
    target.pbDownload = null;
    target.vpPrew = null;
    target.tvDownloadStage = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    pbDownloadView.setOnClickListener(null);
    pbDownloadView = null;
  }
}
