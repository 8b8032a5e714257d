/*
 * Client-side proxy for the application module. Each purge method forwards its call to the server
 * implementation through riInvokeExportedMethod and casts the returned object to String. The call
 * carries the method name, an array of fully qualified parameter type names, and the argument
 * values in the same order. These must match the server method's signature for the call to
 * resolve.
 */
package model.client;

import java.util.Date;

import model.common.AppModule;

import oracle.jbo.client.remote.ApplicationModuleImpl;

public class AppModuleClient extends ApplicationModuleImpl implements AppModule {
    public AppModuleClient() {
          super();
    }

    @Override
    public String callStoreprocedurePurgeScript(Date StartTime, Date EndTime,
                                                Integer TransactionStatus,
                                                Integer Days) {
        // Nulls are passed through unchanged; the defaulting and checks happen in the server
        // implementation.
        return (String)
            riInvokeExportedMethod(this, "callStoreprocedurePurgeScript",
                                   new String[] {
                                       "java.util.Date", "java.util.Date",
                                       "java.lang.Integer",
                                       "java.lang.Integer" },
                                   new Object[] {
                                       StartTime, EndTime, TransactionStatus,
                                       Days });
    }

    @Override
    public String PurgeTimeStatus(Date StartTime, Date EndTime,
                                  Integer TransactionStatus) {
        return (String)
            riInvokeExportedMethod(this, "PurgeTimeStatus",
                                   new String[] {
                                       "java.util.Date", "java.util.Date",
                                       "java.lang.Integer" },
                                   new Object[] {
                                       StartTime, EndTime, TransactionStatus });
    }

    @Override
    public String PurgeDays(Integer Days) {
        // Even a single argument travels as one-element arrays of type name and value.
        return (String)
            riInvokeExportedMethod(this, "PurgeDays",
                                   new String[] { "java.lang.Integer" },
                                   new Object[] { Days });
    }
}
