/*
 * Runs the export declaration calculations against a bill open in a form, reading and writing
 * through its IDataModel and refreshing its IFormView. calByChange routes a property change to the
 * row handler when the field belongs to entryentity, and otherwise to the head handler. Each
 * handler reruns only the calculations that depend on the changed field. calByDeleteRow
 * reallocates the fees after rows are removed. Because the constructor loads the application
 * parameters only once, an org that is empty at that point leaves every rate at zero for the life
 * of the instance.
 */
package kd.taxc.tdm.business.declaration.algorithm;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.EntityType;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.IFormView;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

/**
 * 出口货物报关单算法类
 */
public class ExportDeclarationAlgorithmForForm extends AbstractExportDeclarationAlgorithm {

    protected static Log log = LogFactory.getLog(ExportDeclarationAlgorithmForForm.class);
    protected IFormView view;
    protected IDataModel model;

    public ExportDeclarationAlgorithmForForm(IFormView view, IDataModel model) {
        this.view = view;
        this.model = model;
        this.initParam();
    }

    /**
     * Only the first entry of the change set supplies the row index. Row fields are checked first,
     * so a name that exists both in entryentity and on the head is handled as a row field. The
     * calculation runs between beginInit and endInit, and the view is refreshed only when a
     * calculation ran.
     */
    public void calByChange(PropertyChangedArgs e) {
        String fieldName = e.getProperty().getName();
        ChangeData changeData = e.getChangeSet()[0];
        if (this.isExistField(model, "entryentity", fieldName)) {
            int rowIndex = changeData.getRowIndex();
            model.beginInit();
            boolean hasCal = this.calByEntryChange(fieldName, rowIndex);
            model.endInit();
            if (hasCal) {
                view.updateView("entryentity");//update entry
            }
        } else if (this.isExistField(model, fieldName)) {
            model.beginInit();
            boolean hasCal = this.calByChange(fieldName);
            model.endInit();
            if (hasCal) {
                view.updateView();//update head
            }
        }
    }

    /**
     * 单头字段值改变后触发计算
     */
    protected boolean calByChange(String key) {
        // A rate change affects only mylaj. A fee amount change reallocates that fee across the
        // rows first. An export date change refetches every rate, because the rate date depends on
        // it. Unknown fields return false, so no refresh follows.
        boolean hasCal = true;
        switch (key) {
            case "freightcurrency":
                this.calFreightex();
                this.calEntryMylaj();
                break;
            case "premiumcurrency":
                this.calPremiumex();
                this.calEntryMylaj();
                break;
            case "sundrycurrency":
                this.calSundryex();
                this.calEntryMylaj();
                break;
            case "exportdate":
                this.calFreightex();
                this.calPremiumex();
                this.calSundryex();
                this.calEntryTradeex();
                this.calEntryMylaj();
                break;
            case "freightamount":
                this.calEntryYfAmount();
                this.calEntryMylaj();
                break;
            case "premiumamount":
                this.calEntryBfAmount();
                this.calEntryMylaj();
                break;
            case "sundryamount":
                this.calEntryZfAmount();
                this.calEntryMylaj();
                break;
            case "freightex":
            case "premiumex":
            case "sundryex":
            case "tradeway":
                this.calEntryMylaj();
                break;
            default:
                hasCal = false;
                break;
        }
        return hasCal;
    }

    /**
     * 分录字段值改变后触发计算
     */
    protected boolean calByEntryChange(String key, int i) {
        boolean hasCal = true;
        boolean exceedLimit = false;
        switch (key) {
            case "tradeqty":
            case "tradeprice":
                // A new quantity or price changes the trade total, so every fee is reallocated
                // over all rows, not just this one.
                exceedLimit = this.calTradeamount(i);
                this.calEntryYfAmount();
                this.calEntryBfAmount();
                this.calEntryZfAmount();
                this.calEntryMylaj();
                break;
            case "tradecurrency":
                // A currency change affects only this row's rate and mylaj.
                this.calTradeex(i);
                this.calMylaj(i);
                break;
            case "tradeamount":
                this.calEntryYfAmount();
                this.calEntryBfAmount();
                this.calEntryZfAmount();
                this.calEntryMylaj();
                break;
            case "tradeex":
            case "yfamount":
            case "bfamount":
            case "zfamount":
                this.calMylaj(i);
                break;
            default:
                hasCal = false;
                break;
        }
        // The message appears after the row's fields were reset to zero and the fees were
        // reallocated from that zero amount.
        if (exceedLimit) {
            this.showErrorMsg(ResManager.loadKDString("成交金额超出范围[0, 999999999999.99]，请修改。", "ExportDeclarationAlgorithmForForm_0", "taxc-tdm-business", new Object[0]));
        }
        return hasCal;
    }

    /**
     * 删除分录行后触发计算
     */
    public void calByDeleteRow() {
        // Removing rows changes the trade total, so the fees are spread again over the remaining
        // rows before the row grid is refreshed.
        this.calEntryYfAmount();
        this.calEntryBfAmount();
        this.calEntryZfAmount();
        this.calEntryMylaj();
        view.updateView("entryentity");
    }

    protected void setValue(String key, Object value) {
        model.setValue(key, value);
    }

    protected Object getValue(String key) {
        return model.getValue(key);
    }

    /**
     * Row writes go straight to the entry object rather than through model.setValue; callers
     * refresh the entryentity grid with updateView after row calculations.
     */
    protected void setValue(String key, Object value, int i) {
        DynamicObjectCollection entrys = model.getEntryEntity("entryentity");
        entrys.get(i).set(key, value);
    }

    protected Object getValue(String key, int i) {
        DynamicObjectCollection entrys = model.getDataEntity(true).getDynamicObjectCollection("entryentity");
        return entrys.get(i).get(key);
    }

    protected int getEntrySize() {
        DynamicObjectCollection billEntry = model.getEntryEntity("entryentity");
        return billEntry.size();
    }

    /**
     * Looks the name up on the bill's data entity type; a null model gives false.
     */
    protected boolean isExistField(IDataModel bill, String fieldName) {
        if (bill == null) {
            return false;
        }
        boolean isExist = false;
        IDataEntityProperty dataEntiryProperty = bill.getDataEntityType().findProperty(fieldName);
        if (dataEntiryProperty != null) {
            isExist = true;
        }
        return isExist;
    }

    /**
     * 分录判断字段是否存在
     *
     * @param bill       业务实体
     * @param entryName  分录名
     * @param entryField 分录字段
     * @return 是否存在
     */
    protected boolean isExistField(IDataModel bill, String entryName, String entryField) {
        // Finds the named entry type among all entities of the bill and looks the field up on that
        // type.
        if (bill == null) {
            return false;
        }
        Map<String, EntityType> type = bill.getDataEntityType().getAllEntities();
        EntityType entityType = type.get(entryName);
        boolean isExist = false;
        IDataEntityProperty dataEntiryProperty = entityType.findProperty(entryField);
        if (dataEntiryProperty != null) {
            isExist = true;
        }
        return isExist;
    }

    protected void showErrorMsg(String msg) {
        view.showErrorNotification(msg);
    }
}
