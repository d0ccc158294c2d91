/* Stand-in for the maker's library: saves a list of objects in partitions. */
package kd.taxc.bdtaxr.common.taxdeclare.engine;

import java.util.List;
import java.util.concurrent.Callable;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class PartitionSaveTask implements Callable<Integer> {

    private static final int PARTITION = 1000;
    private final List<DynamicObject> objects;

    public PartitionSaveTask(List<DynamicObject> objects) {
        this.objects = objects;
    }

    /** Saves the objects, a partition at a time; gives the number saved. */
    @Override
    public Integer call() {
        for (int from = 0; from < objects.size(); from += PARTITION) {
            List<DynamicObject> part = objects.subList(from, Math.min(from + PARTITION, objects.size()));
            SaveServiceHelper.save(part.toArray(new DynamicObject[0]));
        }
        return objects.size();
    }
}
