/*
 * Wraps PermDataServiceHelper to list the organization IDs a user may access for a given app,
 * entity and permission item.
 */
package kd.taxc.tdm.business.perm;

import java.util.ArrayList;
import java.util.List;

import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.helper.bos.perm.PermDataServiceHelper;

/**
 * 权限业务类
 */
public class TaxcPermBusiness {

	/**
	 * 根据用户，应用编码，实体编码，权限项，获取所有有权限的组织ID
	 */
	public static List<Long> getAllPermOrgs(Long userId, String appId, String entityNum, String permItemId){
		TaxResult<List<Long>> result = PermDataServiceHelper.getAllPermOrgs(userId, appId, entityNum, permItemId);
		// A null result yields a fresh empty list; otherwise the result's data is returned as it
		// is.
		if(result != null) return result.getData();
		return new ArrayList<Long>();
	}
	
}
