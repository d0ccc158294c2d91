/* Stand-in for the host platform: the data model of a form: the bill's values and its entries. */
package kd.bos.entity.datamodel;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.MainEntityType;

public interface IDataModel {

    /** From here to endInit, values set raise no change events. */
    void beginInit();

    void endInit();

    void setValue(String key, Object value);

    /** Sets a field of an entry row. */
    void setValue(String key, Object value, int rowIndex);

    Object getValue(String key);

    DynamicObjectCollection getEntryEntity(String entryKey);

    DynamicObject getDataEntity(boolean includeEntry);

    MainEntityType getDataEntityType();
}
