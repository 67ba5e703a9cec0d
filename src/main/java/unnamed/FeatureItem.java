package unnamed;

/**
 * One feature the user can pick in the feedback dialog.
 */
public class FeatureItem {

    private final String name;
    private boolean selected;

    public FeatureItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
