/*
 * Stand-in for the host platform: the one in-memory H2 database of this JVM. Opened on first use, it
 * runs schema/host.sql, schema/tdm.sql and each file named in the system property kd.seed.
 */
package kd.bos.db;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public final class HostDatabase {

    private static final String URL = "jdbc:h2:mem:host;DB_CLOSE_DELAY=-1;LOCK_TIMEOUT=20000;"
            + "NON_KEYWORDS=VALUE,YEAR,MONTH,DAY,KEY,USER,NUMBER,TYPE,LEVEL";

    private static volatile boolean booted;
    private static final ThreadLocal<Connection> CONNECTIONS = new ThreadLocal<>();

    private HostDatabase() {
    }

    /** The calling thread's connection to the database, opening the database on first use. */
    public static Connection connection() {
        boot();
        try {
            Connection connection = CONNECTIONS.get();
            if (connection == null || connection.isClosed()) {
                connection = DriverManager.getConnection(URL, "sa", "");
                CONNECTIONS.set(connection);
            }
            return connection;
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized void boot() {
        if (booted) {
            return;
        }
        try (Connection connection = DriverManager.getConnection(URL, "sa", "")) {
            runScript(connection, "schema/host.sql", resource("schema/host.sql"));
            runScript(connection, "schema/tdm.sql", resource("schema/tdm.sql"));
            String seeds = System.getProperty("kd.seed");
            if (seeds != null && !seeds.trim().isEmpty()) {
                for (String seed : seeds.split(",")) {
                    if (!seed.trim().isEmpty()) {
                        runScript(connection, seed.trim(),
                                new String(Files.readAllBytes(Paths.get(seed.trim())), StandardCharsets.UTF_8));
                    }
                }
            }
            booted = true;
        } catch (SQLException | IOException e) {
            throw new IllegalStateException("cannot open the host database: " + e.getMessage(), e);
        }
    }

    /** Runs a SQL file on the database (statements end with ';' at the end of a line). */
    public static void runScript(Connection connection, String name, String script) throws SQLException {
        if (script == null) {
            return;
        }
        try (Statement statement = connection.createStatement()) {
            for (String sql : splitStatements(script)) {
                try {
                    statement.execute(sql);
                } catch (SQLException e) {
                    throw new SQLException(name + ": " + e.getMessage() + " in: " + sql, e);
                }
            }
        }
    }

    private static List<String> splitStatements(String script) {
        List<String> statements = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        for (String line : script.split("\r?\n")) {
            String trimmed = line.trim();
            if (trimmed.startsWith("--") || trimmed.isEmpty()) {
                continue;
            }
            current.append(line).append('\n');
            if (trimmed.endsWith(";")) {
                String sql = current.toString().trim();
                statements.add(sql.substring(0, sql.length() - 1));
                current.setLength(0);
            }
        }
        if (current.toString().trim().length() > 0) {
            statements.add(current.toString().trim());
        }
        return statements;
    }

    private static String resource(String path) throws IOException {
        try (InputStream in = HostDatabase.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                return null;
            }
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
