/* Stand-in for the host platform: a database route; every route is the one in-memory database. */
package kd.bos.db;

public final class DBRoute {

    private final String name;

    private DBRoute(String name) {
        this.name = name;
    }

    public static DBRoute of(String name) {
        return new DBRoute(name);
    }

    public String getRouteKey() {
        return name;
    }
}
