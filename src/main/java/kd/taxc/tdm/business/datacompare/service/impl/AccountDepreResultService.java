/*
 * Persists the outcome of an asset depreciation comparison by turning each compared row into a
 * change header plus one entry per differing field, written to t_tdm_acctdeprechange and its entry
 * table. saveResult streams the DataSet through addToParamList, which fills three parameter lists
 * for heads, entries and deletes. It flushes them through saveCompareResult whenever heads plus
 * entries reach getBatchSize(), then once more for any remainder. Each flush runs in a transaction
 * that first deletes earlier results for the same source depreciation id and then inserts the new
 * heads and entries; if anything throws, the transaction is marked for rollback and the error is
 * logged.
 */
package kd.taxc.tdm.business.datacompare.service.impl;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.taxc.bdtaxr.business.comparisonmodel.service.IDataResultService;
import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareTaskParams;
import kd.taxc.tdm.business.datacompare.enums.AcctDepreChangeFieldEnum;
import kd.taxc.tdm.business.datacompare.model.AccountDepreDataCompareTaskParams;
import kd.taxc.tdm.business.datacompare.model.AcctDepreChangeEntryVO;
import kd.taxc.tdm.business.datacompare.model.AcctDepreChangeVO;

import org.apache.commons.collections4.CollectionUtils;

public class AccountDepreResultService implements IDataResultService {
    private static Log logger = LogFactory.getLog(AccountDepreResultService.class);
    /**
     * DATETIME_FORMAT renders Date values in dealValue, while DATE_FORMAT parses the source row's
     * accounting period text.
     */
    public static final DateTimeFormatter DATETIME_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    public static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    /**
     * Each header parameter array must supply its eight values in exactly this column order.
     */
    private static final String INSERT_HEAD_SQL = "INSERT INTO t_tdm_acctdeprechange (fid,forg,fassetcode,fassetname,faccountingperiod,fpreaccountdepreid,faccountdepreid,fcreatedate) VALUES \n" +
            "(?,?,?,?,?,?,?,?);";


    private static final String INSERT_ENTRY_SQL = "INSERT INTO t_tdm_acctdeprechange_e(fid,fentryid,fseq,fchangefield,fchangefieldname,foldvalue,fnewvalue) VALUES (?,?,?,?,?,?,?);";

    private static final String DELETE_HEAD_SQL = "DELETE FROM t_tdm_acctdeprechange WHERE faccountdepreid = ? ;";

    /**
     * The entry delete finds the header fid through the header table, so it has to run while that
     * header row still exists.
     */
    private static final String DELETE_ENTRY_SQL = "DELETE FROM t_tdm_acctdeprechange_e WHERE fid = (select fid from t_tdm_acctdeprechange where faccountdepreid = ?);";

    /**
     * Converts a compared value to the text stored in the old and new value columns. Null becomes
     * an empty string, and BigDecimal uses toPlainString so 1E+3 is stored as "1000". A Date
     * becomes yyyy-MM-dd HH:mm:ss, and any other type falls back to toString.
     */
    public static String dealValue(Object value) {

        if (value == null) {
            return "";
        }
        if (value instanceof Integer) {
            return value.toString();
        } else if (value instanceof BigDecimal) {
            return ((BigDecimal) value).toPlainString();
        } else if (value instanceof String) {
            return (String) value;
        } else if (value instanceof Date) {
            // 获取当前系统时区的 ZoneId
            Instant instant = ((Date) value).toInstant();
            ZoneId zone = ZoneId.systemDefault();
            // The conversion uses the server's default zone, so the same instant can produce
            // different text on servers set to different zones.
            LocalDateTime localDateTime = LocalDateTime.ofInstant(instant, zone);
            return localDateTime.format(DATETIME_FORMAT);
        } else if (value instanceof Boolean) {
            return (Boolean) value ? "true" : "false";
        } else {
            // 其他类型转换为字符串
            return value.toString();
        }
    }

    @Override
    public void saveResult(Object calResult, DataCompareTaskParams taskParams) {
        if (calResult == null) {
            return;
        }
        DataSet calResultDataSet = (DataSet) calResult;

        final AccountDepreDataCompareTaskParams compareTaskParams = (AccountDepreDataCompareTaskParams) taskParams;
        List<Object[]> headParamList = new ArrayList<>(getBatchSize());
        List<Object[]> entryParamList = new ArrayList<>(getBatchSize());
        List<Object[]> deleteParamList = new ArrayList<>(getBatchSize());
        Row row = null;
        while (calResultDataSet.hasNext()) {
            row = calResultDataSet.next();
            addToParamList(row, compareTaskParams, headParamList, entryParamList, deleteParamList);
            // Only heads and entries count toward the threshold, not delete parameters. For
            // example, with a batch size of 1000, a row with three differing fields adds four, and
            // the flush happens once the running total reaches 1000.
            if ((headParamList.size() + entryParamList.size()) >= getBatchSize()) {
                saveCompareResult(headParamList, entryParamList, deleteParamList, compareTaskParams);
                headParamList.clear();
                entryParamList.clear();
                deleteParamList.clear();
            }
        }

        // A final batch holding only deletes, from rows where every field matched, still runs so
        // stale results for those ids are removed.
        if ((headParamList.size() > 0) || (entryParamList.size() > 0) || deleteParamList.size() > 0) {
            saveCompareResult(headParamList, entryParamList, deleteParamList, compareTaskParams);
        }
    }

