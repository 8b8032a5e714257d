/*
 * Runs audit log purges against the database through the module's transaction, and looks up its
 * view object and view link instances by name. Each of the three purge methods builds a callable
 * statement on PURGE_audit_log, works out or checks a start time, end time and status, binds them,
 * executes the statement and turns the outcome into one status string. Any Exception inside them
 * is caught and returned as its message plus stack trace, and the statement is closed in a finally
 * block.
 */
package model;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.CallableStatement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.ViewLinkImpl;
import oracle.jbo.server.ViewObjectImpl;

public class AppModuleImpl extends ApplicationModuleImpl {
    /**
     * This is the default constructor.
     */
    public AppModuleImpl() {
    }

    /**
     * Container's getter for AuditStatusView1.
     * @return AuditStatusView1
     */
    public ViewObjectImpl getAuditStatusView1() {
        // Looks up the view object instance by its exact name and casts it. Each getter below
        // follows this pattern and differs only in the name string.
        return (ViewObjectImpl)findViewObject("AuditStatusView1");
    }

    /**
     * Container's getter for IntegratingSystemView1.
     * @return IntegratingSystemView1
     */
    public ViewObjectImpl getIntegratingSystemView1() {
        return (ViewObjectImpl)findViewObject("IntegratingSystemView1");
    }

    /**
     * Container's getter for AuditLogView2.
     * @return AuditLogView2
     */
    public ViewObjectImpl getAuditLogView2() {
        return (ViewObjectImpl)findViewObject("AuditLogView2");
    }

    /**
     * Container's getter for AuditStepLogView2.
     * @return AuditStepLogView2
     */
    public ViewObjectImpl getAuditStepLogView2() {
        return (ViewObjectImpl)findViewObject("AuditStepLogView2");
    }

    /**
     * Container's getter for AuditLogAuditStepLogFkLink.
     * @return AuditLogAuditStepLogFkLink
     */
    public ViewLinkImpl getAuditLogAuditStepLogFkLink() {
        // Uses findViewLink because this name is a view link instance, which is why the result is
        // cast to ViewLinkImpl.
        return (ViewLinkImpl)findViewLink("AuditLogAuditStepLogFkLink");
    }
    
    /**
     * Purges audit log rows for a time range. A non-null Days replaces that range with the last
     * Days days up to now. The procedure call has three inputs and no output, so the message
     * reports only the range and not a row count. When Days is null, a null StartTime or EndTime
     * throws inside the try and comes back as the error string.
     */
    public String callStoreprocedurePurgeScript(Date StartTime, Date EndTime, Integer TransactionStatus, Integer Days){
        
        // Declared outside the try so the finally block can close it. It stays null if creation
        // fails, and the null check there handles that case.
        CallableStatement cs = null;
        try{
        cs = this.getDBTransaction().createCallableStatement("begin    XXNUC_COMM_AUDIT_LOG_PKG.PURGE_audit_log(?,?,?) ;end;",0);
        
        // When a day count is given it overrides the supplied range: purge from that many days ago until now
        if(Days!=null){
        Calendar cal = new GregorianCalendar();
        // Example: Days = 30 moves cal from the current instant back 30 days, so StartTime is now
        // minus 30 days at the same time of day. A negative Days moves it forward instead.
        cal.add(Calendar.DAY_OF_MONTH,-Days);
        StartTime = cal.getTime();
            EndTime = new Date();
            // Any status the caller passed is discarded in this branch.
            TransactionStatus = 0;

        }

        cs.setObject(1, new Timestamp(StartTime.getTime()));
        cs.setObject(2, new Timestamp(EndTime.getTime()));
        // A null status can reach here only when Days is null. It defaults to 0 so setInt has a
        // primitive value to bind.
        if (TransactionStatus==null)
        {TransactionStatus=0;}
        cs.setInt(3,TransactionStatus);
        
        // Runs the anonymous PL/SQL block; the int it returns is not used.
        cs.executeUpdate();
        
        // Example result: "Success Audit Log purged from : <start> to : <end>", built from
        // StartTime and EndTime after any replacement.
        return "Success Audit Log purged from"+" : "+new Timestamp(StartTime.getTime())+" to"+" : "+new Timestamp(EndTime.getTime());
        }catch(Exception e){
            // Failures come back as a string instead of being thrown. A caller can tell success
            // from failure only by the returned text, such as its Success prefix.
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            return e.getMessage()+" : "+sw.toString();
            
        }finally{
            try{
                // Close failures are swallowed so they cannot replace the string already returned
                // by the try or catch.
                if (cs!=null) cs.close();
            }catch(Exception e){}
        }
    }
    
