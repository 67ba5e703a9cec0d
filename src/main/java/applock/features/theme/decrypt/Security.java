/*
 * Wraps DecodeAES for text: strings are encrypted to Base64 and decrypted back with a key fetched
 * from AppJni.getSkey() on every call. Null or empty input returns an empty string without
 * touching the cipher.
 */
package applock.features.theme.decrypt;

import android.text.TextUtils;

import applock.utils.AppJni;

public class Security {
  public static String append(String title, String content) {
    return title + content;
  }

  // Formats the bytes as two-digit hex values separated by colons.
  public static String bytesToHex(byte[] data) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < data.length; i++) {
      // Masking with 0xFF turns signed bytes into 0..255, so -1 prints as ff, and a value such as
      // 0x0a gets its leading zero here.
      if (Integer.toHexString(0xFF & data[i]).length() == 1) {
        sb.append("0").append(Integer.toHexString(0xFF & data[i]));
      } else {
        sb.append(Integer.toHexString(0xFF & data[i]));
      }

      if (data.length - 1 != i) {
        sb.append(":");
      }
    }
    return sb.toString();
  }

  public static String decryptAES(String encrypted) throws Exception {
    if (TextUtils.isEmpty(encrypted)) {
      return "";
    }
    String pass = AppJni.getSkey();
    // The decrypted bytes are read with the platform default charset, the same charset encryptAES
    // uses to encode the plain text.
    return new String(DecodeAES.decryptBase64(encrypted, pass));
  }

  public static String encryptAES(String plain) throws Exception {
    if (TextUtils.isEmpty(plain)) {
      return "";
    }
    String pass = AppJni.getSkey();
    return DecodeAES.encryptBase64(plain.getBytes(), pass);
  }
}
