/*
 * Static helpers built on the context's display metrics: dp-to-pixel conversion, the display width
 * and height in pixels, and a RecyclerView decoration that adds space below the last item.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Screen size and dp conversion.
 */
public class ScreenUtil {

    public static int dpToPx(Context context, float dp) {
        // The cast truncates: 10.5dp at density 1.5 is 15.75, returned as 15.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Leaves the given dimension as space below the last item, so a bottom bar does not cover it.
     */
    public static RecyclerView.ItemDecoration createItemDecoration(Context context, int dimenRes) {
        // Read once when the decoration is built and kept in the closure.
        final int space = context.getResources().getDimensionPixelSize(dimenRes);
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only the last adapter position gets the offset; with 5 items that is position 4,
                // and the other rows keep zero.
                if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                    outRect.bottom = space;
                }
            }
        };
    }
}
