/*
 * Stand-in for the host platform: one row of an entity, its references and entries. Property names match
 * without regard to case; set() turns a value into the property's type; a reference holds the id of the
 * referenced row and loads it on first read; "a.b" reads through references.
 */
package kd.bos.dataentity.entity;

import java.math.BigDecimal;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.EntityType;
import kd.bos.servicehelper.HostOrm;

public class DynamicObject extends DataEntityBase {

    private final EntityType type;
    private final Map<String, Object> values = new LinkedHashMap<>();

    public DynamicObject(EntityType type) {
        this.type = type;
        if (type != null) {
            for (DynamicProperty property : type.getProperties()) {
                if (property.isEntry()) {
                    values.put(key(property.getName()), new DynamicObjectCollection(property.getEntryType()));
                }
            }
        }
    }

    public EntityType getDataEntityType() {
        return type;
    }

    @Override
    public Object getPkValue() {
        return values.get("id");
    }

    public boolean containsProperty(String name) {
        return values.containsKey(key(name)) || (type != null && type.findProperty(name) != null);
    }

    public Object get(String name) {
        String key = key(name);
        if (values.containsKey(key)) {
            Object value = values.get(key);
            DynamicProperty property = type == null ? null : type.findProperty(name);
            if (property != null && property.isReference() && value != null && !(value instanceof DynamicObject)) {
                value = HostOrm.loadReference(property.getRefEntityName(), value);
                values.put(key, value);
            }
            return value;
        }
        int dot = name.indexOf('.');
        if (dot > 0) {
            Object head = get(name.substring(0, dot));
            return head instanceof DynamicObject ? ((DynamicObject) head).get(name.substring(dot + 1)) : null;
        }
        return null;
    }

    public void set(String name, Object value) {
        DynamicProperty property = type == null ? null : type.findProperty(name);
        values.put(key(name), property == null ? value : HostOrm.convert(property, value));
    }

    /** The stored value of a property without loading a reference (its id, or the object set). */
    public Object getRaw(String name) {
        return values.get(key(name));
    }

    public String getString(String name) {
        Object value = get(name);
        if (value == null) {
            return null;
        }
        if (value instanceof DynamicObject) {
            Object pk = ((DynamicObject) value).getPkValue();
            return pk == null ? null : pk.toString();
        }
        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).toPlainString();
        }
        return value.toString();
    }

    public long getLong(String name) {
        Object value = get(name);
        if (value instanceof DynamicObject) {
            value = ((DynamicObject) value).getPkValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String && !((String) value).trim().isEmpty()) {
            return new BigDecimal(((String) value).trim()).longValue();
        }
        return 0L;
    }

    public int getInt(String name) {
        Object value = get(name);
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        return (int) getLong(name);
    }

    public BigDecimal getBigDecimal(String name) {
        Object value = get(name);
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        if (value instanceof Number || (value instanceof String && !((String) value).trim().isEmpty())) {
            return new BigDecimal(value.toString().trim());
        }
        return BigDecimal.ZERO;
    }

    public Date getDate(String name) {
        Object value = get(name);
        return value instanceof Date ? (Date) value : null;
    }

    public boolean getBoolean(String name) {
        Object value = get(name);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        return value != null && ("1".equals(value.toString()) || "true".equalsIgnoreCase(value.toString()));
    }

    public DynamicObject getDynamicObject(String name) {
        Object value = get(name);
        return value instanceof DynamicObject ? (DynamicObject) value : null;
    }

    public DynamicObjectCollection getDynamicObjectCollection(String name) {
        Object value = get(name);
        if (value == null) {
            DynamicProperty property = type == null ? null : type.findProperty(name);
            DynamicObjectCollection rows = new DynamicObjectCollection(
                    property == null ? null : property.getEntryType());
            values.put(key(name), rows);
            return rows;
        }
        return (DynamicObjectCollection) value;
    }

    /** The names of the values this object holds, as stored. */
    public Map<String, Object> getValues() {
        return values;
    }

    private static String key(String name) {
        return name.toLowerCase(Locale.ROOT);
    }

    @Override
    public String toString() {
        return (type == null ? "" : type.getName()) + values;
    }
}
