/*
 * Stand-in for the host platform: numbers by code rule (table t_bos_coderule): the value of the rule's
 * prefix field on the object, the separator, and the next value of a sequence kept per rule and prefix.
 */
package kd.bos.servicehelper.coderule;

import kd.bos.coderule.api.CodeRuleInfo;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;

public final class CodeRuleServiceHelper {

    private CodeRuleServiceHelper() {
    }

    /** The code rule of the entity, or null when it has none. */
    public static CodeRuleInfo getCodeRule(String entityName, DynamicObject object, String orgId) {
        return DB.query(DBRoute.of("sys"), "SELECT fid, fprefixfield, fseparator, fseqlength FROM t_bos_coderule"
                + " WHERE fentity = ?", new Object[]{entityName}, rs -> rs.next()
                ? new CodeRuleInfo(rs.getLong(1), rs.getString(2), rs.getString(3), rs.getInt(4)) : null);
    }

    /** The next number of the rule for the object, or null without a rule. */
    public static String getNumber(CodeRuleInfo rule, DynamicObject object) {
        if (rule == null) {
            return null;
        }
        String prefix = object.getString(rule.getPrefixField());
        Object[] key = {rule.getId(), prefix};
        DB.execute(DBRoute.of("sys"), "MERGE INTO t_bos_coderule_seq (fruleid, fprefix, fvalue) KEY (fruleid, fprefix)"
                + " SELECT ?, ?, COALESCE((SELECT fvalue FROM t_bos_coderule_seq WHERE fruleid = ? AND fprefix = ?), 0) + 1",
                new Object[]{rule.getId(), prefix, rule.getId(), prefix});
        long seq = DB.query(DBRoute.of("sys"), "SELECT fvalue FROM t_bos_coderule_seq WHERE fruleid = ? AND fprefix = ?",
                key, rs -> rs.next() ? rs.getLong(1) : 0L);
        StringBuilder number = new StringBuilder(String.valueOf(seq));
        while (number.length() < rule.getSeqLength()) {
            number.insert(0, '0');
        }
        return prefix + rule.getSeparator() + number;
    }
}
