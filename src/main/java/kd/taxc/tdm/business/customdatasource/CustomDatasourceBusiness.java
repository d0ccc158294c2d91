package kd.taxc.tdm.business.customdatasource;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 自定义数据源 业务层
 */
public class CustomDatasourceBusiness {

    /**
     * 根据字段ID获取字段所在实体真实名称
     *
     * @param fieldId
     * @return
     */
    public static String getFieldActualEntityName(Long fieldId) {
        //根据字段获取数据源信息
        DynamicObject datasource = CustomDatasourceDao.queryDataByFieldId(fieldId, "name,subname,ischild");
        //根据自定义数据源判断是父级字段或实体字段。返回其所在实体
        return CustomDatasourceService.getFieldActualEntityName(datasource);
    }
}
