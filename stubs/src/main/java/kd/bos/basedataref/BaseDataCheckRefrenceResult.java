/* Stand-in for the host platform: the outcome of the reference check of one base data id. */
package kd.bos.basedataref;

import java.util.List;

public class BaseDataCheckRefrenceResult {

    private final List<String> refTables;

    /** refTables: the tables whose rows refer to the id. */
    public BaseDataCheckRefrenceResult(List<String> refTables) {
        this.refTables = refTables;
    }

    public boolean isRefence() {
        return !refTables.isEmpty();
    }
}
