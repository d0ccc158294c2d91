/*
 * Checks the read side of the comparison business against rows seeded once through
 * DataCompareTestData.load in the @BeforeAll hook. It covers a result's stored data range as a
 * map, its log and retry-log lists, the running results with their range tag, and the names behind
 * state and difference codes.
 */
package kd.taxc.tdm.business.datacompare;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.taxc.tdm.business.datacompare.enums.DataCompareDiffTypeEnum;
import kd.taxc.tdm.business.datacompare.enums.ResultStateEnum;

class DataCompareDataBusinessTest {

    @BeforeAll
    static void seed() {
        DataCompareTestData.load();
    }

    @Test
    void looksUpTheRangeLogsAndRunningResultsOfAResult() {
        Map<String, Object> range = DataCompareDataBusiness.getDataRange(3000901L);
        assertEquals(Arrays.asList(3000001L), range.get("orgIds"));
        assertEquals("202401", range.get("startPeriod"));
        assertEquals(5, range.size());
        // A second seeded result gives null, not an empty map.
        assertNull(DataCompareDataBusiness.getDataRange(3000902L));

        // The logs come back in descending id order, 3000912 before 3000911.
        assertEquals(Arrays.asList(3000912L, 3000911L), DataCompareDataBusiness.queryResultLogList(3000901L).stream()
                .map(v -> v.getLong("id")).collect(Collectors.toList()));
        assertEquals(1, DataCompareDataBusiness.queryRetryResultLogList(3000901L).size());

        List<String> running = DataCompareDataBusiness.getOnTheWayResult(1L).stream()
                .map(v -> v.getString("datarange_tag")).collect(Collectors.toList());
        // The tag is compared as text, so at least one running result must carry the startPeriod
        // entry written as a quoted key and value; a null tag is skipped by the guard.
        assertTrue(running.stream().anyMatch(v -> v != null && v.contains("\"startPeriod\":\"202401\"")));
        assertFalse(running.contains(""));
    }

    @Test
    void namesTheCodesOfStatesAndDifferences() {
        assertEquals("目标数据未更新", DataCompareDiffTypeEnum.getName("a"));
        assertEquals("部分匹配", ResultStateEnum.getName("P"));
        // The lookup is case-sensitive: "P" has a name, "p" gives null.
        assertNull(ResultStateEnum.getName("p"));
    }
}
