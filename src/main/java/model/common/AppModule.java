/*
 * Declares the three purge operations that both the server module and the client proxy implement.
 * Each takes dates, a status or a day count and returns a text result.
 */
package model.common;

import java.util.Date;

import oracle.jbo.ApplicationModule;

public interface AppModule extends ApplicationModule {
    String callStoreprocedurePurgeScript(Date StartTime, Date EndTime,
                                         Integer TransactionStatus,
                                         Integer Days);

    String PurgeTimeStatus(Date StartTime, Date EndTime,
                           Integer TransactionStatus);

    String PurgeDays(Integer Days);
}
