/*
 * Returns the IDs of all tax organizations from TaxcOrgDataServiceHelper, or a new empty list when
 * the helper's result is null.
 */
package kd.taxc.tdm.business.org;

import java.util.ArrayList;
import java.util.List;

import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.helper.bastax.taxcorg.TaxcOrgDataServiceHelper;

/**
 * 组织工具类
 */
public class TaxcOrgBusiness {

	public static List<Long> getAllTaxcOrgIds(){
		TaxResult<List<Long>> result = TaxcOrgDataServiceHelper.queryAllTaxcOrgId();
		if(result != null) return result.getData();
		return new ArrayList<Long>();
	}
}
