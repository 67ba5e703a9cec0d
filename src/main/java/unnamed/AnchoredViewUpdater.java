/*
 * Keeps a window-attached view positioned against an anchor view while its view tree scrolls. The
 * instance is registered as a scroll-change listener. On each callback it reads the anchor's
 * visible rectangle on screen, writes a new y into the shared LayoutParams and pushes them to the
 * WindowManager for the view returned by adView.zzH().
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.google.android.gms.internal.ads.zzcib;

public final class AnchoredViewUpdater implements ViewTreeObserver.OnScrollChangedListener {
    public final View anchorView;
    public final zzcib adView;
    public final String position;
    public final WindowManager.LayoutParams layoutParams;
    public final WindowManager windowManager;
    public final int offset;

    @Override
    public final void onScrollChanged() {
        View anchorView = this.anchorView;
        zzcib adView = this.adView;
        String position = this.position;
        WindowManager.LayoutParams layoutParams = this.layoutParams;
        int offset = this.offset;
        WindowManager windowManager = this.windowManager;
        Rect rect = new Rect();
        // A false result means no part of the anchor is visible, so the view stays at its last
        // position.
        if(!anchorView.getGlobalVisibleRect(rect)) {
            return;
        }

        // A null window token means the view is not attached to a window, where updateViewLayout
        // would fail, so nothing is moved.
        if(adView.zzH().getWindowToken() == null) {
            return;
        }

        // Positions "1" and "2" align to the anchor's bottom edge, and any other value, including
        // null, aligns to its top edge. For example, a top of 300 with an offset of 50 gives y
        // 250.
        if(!"1".equals(position) && !"2".equals(position)) {
            layoutParams.y = rect.top - offset;
        }
        else {
            layoutParams.y = rect.bottom - offset;
        }

        windowManager.updateViewLayout(adView.zzH(), layoutParams);
    }

    public AnchoredViewUpdater(View anchorView, zzcib adView, String position, WindowManager.LayoutParams layoutParams, int offset, WindowManager windowManager) {
        super();
        this.anchorView = anchorView;
        this.adView = adView;
        this.position = position;
        this.layoutParams = layoutParams;
        this.offset = offset;
        this.windowManager = windowManager;
    }
}
