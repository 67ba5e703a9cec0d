/*
 * List item of type SECTION whose text is the header string wrapped as a SpannedString; toString
 * prints that text.
 */
package unnamed;

import android.text.SpannedString;

public class SectionListItemViewModel extends ListItem {

    public SectionListItemViewModel(String sectionHeaderText) {
        super(ItemType.SECTION);
        this.text = new SpannedString(sectionHeaderText);
    }

    @Override
    public String toString() {
        return "SectionListItemViewModel{" +
                "text=" + text +
                '}';
    }
}
