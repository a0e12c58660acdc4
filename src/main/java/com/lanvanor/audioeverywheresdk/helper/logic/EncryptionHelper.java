/*
 * Encrypts strings with an RSA public key read from a raw app resource. encrypt loads the key
 * through getPublicKey on every call, then encrypts a single RSA block with PKCS#1 v1.5 padding.
 */
package com.lanvanor.audioeverywheresdk.helper.logic;

import android.content.Context;
import android.util.Log;

import com.lanvanor.audioeverywheresdk.R;

import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Provides encryption functionality
 *
 *
 */
public class EncryptionHelper {

    public static String LOG_TAG = EncryptionHelper.class.getSimpleName();
    public static final String ALGORITHM = "RSA/ECB/PKCS1Padding";
    Context mContext;

    public EncryptionHelper(Context context){
        mContext = context;
    }

    public byte[] encrypt(String text) {
        byte[] cipherText = null;

        try {
            final PublicKey key = getPublicKey();
            final Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // getBytes uses the platform default charset. PKCS#1 v1.5 padding limits input to key
            // size minus 11 bytes, e.g. 245 for a 2048-bit key, and longer text fails.
            cipherText = cipher.doFinal(text.getBytes());
        }
        catch (Exception e) {
            // Any failure, such as a missing resource or text that is too long, is logged and the
            // method returns null, so callers must check for null.
            Log.e(LOG_TAG, "Exception found while encripting the string", e);
        }
        return cipherText;
    }

    private PublicKey getPublicKey() throws Exception {
        // The resource must hold DER-encoded X.509 SubjectPublicKeyInfo bytes; the buffer is sized
        // from available() and filled by one read.
        try (InputStream publicKeyStream = mContext.getResources().openRawResource(R.raw.key_public)) {
            byte[] data = new byte[publicKeyStream.available()];
            publicKeyStream.read(data);
            X509EncodedKeySpec spec = new X509EncodedKeySpec(data);
            KeyFactory kf = KeyFactory.getInstance("RSA");

            PublicKey publicKey = kf.generatePublic(spec);

            return publicKey;

        }
        catch (Exception ex) {

            throw ex;
        }
    }
}
