/*
 * Converts each joined balance comparison row into a detail record, keeps per-root-account
 * summaries and counters on the task parameters, and writes both to the taxc database. The
 * BalanceSumVO map built by initTotal must be in place before rowToObj runs, because rowToObj and
 * updateTotal look up the root account's summary there, and that summary's id becomes the detail's
 * total id. rowToObj splits signed opening balances into debit and credit for source and target,
 * and updateTotal adds them to the summary and raises the counters. saveDetail assigns ids and
 * inserts detail rows, while saveTotal inserts only summaries that received at least one detail.
 */
package kd.taxc.tdm.business.datacompare.service.impl;

import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.taxc.tdm.business.datacompare.DataCompareDataBusiness;
import kd.taxc.tdm.business.datacompare.enums.DataCompareDiffTypeEnum;
import kd.taxc.tdm.business.datacompare.enums.DataCompareStateEnum;
import kd.taxc.tdm.business.datacompare.model.BalanceDataCompareTaskParams;
import kd.taxc.tdm.business.datacompare.model.BalanceSumVO;
import kd.taxc.tdm.business.datacompare.model.BalanceVO;
import kd.taxc.tdm.business.datacompare.model.FIDataCompareTaskParams;
import kd.taxc.tdm.common.util.StringUtil;

import org.apache.commons.collections4.CollectionUtils;

/**
 * @description: 余额表比对结果
 */
public class BalanceDataResultService extends FIDataResultService {

    /**
     * The 14 placeholders are filled by position from BalanceVO.toObjects(), so its array order
     * must match this column list; fid, the first slot, is overwritten in saveDetail.
     */
    private static final String INSERT_DETAIL_SQL = "insert into t_tdm_dc_balance(fid,fresultid,ftotalid,forgid,faccountnumber,faccountname,fperiodnumber,faccountbookstype,fdebitbegin_src,fcreditbegin_src,fdebitbegin_dest,fcreditbegin_dest,fstate,fdifftype) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    /**
     * Summary rows have 12 columns and carry no total id or difference type.
     */
    private static final String INSERT_TOTAL_SQL = "insert into t_tdm_dc_balancesum(fid,fresultid,forgid,faccountnumber,faccountname,fperiodnumber,faccountbookstype,fdebitbegin_src,fcreditbegin_src,fdebitbegin_dest,fcreditbegin_dest,fstate) values (?,?,?,?,?,?,?,?,?,?,?,?)";


