/* Stand-in for the host platform: a transaction block; closing it commits, or rolls back when marked. */
package kd.bos.db.tx;

import java.sql.Connection;
import java.sql.SQLException;

import kd.bos.db.HostDatabase;

public class TXHandle implements AutoCloseable {

    private final boolean owner;
    private boolean rollback;

    TXHandle(boolean owner) {
        this.owner = owner;
    }

    public void markRollback() {
        rollback = true;
        TX.ROLLBACK.set(Boolean.TRUE);
    }

    @Override
    public void close() {
        // Inner blocks, requiresNew ones too, end here and share the owner's outcome; the
        // platform's requiresNew ends separately.
        if (!owner) {
            return;
        }
        Connection connection = HostDatabase.connection();
        try {
            if (rollback || Boolean.TRUE.equals(TX.ROLLBACK.get())) {
                connection.rollback();
            } else {
                connection.commit();
            }
            connection.setAutoCommit(true);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        } finally {
            TX.ROLLBACK.remove();
        }
    }
}
