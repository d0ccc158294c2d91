/*
 * Stand-in for the host platform: plain transactions on the calling thread's connection. The outermost
 * block owns the transaction; an inner one joins it (requiresNew too, which keeps this stand-in plain).
 */
package kd.bos.db.tx;

import java.sql.Connection;
import java.sql.SQLException;

import kd.bos.db.HostDatabase;

public final class TX {

    static final ThreadLocal<Boolean> ROLLBACK = new ThreadLocal<>();

    private TX() {
    }

    public static TXHandle required() {
        Connection connection = HostDatabase.connection();
        try {
            boolean owner = connection.getAutoCommit();
            if (owner) {
                connection.setAutoCommit(false);
            }
            return new TXHandle(owner);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public static TXHandle requiresNew() {
        return required();
    }
}
