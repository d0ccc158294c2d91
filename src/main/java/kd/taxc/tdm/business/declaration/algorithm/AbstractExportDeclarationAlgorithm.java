/*
 * Calculates the amounts on an export declaration bill. It looks up exchange rates from the head
 * and row currencies to the USD currency id. It splits the head freight, premium and sundry fees
 * across the rows in proportion to each row's trade amount. It then derives each row's USD FOB
 * amount (mylaj) from these values. Subclasses supply the five abstract accessors for head fields,
 * row fields and the row count, so the same arithmetic runs over any bill storage. Application
 * parameters and exchange rates are memoized in the cache map, and initParam must run before any
 * rate lookup, or every rate comes out zero.
 */
package kd.taxc.tdm.business.declaration.algorithm;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.helper.bd.exchangerate.ExchangeRateDataServiceHelper;
import kd.taxc.bdtaxr.common.helper.bos.param.SystemParamDataServiceHelper;
import kd.taxc.tdm.common.constant.ExportDeclarationConstant;
import kd.taxc.tdm.common.util.DateUtils;
import kd.taxc.tdm.common.util.StringUtil;

/**
 * 出口货物报关单算法统一类
 */
public abstract class AbstractExportDeclarationAlgorithm {

    /**
     * Application number used both for the parameter service call and inside the parameter cache
     * key.
     */
    protected static final String APPNUMBER = "tcetr";
    /**
     * Memo of looked-up values, keyed by a type prefix plus the lookup arguments; the operation
     * subclass replaces it with a map supplied by its caller.
     */
    protected Map<String, Object> cache = new HashMap<>();
    protected static final String APPPARAMETER_CACHE = "AppParameter";
    protected static final String EXCHANGERATE_CACHE = "ExchangeRate";
    /**
     * Filled by initParam from the org's application parameters; while it is null, getExchangeRate
     * returns zero for every currency.
     */
    protected Map<String, Object> appParameter = null;
    /**
     * Used whenever the currency field read for a precision lookup is empty.
     */
    protected int defaultAmountPrecision = 2;//默认金额精度2

    protected void initParam() {
        appParameter = this.getAppParameterFromCache();
    }

    /**
     * Order matters: head and row rates are set first, fees are allocated next, and calEntryMylaj
     * runs last because it reads every rate and allocated fee written before it.
     */
    public void calculate() {
        calFreightex();//运费货币
        calPremiumex();//保费货币
        calSundryex();//杂费货币
        calEntryTradeex();//成交货币
        calEntryYfAmount();
        calEntryBfAmount();
        calEntryZfAmount();
        calEntryMylaj();//美元离岸金额
    }

    /**
     * 获取运费货币汇率
     */
    protected void calFreightex() {
        DynamicObject currency = (DynamicObject) this.getValue("freightcurrency");
        BigDecimal exchangeRate = this.getExchangeRate(currency);
        this.setValue("freightex", exchangeRate);
    }

    /**
     * 获取保费货币汇率
     */
    protected void calPremiumex() {
        DynamicObject currency = (DynamicObject) this.getValue("premiumcurrency");
        BigDecimal exchangeRate = this.getExchangeRate(currency);
        this.setValue("premiumex", exchangeRate);
    }

    /**
     * 获取杂费货币汇率
     */
    protected void calSundryex() {
        DynamicObject currency = (DynamicObject) this.getValue("sundrycurrency");
        BigDecimal exchangeRate = this.getExchangeRate(currency);
        this.setValue("sundryex", exchangeRate);
    }

    /**
     * 计算运费
     */
    protected void calEntryYfAmount() {
        this.calEntryAmount("freightamount", "yfamount", "freightcurrency");
    }

    /**
     * 计算保费
     */
    protected void calEntryBfAmount() {
        this.calEntryAmount("premiumamount", "bfamount", "premiumcurrency");
    }

    /**
     * 计算杂费
     */
    protected void calEntryZfAmount() {
        this.calEntryAmount("sundryamount", "zfamount", "sundrycurrency");
    }

