package kd.taxc.tdm.common.constant;

/** Constants of the export declarations. */
public final class ExportDeclarationConstant {

    /** Id of the preset US dollar row of the currencies (bd_currency). */
    public static final Long USD_CURRENCY_ID = 7L;

    private ExportDeclarationConstant() {
    }
}
