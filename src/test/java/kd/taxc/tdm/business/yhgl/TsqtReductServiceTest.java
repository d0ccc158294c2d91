/*
 * Exercises TsqtReductService against seeded orgs and reduction bills. It covers which orgs a user
 * may pick and which is the default, candidate ids for the dialog, month counts within a year,
 * date and edit checks, and amounts from earlier bills. It also exports a bill's entries as an
 * xlsx workbook and reads it back with Apache POI. The seed loads once before all tests of the
 * class.
 */
package kd.taxc.tdm.business.yhgl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URI;
import java.util.Arrays;
import java.util.Date;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.taxc.bdtaxr.common.util.date.DateUtils;
import kd.taxc.tdm.TestData;

class TsqtReductServiceTest {

    private final TsqtReductService service = new TsqtReductService();

    @BeforeAll
    static void seed() {
        TestData.load("/data/orgs.sql");
        TestData.load("/data/tsqt.sql");
    }

    static Date date(String text) {
        return DateUtils.stringToDate2(text);
    }

    @Test
    void orgChoiceCandidatesAndMonthCounts() {
        assertEquals(Arrays.asList(8000001L, 8000002L), service.queryOrgIdsWithPerm(8000050L, "tcvat", "tdm_tsqt_reduct"));
        assertEquals(Arrays.asList(8000001L), service.queryOrgIdsWithPermWithoutSubOrg(8000050L, "tcvat", "tdm_tsqt_reduct"));
        assertEquals(Long.valueOf(8000002L), service.defualtOrg(8000002L, 8000050L, "tcvat", "tdm_tsqt_reduct"));
        // A declares by plan type 3, C is not permitted: neither is a default org.
        assertNull(service.defualtOrg(8000001L, 8000050L, "tcvat", "tdm_tsqt_reduct"));
        assertNull(service.defualtOrg(8000003L, 8000050L, "tcvat", "tdm_tsqt_reduct"));
        assertEquals(Arrays.asList(8001301L, 8001305L),
                service.queryTsqtxxDialogIds("8000001", date("2024-02-01"), "8001306", "zdqt"));
        assertEquals(4, service.getBndkcjyfs(2024, date("2021-05-01"), null));
        // Window ends 2024-04, leaving 2024-10: by February two months are worked.
        assertEquals(2, service.getSjgzyfs(date("2024-02-01"), date("2021-05-01"), date("2024-10-15")));
        // By June the count stops at four, January to April, as the window closes in April.
        assertEquals(4, service.getSjgzyfs(date("2024-06-01"), date("2021-05-01"), date("2024-10-15")));
    }

    @Test
    void checksAndEarlierBills() {
        assertTrue(service.validDate(date("2024-02-01"), date("2024-02-29")));
        assertFalse(service.validDate(date("2024-02-01"), date("2024-03-31")));
        // The month count comes back as a string; one overload takes a year and 0L, the other a
        // second bill id.
        assertEquals("2", service.queryMaxBndycjyfs(8001301L, "2024", 0L));
        assertEquals("1", service.queryMaxBndycjyfs(8001301L, 8001002L));
        // Another bill already holds 2 months for this person and year: entering 1 is refused.
        assertTrue(service.sjgzyfsEditCheck("Staff 1", "2024", 1, 8001001L));
        assertFalse(service.sjgzyfsEditCheck("Staff 1", "2024", 2, 8001001L));
        // compareTo, since BigDecimal.equals would also demand the same scale.
        assertEquals(0, new BigDecimal("100").compareTo(service.queryYcjjmed(8001301L, "2024", 8001002L)));
        assertEquals(Long.valueOf(8001002L), service.queryTsqtReductId(8000001L, date("2024-02-01"), date("2024-02-29"), "zdqt"));
        assertEquals(0, new BigDecimal("800").compareTo(service.queryDekcbzje(8000001L, date("2024-03-01"), "zdqt")));
        // Here the exact BigDecimal.ZERO is required, via equals, so a zero returned as 0.00 would
        // fail.
        assertEquals(BigDecimal.ZERO, service.queryDekcbzje(8000001L, date("2024-01-01"), "zdqt"));
    }

    @Test
    void exportsTheBillEntriesAsAWorkbook() throws Exception {
        // The returned URL names the file after TS-01 and Org A, with the space encoded as %20.
        String url = service.exportSheet(8001001L);
        assertTrue(url.contains("TS-01Org%20A") && url.endsWith(".xlsx"));
        // The workbook is read back from the URL, and stream and workbook are both closed by
        // try-with-resources.
        try (InputStream in = URI.create(url).toURL().openStream(); XSSFWorkbook book = new XSSFWorkbook(in)) {
            Sheet sheet = book.getSheetAt(0);
            // getLastRowNum is zero-based, so 2 means three rows: a header and two entries.
            assertEquals(2, sheet.getLastRowNum());
            assertEquals("staffname", sheet.getRow(0).getCell(0).getStringCellValue());
            assertEquals("Staff 5", sheet.getRow(2).getCell(0).getStringCellValue());
            // Read as a numeric cell, so the amount must be written as a number, not text.
            assertEquals(50.0, sheet.getRow(2).getCell(4).getNumericCellValue());
        }
        assertNull(service.exportSheet(8009999L));
    }
}
