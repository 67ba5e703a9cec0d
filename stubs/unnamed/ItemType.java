// Stand-in for the row kinds of the list-item model that the library copy SectionListItemViewModel uses.
package unnamed;

public enum ItemType {
    SECTION
}
