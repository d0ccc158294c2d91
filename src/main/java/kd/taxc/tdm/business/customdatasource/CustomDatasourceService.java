/*
 * Picks the entity a data source field actually lives in: null when no data source is given,
 * otherwise the name, or the subname in one case.
 */
package kd.taxc.tdm.business.customdatasource;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.utils.StringUtils;

/**
 * 自定义数据源 服务层
 */
public class CustomDatasourceService {
    public static String getFieldActualEntityName(DynamicObject datasource){
        if(datasource==null){
            return null;
        }
        String subName = datasource.getString("subname");
        String isChild = datasource.getString("ischild");
        String entityName = datasource.getString("name");
        // Example: ischild "false", name A, subname B gives B; ischild "true" gives A even with a
        // subname set.
        if (isChild.equals("false")) {
            if (StringUtils.isNotEmpty(subName)) {
                entityName = subName;
            }
        }
        return entityName;
    }
}
