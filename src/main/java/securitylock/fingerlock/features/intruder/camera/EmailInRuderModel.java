/*
 * Plain mutable holder for five strings, with one getter and one setter per field and no logic
 * between them. Nothing is checked or given a default. Each field starts as null, and a setter
 * stores whatever it is passed, null included. Code that reads a field must therefore cope with
 * null until that field has been set.
 */
package securitylock.fingerlock.features.intruder.camera;

public class EmailInRuderModel {
    private String appName;
    private String emailRecipient;
    private String imageString;
    private String time;
    private String versionApp;

    public String getAppName() {
        return this.appName;
    }

    public String getEmailRecipient() {
        return this.emailRecipient;
    }

    public String getImageString() {
        return this.imageString;
    }

    public String getTime() {
        return this.time;
    }

    public String getVersionApp() {
        return this.versionApp;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setEmailRecipient(String emailRecipient) {
        this.emailRecipient = emailRecipient;
    }

    public void setImageString(String imageString) {
        this.imageString = imageString;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setVersionApp(String versionApp) {
        this.versionApp = versionApp;
    }
}
