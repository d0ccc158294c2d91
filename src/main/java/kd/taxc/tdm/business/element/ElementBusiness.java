/*
 * Builds lists of filter columns from entity metadata, keeping only the columns backed by a custom
 * datasource field. One method queries a table's datasource entries itself and matches columns by
 * field name or field-name prefix. The other takes entries already loaded, renames captions with
 * the business sub-name and removes duplicates by key. Both start from
 * EntityTypeUtil.getFilterColumns and return a new list in that column order.
 */
package kd.taxc.tdm.business.element;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.EntityTypeUtil;
import kd.bos.entity.MainEntityType;
import kd.bos.orm.query.QFilter;
import kd.taxc.tdm.business.customdatasource.CustomDatasourceDao;

public class ElementBusiness {
	public static List<Map<String, Object>> getDeclareModelDatasourceFilterColumns(String entityName, Long tableId) {
		MainEntityType entityType = EntityMetadataCache.getDataEntityType(entityName);
		// The aliases are set only when both fields exist, and they are applied to the metadata
		// properties before the filter columns are built from them.
		if (entityType.getFields().containsKey("fetchitemtype") && entityType.getFields().containsKey("fetchitem")) {
			((DynamicProperty) entityType.getFields().get("fetchitemtype")).setAlias("fetchitemtype");
			((DynamicProperty) entityType.getFields().get("fetchitem")).setAlias("fetchitem");
		}

		List<Map<String, Object>> filterColumns = new EntityTypeUtil().getFilterColumns(entityType);

		// Only entries of this table whose wherestate is "1" take part in matching.
		QFilter filter = new QFilter("tableid", "=", tableId).and("wherestate", "=", "1");

		DynamicObjectCollection dynamicObjects = CustomDatasourceDao.queryDatasourceEntry(new QFilter[] { filter }, "fieldname,bizsubname,fieldsubname");

		List<Map<String, Object>> rs = new ArrayList<>(filterColumns.size());

		// A column is added once for each entry it matches, so the result keeps the column order
		// but can hold a column more than once.
		for (Map<String, Object> column : filterColumns) {
			for (DynamicObject datasourceEntry : dynamicObjects) {
				String fieldNameDb = datasourceEntry.getString("fieldname");
				String fieldName = column.get("fieldName").toString();

				// Skips the .longnumber and .fullname sub-fields, and matches either the exact
				// field or its sub-fields. Fieldname "org" matches "org" and "org.name" but not
				// "orgx".
				if (!fieldName.contains(".longnumber") && !fieldName.contains(".fullname")
						&& (fieldName.startsWith(fieldNameDb + ".") || fieldName.equals(fieldNameDb))) {
					rs.add(column);
				}

			}

		}

		return rs;
	}

	public static List<Map<String, Object>> getDatasourceFilterColumns(DynamicObjectCollection datasourceEntryCollection, String isChild,
			String entityName, String subEntityName) {

		// When isChild is "false" and a sub-entity name is given, the sub-entity's metadata is
		// used instead.
		if (Boolean.FALSE.toString().equals(isChild) && StringUtils.isNotEmpty(subEntityName)) {
			entityName = subEntityName;
		}

		MainEntityType entityType = EntityMetadataCache.getDataEntityType(entityName);

		List<Map<String, Object>> filterColumns = new EntityTypeUtil().getFilterColumns(entityType);

		// Keys are "fieldsubname_fieldname" and values are the bizsubname. Collectors.toMap throws
		// IllegalStateException on a repeated key, so the entries must be unique on that pair.
		Map<String, String> fieldNameBizSubNameMap = datasourceEntryCollection.stream()
				.collect(Collectors.toMap(k -> k.getString("entryentity.fieldsubname") + "_" + k.getString("entryentity.fieldname"),
						v -> v.getString("entryentity.bizsubname")));

		List<Map<String, Object>> rs = new ArrayList<>(filterColumns.size());

		HashSet<String> keys = new HashSet<>(16);
		for (Map<String, Object> column : filterColumns) {

			String table = (String) column.get("entryEntity");
			String fieldName = (String) column.get("fieldName");
			// The primary key joins the entry-entity name with the first field segment, so
			// "entryentity" and "org.name" give "entryentity_org". key2, built from entityId and
			// the full field name, is the fallback lookup.
			String key = table + "_" + fieldName.split("\\.")[0];
			String entityId = (String) column.get("entityId");

			String key2 = entityId + "_" + fieldName;

			String bizSubName;

			Boolean isTwiceMatch = false;

			if (fieldNameBizSubNameMap.containsKey(key)) {

				bizSubName = fieldNameBizSubNameMap.get(key);

			} else {

				bizSubName = fieldNameBizSubNameMap.get(key2);

				isTwiceMatch = true;
			}

			// A column with no business sub-name from either lookup is dropped.
			if (StringUtils.isEmpty(bizSubName)) {
				continue;
			}

			// Basedata columns keep their own caption with the dots removed. Other columns take
			// the sub-name after its first dot, so "a.b" becomes "b".
			if ("basedata".equals(column.get("type"))) {

				String caption = (String) column.get("fieldCaption");

				column.put("fieldCaption", caption.replaceAll("\\.", ""));

			} else {

				if (bizSubName.contains(".")) {
					bizSubName = bizSubName.split("\\.")[1];
				}

				column.put("fieldCaption", bizSubName);

			}

			// Deduplicates by whichever key matched, so only the first column per base field is
			// kept. With "org.name" and "org.number" both under "entryentity_org", only the first
			// is added.
			if (isTwiceMatch && !keys.contains(key2)) {
				rs.add(column);

				keys.add(key2);

				continue;
			}

			if (!keys.contains(key)) {
				rs.add(column);

				keys.add(key);
			}

		}

		return rs;
	}
}
