/* Stand-in for the host platform: a code rule: the field giving the prefix, a separator, the sequence length. */
package kd.bos.coderule.api;

public class CodeRuleInfo {

    private long id;
    private String prefixField;
    private String separator;
    private int seqLength;

    public CodeRuleInfo(long id, String prefixField, String separator, int seqLength) {
        this.id = id;
        this.prefixField = prefixField;
        this.separator = separator;
        this.seqLength = seqLength;
    }

    public long getId() {
        return id;
    }

    public String getPrefixField() {
        return prefixField;
    }

    public String getSeparator() {
        return separator;
    }

    public int getSeqLength() {
        return seqLength;
    }
}
