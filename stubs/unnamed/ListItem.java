// Stand-in for the list-item model (title, subtitle, icons) that the library copies ItemViewHolder and
// SectionListItemViewModel use: plain, the title is the text.
package unnamed;

public class ListItem {
    public CharSequence text;

    public ListItem(ItemType type) {
    }

    public CharSequence getTitle() {
        return text;
    }

    public int getTitleColor() {
        return 0;
    }

    public CharSequence getSubtitle() {
        return null;
    }

    public int getSubtitleColor() {
        return 0;
    }

    public boolean isSubtitleBold() {
        return false;
    }

    public int getStartIconRes() {
        return 0;
    }

    public int getStartIconColor() {
        return 0;
    }

    public int getEndIconRes() {
        return 0;
    }

    public int getEndIconColor() {
        return 0;
    }
}
