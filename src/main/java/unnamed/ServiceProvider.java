/*
 * Exposes a primary and a secondary sub-service through two getters.
 */
package unnamed;

public interface ServiceProvider {
    PrimarySubService getPrimaryService();

    SecondarySubService getSecondaryService();
}
