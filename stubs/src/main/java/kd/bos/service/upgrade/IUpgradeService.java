/* Stand-in for the host platform: a step that the upgrade runs before the SQL files of a version. */
package kd.bos.service.upgrade;

public interface IUpgradeService {

    UpgradeResult beforeExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName);
}
