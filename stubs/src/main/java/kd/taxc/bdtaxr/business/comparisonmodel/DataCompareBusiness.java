/*
 * Stand-in for the maker's library: the entry of the comparison engine. It finds the scheme's services and
 * runs the compare, off the calling thread as counted work of the host's ThreadPools (so ThreadPools.awaitIdle
 * waits for it) unless the params say useThread = false.
 */
package kd.taxc.bdtaxr.business.comparisonmodel;

import kd.bos.exception.KDBizException;
import kd.bos.threads.ThreadPools;
import kd.taxc.bdtaxr.business.comparisonmodel.service.impl.DataCompareService;
import kd.taxc.bdtaxr.common.enums.comparisonmodel.DataCompareEnum;
import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareConfig;
import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareParams;

public final class DataCompareBusiness {

    private DataCompareBusiness() {
    }

    public static void doCompare(DataCompareParams params) {
        DataCompareEnum scheme = DataCompareEnum.getEnum(params.getSchemeId());
        if (scheme == null) {
            throw new KDBizException("unknown comparison scheme " + params.getSchemeId());
        }
        DataCompareConfig config = scheme.getConfig();
        DataCompareService service = config.newInstance(config.getCompareService());
        if (params.isUseThread()) {
            ThreadPools.track(() -> {
                service.compare(params, config);
                return null;
            }, "data-compare-" + params.getSchemeId());
        } else {
            service.compare(params, config);
        }
    }
}
