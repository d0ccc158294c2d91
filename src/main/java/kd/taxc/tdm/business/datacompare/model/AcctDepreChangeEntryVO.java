/*
 * Holds one changed-field row, filled by setters and read out only through toObjects, which
 * flattens it into a batch-insert row.
 */
package kd.taxc.tdm.business.datacompare.model;

/**
 * One changed field of a depreciation change record (t_tdm_acctdeprechange_e).
 */
public class AcctDepreChangeEntryVO {

    private Long id;

    /**
     * entryId is a primitive long, so if it is never set the row carries 0. An unset id is a boxed
     * Long and goes in as null instead.
     */
    private long entryId;

    /**
     * seq is a primitive int, so a row whose seq was never set is written with 0.
     */
    private int seq;

    private String changeField;

    private String changeFieldName;

    private String oldvalue;

    private String newvalue;

    /**
     * The 7 values in the column order of the t_tdm_acctdeprechange_e insert.
     */
    public Object[] toObjects() {
        return new Object[]{id, entryId, seq, changeField, changeFieldName, oldvalue, newvalue};
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setEntryId(long entryId) {
        this.entryId = entryId;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setChangeField(String changeField) {
        this.changeField = changeField;
    }

    public void setChangeFieldName(String changeFieldName) {
        this.changeFieldName = changeFieldName;
    }

    public void setOldvalue(String oldvalue) {
        this.oldvalue = oldvalue;
    }

    public void setNewvalue(String newvalue) {
        this.newvalue = newvalue;
    }
}
