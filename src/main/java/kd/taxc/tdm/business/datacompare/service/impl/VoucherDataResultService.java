/*
 * Converts each compared voucher row into the parameter array for one detail insert and, as a side
 * effect, adds it to the running total for its root account. rowToObj looks up the total object in
 * the task params' voucher sum map, so initTotal must have built that map before any row is
 * converted. initTotal gives each root account a fresh total with a pre-generated id, and each
 * detail row stores that id as its totalId. saveDetail fills in detail ids and batch-inserts the
 * rows. saveTotal then inserts only the totals that received at least one row, in batches.
 */
package kd.taxc.tdm.business.datacompare.service.impl;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.taxc.tdm.business.datacompare.DataCompareDataBusiness;
import kd.taxc.tdm.business.datacompare.enums.DataCompareDiffTypeEnum;
import kd.taxc.tdm.business.datacompare.enums.DataCompareStateEnum;
import kd.taxc.tdm.business.datacompare.model.FIDataCompareTaskParams;
import kd.taxc.tdm.business.datacompare.model.VoucherDataCompareTaskParams;
import kd.taxc.tdm.business.datacompare.model.VoucherSumVO;
import kd.taxc.tdm.business.datacompare.model.VoucherVO;
import kd.taxc.tdm.common.util.StringUtil;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 凭证数据比对结果保存服务
 *
 */
public class VoucherDataResultService extends FIDataResultService {

    /**
     * The column order must match the array from VoucherVO.toObjects; fid is element 0, which
     * saveDetail overwrites with a generated id.
     */
    private static final String INSERT_DETAIL_SQL = "insert into t_tdm_dc_voucher"
            + "(fid,fresultid,ftotalid,forgid,faccountnumber,faccountname,fperiodnumber,"
            + "faccountbookstype,fvouchercode,fvoucherrow,fdebitbegin_src,fcreditbegin_src,"
            + "fdebitbegin_dest,fcreditbegin_dest,fstate,fdifftype) values "
            + "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

    /**
     * Fourteen columns in the order of VoucherSumVO.toObjects; the hasDetail flag is not stored
     * and only filters which totals get saved.
     */
    private static final String INSERT_TOTAL_SQL = "insert into t_tdm_dc_vouchersum"
            + "(fid,fresultid,forgid,faccountnumber,faccountname,fperiodnumber,faccountbookstype,"
            + "fdebitbegin_src,fcreditbegin_src,fdebitbegin_dest,fcreditbegin_dest,fstate,"
            + "fsource_count,ftar_count) values "
            + "(?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

    @Override
    public Object[] rowToObj(Row row, FIDataCompareTaskParams taskParams) {
        VoucherDataCompareTaskParams voucherTaskParams = (VoucherDataCompareTaskParams) taskParams;
        DynamicObject account = voucherTaskParams.getAccountByNumber(row.getString("accountnumber"));
        DynamicObject rootAccount = voucherTaskParams.getAccountRootByNumber(row.getString("accountnumber"));
        // The total is found by the root account's number, not the row's own account, so every
        // sub-account row adds into its root's total; the map comes from initTotal.
        VoucherSumVO sumDto = voucherTaskParams.getVoucherSumMap().get(rootAccount.getString("number"));

        VoucherVO voucherVo = new VoucherVO();
        voucherVo.setResultId(voucherTaskParams.getResultId());// 关联的父表ID
        // Links the detail row to its total through the id that initTotal pre-generated, so
        // details can be inserted before their totals.
        voucherVo.setTotalId(sumDto.getId());
        voucherVo.setOrgId(voucherTaskParams.getOrgId());// 组织
        voucherVo.setAccountNumber(row.getString("accountnumber"));//科目

        voucherVo.setAccountName(account.getString("name"));//科目名称
        voucherVo.setPeriod(voucherTaskParams.getPeriodNumber());//期间
        voucherVo.setBookType(voucherTaskParams.getBookTypeName());//账簿

        voucherVo.setVouchercode(row.getString("vouchercode"));//凭证
        voucherVo.setVoucherrow(row.getString("voucherrow"));//分录

        // Null amounts become zero so the totals can add them without a null check.
        voucherVo.setDebitbegin_src(isNullToZero(row.getBigDecimal("debitbegin_src")));//源系统本币借方
        voucherVo.setCreditbegin_src(isNullToZero(row.getBigDecimal("creditbegin_src")));//源系统本币贷方
        voucherVo.setDebitbegin_dest(isNullToZero(row.getBigDecimal("debitbegin_dest")));//目标系统本币借方
        voucherVo.setCreditbegin_dest(isNullToZero(row.getBigDecimal("creditbegin_dest")));//目标系统本币贷方
        voucherVo.setDifftype(row.getString("difftype"));


        // A row is NORMAL only when difftype is blank after trimming; any non-blank difftype marks
        // it ERROR. difftype must not be null, because it is trimmed here.
        voucherVo.setState(StringUtil.isEmpty(row.getString("difftype").trim()) ? DataCompareStateEnum.NORMAL.getValue() :
                DataCompareStateEnum.ERROR.getValue());

        //更新总结果
        this.updateTotal(voucherTaskParams, row);

        // Element 0 is still unset here; saveDetail fills it in.
        return voucherVo.toObjects();
    }

