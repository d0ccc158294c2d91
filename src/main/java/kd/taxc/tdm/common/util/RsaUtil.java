package kd.taxc.tdm.common.util;

import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.interfaces.RSAKey;

import javax.crypto.Cipher;

public class RsaUtil {

    /**
     * RSA decryption with the JDK default "RSA" cipher (PKCS#1 v1.5 padding). Data longer than one
     * block is decrypted block by block, a block being the key size in bytes, and the parts joined.
     */
    public static byte[] decrypt(byte[] data, PrivateKey key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RSA");
        cipher.init(Cipher.DECRYPT_MODE, key);
        int blockSize = (((RSAKey) key).getModulus().bitLength() + 7) / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += blockSize) {
            byte[] part = cipher.doFinal(data, offset, Math.min(blockSize, data.length - offset));
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }
}
