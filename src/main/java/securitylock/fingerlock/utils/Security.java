/*
 * Forwards AES encryption and decryption by reflection to the static methods of
 * applock.features.theme.decrypt.Security, resolving that class on every call; any failure, such
 * as a missing class or method, is printed and yields an empty string.
 */
package securitylock.fingerlock.utils;

import java.lang.reflect.Method;

public class Security {
    public static String decryptAES(String strEnc) {
        try {
            Class<?> cls = Class.forName("applock.features.theme.decrypt.Security");
            Method method = cls.getMethod("decryptAES",String.class);
            return (String) method.invoke(null, strEnc);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    public static String encryptAES(String strEnc) {
        try {
            Class<?>cls = Class.forName("applock.features.theme.decrypt.Security");
            Method me = cls.getMethod("encryptAES", String.class);
            return (String) me.invoke(null,strEnc);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return "";
    }

}
