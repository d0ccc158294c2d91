/*
 * Checks how supplier settings and stored message templates are read, after DzkaTestData rewrites
 * the settings before each test. A setting holds either a plain value or a tagged value. The
 * one-argument getSetting returns only the plain value. Templates are taken from the store, or
 * else from the shipped resource, which is then stored.
 */
package kd.taxc.tdm.business.integration.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.tdm.business.integration.DzkaTestData;
import kd.taxc.tdm.business.integration.supplier.dzka.helper.DzkaHelper;
import kd.taxc.tdm.common.util.ResourceUtil;

class SettingHelpersTest {

    @BeforeEach
    void seed() {
        DzkaTestData.seed();
    }

    @Test
    void settingsAndTheDzkaCheck() {
        assertEquals("SENDER-7", SupplierSettingHelper.getSetting("DZKA_SENDERID"));
        // With the flag true, the tagged column is read. The public key is stored only there, so
        // the plain read on the next line gives null.
        assertEquals(DzkaTestData.encode(DzkaTestData.KEYS.getPublic().getEncoded()),
                SupplierSettingHelper.getSetting("DZKA_KD_PUBLICK_KEY", true));
        assertNull(SupplierSettingHelper.getSetting("DZKA_KD_PUBLICK_KEY"));
        assertNull(SupplierSettingHelper.getSetting("DZKA_NO_SUCH_KEY"));
        // The DZKA check depends on the sender id: an empty sender id turns it off. Other tests
        // are unaffected because seed() rewrites this row before each test.
        assertTrue(DzkaHelper.supportDzka());
        DzkaTestData.setting(7000091, "DZKA_SENDERID", "", null);
        assertFalse(DzkaHelper.supportDzka());
    }

    @Test
    void templateFromTheStoreOrElseFromTheShippedResourceWhichIsStored() {
        // The shipped template is read from the classpath. getBw is expected to return exactly
        // this text for the BGD code and to store it with the remark "auto init", which the query
        // below confirms.
        String shipped = ResourceUtil.getContent("dzka/gbd.vm");
        assertTrue(shipped.contains("<entryentity>"));
        assertEquals(shipped, BwSettingHelper.getBw(BwSettingHelper.BWCODE_DZKA_BGD));
        assertEquals("auto init", QueryServiceHelper.queryOne("tdm_setting_bw", "remark",
                new QFilter[]{new QFilter("code", "=", "dzka/gbd.vm")}).getString("remark"));

        // A row written straight into the table is returned exactly as stored. A code that is
        // neither stored nor shipped gives null, and the count below shows it is not stored
        // either.
        DB.execute(DBRoute.of("taxc"), "MERGE INTO t_tdm_setting_bw (fid, fcode, fbw_tag) KEY (fid) VALUES (?, ?, ?)",
                new Object[]{7000081L, "dzka/stored.vm", "#foreach($b in $bgds)$b#end"});
        assertEquals("#foreach($b in $bgds)$b#end", BwSettingHelper.getBw("dzka/stored.vm"));
        assertNull(BwSettingHelper.getBw("dzka/none.vm"));
        assertEquals(0, QueryServiceHelper.query("tdm_setting_bw", "id",
                new QFilter[]{new QFilter("code", "=", "dzka/none.vm")}).size());
    }
}
