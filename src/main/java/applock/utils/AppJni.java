/*
 * Returns four strings computed by native code in the "App" library. Each getter forwards to its
 * native method. The static block loads the library when the class initializes, before any call.
 */
package applock.utils;

public class AppJni {
    public static native String skey();

    public static String getSkey() {
        return skey();
    }

    public static native String keySalt();

    public static String getKeySalt() {
        return keySalt();
    }

    public static native String token();

    public static String getToken() {
        return token();
    }

    public static native String apik();

    public static String getApik() {
        return apik();
    }

    static {
        System.loadLibrary("App");
    }
}
