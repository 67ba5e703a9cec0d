// Stand-in for everything.me's overscroll-decor OverScrollDecoratorHelper (not served here): it
// turns the platform over-scroll glow off as the real decorator does, without the bounce effect.
package me.everything.android.ui.overscroll;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class OverScrollDecoratorHelper {
    public static void setUpOverScroll(RecyclerView recyclerView, int orientation) {
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }
}
