/* Stand-in for the host platform: saves whole objects (insert or update, entries replaced). */
package kd.bos.servicehelper.operation;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.servicehelper.HostOrm;

public final class SaveServiceHelper {

    private SaveServiceHelper() {
    }

    public static Object[] save(DynamicObject[] objects) {
        HostOrm.save(objects);
        return objects;
    }

    /**
     * Ignores entityName and option and always reports success; the platform's save operation
     * validates first and can report failure.
     */
    public static OperationResult saveOperate(String entityName, DynamicObject[] objects, OperateOption option) {
        HostOrm.save(objects);
        OperationResult result = new OperationResult();
        for (DynamicObject object : objects) {
            result.getSuccessPkIds().add(object.getPkValue());
        }
        result.setSuccess(true);
        return result;
    }
}
