/*
 * Builds the list of field names to select when querying customs declarations. Plain names are
 * header fields such as the currencies, amounts and exchange rates for freight, premium and sundry
 * charges. Names prefixed with "entryentity." address the item rows.
 */
package kd.taxc.tdm.business.declaration.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询字段
 */
public class ExportDeclarationSelectorFactory {

    /**
     * A new list is built on every call, so a caller may add to it or change it without affecting
     * later callers; it is returned as a raw List of 22 strings.
     */
    public static List getSelector() {

        List<String> selector = new ArrayList<>(30);
        selector.add("freightcurrency");// 运费币别
        selector.add("premiumcurrency");// 保费币别
        selector.add("sundrycurrency");// 杂费币别
        selector.add("mylajcurrency");// 美元离岸价币别
        selector.add("freightamount");// 运费金额
        selector.add("premiumamount");// 保费金额
        selector.add("sundryamount");// 杂费金额
        selector.add("tradeway");// 监管方式code
        selector.add("exportdate");// 出口日期
        selector.add("org");// 申报统一社会信用代码
        selector.add("freightex");// 运费汇率
        selector.add("premiumex");// 保费汇率
        selector.add("sundryex");// 杂费汇率

        // From here the names use the "entryentity." prefix, so the query returns one result row
        // per declaration item rather than one per header.
        selector.add("entryentity.itemno");// 项号
        selector.add("entryentity.tradecurrency");// 成交币制【列表】
        selector.add("entryentity.tradeamount");// 成交金额
        selector.add("entryentity.yfAmount");// 运费金额，人民币
        selector.add("entryentity.bfAmount");// 保费金额--人民币
        selector.add("entryentity.zfAmount");// 杂费金额--人民币
        selector.add("entryentity.tradeex");// 成交汇率
        selector.add("entryentity.mylaj");// 美元离岸价
        selector.add("datasource");

        return selector;
    }

}
