/*
 * Holds the string keys for this integration: the ISC API code for token requests and the
 * supplier-setting keys for the sender id, two public keys, the private key and two URLs.
 */
package kd.taxc.tdm.business.integration.supplier.dzka.api;

public class DzkaConstant {
    public static final String ISC_API_CODE_GETTOKEN = "kd_taxc_dzka_token";

    public static final String SETTING_KEY_DZKA_SENDERID = "DZKA_SENDERID";
    public static final String SETTING_KEY_DZKA_PUBLICK_KEY = "DZKA_PUBLICK_KEY";
    public static final String SETTING_KEY_DZKA_KD_PRIVATE_KEY = "DZKA_KD_PRIVATE_KEY";
    public static final String SETTING_KEY_DZKA_KD_PUBLICK_KEY = "DZKA_KD_PUBLICK_KEY";
    public static final String SETTING_KEY_DZKA_URL_CJ = "DZKA_URL_CJ";
    public static final String SETTING_KEY_DZKA_URL_CJQUERY = "DZKA_URL_CJQUERY";

}
