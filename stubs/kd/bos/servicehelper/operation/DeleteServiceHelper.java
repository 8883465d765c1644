// Host platform stand-in: deletes rows of t_e and t_e_l.
package kd.bos.servicehelper.operation;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class DeleteServiceHelper {
    public static void delete(String entityName, QFilter[] filters) {
        // Deletes with plain SQL and no entity metadata, unlike the platform's delete helper.
        for (DynamicObject row : BusinessDataServiceHelper.load(entityName, "id", filters)) {
            DB.execute(DBRoute.workflow, "delete from t_" + entityName + "_l where fid = ?", row.get("id"));
            DB.execute(DBRoute.workflow, "delete from t_" + entityName + " where fid = ?", row.get("id"));
        }
    }
}
