/* Stand-in for the maker's library: turns rows of an object collection into beans of a named class, field by field. */
package kd.taxc.bdtaxr.common.util.bean;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.taxc.bdtaxr.common.dto.BaseRowModel;

public final class BeanUtils {

    private BeanUtils() {
    }

    /**
     * One bean of the class per row; each field takes the row's property of the same name (a reference
     * gives its name). The two unnamed arguments are not used here.
     */
    public static List<? extends BaseRowModel> dynamicToDto(String className, Object unused, DynamicObjectCollection rows,
            Object unused2) {
        List<BaseRowModel> beans = new ArrayList<>(rows.size());
        try {
            Class<?> type = Class.forName(className);
            for (DynamicObject row : rows) {
                BaseRowModel bean = (BaseRowModel) type.getDeclaredConstructor().newInstance();
                for (Field field : type.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || !row.containsProperty(field.getName())) {
                        continue;
                    }
                    field.setAccessible(true);
                    field.set(bean, value(field.getType(), row, field.getName()));
                }
                beans.add(bean);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        return beans;
    }

    private static Object value(Class<?> type, DynamicObject row, String name) {
        Object value = row.get(name);
        if (value instanceof DynamicObject) {
            value = ((DynamicObject) value).get("name");
        }
        if (value == null || type.isInstance(value)) {
            return value;
        }
        if (type == String.class) {
            return value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : value.toString();
        }
        if (type == BigDecimal.class) {
            return row.getBigDecimal(name);
        }
        if (type == Integer.class || type == int.class) {
            return row.getInt(name);
        }
        if (type == Date.class) {
            return row.getDate(name);
        }
        return value;
    }
}
