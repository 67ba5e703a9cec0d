/*
 * Plain holder for a directory's root and file paths plus two boolean flags.
 */
package securitylock.fingerlock.models;

public class ExDirItem {
    public String rootDir;
    public String fileDir;
    public boolean intCard;
    public boolean usb;
}
