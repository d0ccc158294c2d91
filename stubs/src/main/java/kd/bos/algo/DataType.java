/* Stand-in for the host platform: the type of a field of a data set, with its SQL type. */
package kd.bos.algo;

public final class DataType {

    public static final DataType StringType = new DataType("VARCHAR");
    public static final DataType BigDecimalType = new DataType("DECIMAL(38, 10)");

    private final String sqlType;

    private DataType(String sqlType) {
        this.sqlType = sqlType;
    }

    public String getSqlType() {
        return sqlType;
    }
}
