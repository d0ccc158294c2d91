/* Stand-in for the maker's library: tax types and the declaration template types of each. */
package kd.taxc.bdtaxr.common.taxdeclare.constant;

import java.util.Arrays;
import java.util.List;

public enum TaxTypeEnum {

    /** Land value-added tax: prepayment and settlement declarations. */
    TCVAT("tcvat_yj", "tcvat_qs");

    private final List<String> templates;

    TaxTypeEnum(String... templates) {
        this.templates = Arrays.asList(templates);
    }

    public List<String> getTemplates() {
        return templates;
    }
}