    public void saveCompareResult(List<Object[]> headParamList, List<Object[]> entryParamList, List<Object[]> deleteParamList, AccountDepreDataCompareTaskParams taskParams) {
        try (TXHandle h = TX.required()) {
            try {
                // 先删除旧的比对结果，再写入新的
                if (CollectionUtils.isNotEmpty(deleteParamList)) {
                    // Entries are deleted before heads because the entry delete locates its fid
                    // through the header that the second statement removes.
                    DB.executeBatch(DBRoute.of("taxc"), DELETE_ENTRY_SQL, deleteParamList);
                    DB.executeBatch(DBRoute.of("taxc"), DELETE_HEAD_SQL, deleteParamList);
                }
                if (CollectionUtils.isNotEmpty(headParamList)) {
                    DB.executeBatch(DBRoute.of("taxc"), INSERT_HEAD_SQL, headParamList);
                }
                if (CollectionUtils.isNotEmpty(entryParamList)) {
                    DB.executeBatch(DBRoute.of("taxc"), INSERT_ENTRY_SQL, entryParamList);
                }
            } catch (Throwable t) {
                h.markRollback();
                logger.error("saveCompareResult error" + t.getMessage());
            }
        }

    }

    /**
     * Rows without a source id are skipped. For every field whose "<field>_result" is "diff", an
     * entry is built. The header id is generated only when the first entry is needed, so rows with
     * no kept differences get no header. Every row with a source id still queues a delete of its
     * old results.
     */
    public void addToParamList(Row row, AccountDepreDataCompareTaskParams taskParams, List<Object[]> headParamList, List<Object[]> entryParamList, List<Object[]> deleteParamList) {

        if (row.get("id_src") == null) {
            //源数据不存在
            return;
        }

        Long headId = null;
        int seq = 1;
        List<AcctDepreChangeEntryVO> tempChangeEntryVOList = new ArrayList<>(10);
        AcctDepreChangeFieldEnum[] changeFieldEnums = AcctDepreChangeFieldEnum.values();
        for (AcctDepreChangeFieldEnum changeFieldEnum : changeFieldEnums) {
            String compareResult = row.getString(changeFieldEnum.getFieldName() + "_result");
            if ("diff".equals(compareResult)) {

                // A difference in ASSETORIVALUE is ignored when the destination value is zero.
                if (AcctDepreChangeFieldEnum.ASSETORIVALUE == changeFieldEnum
                        && BigDecimal.ZERO.compareTo(row.getBigDecimal(changeFieldEnum.getFieldName() + "_dest")) == 0) {
                    continue;
                }

                if (headId == null) {
                    headId = DB.genLongId("t_tdm_acctdeprechange");
                }

                AcctDepreChangeEntryVO entryVO = new AcctDepreChangeEntryVO();
                entryVO.setId(headId);
                // seq increases only for kept fields, so a row with three differences gets entries
                // numbered 1, 2 and 3 with no gaps.
                entryVO.setSeq(seq++);
                entryVO.setChangeField(changeFieldEnum.getFieldName());
                entryVO.setChangeFieldName(changeFieldEnum.getFieldChinese());
                // The old value comes from the destination side and the new value from the source
                // side.
                entryVO.setOldvalue(dealValue(row.get(changeFieldEnum.getFieldName() + "_dest")));
                entryVO.setNewvalue(dealValue(row.get(changeFieldEnum.getFieldName() + "_src")));
                tempChangeEntryVOList.add(entryVO);
            }

        }
        if (!tempChangeEntryVOList.isEmpty()) {
            // Ids for all of the row's entries are allocated in one call and assigned in list
            // order.
            long[] entryIds = DB.genLongIds("t_tdm_acctdeprechange_e", tempChangeEntryVOList.size());
            int index = 0;
            for (AcctDepreChangeEntryVO entryVO : tempChangeEntryVOList) {
                entryVO.setEntryId(entryIds[index++]);
                entryParamList.add(entryVO.toObjects());
            }

        }
        if (headId != null) {
            AcctDepreChangeVO headVO = new AcctDepreChangeVO();
            headVO.setId(headId);
            headVO.setOrgId(taskParams.getOrgId());
            headVO.setAssetcode(taskParams.getAssetcode());
            headVO.setAssetname(row.getString("assetname" + "_src"));
            headVO.setPreAccountDepreId(row.getLong("id_dest"));
            headVO.setAccountDepreId(row.getLong("id_src"));
            headVO.setCreatedate(new Date());
            // accountingperiod_src must be yyyy-MM-dd text, otherwise parse throws; it is stored
            // as midnight in the system zone.
            LocalDate localDate = LocalDate.parse(row.getString("accountingperiod" + "_src"), DATE_FORMAT);
            headVO.setAccountingperiod(Date.from(localDate.atStartOfDay(ZoneId.systemDefault()).toInstant()));
            headParamList.add(headVO.toObjects());
        }
        Long id_src = row.getLong("id_src");
        if (id_src != null) {
            deleteParamList.add(new Object[]{id_src});
        }
    }
}
