/* Stand-in for the host platform: one changed value of a change event: the row it is on. */
package kd.bos.entity.datamodel.events;

public class ChangeData {

    private final int rowIndex;

    public ChangeData(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    public int getRowIndex() {
        return rowIndex;
    }
}
