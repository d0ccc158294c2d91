/*
 * Wraps the two data calls behind export declaration sync. One pushes record maps through a named
 * integration scheme by remote dispatch. The other loads stored tdm_export_declaration records
 * whose bill numbers are in a given list.
 */
package kd.taxc.tdm.business.declaration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.DispatchServiceHelper;

public class ExportDeclarationService {

    public static final Log logger = LogFactory.getLog(ExportDeclarationService.class);

    /**
     * 通过集成方案更新出口报关台账
     *
     * @return
     */
    public static List<Map<String, Object>> saveByIsc(List<Map<String, Object>> list) {
        // A null or empty list returns an empty list without any remote call, so the caller's
        // result loop simply does nothing.
        if (list == null || list.isEmpty()) {
            logger.info("ExportDeclarationService saveByIsc:list is empty");
            return new ArrayList<>(10);
        }
        String schema = "KD_ExportDeclarationUpdate(IERP-IERP)";
        boolean ignoreError = true;
        // The reply is cast unchecked to a list of maps. ExportDeclarationBusiness reads each
        // map's "type" and "errorMessage" and pairs them with bills by position.
        return (List<Map<String, Object>>)DispatchServiceHelper.invokeBizService("isc",
            "iscb", "IscIntegrateSchemaService", "pushBySchema", new Object[] {schema, list, ignoreError});
    }

    /**
     * 核查是否已经存在此单号
     *
     * @return
     */
    public static DynamicObject[] queryByBillNo(List<String> list) {
        // One in-filter on billno matches every requested number in a single load.
        QFilter filter = new QFilter("billno", "in", list);
        // The field list includes billstatus, which ExportDeclarationBusiness checks before
        // letting a stored record be overwritten.
        return BusinessDataServiceHelper.load("tdm_export_declaration",
            "id,billno,billstatus,creator,modifier,auditor,auditdate,modifytime,createtime,org,entryentity,recordno,"
            + "writeoff,exportdate,contractno,transport,tradeway,freightcurrency,freightamount,freightmark,premiumcurrency,"
            + "premiumamount,premiummark,sundrycurrency,sundryamount,sundrymark,supervision,consignor,consignee,"
            + "declarationdate,remarks,freightex,premiumex,sundryex,mylajcurrency,datasource,clearancestatus,seq,"
            + "modifierfield,modifydatefield,firstunit,firstunitqty,secondunit,secondunitqty,tradeunit,tradeqty,"
            + "tradecurrency,tradeprice,tradeamount,dcountry,exemption,itemno,hscode,writeoffqty,unwriteoffqty,"
            + "tradeex,yfamount,bfamount,zfamount,mylaj,entryentity.hstag,entryentity.specification",
            new QFilter[] {filter});
    }
}
