/*
 * Runs the export declaration calculations over a bill held as a DynamicObject, with no form or
 * view involved, so calculate() is called directly. Head fields are read from the object itself
 * and row fields from its entryentity collection. The cache map comes from the caller, so bills
 * processed together can share parameter and rate lookups.
 */
package kd.taxc.tdm.business.declaration.algorithm;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

/**
 * 出口货物报关单算法类
 */
public class ExportDeclarationAlgorithmForOp extends AbstractExportDeclarationAlgorithm {

    protected static Log log = LogFactory.getLog(ExportDeclarationAlgorithmForOp.class);
    private DynamicObject model = null;

    public ExportDeclarationAlgorithmForOp(DynamicObject model, Map<String, Object> cache) {
        this.model = model;
        // Assigned before initParam, so the parameter lookup already uses the caller's map.
        this.cache = cache;
        this.initParam();
    }

    protected void setValue(String key, Object value) {
        model.set(key, value);
    }

    protected Object getValue(String key) {
        return model.get(key);
    }

    protected void setValue(String key, Object value, int i) {
        DynamicObjectCollection entrys = model.getDynamicObjectCollection("entryentity");
        entrys.get(i).set(key, value);
    }

    protected Object getValue(String key, int i) {
        DynamicObjectCollection entrys = model.getDynamicObjectCollection("entryentity");
        return entrys.get(i).get(key);
    }

    protected int getEntrySize() {
        DynamicObjectCollection billEntry = model.getDynamicObjectCollection("entryentity");
        return billEntry.size();
    }

}