    @Override
    public Object[] rowToObj(Row row, FIDataCompareTaskParams taskParams) {

        BalanceDataCompareTaskParams balanceTaskParams = (BalanceDataCompareTaskParams) taskParams;

        // Both lookups use the accountnumber from the calculate step; the root account's number
        // selects the summary this detail belongs to.
        DynamicObject account = balanceTaskParams.getAccountByNumber(row.getString("accountnumber"));
        DynamicObject rootAccount = balanceTaskParams.getAccountRootByNumber(row.getString("accountnumber"));
        BalanceSumVO sumDto = balanceTaskParams.getBalanceSumMap().get(rootAccount.getString("number"));

        BalanceVO balanceVo = new BalanceVO();
        balanceVo.setResultId(balanceTaskParams.getResultId());
        balanceVo.setTotalId(sumDto.getId());
        balanceVo.setOrgId(balanceTaskParams.getOrgId());
        balanceVo.setAccountNumber(row.getString("accountnumber"));
        balanceVo.setAccountName(account.getString("name"));
        balanceVo.setPeriod(balanceTaskParams.getPeriodNumber());
        balanceVo.setBookType(balanceTaskParams.getBookTypeName());

        BigDecimal beginlocal = row.getBigDecimal("beginlocal");
        if (beginlocal != null) {
            // 源数据借贷标记：1 为借方，-1 为贷方；无标记时按金额正负确定方向
            String dc_flag = row.getString("dc_src");
            //借方标记
            String debitFlag = "1";
            //贷方标记
            String creditFlag = "-1";

            // With flag "1" the amount goes to debit as is, and with "-1" it goes to credit as is,
            // without abs. Without a recognised flag the sign decides: 150 gives debit 150, -150
            // gives credit 150, and 0 falls to the else branch as credit 0.
            if (StringUtil.isNotEmpty(dc_flag) && debitFlag.equalsIgnoreCase(dc_flag)) {
                balanceVo.setDebitbegin_src(beginlocal);
                balanceVo.setCreditbegin_src(BigDecimal.ZERO);
            } else if (StringUtil.isNotEmpty(dc_flag) && creditFlag.equalsIgnoreCase(dc_flag)) {
                balanceVo.setDebitbegin_src(BigDecimal.ZERO);
                balanceVo.setCreditbegin_src(beginlocal);
            } else {
                if (beginlocal.compareTo(BigDecimal.ZERO) > 0) {
                    //大于0 借
                    balanceVo.setDebitbegin_src(beginlocal);
                    balanceVo.setCreditbegin_src(BigDecimal.ZERO);
                } else {
                    //小于0 贷
                    balanceVo.setDebitbegin_src(BigDecimal.ZERO);
                    balanceVo.setCreditbegin_src(beginlocal.abs());
                }
            }
        } else {
            // A null amount, e.g. for an account that is missing from the source, records zero
            // debit and zero credit.
            balanceVo.setDebitbegin_src(BigDecimal.ZERO);
            balanceVo.setCreditbegin_src(BigDecimal.ZERO);
        }


        BigDecimal openinglocalcurrency = row.getBigDecimal("openinglocalcurrency");
        if (openinglocalcurrency != null) {
            // 目标数据借贷标记：“借”为借方，“贷”为贷方；无标记时按金额正负确定方向
            String dc_flag = row.getString("dc_dest");
            //借
            String debitFlag = ResManager.loadKDString("借", "BalanceDataResultService_0", "taxc-tdm-business");
            // 贷
            String creditFlag = ResManager.loadKDString("贷", "BalanceDataResultService_1", "taxc-tdm-business");

            if (StringUtil.isNotEmpty(dc_flag) && debitFlag.equalsIgnoreCase(dc_flag)) {
                balanceVo.setDebitbegin_dest(openinglocalcurrency);
                balanceVo.setCreditbegin_dest(BigDecimal.ZERO);
            } else if (StringUtil.isNotEmpty(dc_flag) && creditFlag.equalsIgnoreCase(dc_flag)) {
                balanceVo.setDebitbegin_dest(BigDecimal.ZERO);
                balanceVo.setCreditbegin_dest(openinglocalcurrency);
            } else {
                // Same sign rule as the source: a positive amount is debit, anything else is
                // credit at its absolute value.
                if (openinglocalcurrency.compareTo(BigDecimal.ZERO) > 0) {
                    //大于0 借
                    balanceVo.setDebitbegin_dest(openinglocalcurrency);
                    balanceVo.setCreditbegin_dest(BigDecimal.ZERO);
                } else {
                    //小于0 贷
                    balanceVo.setDebitbegin_dest(BigDecimal.ZERO);
                    balanceVo.setCreditbegin_dest(openinglocalcurrency.abs());
                }
            }
        } else {
            // A null target amount, e.g. for an account missing from the target, records zero on
            // both sides.
            balanceVo.setDebitbegin_dest(BigDecimal.ZERO);
            balanceVo.setCreditbegin_dest(BigDecimal.ZERO);
        }


        balanceVo.setDifftype(row.getString("difftype"));
        // The single space produced for matching balances trims to empty and marks the row NORMAL;
        // any letter marks it ERROR.
        balanceVo.setState(StringUtil.isEmpty(row.getString("difftype").trim()) ? DataCompareStateEnum.NORMAL.getValue() : DataCompareStateEnum.ERROR.getValue());


        // 更新 汇总数据
        updateTotal(balanceTaskParams, balanceVo);
        // saveDetail later replaces slot 0 of this array with a generated id.
        return balanceVo.toObjects();
    }

    /**
     * 更新 比对计数及根科目汇总数据
     *
     * @param taskParams taskParams
     * @param balanceVo  余额vo
     */
    private void updateTotal(FIDataCompareTaskParams taskParams, BalanceVO balanceVo) {
        BalanceDataCompareTaskParams balanceTaskParams = (BalanceDataCompareTaskParams) taskParams;

        String difftype = balanceVo.getDifftype();


        // Counting by difference type: each row counts toward the source total unless missing from
        // the source, and toward the target total unless missing from the target. Rows missing
        // from the source or not updated in the target count as target differences, and only blank
        // difftypes count as successes.
        if (!difftype.equals(DataCompareDiffTypeEnum.SOURCE_NOTEXIST.getValue())) {
            balanceTaskParams.setSource_count(balanceTaskParams.getSource_count() + 1);
        }

        if (difftype.equals(DataCompareDiffTypeEnum.TAR_NOTEXIST.getValue())) {
            balanceTaskParams.setTar_noexistcount(balanceTaskParams.getTar_noexistcount() + 1);
        }

        if (difftype.equals(DataCompareDiffTypeEnum.SOURCE_NOTEXIST.getValue())
                || difftype.equals(DataCompareDiffTypeEnum.TAR_NOTUPDATE.getValue())) {
            balanceTaskParams.setTar_diffcount(balanceTaskParams.getTar_diffcount() + 1);
        }

        if (!difftype.equals(DataCompareDiffTypeEnum.TAR_NOTEXIST.getValue())) {
            balanceTaskParams.setTar_count(balanceTaskParams.getTar_count() + 1);
        }

        if (StringUtil.isEmpty(difftype.trim())) {
            balanceTaskParams.setSuccess_count(balanceTaskParams.getSuccess_count() + 1);
        }

        //根科目
        DynamicObject rootAccount = balanceTaskParams.getAccountRootByNumber(balanceVo.getAccountNumber());
        BalanceSumVO sumDto = balanceTaskParams.getBalanceSumMap().get(rootAccount.getString("number"));

        // Each detail's amounts are added to its root account's running totals, e.g. two child
        // accounts with source debit 100 and 50 give a summary source debit of 150.
        sumDto.setDebitbegin_src(sumDto.getDebitbegin_src().add(isNullToZero(balanceVo.getDebitbegin_src())));
        sumDto.setCreditbegin_src(sumDto.getCreditbegin_src().add(isNullToZero(balanceVo.getCreditbegin_src())));
        sumDto.setDebitbegin_dest(sumDto.getDebitbegin_dest().add(isNullToZero(balanceVo.getDebitbegin_dest())));
        sumDto.setCreditbegin_dest(sumDto.getCreditbegin_dest().add(isNullToZero(balanceVo.getCreditbegin_dest())));

        if (!StringUtil.isEmpty(difftype.trim())) {
            // A summary turns ERROR as soon as any of its details differs, and later matching rows
            // do not set it back.
            sumDto.setState(DataCompareStateEnum.ERROR.getValue());
        }

        // Only summaries flagged here are written by saveTotal.
        sumDto.setHasDetail(true);

    }

