/*
 * Stand-in for the maker's library: the exchange rate of a currency pair in an exchange-rate table
 * (entity bd_exrate) in force on a date: the latest row effective on or before it and not expired;
 * convert mode "1" gives its direct rate, "2" its indirect rate; no such row: no success.
 */
package kd.taxc.bdtaxr.common.helper.bd.exchangerate;

import java.math.BigDecimal;
import java.util.Date;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.taxc.bdtaxr.common.dto.TaxResult;

public final class ExchangeRateDataServiceHelper {

    private static final String SQL = "SELECT fexcval, findirectexcval FROM t_bd_exrate WHERE fexratetableid = ? "
            + "AND forgcurid = ? AND fcurid = ? AND feffectdate <= ? AND (fexpirydate IS NULL OR fexpirydate >= ?) "
            + "ORDER BY feffectdate DESC LIMIT 1";

    private ExchangeRateDataServiceHelper() {
    }

    public static TaxResult<BigDecimal> getExchangeRate(Long exchangeTableId, Long sourceCurrencyId,
                                                        Long targetCurrencyId, String convertMode, Date date) {
        BigDecimal rate = DB.query(DBRoute.of("bd"), SQL,
                new Object[]{exchangeTableId, sourceCurrencyId, targetCurrencyId, date, date},
                rs -> rs.next() ? rs.getBigDecimal("1".equals(convertMode) ? "fexcval" : "findirectexcval") : null);
        return new TaxResult<>(rate != null, rate);
    }
}
