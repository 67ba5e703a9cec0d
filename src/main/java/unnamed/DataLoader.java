package unnamed;

/**
 * Loads the General tab's profiles and recommended apps; results go to a ProfileLoadCallback.
 */
public interface DataLoader {
    void requestProfiles();

    void requestAppList();

    void destroy();
}