    @Override
    protected void deleteOldData(FIDataCompareTaskParams taskParams) {
        BalanceDataCompareTaskParams balanceTaskParams = (BalanceDataCompareTaskParams) taskParams;
        // Scopes the deletion to this task by result id, scheme id, org id, book type name and
        // period number, the same values stored in its detail and summary rows.
        DataCompareDataBusiness.deleleOldData(balanceTaskParams.getResultId(), balanceTaskParams.getSchemeId(), balanceTaskParams.getOrgId(), balanceTaskParams.getBookTypeName(), balanceTaskParams.getPeriodNumber());
    }

    @Override
    protected void initTotal(FIDataCompareTaskParams taskParams) {
        BalanceDataCompareTaskParams balanceTaskParams = (BalanceDataCompareTaskParams) taskParams;

        List<String> rootAccountNumbers = balanceTaskParams.getAllRootAccountNumbers();

        int size = rootAccountNumbers.size();
        // Ids for all root accounts are generated in a single call, so ids[i] pairs with
        // rootAccountNumbers.get(i).
        long[] ids = DB.genLongIds("t_tdm_dc_balancesum", size);

        List<BalanceSumVO> sumVoList = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {

            String rootAccountNumber = rootAccountNumbers.get(i);

            BalanceSumVO sumVo = new BalanceSumVO();
            sumVo.setId(ids[i]);
            sumVo.setResultId(balanceTaskParams.getResultId());
            sumVo.setOrgId(balanceTaskParams.getOrgId());
            sumVo.setBookType(balanceTaskParams.getBookTypeName());
            sumVo.setPeriod(balanceTaskParams.getPeriodNumber());

            sumVo.setAccountNumber(rootAccountNumber);
            sumVo.setAccountName(balanceTaskParams.getAccountByNumber(rootAccountNumber).getString("name"));

            sumVo.setState(DataCompareStateEnum.NORMAL.getValue());
            sumVo.setHasDetail(false);

            sumVoList.add(sumVo);
        }


        // Keyed by root account number; on a duplicate number the first summary is kept and the
        // later one, with its generated id, is dropped.
        balanceTaskParams.setBalanceSumMap(sumVoList.stream().collect(Collectors.toMap(BalanceSumVO::getAccountNumber, v -> v, (m, n) -> m)));


    }

    @Override
    protected void saveTotal(FIDataCompareTaskParams taskParams) {
        BalanceDataCompareTaskParams balanceTaskParams = (BalanceDataCompareTaskParams) taskParams;

        //只保存有明细的汇总数据
        List<BalanceSumVO> sumDtos = balanceTaskParams.getBalanceSumMap().values().stream().filter(BalanceSumVO::isHasDetail).collect(Collectors.toList());
        // Summaries are inserted in chunks of getBatchSize(), e.g. 5 summaries with a batch size
        // of 2 become inserts of 2, 2 and 1.
        List<List<BalanceSumVO>> sumDtoList = Lists.partition(sumDtos, getBatchSize());

        for (List<BalanceSumVO> list : sumDtoList) {
            saveTotalData(list);
        }

    }

    private void saveTotalData(List<BalanceSumVO> list) {
        List<Object[]> paramList = new ArrayList<>(list.size());
        for (BalanceSumVO dto : list) {
            paramList.add(dto.toObjects());
        }

        if (CollectionUtils.isNotEmpty(paramList)) {
            DB.executeBatch(DBRoute.of("taxc"), INSERT_TOTAL_SQL, paramList);
        }
    }

    @Override
    protected void saveDetail(List<Object[]> paramList, FIDataCompareTaskParams taskParams) {
        // Ids are generated in one call for the whole batch and written into slot 0 of each array
        // in place, so the caller's arrays carry the fid used for the insert.
        long[] ids = DB.genLongIds("t_tdm_dc_balance", paramList.size());

        Object[] objects = null;
        for (int i = 0, size = paramList.size(); i < size; i++) {
            objects = paramList.get(i);
            objects[0] = ids[i];
        }

        if (CollectionUtils.isNotEmpty(paramList)) {
            DB.executeBatch(DBRoute.of("taxc"), INSERT_DETAIL_SQL, paramList);
        }
    }


}
