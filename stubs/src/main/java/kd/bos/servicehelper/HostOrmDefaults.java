/* Stand-in for the host platform: the default values of a new object (empty text, zero amounts, false). */
package kd.bos.servicehelper;

import java.math.BigDecimal;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;

final class HostOrmDefaults {

    private HostOrmDefaults() {
    }

    static void apply(DynamicObject object) {
        for (DynamicProperty property : object.getDataEntityType().getProperties()) {
            if (property.isEntry() || property.isReference()) {
                continue;
            }
            Class<?> type = property.getPropertyType();
            if (type == String.class) {
                object.set(property.getName(), "");
            } else if (type == BigDecimal.class) {
                object.set(property.getName(), BigDecimal.ZERO);
            } else if (type == Boolean.class) {
                object.set(property.getName(), Boolean.FALSE);
            }
        }
    }
}
