/*
 * Holds one list row's views and fills them from a ListItem in bind, which also keeps the item for
 * getItem. The row's position is stored separately through setPosition. The subtitle and both
 * icons are optional views that bind null-checks, and each is hidden when its data is empty.
 */
package unnamed;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ItemViewHolder{
    public TextView titleText;
    public TextView subtitleText;
    public ImageView startIcon;
    public ImageView endIcon;

    public int position;
    public ListItem item;

    public ListItem getItem() {
        return item;
    }

    public void setPosition(int i) {
        this.position =i;
    }
    public int getPosition() {
        return position;
    }

    public void bind(ListItem item) {
        this.item = item;
        titleText.setText(item.getTitle());
        titleText.setTextColor(item.getTitleColor());
        if (subtitleText != null) {
            if (!TextUtils.isEmpty(item.getSubtitle())) {
                // Resetting to the normal style first stops bold from an earlier bind carrying
                // over when the holder is reused for a non-bold item.
                subtitleText.setTypeface(null, 0);
                subtitleText.setVisibility(View.VISIBLE);
                subtitleText.setText(item.getSubtitle());
                subtitleText.setTextColor(item.getSubtitleColor());
                if (item.isSubtitleBold()) //bold
                    subtitleText.setTypeface(null, Typeface.BOLD);
            } else {
                subtitleText.setVisibility(View.GONE);
            }
        }
        if (endIcon != null){
            // A resource id above zero shows the tinted icon; zero or a negative id hides it with
            // GONE so it takes no space.
            if (item.getEndIconRes() >0) {
                endIcon.setImageResource(item.getEndIconRes());
                endIcon.setColorFilter(item.getEndIconColor());
                endIcon.setVisibility(View.VISIBLE);
            } else {
                endIcon.setVisibility(View.GONE);
            }
        }
        if (startIcon != null){
            if (item.getStartIconRes() > 0) {
                startIcon.setImageResource(item.getStartIconRes());
                startIcon.setColorFilter(item.getStartIconColor());
                startIcon.setVisibility(View.VISIBLE);
            } else {
                startIcon.setVisibility(View.GONE );
            }

        }
    }
}
