/* Stand-in for the maker's library: copies the property values of one object onto another. */
package kd.taxc.bdtaxr.common.util.bean;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;

public final class BeanCopyUtils {

    private BeanCopyUtils() {
    }

    /** Copies every value of the source's properties (references included, entries left out). */
    public static void copyDynamicObject(DynamicObject source, DynamicObject target) {
        for (DynamicProperty property : source.getDataEntityType().getProperties()) {
            if (!property.isEntry()) {
                target.set(property.getName(), source.getRaw(property.getName()));
            }
        }
    }
}
