/*
 * Reads and removes records of the tdm_account entity through static helpers that share no state
 * besides the logger. queryChildNode turns the children of one parent into tree nodes.
 * getChildrenDynamicObject widens a set of selected ids to every account beneath them by
 * longnumber prefix, within the same orgs. checkRefrenceResult returns the numbers of rows that
 * are still referenced, and the two delete methods remove rows by id. getChildrenDynamicObject
 * returns the id and number columns, which is the shape checkRefrenceResult reads.
 */
package kd.taxc.tdm.business.account;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.basedataref.BaseDataCheckRefrence;
import kd.bos.basedataref.BaseDataCheckRefrenceResult;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.tree.TreeNode;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.basedata.BaseDataRefrenceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;

/**
 * @description: 会计科目
 */
public class TaxcAccountBusiness {

    private static Log logger = LogFactory.getLog(TaxcAccountBusiness.class);
    /**
     * A tree id that stands for the top level: when it is passed as parentId, children are looked
     * up with parent.id equal to DEFAULT_VALUE instead.
     */
    private static final String ROOT_NODE_ID = "8609760E-EF83-4775-A9FF-CCDEC7C0B689";

    private static final String DEFAULT_VALUE = " ";
    /**
     * Appends the parent filter to the caller's list, so that list grows by one with every call.
     * It then queries id and name in the given order and builds one node per row.
     */
    public static List<TreeNode> queryChildNode(String parentId, List<QFilter> filters, String order) {

        QFilter idFilter = null;
        if (ROOT_NODE_ID.equals(parentId)) { // ID 为自定义
            idFilter = new QFilter("parent.id", QCP.equals, DEFAULT_VALUE);
        }else {
            idFilter = new QFilter("parent.id", QCP.equals, parentId);
        }
        filters.add(idFilter);
        List<TreeNode> childNodes  = new ArrayList<>(10);
        String selectFields = "id,number,name";
        // try-with-resources closes the DataSet even if building a node throws.
        try (DataSet ds = QueryServiceHelper.queryDataSet("taxc_tdm_account_query", "tdm_account", selectFields, filters.toArray(new QFilter[filters.size()]), order)) {
            while(ds.hasNext()) {
                Row row = ds.next();
                // Nodes keep parentId as passed, so top-level nodes point at ROOT_NODE_ID rather
                // than at DEFAULT_VALUE. Each gets an empty, non-null children list; children are
                // not loaded here.
                TreeNode node = new TreeNode(parentId, row.getString("id"), row.getString("name"));
                node.setChildren(new ArrayList<>(1));
                childNodes.add(node);
            }
        }
        return  childNodes;
    }

