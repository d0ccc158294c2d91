/*
 * Obtains an access token from the supplier API for an organisation's taxpayer.
 */
package kd.taxc.tdm.business.integration.supplier.dzka;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.helper.bastax.taxcorg.TaxcOrgDataServiceHelper;
import kd.taxc.tdm.business.integration.helper.SupplierSettingHelper;
import kd.taxc.tdm.business.integration.supplier.dzka.api.DzkaApi;
import kd.taxc.tdm.business.integration.supplier.dzka.api.DzkaConstant;
import kd.taxc.tdm.business.integration.supplier.dzka.bean.TokenInfo;

public class DzkaServiceImpl {

	/**
	 * 获取认证信息
	 * 
	 * @param orgId 组织id
	 */
	public static TaxResult<TokenInfo> getAuthInfo(Long orgId) {
		TaxResult<DynamicObject> result = TaxcOrgDataServiceHelper.queryTaxcOrgByOrgId(orgId);
		if (!result.isSuccess()) {
			return new TaxResult<>(false, "01", result.getMessage(), null);
		}
		DynamicObjectCollection taxmains = result.getData().getDynamicObjectCollection("entryentity");
		if (taxmains.isEmpty()) {
			return new TaxResult<>(false, "01", ResManager.loadKDString("组织未维护纳税主体信息。", "DzkaServiceImpl_0", "taxc-tdm-business", new Object[]{}), null);
		}
		String nsrmc = taxmains.get(0).getString("entry_taxpayer");
		String nsrsbh = taxmains.get(0).getString("entry_unifiedsocialcode");
		TaxResult<TokenInfo> tokenResult = DzkaApi.getToken(nsrsbh, nsrmc);
		if(tokenResult.isSuccess()) {
			StringBuilder cjUrl = new StringBuilder();
			cjUrl.append(SupplierSettingHelper.getSetting(DzkaConstant.SETTING_KEY_DZKA_URL_CJ));
			cjUrl.append("?token=").append(tokenResult.getData().getToken());
			tokenResult.getData().setUrl(cjUrl.toString());
		}
		return tokenResult;
	}
}
