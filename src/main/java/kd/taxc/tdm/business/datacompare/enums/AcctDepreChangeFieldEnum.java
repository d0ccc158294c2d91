/*
 * Pairs four depreciation-related field keys with multilingual display labels. getFieldChinese
 * resolves the label in the current language through loadKDString on every call.
 */
package kd.taxc.tdm.business.datacompare.enums;

import kd.taxc.bdtaxr.common.constant.i18n.MultiLangEnumBridge;

public enum AcctDepreChangeFieldEnum {

	ASSETORIVALUE("assetorivalue",new MultiLangEnumBridge("资产原值", "AcctDepreChangeFieldEnum_0",
			"taxc-tdm-business")),
	RESIDUALVALUE("residualvalue",new MultiLangEnumBridge("会计预计净残值", "AcctDepreChangeFieldEnum_1",
			"taxc-tdm-business")),
	AMORTIZATIONMETHOD("amortizationmethod",new MultiLangEnumBridge("会计折旧摊销方法", "AcctDepreChangeFieldEnum_2",
			"taxc-tdm-business")),
	AMORTIZATIONPERIODS("amortizationperiods",new MultiLangEnumBridge("会计预计折旧摊销期数", "AcctDepreChangeFieldEnum_3",
			"taxc-tdm-business"))
	;
	
	/**
	 * The field key, such as "residualvalue".
	 */
	private String fieldName;
	
	private MultiLangEnumBridge fieldChinese;
	
	private AcctDepreChangeFieldEnum(String fieldName,MultiLangEnumBridge fieldChinese) {
		this.fieldName = fieldName;
		this.fieldChinese = fieldChinese;
	}

	public String getFieldName() {
		return fieldName;
	}

	/**
	 * Enum constants are single shared instances, so this setter, and setFieldChinese, change the
	 * value for every later caller in the JVM.
	 */
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getFieldChinese() {
		return fieldChinese.loadKDString();
	}

	public void setFieldChinese(MultiLangEnumBridge fieldChinese) {
		this.fieldChinese = fieldChinese;
	}
}