    /**
     * Adds one row's amounts to its root-account total and updates the task-wide and per-total
     * counters. For example, blank difftype adds source, target and success counts; TAR_NOTEXIST
     * adds source and target-missing counts but no target count; SOURCE_NOTEXIST adds target-diff
     * and target counts but no source count; TAR_NOTUPDATE adds source, target-diff and target
     * counts.
     */
    private void updateTotal(FIDataCompareTaskParams taskParams, Row row) {
        VoucherDataCompareTaskParams voucherTaskParams = (VoucherDataCompareTaskParams) taskParams;
        DynamicObject rootAccount = voucherTaskParams.getAccountRootByNumber(row.getString("accountnumber"));
        VoucherSumVO sumDto = voucherTaskParams.getVoucherSumMap().get(rootAccount.getString("number"));

        // The total amounts must start non-null, since add is called on them directly.
        sumDto.setDebitbegin_src(sumDto.getDebitbegin_src().add(isNullToZero(row.getBigDecimal("debitbegin_src"))));
        sumDto.setCreditbegin_src(sumDto.getCreditbegin_src().add(isNullToZero(row.getBigDecimal("creditbegin_src"))));
        sumDto.setDebitbegin_dest(sumDto.getDebitbegin_dest().add(isNullToZero(row.getBigDecimal("debitbegin_dest"))));
        sumDto.setCreditbegin_dest(sumDto.getCreditbegin_dest().add(isNullToZero(row.getBigDecimal("creditbegin_dest"))));

        String difftype = row.getString("difftype");
        if (!difftype.equals(DataCompareDiffTypeEnum.SOURCE_NOTEXIST.getValue())) {
            voucherTaskParams.setSource_count(voucherTaskParams.getSource_count() + 1);
            sumDto.setSource_count(sumDto.getSource_count() + 1);
        }
        if (difftype.equals(DataCompareDiffTypeEnum.TAR_NOTEXIST.getValue())) {
            voucherTaskParams.setTar_noexistcount(voucherTaskParams.getTar_noexistcount() + 1);
        }
        if (difftype.equals(DataCompareDiffTypeEnum.SOURCE_NOTEXIST.getValue())
            || difftype.equals(DataCompareDiffTypeEnum.TAR_NOTUPDATE.getValue())) {
            voucherTaskParams.setTar_diffcount(voucherTaskParams.getTar_diffcount() + 1);
        }
        if (!difftype.equals(DataCompareDiffTypeEnum.TAR_NOTEXIST.getValue())) {
            voucherTaskParams.setTar_count(voucherTaskParams.getTar_count() + 1);
            sumDto.setTar_count(sumDto.getTar_count() + 1);
        }
        if (StringUtil.isEmpty(difftype.trim())) {
            voucherTaskParams.setSuccess_count(voucherTaskParams.getSuccess_count() + 1);
        }

        // Once any row under a root account has a difference, its total stays ERROR; later clean
        // rows do not reset it.
        if (!StringUtil.isEmpty(difftype.trim())) {
            sumDto.setState(DataCompareStateEnum.ERROR.getValue());
        }
        // Marks the total as having rows, which saveTotal needs before it will insert it.
        sumDto.setHasDetail(true);
    }

