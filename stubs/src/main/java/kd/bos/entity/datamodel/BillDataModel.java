/*
 * Stand-in for the host platform: a form's data model over one bill object. A value set outside
 * beginInit/endInit raises a change event to the listeners, as the form would pass it to its plug-ins.
 */
package kd.bos.entity.datamodel;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.EntityType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;

public class BillDataModel implements IDataModel {

    private final DynamicObject bill;
    private final List<Consumer<PropertyChangedArgs>> listeners = new ArrayList<>();
    private int initDepth;

    public BillDataModel(DynamicObject bill) {
        this.bill = bill;
    }

    public void addDataModelChangeListener(Consumer<PropertyChangedArgs> listener) {
        listeners.add(listener);
    }

    @Override
    public void beginInit() {
        initDepth++;
    }

    @Override
    public void endInit() {
        initDepth--;
    }

    @Override
    public void setValue(String key, Object value) {
        bill.set(key, value);
        fire(bill.getDataEntityType(), key, 0);
    }

    @Override
    public void setValue(String key, Object value, int rowIndex) {
        DynamicObjectCollection rows = entryOf(key);
        rows.get(rowIndex).set(key, value);
        fire(rows.getDynamicObjectType(), key, rowIndex);
    }

    @Override
    public Object getValue(String key) {
        return bill.get(key);
    }

    @Override
    public DynamicObjectCollection getEntryEntity(String entryKey) {
        return bill.getDynamicObjectCollection(entryKey);
    }

    /**
     * includeEntry is ignored and the same bill object comes back, where the platform uses the
     * flag to decide whether entry rows are loaded.
     */
    @Override
    public DynamicObject getDataEntity(boolean includeEntry) {
        return bill;
    }

    @Override
    public MainEntityType getDataEntityType() {
        return (MainEntityType) bill.getDataEntityType();
    }

    private DynamicObjectCollection entryOf(String field) {
        for (EntityType entry : getDataEntityType().getAllEntities().values()) {
            if (entry.getParent() != null && entry.findProperty(field) != null) {
                return bill.getDynamicObjectCollection(entry.getName());
            }
        }
        throw new IllegalArgumentException("no entry field " + field);
    }

    private void fire(EntityType type, String key, int rowIndex) {
        if (initDepth > 0) {
            return;
        }
        PropertyChangedArgs args = new PropertyChangedArgs(type.findProperty(key), new ChangeData[]{new ChangeData(rowIndex)});
        for (Consumer<PropertyChangedArgs> listener : listeners) {
            listener.accept(args);
        }
    }
}