    /**
     * 计算费用，公式如下：
     * 行成交金额/所有的成交金额的和*运费，按货币金额精度截位。
     * 余数=运费-每行运费的和，把余数和成交金额最高的那条分录的运费相加更新。
     */
    protected void calEntryAmount(String headkey, String entrykey, String currencykey) {
        BigDecimal headAmount = this.getNullToZero(headkey);//运费/保费/杂费金额
        BigDecimal totalTradeAmount = this.getEntryTotalAmount("tradeamount");//计算所有成交金额合计
        // With no fee or a zero trade total there is nothing to split, and dividing by a zero
        // total would throw, so every row's fee is set to zero instead.
        if (BigDecimal.ZERO.compareTo(headAmount) == 0 || BigDecimal.ZERO.compareTo(totalTradeAmount) == 0) {
            int size = this.getEntrySize();
            for (int i = 0; i < size; i++) {
                this.setValue(entrykey, BigDecimal.ZERO, i);
            }
            return;
        }
        int amountPrecision = this.getAmountPrecision(currencykey);
        BigDecimal totalEntryAmount = BigDecimal.ZERO;//运费/保费/杂费合计
        BigDecimal entryAmount = null;//当前的运费/保费/杂费
        BigDecimal tradeAmount = null;//当前的成交金额
        int maxIndex = 0;//成交金额最高的那条分录索引
        BigDecimal maxEntryAmount = BigDecimal.ZERO;//成交金额最高的那条分录的费用
        int size = this.getEntrySize();
        for (int i = 0; i < size; i++) {
            tradeAmount = this.getNullToZero("tradeamount", i);//当前的成交金额
            // Each share is truncated, not rounded, so the row shares never add up to more than
            // the head amount; e.g. 100.00 over three equal rows gives 33.33 each.
            entryAmount = headAmount.multiply(tradeAmount).divide(totalTradeAmount, amountPrecision, RoundingMode.DOWN);
            // Tracks the row with the largest share; because only a strictly larger share moves
            // maxIndex, the earliest row wins ties.
            if (i == 0) {
                maxEntryAmount = entryAmount;//默认第1条
            } else {
                //成交金额最高的那条分录
                if (entryAmount.compareTo(maxEntryAmount) > 0) {
                    maxEntryAmount = entryAmount;
                    maxIndex = i;
                }
            }
            totalEntryAmount = totalEntryAmount.add(entryAmount);//运费/保费/杂费合计
            this.setValue(entrykey, entryAmount, i);
        }
        // The truncation leftover goes to that row so the rows sum exactly to the head amount: in
        // the example 100.00 - 99.99 = 0.01, and the first row ends at 33.34.
        BigDecimal diff = headAmount.subtract(totalEntryAmount);
        if (BigDecimal.ZERO.compareTo(diff) != 0) {
            this.setValue(entrykey, this.getNullToZero(entrykey, maxIndex).add(diff), maxIndex);
        }
    }

    /**
     * 计算成交金额
     * 成交金额采用四舍五入，计算金额时候采用金额精度
     */
    protected boolean calTradeamount(int i) {
        BigDecimal tradeQty = this.getNullToZero("tradeqty", i);
        BigDecimal tradePrice = this.getNullToZero("tradeprice", i);
        // Rounded half up to the row currency's precision, e.g. 3 × 1.005 at precision 2 gives
        // 3.015, stored as 3.02.
        BigDecimal tradeAmount = tradeQty.multiply(tradePrice).setScale(this.getAmountPrecision("tradecurrency", i), RoundingMode.HALF_UP);
        // Above the upper bound the row's amount, quantity and price are all reset to zero, and
        // true is returned so the caller can report it.
        if (tradeAmount.compareTo(BigDecimal.valueOf(999999999999.99D)) > 0) {
            this.setValue("tradeamount", 0, i);
            this.setValue("tradeqty", 0, i);
            this.setValue("tradeprice", 0, i);
            return true;
        }
        this.setValue("tradeamount", tradeAmount, i);
        return false;
    }

    /**
     * 计算分录成交货币汇率
     */
    protected void calEntryTradeex() {
        int size = this.getEntrySize();
        for (int i = 0; i < size; i++) {
            this.calTradeex(i);
        }
    }

    /**
     * 计算成交货币汇率
     */
    protected void calTradeex(int i) {
        DynamicObject currency = (DynamicObject) this.getValue("tradecurrency", i);
        BigDecimal exchangeRate = this.getExchangeRate(currency);
        this.setValue("tradeex", exchangeRate, i);
    }

    /**
     * 计算分录美元离岸金额
     */
    protected void calEntryMylaj() {
        int size = this.getEntrySize();
        for (int i = 0; i < size; i++) {
            this.calMylaj(i);
        }
    }

