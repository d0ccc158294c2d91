/*
 * Stand-in for the host platform: an entity (or the rows of one of its entries) as the schema holds it.
 * Property names match without regard to case, as the columns do.
 */
package kd.bos.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;

public class EntityType {

    private final String name;
    private final String tableName;
    private final String pkColumn;
    private final EntityType parent;
    private final Map<String, DynamicProperty> properties = new LinkedHashMap<>();

    public EntityType(String name, String tableName, String pkColumn, EntityType parent) {
        this.name = name;
        this.tableName = tableName;
        this.pkColumn = pkColumn;
        this.parent = parent;
    }

    public String getName() {
        return name;
    }

    public String getTableName() {
        return tableName;
    }

    public String getPkColumn() {
        return pkColumn;
    }

    /** The entity an entry belongs to; null for a main entity. */
    public EntityType getParent() {
        return parent;
    }

    public void addProperty(DynamicProperty property) {
        properties.put(property.getName().toLowerCase(Locale.ROOT), property);
    }

    public DynamicProperty findProperty(String name) {
        return name == null ? null : properties.get(name.toLowerCase(Locale.ROOT));
    }

    public Collection<DynamicProperty> getProperties() {
        return properties.values();
    }

    /** The fields of the entity by name, entry fields included. */
    public Map<String, IDataEntityProperty> getFields() {
        Map<String, IDataEntityProperty> fields = new LinkedHashMap<>();
        for (DynamicProperty property : properties.values()) {
            if (property.isEntry()) {
                fields.putAll(property.getEntryType().getFields());
            } else {
                fields.put(property.getName(), property);
            }
        }
        return fields;
    }

    /** This entity and its entries by name. */
    public Map<String, EntityType> getAllEntities() {
        Map<String, EntityType> entities = new LinkedHashMap<>();
        entities.put(name, this);
        for (DynamicProperty property : properties.values()) {
            if (property.isEntry()) {
                entities.putAll(property.getEntryType().getAllEntities());
            }
        }
        return entities;
    }
}
