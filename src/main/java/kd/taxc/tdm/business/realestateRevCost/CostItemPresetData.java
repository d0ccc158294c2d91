/*
 * Holds the four top-level preset cost items as field maps, each with equal number and longnumber,
 * level 1 and a localized name, all added to PRESET_DATA at class load.
 */
package kd.taxc.tdm.business.realestateRevCost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;

/*
 * 存储成本项目预置数据
 */
public class CostItemPresetData {
	
	//存储预置数据
	public static List<Map<String,Object>> PRESET_DATA = new ArrayList<Map<String,Object>>(4);
	static{
		// The list was sized for these four entries; number equals longnumber because no item has
		// a parent.
		Map<String,Object> data1 = new HashMap<String,Object>();
		data1.put("number", "LATcal001");
		data1.put("longnumber", "LATcal001");
		// The name is loaded through ResManager under its own key, with the Chinese text passed as
		// the default.
		data1.put("name", ResManager.loadKDString("土地成本","CostItemPresetData_0","taxc-tdm-business",new Object[0]));
		data1.put("status", "C");
		data1.put("enable", "1");
		data1.put("level", 1);
		// isleaf and ispreset hold Boolean true here, while CostItemBusiness.PRESETDATA stores
		// them as "1" and 1 for the same four numbers.
		data1.put("isleaf", true);
		data1.put("ispreset", true);
		PRESET_DATA.add(data1);
		
		Map<String,Object> data2 = new HashMap<String,Object>();
		data2.put("number", "LATcal002");
		data2.put("longnumber", "LATcal002");
		data2.put("name", ResManager.loadKDString("房地产开发成本","CostItemPresetData_1","taxc-tdm-business",new Object[0]));
		data2.put("status", "C");
		data2.put("enable", "1");
		data2.put("level", 1);
		data2.put("isleaf", true);
		data2.put("ispreset", true);
		PRESET_DATA.add(data2);
		
		Map<String,Object> data3 = new HashMap<String,Object>();
		data3.put("number", "LATcal003");
		data3.put("longnumber", "LATcal003");
		data3.put("name", ResManager.loadKDString("房地产开发费用","CostItemPresetData_2","taxc-tdm-business",new Object[0]));
		data3.put("status", "C");
		data3.put("enable", "1");
		data3.put("level", 1);
		data3.put("isleaf", true);
		data3.put("ispreset", true);
		PRESET_DATA.add(data3);
		
		Map<String,Object> data4 = new HashMap<String,Object>();
		data4.put("number", "LATcal004");
		data4.put("longnumber", "LATcal004");
		data4.put("name", ResManager.loadKDString("税金","CostItemPresetData_3","taxc-tdm-business",new Object[0]));
		data4.put("status", "C");
		data4.put("enable", "1");
		data4.put("level", 1);
		data4.put("isleaf", true);
		data4.put("ispreset", true);
		PRESET_DATA.add(data4);
	}
}
