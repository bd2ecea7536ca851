/*
 * Builds an AES/CBC/PKCS7 encrypting cipher over a keystore key that needs user authentication,
 * creates that key under a fixed alias on first call, and wraps the cipher for fingerprint
 * authentication.
 */
package workdata;

import android.security.keystore.KeyProperties;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.util.Log;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * Cipher for fingerprint authentication, with its key kept in the Android keystore.
 */
public class CryptoUtils {
    private static final String TAG = "CryptoUtils";
    private static final String KEY_STORE = "AndroidKeyStore";
    private static final String KEY_ALIAS = "iridium_fingerprint";
    private static final String TRANSFORMATION = KeyProperties.KEY_ALGORITHM_AES + "/"
            + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7;

    /**
     * Makes the key on first use. Null where no keystore key can be had; authentication then runs
     * without a crypto object.
     */
    public static FingerprintManagerCompat.CryptoObject getCryptoObject() {
        try {
            KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
            // The Android keystore takes no stream or password, so load(null) just readies it.
            keyStore.load(null);
            // The key is made once and kept across runs under the alias; later calls reuse it.
            if (!keyStore.containsAlias(KEY_ALIAS)) {
                KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE);
                generator.init(ApiModelHelper.newKeyGenParameterSpecBuilder(KEY_ALIAS,
                                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                        .setUserAuthenticationRequired(true)
                        .build());
                generator.generateKey();
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // Encrypt mode with no IV given, so the cipher picks its own.
            cipher.init(Cipher.ENCRYPT_MODE, (SecretKey) keyStore.getKey(KEY_ALIAS, null));
            return new FingerprintManagerCompat.CryptoObject(cipher);
        } catch (Exception e) {
            Log.e(TAG, "No keystore key: " + e);
            return null;
        }
    }
}
