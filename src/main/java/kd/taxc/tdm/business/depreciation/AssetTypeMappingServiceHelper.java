/*
 * Checks whether a given mapping entity already holds another enabled record for the same tax
 * system and tax area. One overload matches by number and record ids, the other by name and
 * display names, and both return true when a record with a different number or name exists.
 */
package kd.taxc.tdm.business.depreciation;

import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class AssetTypeMappingServiceHelper {

    /**
     * 官方字典映射（固定资产）按编码是否存在同税制税地
     * @param entity
     * @param number
     * @param taxationsysId
     * @param taxareaId
     * @return 是否存在其他编码的同税制税地启用映射
     */
    public static boolean isExistMapping (String entity,String number,Long taxationsysId,Long taxareaId ){
        // The record being checked is excluded by its own number, so only other records can match.
        QFilter numberFilter  = new QFilter("number", "!=", number);
        QFilter taxationsysFilter  = new QFilter("taxationsys", "=", taxationsysId);
        QFilter taxareaFilter  = new QFilter("taxarea", "=", taxareaId);
        // Only enabled records count; enable is compared with the string "1".
        QFilter enableFilter  = new QFilter("enable", "=", "1");
        return QueryServiceHelper.exists(entity, new QFilter[] { numberFilter , taxationsysFilter,taxareaFilter,enableFilter});
    }

    /**
     * 官方字典映射（固定资产）按名称是否存在同税制税地
     * @param entity
     * @param name
     * @param taxationsysName
     * @param taxareaName
     * @return 是否存在其他名称的同税制税地启用映射
     */
    public static boolean isExistMapping (String entity,String name,String taxationsysName,String taxareaName ){
        // This overload goes through the taxationsys and taxarea references by name, so it works
        // when only display names are known.
        QFilter nameFilter  = new QFilter("name", "!=", name);
        QFilter taxationsysFilter  = new QFilter("taxationsys.name", "=", taxationsysName);
        QFilter taxareaFilter  = new QFilter("taxarea.name", "=", taxareaName);
        QFilter enableFilter  = new QFilter("enable", "=", "1");
        return QueryServiceHelper.exists(entity, new QFilter[] { nameFilter , taxationsysFilter,taxareaFilter,enableFilter});
    }
}
