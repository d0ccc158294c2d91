/*
 * Decodes the JSON custom data of a task; the outer map holds the operation result as a JSON
 * string under "operateResult", so it is parsed twice.
 */
package kd.taxc.tdm.business.assettaxcard;

import java.util.Map;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.schedule.api.TaskInfo;

/** The operation result a task sent as custom data under "operateResult". */
public final class JsonResult {

    private JsonResult() {
    }

    public static OperationResult of(TaskInfo task) {
        Map<?, ?> data = SerializationUtils.fromJsonString(task.getData(), Map.class);
        return SerializationUtils.fromJsonString((String) data.get("operateResult"), OperationResult.class);
    }
}
