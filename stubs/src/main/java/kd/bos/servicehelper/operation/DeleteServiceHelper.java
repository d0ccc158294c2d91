/* Stand-in for the host platform: deletes the objects of an entity that the filters or ids name. */
package kd.bos.servicehelper.operation;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.HostDatabase;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.operate.result.OperateInfo;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.HostOrm;
import kd.bos.servicehelper.QueryServiceHelper;

public final class DeleteServiceHelper {

    public DeleteServiceHelper() {
    }

    public static int delete(String entityName, QFilter[] filters) {
        List<Object> ids = new ArrayList<>();
        for (DynamicObject row : QueryServiceHelper.query(entityName, "id", filters)) {
            if (!ids.contains(row.get("id"))) {
                ids.add(row.get("id"));
            }
        }
        return HostOrm.delete(EntityMetadataCache.getDataEntityType(entityName), ids);
    }

    /**
     * The delete operation: removes the objects with these ids as one operation, so objects of the batch that
     * refer to each other go together. An id with no object, or an object that a row outside the batch still
     * refers to, is kept and reported as an error.
     */
    public OperationResult deleteOperate(String entityName, Object[] pks, OperateOption option) {
        MainEntityType type = EntityMetadataCache.getDataEntityType(entityName);
        OperationResult result = new OperationResult();
        List<Object> left = new ArrayList<>(Arrays.asList(pks));
        Connection connection = HostDatabase.connection();
        try (TXHandle tx = TX.required()) {
            boolean deleted = true;
            while (deleted) { // an object whose referrers are in the batch goes in a later pass, after them
                deleted = false;
                for (Iterator<Object> it = left.iterator(); it.hasNext(); ) {
                    Object pk = it.next();
                    Savepoint savepoint = connection.setSavepoint();
                    try {
                        if (HostOrm.delete(type, Collections.singletonList(pk)) > 0) {
                            result.getSuccessPkIds().add(pk);
                        } else {
                            result.getAllErrorInfo().add(new OperateInfo("The data to delete does not exist: " + pk, pk));
                        }
                        it.remove();
                        deleted = true;
                    } catch (IllegalStateException e) {
                        connection.rollback(savepoint);
                    }
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        for (Object pk : left) {
            result.getAllErrorInfo().add(new OperateInfo("The data is referenced and cannot be deleted: " + pk, pk));
        }
        result.setSuccess(result.getAllErrorInfo().isEmpty());
        return result;
    }
}
