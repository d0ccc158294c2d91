/*
 * Backfills noise tax detail rows. It reads every noise header that has no entry row yet, looks up
 * a tax authority for each header's source number in the pollution base data, writes that
 * authority back to the header and inserts one computed entry per header.
 * beforeExecuteSqlWithResult wraps the work and turns any throwable into a failed UpgradeResult.
 * update builds all parameter lists in memory first, then runs both batch statements inside one
 * new transaction.
 */
package kd.taxc.tdm.business.noise;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.db.DB;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;
import kd.taxc.bdtaxr.common.upgrade.AbstractUpgradeFormPlugin;
import kd.taxc.bdtaxr.common.util.EmptyCheckUtils;
import kd.taxc.bdtaxr.common.util.db.DBUtils;

public class NoiseBaseDataUpdService extends AbstractUpgradeFormPlugin {

    private static final Log LOGGER = LogFactory.getLog(NoiseBaseDataUpdService.class);

    /**
     * The left join with "b.fid is null" keeps only headers without an entry row, so a rerun skips
     * headers that were already migrated.
     */
    private static final String QUERY_SQL = "select a.fid as fid,fnumber,fname,fstatus,fcreatorid,fmodifierid,fenable,fcreatetime,fmodifytime,fmasterid,forg,fmonth,fsourcenumber,fzyproduction,fzjstand,fyjstand,fnoisetime,ffbmonitor,ffbexc,foverlimit,fdayratio,fmulti,fnoiseratio,ftaxdepend,funittax,ftaxauthority,fsbbid,fdatasource "
        + "from t_tdm_noise_info a left join t_tdm_noise_info_entry b on a.fid=b.fid where b.fid is null";

    /**
     * The %s is filled with the comma-joined source numbers, which go unquoted into the IN list.
     * Each result row maps a base-data fid to its fpfksszgswjg value.
     */
    private static final String QUERY_JG_SQL = "select fpfksszgswjg,fid from t_tcret_pollution_basedat where fid in (%s);";

    private static final String UPDATE_MAIN_SQL = "update t_tdm_noise_info set ftaxauthority = ? where fid = ?";

    /**
     * The sixteen placeholders are matched by position to the Object[] built per header in update.
     * fseq is fixed at 1 there.
     */
    private static final String INSERT_ENTRY_SQL = "INSERT INTO t_tdm_noise_info_entry (fid,fentryid,fseq,fzysd,fcbbzswt,fcbbzswtrate,flcyszycb,flcyszycbrate,fsm,fdwse,fjsyj,fynse,fbqyjse,fbqybtse,fjcfbs,fcbfbs)"
        + " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";

    @Override
    protected IUpgradeService getService(){
        // Returning this makes the plugin serve as its own upgrade service for the inherited
        // framework.
        return this;
    }

    @Override
    protected Log getLogger() {
        return LOGGER;
    }


    @Override
    public UpgradeResult beforeExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {
        UpgradeResult result = new UpgradeResult();
        boolean success = true;
        String log = SUCCESS_INFO;
        String info = SUCCESS_INFO;
        //开始升级
        addLog(INFO,"DATA UPGRADE START");
        long startTime = System.currentTimeMillis();
        // Any Throwable is caught here, including the RuntimeException that update rethrows after
        // rollback. The upgrade then reports failure, with the stack trace in errorInfo, instead
        // of propagating the error.
        try{
            update();
        }catch (Throwable t){
            success = false;
            log = currentData + '\n' + ERROR_INFO + '\n';
            info = currentData + '\n' + getStackTraceMessage(t);
            LOGGER.error(ERROR_INFO,t);
        }
        // The timing entry is logged before the success or error line is appended to the inherited
        // logs buffer.
        addLog(INFO,String.format("DATA UPGRADE END,USE TIME(MS)：%S", System.currentTimeMillis() - startTime));
        logs.append(log);
        logs.append('\n');
        result.setLog(logs.toString());
        result.setSuccess(success);
        result.setEl("");
        result.setErrorInfo(info);
        return result;
    }


