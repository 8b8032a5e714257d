package model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import model.client.AppModuleStart;

import oracle.jbo.server.DBTransaction;

import org.junit.Before;
import org.junit.Test;

/**
 * Tests of the purge operations on a module connected by AppModuleStart to a fresh in-memory
 * database.
 */
public class AppModuleImplTest {
    private final String url = "jdbc:hsqldb:mem:" + UUID.randomUUID();
    private AppModuleImpl am;

    /**
     * Creates and connects the module, which loads the schema.
     */
    @Before
    public void connect() throws Exception {
        am = AppModuleStart.createModule(url);
    }

    private void insert(int id, int status, Date logTime) throws Exception {
        CallableStatement cs = am.getDBTransaction().createCallableStatement(
            "INSERT INTO XXNUC_COMM_AUDIT_LOG VALUES (?, ?, ?)", 0);
        cs.setInt(1, id);
        cs.setInt(2, status);
        cs.setTimestamp(3, new Timestamp(logTime.getTime()));
        cs.execute();
    }

    private List<Integer> remainingIds() throws Exception {
        ResultSet rs = am.getDBTransaction().createCallableStatement(
            "SELECT AUDIT_LOG_ID FROM XXNUC_COMM_AUDIT_LOG ORDER BY AUDIT_LOG_ID", 0).executeQuery();
        List<Integer> ids = new ArrayList<>();
        while (rs.next()) {
            ids.add(rs.getInt(1));
        }
        return ids;
    }

    private static Date daysAgo(int days) {
        return new Date(System.currentTimeMillis() - days * 86400000L);
    }

    /**
     * PurgeDays deletes every row older than the day count, whatever its status.
     */
    @Test
    public void purgeDaysDeletesOlderRowsOfEveryStatus() throws Exception {
        insert(1, 1, daysAgo(40));
        insert(2, 2, daysAgo(40));
        insert(3, 2, daysAgo(5));
        String result = am.PurgeDays(30);
        assertTrue(result, result.matches("Success : 2 record purged before : [-0-9]{10} [:.0-9]+"));
        assertEquals(List.of(3), remainingIds());
    }

    /**
     * A missing day count or date returns its prompt and deletes nothing.
     */
    @Test
    public void missingArgumentsReturnPrompts() throws Exception {
        insert(1, 2, daysAgo(40));
        assertEquals("Please provide days (1 ..100)", am.PurgeDays(null));
        assertEquals("Please provide Start Date", am.PurgeTimeStatus(null, new Date(), 2));
        assertEquals("Please provide End Date", am.PurgeTimeStatus(daysAgo(50), null, 2));
        assertEquals(List.of(1), remainingIds());
    }

    /**
     * PurgeTimeStatus deletes the rows of that status in the range, ends included, and every
     * status when none is given.
     */
    @Test
    public void purgeTimeStatusDeletesThatStatusInRange() throws Exception {
        Date start = daysAgo(30);
        Date end = daysAgo(10);
        insert(1, 2, daysAgo(20));
        insert(2, 2, end);
        insert(3, 1, daysAgo(20));
        insert(4, 2, daysAgo(5));
        assertEquals("Success : 2 record purged from : " + new Timestamp(start.getTime()) + " to : "
                     + new Timestamp(end.getTime()), am.PurgeTimeStatus(start, end, 2));
        assertEquals(List.of(3, 4), remainingIds());
        assertTrue(am.PurgeTimeStatus(start, end, null).startsWith("Success : 1 record"));
        assertEquals(List.of(4), remainingIds());
    }

    /**
     * With a day count, callStoreprocedurePurgeScript purges the last days of every status and
     * ignores the range and status given.
     */
    @Test
    public void purgeScriptWithDaysPurgesLastDays() throws Exception {
        insert(1, 1, daysAgo(3));
        insert(2, 2, daysAgo(3));
        insert(3, 2, daysAgo(10));
        String result = am.callStoreprocedurePurgeScript(daysAgo(100), daysAgo(50), 2, 7);
        assertTrue(result, result.startsWith("Success Audit Log purged from : "));
        assertEquals(List.of(3), remainingIds());
    }

    /**
     * Without a day count, callStoreprocedurePurgeScript purges the range with that status.
     */
    @Test
    public void purgeScriptWithoutDaysPurgesRange() throws Exception {
        Date start = daysAgo(30);
        Date end = daysAgo(10);
        insert(1, 2, daysAgo(20));
        insert(2, 1, daysAgo(20));
        insert(3, 2, daysAgo(5));
        assertEquals("Success Audit Log purged from : " + new Timestamp(start.getTime()) + " to : "
                     + new Timestamp(end.getTime()), am.callStoreprocedurePurgeScript(start, end, 2, null));
        assertEquals(List.of(2, 3), remainingIds());
    }

    /**
     * Without a day count or dates, callStoreprocedurePurgeScript returns the error text.
     */
    @Test
    public void purgeScriptWithoutDaysOrDatesReturnsError() throws Exception {
        insert(1, 2, daysAgo(3));
        String result = am.callStoreprocedurePurgeScript(null, null, 2, null);
        assertTrue(result, result.contains("java.lang.NullPointerException"));
        assertEquals(List.of(1), remainingIds());
    }

    /**
     * Each purge closes the statement it prepares, whether it succeeds or returns an error.
     */
    @Test
    public void purgesCloseTheirStatements() throws Exception {
        Field field = DBTransaction.class.getDeclaredField("connection");
        field.setAccessible(true);
        Connection connection = (Connection)field.get(am.getDBTransaction());
        List<CallableStatement> statements = new ArrayList<>();
        field.set(am.getDBTransaction(), Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[] { Connection.class }, (proxy, method, args) -> {
                Object statement = method.invoke(connection, args);
                statements.add((CallableStatement)statement);
                return statement;
            }));
        am.PurgeDays(30);
        am.PurgeTimeStatus(daysAgo(30), daysAgo(10), 2);
        am.callStoreprocedurePurgeScript(daysAgo(30), daysAgo(10), 2, null);
        am.callStoreprocedurePurgeScript(null, null, 2, null);
        assertEquals(4, statements.size());
        for (CallableStatement statement : statements) {
            assertTrue(statement.isClosed());
        }
    }

    /**
     * The start calls the named purge through AppModuleClient and prints the module's text; an
     * empty status argument is sent as null.
     */
    @Test
    public void startPurgesThroughClient() throws Exception {
        insert(1, 2, Timestamp.valueOf("2026-01-15 10:00:00"));
        insert(2, 1, Timestamp.valueOf("2026-02-15 10:00:00"));
        insert(3, 1, Timestamp.valueOf("2026-04-01 10:00:00"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        System.setProperty("auditlog.url", url);
        System.setOut(new PrintStream(out, true));
        try {
            AppModuleStart.main(new String[] { "PurgeTimeStatus", "2026-01-01", "2026-03-01", "" });
        } finally {
            System.setOut(stdout);
        }
        assertEquals("Success : 2 record purged from : 2026-01-01 00:00:00.0 to : 2026-03-01 00:00:00.0"
                     + System.lineSeparator(), out.toString());
        assertEquals(List.of(3), remainingIds());
    }
}
