/*
 * Stand-in for the host platform: a property read from the schema. A plain column, a reference to the
 * entity of another table (column fXid with a foreign key), or an entry (a child table).
 */
package kd.bos.dataentity.metadata.dynamicobject;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.EntityType;

public class DynamicProperty implements IDataEntityProperty {

    private final String name;
    private final String column;
    private final Class<?> propertyType;
    private final String refEntityName;
    private final EntityType entryType;
    private String alias;

    public DynamicProperty(String name, String column, Class<?> propertyType, String refEntityName,
                           EntityType entryType) {
        this.name = name;
        this.column = column;
        this.propertyType = propertyType;
        this.refEntityName = refEntityName;
        this.entryType = entryType;
        this.alias = column;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public Class<?> getPropertyType() {
        return propertyType;
    }

    /** The column of a plain or reference property; null for an entry. */
    public String getColumn() {
        return column;
    }

    /** The entity a reference property points to; null otherwise. */
    public String getRefEntityName() {
        return refEntityName;
    }

    /** The type of the rows of an entry property; null otherwise. */
    public EntityType getEntryType() {
        return entryType;
    }

    public boolean isReference() {
        return refEntityName != null;
    }

    public boolean isEntry() {
        return entryType != null;
    }
}
