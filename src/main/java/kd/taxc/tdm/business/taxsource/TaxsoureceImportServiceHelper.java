/*
 * Existence checks by number used during import. isExistTaxsourceByNumber looks the number up in
 * whichever of the two basic-info entities qszydxyj names, and isExistDeduction looks it up in the
 * deduction entity, each with one exists query.
 */
package kd.taxc.tdm.business.taxsource;

import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * 税原导入helper
 **/
public class TaxsoureceImportServiceHelper {
    public static boolean isExistTaxsourceByNumber(String number, String qszydxyj) {
        if("tdm_tds_basic_info".equals(qszydxyj)){
            return QueryServiceHelper.exists("tdm_tds_basic_info", new QFilter[]{new QFilter("number", QCP.equals, number)});
        }else{
            if("tdm_fcs_basic_info".equals(qszydxyj)){
                return QueryServiceHelper.exists("tdm_fcs_basic_info", new QFilter[]{new QFilter("number", QCP.equals, number)});
            }else {
                // Any other entity name, including null, is reported as existing without running a
                // query.
                return true;
            }
        }
    }
    /**
     * 判断是税源数据否存在抵扣
     */
    public static boolean isExistDeduction(String number) {
        return QueryServiceHelper.exists("tpo_taxdeduction", new QFilter[]{new QFilter("number", QCP.equals, number)});
    }


}