    /**
     * Purges rows between StartTime and EndTime with the given status. It reports how many rows
     * were deleted through a fourth, output parameter. Both dates are required, and a null status
     * becomes 0.
     */
    public String PurgeTimeStatus(Date StartTime, Date EndTime, Integer TransactionStatus)
    {
        CallableStatement cs = null;
        try{
            // These checks run before the statement is created, so an early return leaves cs null
            // and the finally block has nothing to close.
            if (StartTime==null )return "Please provide Start Date";
            if (EndTime==null )return "Please provide End Date";
        cs = this.getDBTransaction().createCallableStatement("begin    XXNUC_COMM_AUDIT_LOG_PKG.PURGE_audit_log(?,?,?,?) ;end;",0);
        
        cs.setObject(1, new Timestamp(StartTime.getTime()));
        cs.setObject(2, new Timestamp(EndTime.getTime()));
        if (TransactionStatus==null)
        {TransactionStatus=0;}
        cs.setInt(3,TransactionStatus);
        // The output slot must be registered before executeUpdate, or reading it with getInt(4)
        // afterwards fails.
        cs.registerOutParameter(4, Types.INTEGER);
        cs.executeUpdate();
        int countDeleted = cs.getInt( 4 );
        
        // Example: 12 deleted rows gives "Success : 12 record purged from : <start> to : <end>".
        return "Success"+" : "+countDeleted+" record purged from"+" : "+new Timestamp(StartTime.getTime())+" to"+" : "+new Timestamp(EndTime.getTime());
        }catch(Exception e){
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            return e.getMessage()+" : "+sw.toString();
            
        }finally{
            try{
                if (cs!=null) cs.close();
            }catch(Exception e){}
        }
    }
    /**
     * Purges rows older than Days days with status 0. The procedure's output parameter supplies
     * the deleted count.
     */
    public String PurgeDays(Integer Days)
    {
        CallableStatement cs = null;
        try{
 
            // Only null is rejected here. Zero, negative numbers and values above 100 go on to the
            // date arithmetic unchanged.
            if (Days==null )return "Please provide days (1 ..100)";
 
        cs = this.getDBTransaction().createCallableStatement("begin    XXNUC_COMM_AUDIT_LOG_PKG.PURGE_audit_log(?,?,?,?) ;end;",0);
        // Range starts about ten years before the cutoff and ends the given number of days ago
        Calendar calStart = new GregorianCalendar();
        // Example: Days = 30 gives a start of now minus 3680 days and, below, an end of now minus
        // 30 days, both at the current time of day.
        calStart.add(Calendar.DAY_OF_MONTH,-Days-3650);
        Date StartTime = calStart.getTime();
        
        Calendar calEnd = new GregorianCalendar();
        calEnd.add(Calendar.DAY_OF_MONTH,-Days);
        Date EndTime = calEnd.getTime();
        
        
        // Status is fixed at 0 for this purge; callers cannot choose it.
        Integer TransactionStatus=0;
        
        cs.setObject(1, new Timestamp(StartTime.getTime()));
        cs.setObject(2, new Timestamp(EndTime.getTime()));
        
        cs.setInt(3,TransactionStatus);
        cs.registerOutParameter(4, Types.INTEGER);
        cs.executeUpdate();
        int countDeleted = cs.getInt( 4 );
        
        // Only the end of the range is reported, because the start is a fixed lookback and not
        // something the caller chose.
        return "Success"+" : "+countDeleted+" record purged before"+" : "+new Timestamp(EndTime.getTime());
        }catch(Exception e){
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            return e.getMessage()+" : "+sw.toString();
            
        }finally{
            try{
                if (cs!=null) cs.close();
            }catch(Exception e){}
        }
    }

    /**
     * Container's getter for AuditLogTableSizeLOV.
     * @return AuditLogTableSizeLOV
     */
    public ViewObjectImpl getAuditLogTableSizeLOV() {
        return (ViewObjectImpl)findViewObject("AuditLogTableSizeLOV");
    }

    /**
     * Container's getter for AuditStepLogTableSizeLOV.
     * @return AuditStepLogTableSizeLOV
     */
    public ViewObjectImpl getAuditStepLogTableSizeLOV() {
        return (ViewObjectImpl)findViewObject("AuditStepLogTableSizeLOV");
    }

