// Host platform stand-in: one JDBC connection to -Ddb.url, in-memory H2 by default.
package kd.bos.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

public class DB {
    private static Connection connection;

    public static PreparedStatement prepare(String sql, Object... params) throws SQLException {
        if (connection == null) {
            String url = System.getProperty("db.url", "jdbc:h2:mem:workflow");
            connection = DriverManager.getConnection(url + ";INIT=runscript from 'classpath:/msg_type.sql'");
        }
        PreparedStatement statement = connection.prepareStatement(sql);
        for (int i = 0; i < params.length; i++) {
            statement.setObject(i + 1, params[i]);
        }
        return statement;
    }

    /**
     * Ignores route: every call shares one connection, whereas the platform picks the database by
     * route.
     */
    public static void execute(DBRoute route, String sql, Object... params) {
        try (PreparedStatement statement = prepare(sql, params)) {
            statement.execute();
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    public static void executeBatch(DBRoute route, String sql, List<Object[]> paramsList) {
        for (Object[] params : paramsList) {
            execute(route, sql, params);
        }
    }
}
