package kd.taxc.tdm.common.entity;

import java.math.BigDecimal;

import kd.taxc.bdtaxr.common.dto.BaseRowModel;

/**
 * One exported entry row of a self-employed veteran (zzjytysb) relief bill: the person, the work year, the months
 * deductible in the year, the months actually worked, and the amount deducted this period.
 */
public class TsqtZzjytysbInfoExportDto extends BaseRowModel {

    private String staffname;
    private String workyear;
    private Integer bndkcjyfs;
    private Integer sjgzyfs;
    private BigDecimal bqkcjjmed;
}
