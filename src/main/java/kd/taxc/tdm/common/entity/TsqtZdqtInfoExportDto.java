package kd.taxc.tdm.common.entity;

import java.math.BigDecimal;

import kd.taxc.bdtaxr.common.dto.BaseRowModel;

/**
 * One exported entry row of a key-group (zdqt) relief bill: the person, the work year, the months
 * deductible in the year, the months actually worked, and the amount deducted this period.
 */
public class TsqtZdqtInfoExportDto extends BaseRowModel {

    private String staffname;
    private String workyear;
    private Integer bndkcjyfs;
    private Integer sjgzyfs;
    private BigDecimal bqkcjjmed;
}
