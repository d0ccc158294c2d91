/*
 * Checks duplicate detection for asset type mappings, once by number with tax system and area ids,
 * and once with their names.
 */
package kd.taxc.tdm.business.depreciation;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.taxc.tdm.TestData;

class AssetTypeMappingServiceHelperTest {

    @BeforeAll
    static void seed() {
        TestData.load("/data/mapping.sql");
    }

    @Test
    void anotherEnabledMappingOfTheSameSystemAndAreaIsADuplicate() {
        // M4-9 finds another enabled mapping for the same tax system and area ids.
        assertTrue(AssetTypeMappingServiceHelper.isExistMapping("tdm_asset_mapping", "M4-9", 4000001L, 4000011L));
        // the record's own number is left out and the other one is disabled
        assertFalse(AssetTypeMappingServiceHelper.isExistMapping("tdm_asset_mapping", "M4-1", 4000001L, 4000011L));
        // This overload takes the mapping, tax system and area names instead of the number and
        // ids, and gives the same answers.
        assertTrue(AssetTypeMappingServiceHelper.isExistMapping("tdm_asset_mapping", "Mapping nine",
                "Tax system four", "Area four"));
        assertFalse(AssetTypeMappingServiceHelper.isExistMapping("tdm_asset_mapping", "Mapping one",
                "Tax system four", "Area four"));
    }
}