    @Override
    protected void deleteOldData(FIDataCompareTaskParams taskParams) {
        VoucherDataCompareTaskParams voucherTaskParams = (VoucherDataCompareTaskParams) taskParams;
        DataCompareDataBusiness.deleleOldData(voucherTaskParams.getResultId(), voucherTaskParams.getSchemeId(),
                voucherTaskParams.getOrgId(), voucherTaskParams.getBookTypeName(), voucherTaskParams.getPeriodNumber());
    }

    @Override
    protected void initTotal(FIDataCompareTaskParams taskParams) {
        VoucherDataCompareTaskParams voucherTaskParams = (VoucherDataCompareTaskParams) taskParams;
        List<String> rootAccountNumbers = voucherTaskParams.getAllRootAccountNumbers();
        int size = rootAccountNumbers.size();
        // Generates one total id per root account in a single call, so ids[i] pairs with
        // rootAccountNumbers.get(i).
        long[] ids = DB.genLongIds("t_tdm_dc_vouchersum", size);
        List<VoucherSumVO> sumVoList = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            String rootAccountNumber = rootAccountNumbers.get(i);
            VoucherSumVO sumVo = new VoucherSumVO();
            sumVo.setId(ids[i]);
            sumVo.setResultId(voucherTaskParams.getResultId());
            sumVo.setOrgId(voucherTaskParams.getOrgId());
            sumVo.setBookType(voucherTaskParams.getBookTypeName());
            sumVo.setPeriod(voucherTaskParams.getPeriodNumber());

            sumVo.setAccountNumber(rootAccountNumber);
            // The root account number must resolve to an account, since its name is read directly.
            sumVo.setAccountName(voucherTaskParams.getAccountByNumber(rootAccountNumber).getString("name"));
            sumVo.setState(DataCompareStateEnum.NORMAL.getValue());
            sumVo.setHasDetail(false);

            sumVoList.add(sumVo);
        }

        // Keys the map by root account number; if a number repeats, the merge keeps the first
        // total and drops the later one.
        voucherTaskParams.setVoucherSumMap(sumVoList.stream().collect(Collectors.toMap(VoucherSumVO::getAccountNumber, v -> v, (m, n) -> m)));
    }

    @Override
    protected void saveTotal(FIDataCompareTaskParams taskParams) {
        VoucherDataCompareTaskParams voucherTaskParams = (VoucherDataCompareTaskParams) taskParams;

        // Totals whose root account got no detail rows are left out, so empty accounts get no row
        // in the total table.
        List<VoucherSumVO> sumDtos = voucherTaskParams.getVoucherSumMap().values().stream().filter(VoucherSumVO::isHasDetail).collect(Collectors.toList());
        // Splits into chunks of getBatchSize; for example, 1200 totals with a batch size of 500
        // give inserts of 500, 500 and 200.
        List<List<VoucherSumVO>> sumDtoList = Lists.partition(sumDtos, getBatchSize());
        for (List<VoucherSumVO> list : sumDtoList) {
            saveTotalData(list);
        }
    }

    private void saveTotalData(List<VoucherSumVO> list) {
        List<Object[]> paramList = new ArrayList<>(list.size());
        for (VoucherSumVO dto : list) {
            paramList.add(dto.toObjects());
        }
        if (CollectionUtils.isNotEmpty(paramList)) {
            DB.executeBatch(DBRoute.of("taxc"), INSERT_TOTAL_SQL, paramList);
        }
    }

    @Override
    protected void saveDetail(List<Object[]> paramList, FIDataCompareTaskParams taskParams) {
        // One id per parameter array; ids[i] is written into position 0 of paramList.get(i),
        // changing the arrays in place before the batch insert.
        long[] ids = DB.genLongIds("t_tdm_dc_voucher", paramList.size());
        Object[] objects = null;
        int size = paramList.size();
        for (int i = 0; i < size; i++) {
            objects = paramList.get(i);
            objects[0] = ids[i];
        }
        if (CollectionUtils.isNotEmpty(paramList)) {
            DB.executeBatch(DBRoute.of("taxc"), INSERT_DETAIL_SQL, paramList);
        }
    }
}
