/*
 * Holds one entry of a launcher-icon choice: a display name, an icon resource id and a selection
 * flag. The two-argument constructor derives the flag from the stored launcher-icon preference,
 * while the three-argument constructor takes the flag as given.
 */
package applock.features.model;

import unnamed.AppPrefs;

public class AppReplaceInfo {
  private String appName;
  private int resIconLauncher;
  private boolean isSelected;

  public AppReplaceInfo() {
  }

  /**
   * The argument is the app name passed to the constructor, so the stored preference is matched
   * against display names, ignoring case; for example, a stored "Clock" selects "clock".
   */
  private boolean isIconActive(String packageName) {
    return AppPrefs.getInstance().getLauncherIconShowing().equalsIgnoreCase(packageName);
  }

  public String getAppName() {
    return appName;
  }

  public int getResIconLauncher() {
    return resIconLauncher;
  }

  public boolean isSelected() {
    return isSelected;
  }

  public void setAppName(String appName) {
    this.appName = appName;
  }

  public void setResIconLauncher(int resIconLauncher) {
    this.resIconLauncher = resIconLauncher;
  }

  public void setSelected(boolean selected) {
    isSelected = selected;
  }

  public AppReplaceInfo(String appName, int resIconLauncher, boolean isSelected) {
    this.appName = appName;
    this.resIconLauncher = resIconLauncher;
    this.isSelected = isSelected;
  }

  public AppReplaceInfo(String appName, int resIconLauncher) {
    this.appName = appName;
    this.resIconLauncher = resIconLauncher;
    this.isSelected = isIconActive(appName);
  }
}
