// Example: does the host platform's upgrade runner's part.
package kd.bos.service.upgrade;

import kd.bos.workflow.upgrade.AddCirculateMessageTypeServiceImpl;

public class UpgradeRunner {
    public static void main(String[] args) {
        UpgradeResult r = new AddCirculateMessageTypeServiceImpl().afterExecuteSqlWithResult("1.0", "1", "workflow", "upgrade.sql");
        System.out.println("success=" + r.isSuccess() + " el=" + r.getEl() + " log=" + r.getLog() + " errorInfo=" + r.getErrorInfo());
    }
}