    /**
     * Container's getter for AuditLogtypeView1.
     * @return AuditLogtypeView1
     */
    public ViewObjectImpl getAuditLogtypeView1() {
        return (ViewObjectImpl)findViewObject("AuditLogtypeView1");
    }

    /**
     * Container's getter for GlobalSettingView1.
     * @return GlobalSettingView1
     */
    public ViewObjectImpl getGlobalSettingView1() {
        return (ViewObjectImpl)findViewObject("GlobalSettingView1");
    }

    /**
     * Container's getter for TransactionNotificationView1.
     * @return TransactionNotificationView1
     */
    public ViewObjectImpl getTransactionNotificationView1() {
        return (ViewObjectImpl)findViewObject("TransactionNotificationView1");
    }

    /**
     * Container's getter for EmailGroupView1.
     * @return EmailGroupView1
     */
    public ViewObjectImpl getEmailGroupView1() {
        return (ViewObjectImpl)findViewObject("EmailGroupView1");
    }

    /**
     * Container's getter for EmailNotificationView1.
     * @return EmailNotificationView1
     */
    public ViewObjectImpl getEmailNotificationView1() {
        return (ViewObjectImpl)findViewObject("EmailNotificationView1");
    }

    /**
     * Container's getter for TransactionNotificationView2.
     * @return TransactionNotificationView2
     */
    public ViewObjectImpl getTransactionNotificationView2() {
        return (ViewObjectImpl)findViewObject("TransactionNotificationView2");
    }

    /**
     * Container's getter for EmailGroupView2.
     * @return EmailGroupView2
     */
    public ViewObjectImpl getEmailGroupView2() {
        return (ViewObjectImpl)findViewObject("EmailGroupView2");
    }

    /**
     * Container's getter for EnabledDisabled1.
     * @return EnabledDisabled1
     */
    public ViewObjectImpl getEnabledDisabled1() {
        return (ViewObjectImpl)findViewObject("EnabledDisabled1");
    }

    /**
     * Container's getter for YesNo1.
     * @return YesNo1
     */
    public ViewObjectImpl getYesNo1() {
        return (ViewObjectImpl)findViewObject("YesNo1");
    }

    /**
     * Container's getter for EmailNotificationView2.
     * @return EmailNotificationView2
     */
    public ViewObjectImpl getEmailNotificationView2() {
        return (ViewObjectImpl)findViewObject("EmailNotificationView2");
    }

    /**
     * Container's getter for EmailNotificationView3.
     * @return EmailNotificationView3
     */
    public ViewObjectImpl getEmailNotificationView3() {
        return (ViewObjectImpl)findViewObject("EmailNotificationView3");
    }

    /**
     * Container's getter for FYIActor1.
     * @return FYIActor1
     */
    public ViewObjectImpl getFYIActor1() {
        return (ViewObjectImpl)findViewObject("FYIActor1");
    }

    /**
     * Container's getter for EmailGroupList1.
     * @return EmailGroupList1
     */
    public ViewObjectImpl getEmailGroupList1() {
        return (ViewObjectImpl)findViewObject("EmailGroupList1");
    }

    /**
     * Container's getter for TransactionStatusLOV1.
     * @return TransactionStatusLOV1
     */
    public ViewObjectImpl getTransactionStatusLOV1() {
        return (ViewObjectImpl)findViewObject("TransactionStatusLOV1");
    }

    /**
     * Container's getter for GroupSettingView1.
     * @return GroupSettingView1
     */
    public ViewObjectImpl getGroupSettingView1() {
        return (ViewObjectImpl)findViewObject("GroupSettingView1");
    }

    /**
     * Container's getter for XxnucCommMsgs1View1.
     * @return XxnucCommMsgs1View1
     */
    public ViewObjectImpl getXxnucCommMsgs1View1() {
        return (ViewObjectImpl)findViewObject("XxnucCommMsgs1View1");
    }


    /**
     * Container's getter for XxnucCommMsgs1View1_1.
     * @return XxnucCommMsgs1View1_1
     */
    public ViewObjectImpl getXxnucCommMsgs1View1_1() {
        // This is a separate instance from XxnucCommMsgs1View1 despite the similar name, so the
        // two getters return different view object instances.
        return (ViewObjectImpl)findViewObject("XxnucCommMsgs1View1_1");
    }
}
