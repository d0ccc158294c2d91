/* Stand-in for the host platform: a main entity, read from the schema. */
package kd.bos.entity;

public class MainEntityType extends EntityType {

    public MainEntityType(String name, String tableName) {
        super(name, tableName, "fid", null);
    }
}