    /**
     * Computes one row's mylaj in the precision of mylajcurrency by combining the row's trade
     * amount and allocated fees, each multiplied by its rate, according to the head trade way.
     */
    protected void calMylaj(int i) {
        String tradeway = (String) this.getValue("tradeway");
        // Without a trade way the row amount is zero; a trade way not listed below also leaves it
        // at zero because no case matches.
        if (StringUtil.isEmpty(tradeway)) {
            this.setValue("mylaj", BigDecimal.ZERO, i);
            return;
        }
        int amountPrecision = this.getMylajAmountPrecision();
        BigDecimal mylaj = BigDecimal.ZERO;
        BigDecimal tradeAmount = this.getNullToZero("tradeamount", i);
        BigDecimal tradeEx = this.getNullToZero("tradeex", i);//成交货币汇率
        BigDecimal yfAmount = this.getNullToZero("yfamount", i);
        BigDecimal freightex = this.getNullToZero("freightex");
        BigDecimal bfAmount = this.getNullToZero("bfamount", i);
        BigDecimal premiumex = this.getNullToZero("premiumex");
        BigDecimal zfAmount = this.getNullToZero("zfamount", i);
        BigDecimal sundryex = this.getNullToZero("sundryex");
        switch (tradeway) {
            // E.g. a trade amount of 1000 at rate 0.14 gives 140.00.
            case "fob":
                //成交金额*成交货币汇率
                mylaj = tradeAmount.multiply(tradeEx).setScale(amountPrecision, RoundingMode.HALF_UP);
                break;
            case "cif":
                //成交金额*成交货币汇率- 运费*运费货币汇率 - 保费*保费货币汇率 + 杂费*杂费货币汇率
                mylaj = tradeAmount.multiply(tradeEx).subtract(yfAmount.multiply(freightex))
                        .subtract(bfAmount.multiply(premiumex))
                        .add(zfAmount.multiply(sundryex)).setScale(amountPrecision, RoundingMode.HALF_UP);
                break;
            case "cf":
            // Unlike the other cases, the freight-adjusted amount and the sundry amount are
            // rounded separately before they are added.
            case "fcr":
                //成交金额*成交货币汇率- 运费*运费货币汇率 + 杂费*杂费货币汇率
                mylaj = tradeAmount.multiply(tradeEx).subtract(yfAmount.multiply(freightex)).setScale(amountPrecision, RoundingMode.HALF_UP)
                        .add(zfAmount.multiply(sundryex).setScale(amountPrecision, RoundingMode.HALF_UP));
                break;
            case "exw":
                //成交金额*成交货币汇率 + 杂费*杂费货币汇率
                mylaj = tradeAmount.multiply(tradeEx).add(zfAmount.multiply(sundryex)).setScale(amountPrecision, RoundingMode.HALF_UP);
                break;
        }

        this.setValue("mylaj", mylaj, i);
    }

    /**
     * Precision comes from the currency's amtprecision and falls back to defaultAmountPrecision
     * when the head field is empty; the overload below reads a row field instead.
     */
    protected int getAmountPrecision(String currencykey) {
        int amountPrecision = defaultAmountPrecision;
        DynamicObject currency = (DynamicObject) this.getValue(currencykey);
        if (!(currency == null)) {
            amountPrecision = currency.getInt("amtprecision");
        }
        return amountPrecision;
    }

    protected int getAmountPrecision(String currencykey, int i) {
        int amountPrecision = defaultAmountPrecision;
        DynamicObject currency = (DynamicObject) this.getValue(currencykey, i);
        if (!(currency == null)) {
            amountPrecision = currency.getInt("amtprecision");
        }
        return amountPrecision;
    }

    protected int getMylajAmountPrecision() {
        int amountPrecision = defaultAmountPrecision;
        DynamicObject currency = (DynamicObject) this.getValue("mylajcurrency");
        if (!(currency == null)) {
            amountPrecision = currency.getInt("amtprecision");
        }
        return amountPrecision;
    }

    protected BigDecimal getExchangeRate(DynamicObject currency) {
        Date exportdate = (Date) this.getValue("exportdate");
        // Any missing input yields a zero rate rather than an error, so downstream products come
        // out zero.
        if (exportdate == null || currency == null || this.appParameter == null) {
            return BigDecimal.ZERO;
        }
        // Checked before the parameters are read, so the USD currency gets 1 even when the rate
        // parameters are unset.
        if (ExportDeclarationConstant.USD_CURRENCY_ID.longValue() == currency.getLong("id")) {
            return BigDecimal.ONE;
        }
        Object extable = this.appParameter.get("extable");
        String extype = (String) this.appParameter.get("extype");
        String exlogic = (String) this.appParameter.get("exlogic");
        // The rate table, rate type and date logic parameters must all be set for a lookup.
        if (extable == null || StringUtil.isBlank(extype) || StringUtil.isBlank(exlogic)) {
            return BigDecimal.ZERO;
        }
        Long exchangeTableID = this.getExchangeTableID(extable);
        Long sourceCurrencyId = currency.getLong("id");
        Date date = this.getExchangeDate(exportdate, exlogic);
        // extype "zjhl" selects convert mode "1", and any other value selects "2".
        String convertMode = "zjhl".equals(extype) ? "1" : "2";

        return this.getExchangeRateFromCache(exchangeTableID, sourceCurrencyId, ExportDeclarationConstant.USD_CURRENCY_ID, convertMode, date);
    }

