/* Stand-in for the maker's library: base of an upgrade step, with its log lines and the record in work. */
package kd.taxc.bdtaxr.common.upgrade;

import java.io.PrintWriter;
import java.io.StringWriter;

import kd.bos.logging.Log;
import kd.bos.service.upgrade.IUpgradeService;

public abstract class AbstractUpgradeFormPlugin implements IUpgradeService {

    protected static final String INFO = "INFO";
    protected static final String SUCCESS_INFO = "SUCCESS";
    protected static final String ERROR_INFO = "ERROR";

    protected String currentData = "";
    protected final StringBuilder logs = new StringBuilder();

    protected abstract IUpgradeService getService();

    protected abstract Log getLogger();

    protected void addLog(String level, String message) {
        logs.append(level).append(' ').append(message).append('\n');
        getLogger().info(message);
    }

    protected String getStackTraceMessage(Throwable t) {
        StringWriter out = new StringWriter();
        t.printStackTrace(new PrintWriter(out));
        return out.toString();
    }
}
