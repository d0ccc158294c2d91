/*
 * Runs a SQL script from the test classpath on the host database connection. The resource name is
 * the key, so a script runs at most once per JVM, whichever test class asks for it first.
 */
package kd.taxc.tdm;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Scanner;
import java.util.Set;

import kd.bos.db.HostDatabase;

/** Loads a SQL file of the test resources into the host stand-in's database, once per JVM. */
public final class TestData {

    private static final Set<String> LOADED = new HashSet<>();

    private TestData() {
    }

    public static synchronized void load(String resource) {
        // The name is recorded before the script runs, so a script that throws is not tried again
        // in the same JVM.
        if (!LOADED.add(resource)) {
            return;
        }
        try (InputStream in = TestData.class.getResourceAsStream(resource)) {
            // The "\A" delimiter matches only at the start of input, so next() returns the whole
            // file as one token.
            String script = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            HostDatabase.runScript(HostDatabase.connection(), resource, script);
        } catch (IOException | SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
