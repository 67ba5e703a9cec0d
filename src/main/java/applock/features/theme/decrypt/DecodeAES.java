/*
 * Encrypts and decrypts byte arrays with AES in ECB mode with PKCS5 padding, using a key given as
 * a Base64 string. The Base64 variants wrap the cipher text in Base64 on the way out and unwrap it
 * on the way in. Each call builds a fresh Cipher, so calls share no state.
 */
package applock.features.theme.decrypt;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DecodeAES {
  public static byte[] decrypt(byte[] src, String password)
      throws Exception {
    Cipher decrypt = initCipher(false, getKeySpec(password));
    return decrypt.doFinal(src);
  }

  public static byte[] decryptBase64(String data, String password)
      throws Exception {
    return decrypt(Base64.decode(data.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT),
        password);
  }

  public static byte[] encrypt(byte[] src, String password)
      throws Exception {
    Cipher encrypt = initCipher(true, getKeySpec(password));
    return encrypt.doFinal(src);
  }

  public static String encryptBase64(byte[] src, String password)
      throws Exception {
    return new String(Base64.encode(encrypt(src, password), Base64.DEFAULT));
  }

  private static SecretKeySpec getKeySpec(String password) {
    // The password is Base64-decoded into raw key bytes, and their count picks the AES key size:
    // 16, 24 or 32 bytes.
    return new SecretKeySpec(Base64.decode(password, Base64.DEFAULT), "AES");
  }

  @SuppressLint("GetInstance") private static Cipher initCipher(boolean enMode,
      SecretKeySpec skeySpec) {
    Cipher localCipher = null;
    try {
      localCipher = Cipher.getInstance("AES" + "/ECB/PKCS5Padding");
      localCipher.init(enMode ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, skeySpec);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return localCipher;
  }
}
