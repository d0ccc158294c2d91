/* Stand-in for the host platform: the field names and types of a data set. */
package kd.bos.algo;

public class RowMeta {

    private final String[] fieldNames;
    private final DataType[] dataTypes;

    RowMeta(String[] fieldNames, DataType[] dataTypes) {
        this.fieldNames = fieldNames;
        this.dataTypes = dataTypes;
    }

    public String[] getFieldNames() {
        return fieldNames;
    }

    public DataType[] getDataTypes() {
        return dataTypes;
    }
}
