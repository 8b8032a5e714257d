package model.client;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import model.AppModuleImpl;
import model.common.AppModule;

import oracle.jbo.server.DBTransaction;

/**
 * Start of the module: does the container's part, creating the application module, connecting it
 * to the database that the auditlog.url setting names and handing it to the client proxy, then
 * calls the purge operation named on the command line and prints the text it returns.
 */
public class AppModuleStart {
    /**
     * Database used when auditlog.url is not set: a file database under target/, writing each
     * change at once, since the process ends right after the purge.
     */
    public static final String DEFAULT_URL =
        "jdbc:hsqldb:file:target/auditlog/db;hsqldb.write_delay=false";

    /**
     * Creates the application module and connects its transaction to the database, loading the
     * schema script into a database that does not have it yet.
     * @param url JDBC URL
     * @return the connected module
     */
    public static AppModuleImpl createModule(String url) throws Exception {
        AppModuleImpl am = new AppModuleImpl();
        DBTransaction transaction = am.getDBTransaction();
        transaction.connect(url);
        int tables;
        try (CallableStatement check = transaction.createCallableStatement(
                 "SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME = ?", 0)) {
            check.setString(1, "XXNUC_COMM_AUDIT_LOG");
            ResultSet found = check.executeQuery();
            found.next();
            tables = found.getInt(1);
        }
        if (tables == 0) {
            try (InputStream in = AppModuleStart.class.getResourceAsStream("/model/schema.sql")) {
                String script = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                for (String statement : script.split("\n\\s*\n")) {
                    try (CallableStatement cs = transaction.createCallableStatement(statement, 0)) {
                        cs.execute();
                    }
                }
            }
        }
        return am;
    }

    /**
     * Calls a purge operation through the client proxy and prints its result.
     * @param args the operation's name, then its arguments in order: a date as yyyy-MM-dd, an
     *             integer as digits, an empty or missing argument as null
     */
    public static void main(String[] args) throws Exception {
        AppModuleClient client = new AppModuleClient();
        client.setServerModule(createModule(System.getProperty("auditlog.url", DEFAULT_URL)));
        Method operation = Arrays.stream(AppModule.class.getMethods())
            .filter(m -> m.getName().equals(args[0])).findFirst().get();
        Class<?>[] types = operation.getParameterTypes();
        Object[] values = new Object[types.length];
        for (int i = 0; i < values.length; i++) {
            String arg = i + 1 < args.length ? args[i + 1] : "";
            if (!arg.isEmpty()) {
                values[i] = types[i] == Date.class ? new SimpleDateFormat("yyyy-MM-dd").parse(arg)
                                                   : Integer.valueOf(arg);
            }
        }
        System.out.println(operation.invoke(client, values));
    }
}
