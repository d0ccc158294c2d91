/*
 * Enumerates external data suppliers by a short code and a multi-language display name, and can
 * look a supplier up by that code.
 */
package kd.taxc.tdm.business.integration.constant;

import java.util.Arrays;
import java.util.Optional;

import kd.taxc.tdm.common.constant.MultiLangEnumBridge;

/**
 * 供应商
 **/
public enum SupplierEnum {

	DZKA("dzka", new MultiLangEnumBridge("南方电子口岸", "SupplierEnum_0", "taxc-tdm-business")), ;

	private String code;

	private MultiLangEnumBridge name;

	SupplierEnum(String code, MultiLangEnumBridge name) {
		this.code = code;
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name.getDescription();
	}

	/**
	 * Returns null when no constant's code equals the argument; a null argument also yields null
	 * because the comparison is code.equals(argument).
	 */
	SupplierEnum valueOfCode(String code) {
		Optional<SupplierEnum> opt = Arrays.stream(values()).filter(i -> i.code.equals(code)).findFirst();
		return opt.isPresent() ? opt.get() : null;
	}
}
