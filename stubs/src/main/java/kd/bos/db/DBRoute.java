/* Stand-in for the host platform: a database route; every route is the one in-memory database. */
package kd.bos.db;

public final class DBRoute {

    private DBRoute() {
    }

    public static DBRoute of(String name) {
        return new DBRoute();
    }
}
