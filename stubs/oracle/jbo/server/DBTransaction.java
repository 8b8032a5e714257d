package oracle.jbo.server;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Stand-in for the ADF Business Components runtime: the database transaction of an application
 * module, holding one auto-committing JDBC connection.
 */
public class DBTransaction {
    private Connection connection;

    /**
     * Connects this transaction to the database at the given JDBC URL.
     * @param url JDBC URL
     */
    public void connect(String url) throws SQLException {
        connection = DriverManager.getConnection(url);
    }

    /**
     * Prepares a statement on the connection. A block that only calls one procedure,
     * "begin X(?,...) ;end;", is sent as "{call X(?,...)}", since HSQLDB runs no PL/SQL blocks.
     * @param sql the statement
     * @param noRowsPrefetch rows to prefetch, unused
     * @return the prepared statement
     */
    public CallableStatement createCallableStatement(String sql, int noRowsPrefetch)
        throws SQLException {
        return connection.prepareCall(
            sql.replaceFirst("(?is)^\\s*begin\\s+(.*?)\\s*;\\s*end;\\s*$", "{call $1}"));
    }
}
