/*
 * Scheduled task whose execute ignores the request context and parameter map and calls
 * FcsTdsTaxsourceServiceHelper.sycnAssetdata once per run.
 */
package kd.taxc.tdm.business.task;

import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.exception.KDException;
import kd.bos.schedule.executor.AbstractTask;
import kd.taxc.tdm.business.taxsource.FcsTdsTaxsourceServiceHelper;

/**
 * 同步不动产税源到不动产折旧
 **/
public class FcsTaxsourceSycnTask extends AbstractTask  {

    @Override
    public void execute(RequestContext requestContext, Map<String, Object> map) throws KDException {
        FcsTdsTaxsourceServiceHelper.sycnAssetdata();
    }
}
