/* Stand-in for the host platform: new ids for the rows of an entity. */
package kd.bos.servicehelper;

import kd.bos.db.DB;
import kd.bos.entity.EntityMetadataCache;

public final class DBServiceHelper {

    private DBServiceHelper() {
    }

    public static long[] genLongIds(String entityName, int count) {
        return DB.genLongIds(EntityMetadataCache.getDataEntityType(entityName).getTableName(), count);
    }
}