    private void update() {
        List<Map<String, Object>> query = DBUtils.query(QUERY_SQL);
        if (EmptyCheckUtils.isEmpty(query)) {
            return;
        }
        // Rows without a source number are left out. When none have one, the joined string is
        // empty, the second query is skipped and every header gets authority 0.
        String syids = query.stream().filter(row -> row.get("FSOURCENUMBER") != null)
            .map(row -> row.get("FSOURCENUMBER").toString()).collect(Collectors.joining(","));
        HashMap<String, Object> jgMap = new HashMap<>();
        if (EmptyCheckUtils.isNotEmpty(syids)) {
            List<Map<String, Object>> jgResults =
                DBUtils.query(String.format(QUERY_JG_SQL, syids));
            for (Map<String, Object> jgResult : jgResults) {
                jgMap.put(jgResult.get("FID").toString(), jgResult.get("FPFKSSZGSWJG"));
            }
        }
        List<Object[]> updParamList = new ArrayList<>(16);
        List<Object[]> insertParamList = new ArrayList<>(16);
        // One entry id is reserved per header up front, and ids[i] pairs with row i.
        long[] ids = DB.genLongIds("t_tdm_noise_info_entry", query.size());
        for (int i = 0; i < query.size(); i++) {
            final Map<String, Object> row = query.get(i);
            final Object fid = row.get("FID");
            final Object fsourcenumber = row.get("FSOURCENUMBER");
            // Falls back to 0 when the source number is null or no base-data row has that fid.
            final Object ftaxauthority = fsourcenumber == null? 0 : jgMap.get(fsourcenumber.toString()) == null? 0 : jgMap.get(fsourcenumber.toString());
            updParamList.add(new Object[]{ftaxauthority, fid});

            //明细赋值
            long fentryid = ids[i];
            final int fseq = 1;
            final Object fzysd = row.get("FNOISETIME");
            final Object fjcfbs = row.get("FFBMONITOR");
            final Object fcbfbs = row.get("FFBEXC");
            // Flags stored as "1" become Boolean true. Any other value, including null, gives
            // false.
            final Object fcbbzswt = "1".equals(row.get("FOVERLIMIT"));
            final BigDecimal fcbbzswtrate = (BigDecimal)row.get("FDAYRATIO");
            final Object flcyszycb = "1".equals(row.get("FMULTI"));
            final BigDecimal flcyszycbrate = (BigDecimal)row.get("FNOISERATIO");
            final Object fsm = row.get("FTAXDEPEND");
            final BigDecimal fdwse = (BigDecimal) row.get("FUNITTAX");
            // Both products are rounded half-up to two decimals. For example, FDAYRATIO 0.5 and
            // FNOISERATIO 2.0 give fjsyj 1.00. FUNITTAX 350 then gives fynse 350.00, and with the
            // prepaid amount fixed at zero, fbqybtse is also 350.00.
            final BigDecimal fjsyj = fcbbzswtrate.multiply(flcyszycbrate).setScale(2, RoundingMode.HALF_UP);
            final BigDecimal fynse = fdwse.multiply(fjsyj).setScale(2, RoundingMode.HALF_UP);
            final BigDecimal fbqyjse = BigDecimal.ZERO;
            final BigDecimal fbqybtse = fynse.subtract(fbqyjse);
            insertParamList.add(new Object[]{ fid, fentryid, fseq, fzysd, fcbbzswt, fcbbzswtrate, flcyszycb, flcyszycbrate, fsm, fdwse, fjsyj, fynse, fbqyjse, fbqybtse, fjcfbs, fcbfbs});
        }
        //更新
        TXHandle txHandle = TX.requiresNew();
        // Both batches run under the same new transaction handle, so header updates and entry
        // inserts are committed or discarded together.
        try {
            if (EmptyCheckUtils.isNotEmpty(updParamList)) {
                DBUtils.executeBatch("taxc", UPDATE_MAIN_SQL, updParamList);
            }
            if (EmptyCheckUtils.isNotEmpty(insertParamList)) {
                DBUtils.executeBatch("taxc", INSERT_ENTRY_SQL, insertParamList);
            }
        }catch(Throwable t){
            // Marking rollback before rethrowing makes the close in finally discard both batches
            // rather than commit them.
            txHandle.markRollback();
            LOGGER.error(ERROR_INFO, t);
            throw new RuntimeException(t);
        }finally{
            if (txHandle != null) {
                txHandle.close();
            }
        }
    }
}
