/*
 * Wraps one focusable PopupWindow sized to its content and tied to one anchor view: the
 * constructor sets it up once, show drops it below the anchor and dismiss closes it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Shows a content view as a popup below its anchor; a touch outside closes it.
 */
public class PopupMenuHelper {
    public Context context;
    public View anchor;
    public PopupWindow popupWindow;

    public PopupMenuHelper(Context context, View anchor, View content) {
        this.context = context;
        this.anchor = anchor;
        // The final true makes the popup focusable, so it takes key input and Back closes it.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background is set, even a transparent one, because on older platform versions an
        // outside touch closes the popup only when it has a background.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    public void show() {
        popupWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
