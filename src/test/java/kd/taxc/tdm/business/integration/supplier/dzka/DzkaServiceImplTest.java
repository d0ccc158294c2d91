/*
 * Checks how a DZKA token and page URL are obtained for a tax org, using the settings and key pair
 * written by DzkaTestData. Reseeding before each test means the test that swaps the private key
 * does not affect the others.
 */
package kd.taxc.tdm.business.integration.supplier.dzka;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.tdm.business.integration.DzkaTestData;
import kd.taxc.tdm.business.integration.supplier.dzka.api.DzkaApi;
import kd.taxc.tdm.business.integration.supplier.dzka.bean.TokenInfo;

class DzkaServiceImplTest {

    @BeforeEach
    void seed() {
        DzkaTestData.seed();
    }

    @Test
    void authInfoOfATaxOrgHasATokenAndThePageUrl() {
        TaxResult<TokenInfo> result = DzkaServiceImpl.getAuthInfo(7000001L);
        assertTrue(result.isSuccess(), result.getMessage());
        assertTrue(result.getData().getToken().length() > 0);
        // The expected URL is the DZKA_URL_CJ setting with the token appended as the token query
        // parameter.
        assertEquals("https://dzka.example/cj?token=" + result.getData().getToken(), result.getData().getUrl());
    }

    @Test
    void tokenSignedWithAnotherKeyIsRefused() {
        // Replaces the stored private key with one from a fresh pair, so it no longer matches the
        // stored public key. getToken is then expected to fail with code 000001 and a message
        // starting "token refused".
        DzkaTestData.setting(7000094, "DZKA_KD_PRIVATE_KEY", null,
                DzkaTestData.encode(DzkaTestData.newKeyPair().getPrivate().getEncoded()));
        TaxResult<TokenInfo> result = DzkaApi.getToken("91DZKA0000000001A", "Dzka A Trading");
        assertFalse(result.isSuccess());
        assertEquals("000001", result.getCode());
        assertTrue(result.getMessage().startsWith("token refused"), result.getMessage());
    }

    @Test
    void orgWithoutTaxOrgRecordFails() {
        // Org 7999999 has no tax org record, so the result fails with code 01.
        TaxResult<TokenInfo> result = DzkaServiceImpl.getAuthInfo(7999999L);
        assertFalse(result.isSuccess());
        assertEquals("01", result.getCode());
    }
}
