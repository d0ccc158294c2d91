/*
 * Seeds the comparison tests' database once per JVM and reads query results back as strings. load
 * runs the example seed script on the shared HostDatabase connection, then the test data file, and
 * sets a static flag under the class lock. Test classes that all call it from their @BeforeAll
 * hooks therefore seed just once. rows binds its parameters by position and joins each row's
 * columns with "|".
 */
package kd.taxc.tdm.business.datacompare;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import kd.bos.db.HostDatabase;
import kd.taxc.tdm.TestData;

/** Loads the data of the comparison tests once (the example's seed and more) and reads rows back as "a|b|c" texts. */
public final class DataCompareTestData {

    /**
     * Set only after both scripts ran; a failure leaves it false, so the next load starts again
     * from the seed script.
     */
    private static boolean loaded;

    private DataCompareTestData() {
    }

    public static synchronized void load() {
        if (!loaded) {
            try {
                String seed = new String(Files.readAllBytes(Paths.get("example/seed.sql")), StandardCharsets.UTF_8);
                HostDatabase.runScript(HostDatabase.connection(), "example/seed.sql", seed);
            } catch (IOException | SQLException e) {
                // Checked failures become unchecked, so callers need no throws clause.
                throw new IllegalStateException(e);
            }
            TestData.load("/data/datacompare.sql");
            loaded = true;
        }
    }

    public static List<String> rows(String sql, Object... params) {
        List<String> rows = new ArrayList<>();
        try (PreparedStatement statement = HostDatabase.connection().prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                statement.setObject(i + 1, params[i]);
            }
            try (ResultSet rs = statement.executeQuery()) {
                int n = rs.getMetaData().getColumnCount();
                while (rs.next()) {
                    StringBuilder row = new StringBuilder();
                    for (int i = 1; i <= n; i++) {
                        Object value = rs.getObject(i);
                        // Trailing zeros are dropped so that a numeric 4.00 reads as "4" whatever
                        // the column scale.
                        if (value instanceof java.math.BigDecimal) {
                            value = ((java.math.BigDecimal) value).stripTrailingZeros().toPlainString();
                        }
                        // Columns join without a leading separator; a null column appends as the
                        // text "null", and a one-space value stays a single space.
                        row.append(i == 1 ? "" : "|").append(value);
                    }
                    rows.add(row.toString());
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    /** The ids of the results, to tell the ones a run adds (pass them as an array parameter: fid = any(?)). */
    public static Long[] resultIds() {
        // Each fid is read back as text and parsed with Long.valueOf.
        return rows("select fid from t_tdm_dc_result").stream().map(Long::valueOf).toArray(Long[]::new);
    }
}
