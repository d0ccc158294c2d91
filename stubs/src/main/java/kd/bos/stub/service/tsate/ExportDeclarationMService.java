/*
 * Stand-in for the other application's service (tsate): the download of export declarations from the
 * customs data for a tax organisation. The customs side cannot be reached, so each request is recorded
 * in t_tsate_exportdecl_request with the unified social credit code it would be asked under; an org
 * without that code is refused, as the service needs it to ask.
 */
package kd.bos.stub.service.tsate;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.exception.KDBizException;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class ExportDeclarationMService {

    private static final String INSERT = "INSERT INTO t_tsate_exportdecl_request (fid, forgid, fstartupdatedate, "
            + "fendupdatedate, fexportdeclarationno, fclearancestatus, fsync, funifiedsocialcode, fcreatetime) "
            + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";

    public void downloadExportDeclaration(Long orgId, Date startUpdateDate, Date endUpdateDate,
                                          String exportDeclarationNo, String clearanceStatus, Boolean sync) {
        DynamicObject org = BusinessDataServiceHelper.loadSingle(orgId, "bastax_taxorg");
        DynamicObjectCollection entries = org == null ? null : org.getDynamicObjectCollection("entryentity");
        String uscc = entries == null || entries.isEmpty() ? null : entries.get(0).getString("entry_unifiedsocialcode");
        DB.execute(DBRoute.of("tsate"), INSERT, new Object[]{DB.genLongId("t_tsate_exportdecl_request"), orgId,
            startUpdateDate, endUpdateDate, exportDeclarationNo, clearanceStatus, sync, uscc, new Date()});
        if (uscc == null || uscc.trim().isEmpty()) {
            throw new KDBizException("tax organisation " + orgId + " has no unified social credit code");
        }
    }
}