    /**
     * The rate table parameter may arrive as a HashMap, a DynamicObject or a fastjson JSONObject;
     * for any other type the id is null.
     */
    protected Long getExchangeTableID(Object extable) {
        Long exchangeTableID = null;
        if (extable instanceof HashMap) {
            exchangeTableID = (Long) ((HashMap) extable).get("id");
        } else if (extable instanceof DynamicObject) {
            exchangeTableID = (Long) ((DynamicObject) extable).get("id");
        } else if (extable instanceof JSONObject) {
            exchangeTableID = ((JSONObject) extable).getLong("id");
        }
        return exchangeTableID;
    }

    /**
     * 缓存获取应用参数
     */
    protected Map<String, Object> getAppParameterFromCache() {
        // Parameters are cached per org id. A failed service call is not cached, so the next call
        // retries it. An empty org yields null.
        DynamicObject org = (DynamicObject) this.getValue("org");//报关单核算组织
        Map<String, Object> appParameter = null;
        if (org != null) {
            Long orgId = org.getLong("id");
            String key = String.format("%s.%s.%s", APPPARAMETER_CACHE, APPNUMBER, orgId);
            appParameter = (Map<String, Object>) cache.get(key);
            if (appParameter != null) {
                return appParameter;
            }
            //如果缓存没有，直接调用接口
            TaxResult result = SystemParamDataServiceHelper.getAppParameter(APPNUMBER, orgId);
            if (result != null && result.isSuccess()) {
                appParameter = (Map<String, Object>) result.getData();
                cache.put(key, appParameter);
            }
        }
        return appParameter;
    }

    protected BigDecimal getExchangeRateFromCache(Long exchangeTableId, Long sourceCurrencyId, Long targetCurrencyId, String convertMode, Date date) {
        // The key holds the table, the source and target currencies, the convert mode and the
        // date's year-month-day, so rates for different days are cached apart; if the service
        // fails and nothing is cached, null is returned.
        String key = String.format("%1$s.%2$s.%3$s.%4$s.%5$s.%6$tY-%6$tm-%6$te", EXCHANGERATE_CACHE, exchangeTableId, sourceCurrencyId, targetCurrencyId, convertMode, date);
        BigDecimal exchangeRate = (BigDecimal) cache.get(key);
        if (exchangeRate != null) {
            return exchangeRate;
        }
        //如果缓存没有，直接调用接口
        TaxResult result = ExchangeRateDataServiceHelper.getExchangeRate(exchangeTableId, sourceCurrencyId, targetCurrencyId, convertMode, date);
        if (result != null && result.isSuccess()) {
            exchangeRate = (BigDecimal) result.getData();
            cache.put(key, exchangeRate);
        }
        return exchangeRate;
    }

    /**
     * 取汇率日期
     */
    protected Date getExchangeDate(Date exportdate, String exlogic) {
        // qcz uses the first day of the export month; every other value, drz included, uses the
        // export date itself.
        if ("qcz".equals(exlogic)) {
            return DateUtils.getFirstDateOfMonth(exportdate);
        } else if ("drz".equals(exlogic)) {
            return exportdate;
        } else {
            return exportdate;
        }
    }

    /**
     * Empty amount fields count as zero, so the arithmetic never receives null from these getters.
     */
    protected BigDecimal getNullToZero(String key) {
        BigDecimal value = (BigDecimal) this.getValue(key);
        return value == null ? BigDecimal.ZERO : value;
    }

    protected BigDecimal getNullToZero(String key, int i) {
        BigDecimal value = (BigDecimal) this.getValue(key, i);
        return value == null ? BigDecimal.ZERO : value;
    }

    /**
     * Sums a row field over all rows; with no rows the total is zero.
     */
    protected BigDecimal getEntryTotalAmount(String entryKey) {
        BigDecimal totalAmount = BigDecimal.ZERO;
        int size = this.getEntrySize();
        for (int i = 0; i < size; i++) {
            totalAmount = totalAmount.add(this.getNullToZero(entryKey, i));
        }
        return totalAmount;
    }

    /**
     * The five accessors below are the only way the arithmetic reaches the bill: head fields by
     * key, row fields by key and index in entryentity, and the row count.
     */
    protected abstract void setValue(String key, Object value);

    protected abstract Object getValue(String key);

    protected abstract void setValue(String key, Object value, int i);

    protected abstract Object getValue(String key, int i);

    protected abstract int getEntrySize();
}
