/* Stand-in for the maker's library: builds the result of an operation on many bills from its messages. */
package kd.taxc.bdtaxr.common.helper;

import java.util.ArrayList;
import java.util.List;

import kd.bos.entity.operate.result.OperateInfo;
import kd.bos.entity.operate.result.OperationResult;

public final class OperationResultHelper {

    private OperationResultHelper() {
    }

    /**
     * The result of the operation over total bills: successful with the success message when there is no
     * error, else failed with one fatal error entry per message.
     */
    public static OperationResult getFatalErrorOperateResult(String operateName, List<String> errorMsgList,
                                                             String successMsg, int total, List<Object> successPkIds) {
        OperationResult result = new OperationResult();
        result.setBillCount(total);
        result.setSuccessPkIds(new ArrayList<>(successPkIds));
        boolean success = errorMsgList == null || errorMsgList.isEmpty();
        result.setSuccess(success);
        result.setMessage(success ? successMsg : operateName);
        if (!success) {
            for (String message : errorMsgList) {
                result.getAllErrorInfo().add(new OperateInfo(message, null));
            }
        }
        return result;
    }
}