    /**
     * 查询下级列表
     * @param pkIds
     * @return
     */
    public static DynamicObjectCollection getChildrenDynamicObject(List<Object> pkIds,Long orgId) {
        // Runs three queries: the selected rows, then every account in their orgs, then the
        // widened id set. pkIds is mutated because matching ids are appended to it, so selected
        // ids appear twice, which an IN filter tolerates.
        Long time1 = System.currentTimeMillis();
        String entityName = "tdm_account";
        String selectFields = "id,org.id,longnumber";
        QFilter[] filters = {new QFilter("id", QCP.in, pkIds)};
        DynamicObjectCollection collection = QueryServiceHelper.query(entityName, selectFields, filters);
        Set<Long> orgIds = new HashSet<Long>(10);
        Set<String> longnumberList = new HashSet<String>(100);
        for (int i = 0; i < collection.size(); i++) {
            DynamicObject dynamicObject = collection.get(i);
            // Blank or null longnumbers are skipped, but the row's org is still collected.
            if (dynamicObject.getString("longnumber") != null && !"".equals(dynamicObject.getString("longnumber").trim())) {
                longnumberList.add(dynamicObject.getString("longnumber"));
            }
            orgIds.add(dynamicObject.getLong("org.id"));
        }

        String longNumberDLM = ".";

        List<String> childLongNumberList = new ArrayList<String>(1000);
        // Drops every longnumber that lies under another selected one, so only the topmost stay.
        // "Under" means it starts with that value plus the delimiter; with "1001" and "1001.01"
        // selected, only "1001" is kept.
        longnumberList.stream().forEach(v -> {
            boolean isChild =  longnumberList.stream().anyMatch( (v1) -> {
                if (!v.equals(v1) && v.startsWith(v1 + longNumberDLM) ) {

                    return true;
                }
                return  false;
            });
            if (isChild) childLongNumberList.add(v);
        });
        // Pruning doesn't change which rows match below, since anything under a child also lies
        // under its parent. It only shortens the prefix list scanned for each row.
        longnumberList.removeAll(childLongNumberList);

        QFilter orgFilter = new QFilter("org", QCP.in, orgIds);
        //查询同组织的科目
        DataSet dataSet = QueryServiceHelper.queryDataSet(TaxcAccountBusiness.class.getName(), entityName, "id,longnumber,number", new QFilter[]{orgFilter}, null);
        try {
            while (dataSet.hasNext()) {
                Row row = dataSet.next();
                String longnumber = row.getString("longnumber");
                // A row matches a prefix exactly or by the prefix plus ".": with "1001" kept,
                // "1001" and "1001.02.03" match but "10011" does not.
                boolean isContain = longnumberList.stream().anyMatch(v -> longnumber.equals(v) || longnumber.startsWith(v + longNumberDLM));
                if (isContain) pkIds.add(row.get("id"));
            }
        }finally {
            if (dataSet != null) {
                dataSet.close();
            }
        }

        DynamicObjectCollection result = null;
        QFilter baseQfilter = new QFilter("id", QCP.in, pkIds);
        // When orgId is given, the result is limited to that org; otherwise rows from every org
        // collected above are returned.
        if (StringUtils.isNotBlank(orgId)) {
            result = QueryServiceHelper.query(entityName,"id,number", new QFilter[] { baseQfilter, new QFilter("org", QCP.equals, orgId) });
        }else {
            result = QueryServiceHelper.query (entityName,"id,number", new QFilter[] {  baseQfilter});
        }

        Long time2 = System.currentTimeMillis();
        logger.info("getChildrenDynamicObject 耗费:" +  (time2 - time1));
        return result;
    }

    /**
     * Expects each row to hold id and number. All ids are checked in one call for the given entity
     * type, and the number of each id reported as referenced is added to the result. With
     * duplicate ids, the map keeps the last number.
     */
    public static List<String> checkRefrenceResult(String baseEntityTypeKey, DynamicObjectCollection list) {
        Long time1 =System.currentTimeMillis();
        new BaseDataCheckRefrence();
        List<String> numberList = new ArrayList<String>();
        List<Object> ids = new ArrayList<Object>(list.size());
        Map<Object,String> idMap = new HashMap<Object,String>();
        list.stream().forEach( o -> {
            ids.add(o.get("id"));
            idMap.put(o.get("id"), o.getString("number"));
        });
        Map<Object, BaseDataCheckRefrenceResult> checkResult = BaseDataRefrenceHelper.checkRefrenced(baseEntityTypeKey, ids.toArray(), null, null, null);
        for (Map.Entry<Object, BaseDataCheckRefrenceResult> entry : checkResult.entrySet()) {
            if (entry.getValue().isRefence()) {
                numberList.add(idMap.get(entry.getKey()));
            }
        }
        Long time2 =System.currentTimeMillis();
        logger.error("checkRefrenceResult 耗费:" +  (time2 - time1));
        return numberList;
    }


    /**
     * Deletes tdm_account rows whose id is in the list; no reference check is done here.
     */
    public static void deleteAccountByIds(List id){
        QFilter qFilter = new QFilter("id", QCP.in, id);
        DeleteServiceHelper.delete("tdm_account", new QFilter[]{qFilter});
    }

    /**
     * Does the same for tdm_account_summary rows.
     */
    public static void deleteAccountSummaryByIds(List id) {
        QFilter qFilter = new QFilter("id", QCP.in, id);
        DeleteServiceHelper.delete("tdm_account_summary", new QFilter[]{qFilter});
    }
}
