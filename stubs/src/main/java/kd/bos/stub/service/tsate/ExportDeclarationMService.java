/*
 * Stand-in for the other application's service (tsate): the download of export declarations from the
 * customs data for an org. The customs side cannot be reached, so each request is recorded in
 * t_tsate_exportdecl_request, with whether the org is a taxpayer; declarations are asked for under the
 * taxpayer's registration, so a request for an org that is not a taxpayer is refused.
 */
package kd.bos.stub.service.tsate;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class ExportDeclarationMService {

    private static final String INSERT = "INSERT INTO t_tsate_exportdecl_request (fid, forgid, fstartupdatedate, "
            + "fendupdatedate, fexportdeclarationno, fclearancestatus, fsync, ftaxpayer, fcreatetime) "
            + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";

    public void downloadExportDeclaration(Long orgId, Date startUpdateDate, Date endUpdateDate,
                                          String exportDeclarationNo, String clearanceStatus, Boolean sync) {
        DynamicObject taxOrg = QueryServiceHelper.queryOne("bastax_taxorg", "istaxpayer",
                new QFilter[]{new QFilter("org", "=", orgId)});
        boolean taxpayer = taxOrg != null && taxOrg.getBoolean("istaxpayer");
        DB.execute(DBRoute.of("tsate"), INSERT, new Object[]{DB.genLongId("t_tsate_exportdecl_request"), orgId,
            startUpdateDate, endUpdateDate, exportDeclarationNo, clearanceStatus, sync, taxpayer, new Date()});
        if (!taxpayer) {
            throw new KDBizException("org " + orgId + " is not a taxpayer: no declarations can be asked for it");
        }
    }
}
