/* Stand-in for the host platform: deletes the objects of an entity that the filters match. */
package kd.bos.servicehelper.operation;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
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

    /** The delete operation: removes the objects with these ids; an id with no object is reported as an error. */
    public OperationResult deleteOperate(String entityName, Object[] pks, OperateOption option) {
        OperationResult result = new OperationResult();
        for (Object pk : pks) {
            if (HostOrm.delete(EntityMetadataCache.getDataEntityType(entityName), java.util.Collections.singletonList(pk)) > 0) {
                result.getSuccessPkIds().add(pk);
            } else {
                result.getAllErrorInfo().add(new OperateInfo("The data to delete does not exist: " + pk, pk));
            }
        }
        result.setSuccess(result.getAllErrorInfo().isEmpty());
        return result;
    }
}
