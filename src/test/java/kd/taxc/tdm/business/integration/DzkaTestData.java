package kd.taxc.tdm.business.integration;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.util.Base64;

import javax.crypto.Cipher;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.taxc.tdm.TestData;

/** The DZKA base data, and supplier settings holding a key pair made for the tests. */
public final class DzkaTestData {

    public static final KeyPair KEYS = newKeyPair();

    private DzkaTestData() {
    }

    /** Loads the base data once and (re)writes the settings: sender, page URL and the key pair. */
    public static void seed() {
        TestData.load("/data/dzka.sql");
        setting(7000091, "DZKA_SENDERID", "SENDER-7", null);
        setting(7000092, "DZKA_URL_CJ", "https://dzka.example/cj", null);
        setting(7000093, "DZKA_KD_PUBLICK_KEY", null, encode(KEYS.getPublic().getEncoded()));
        setting(7000094, "DZKA_KD_PRIVATE_KEY", null, encode(KEYS.getPrivate().getEncoded()));
    }

    public static void setting(long id, String key, String value, String valueTag) {
        DB.execute(DBRoute.of("taxc"), "MERGE INTO t_tdm_setting_supplier (fid, fkey, fvalue, fvalue_tag) KEY (fid) VALUES (?, ?, ?, ?)",
                new Object[]{id, key, value, valueTag});
    }

    public static String encode(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    public static KeyPair newKeyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            return generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the supplier sends: the text RSA-encrypted block by block with the key, in Base64. */
    public static String encrypt(String text, PublicKey key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RSA");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += 245) {
            out.write(cipher.doFinal(data, offset, Math.min(245, data.length - offset)), 0, 256);
        }
        return encode(out.toByteArray());
    }
}
