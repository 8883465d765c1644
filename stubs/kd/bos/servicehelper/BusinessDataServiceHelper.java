// Host platform stand-in: entity e is table t_e, field n column fn.
package kd.bos.servicehelper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {
    public static DynamicObject[] load(String entityName, String selectProperties, QFilter[] filters) {
        String[] fields = selectProperties.split(",");
        // Builds SQL from the names alone, with no entity metadata behind it, whereas the
        // platform's load resolves fields through entity metadata.
        String sql = "select f" + String.join(",f", fields) + " from t_" + entityName + " where 1=1";
        List<Object> params = new ArrayList<>();
        for (QFilter filter : filters) {
            sql += " and " + filter.sql;
            params.addAll(filter.values);
        }
        List<DynamicObject> rows = new ArrayList<>();
        try (PreparedStatement statement = DB.prepare(sql, params.toArray())) {
            ResultSet rs = statement.executeQuery();
            while (rs.next()) {
                DynamicObject row = new DynamicObject();
                for (int i = 0; i < fields.length; i++) {
                    row.put(fields[i], rs.getObject(i + 1));
                }
                rows.add(row);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        return rows.toArray(new DynamicObject[0]);
    }
}
