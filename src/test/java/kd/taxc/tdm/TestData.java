package kd.taxc.tdm;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.Scanner;

import kd.bos.db.HostDatabase;

/** Loads a SQL file of the test resources into the host stand-in's database. */
public final class TestData {

    private TestData() {
    }

    public static void load(String resource) {
        try (InputStream in = TestData.class.getResourceAsStream(resource)) {
            String script = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            HostDatabase.runScript(HostDatabase.connection(), resource, script);
        } catch (IOException | SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
