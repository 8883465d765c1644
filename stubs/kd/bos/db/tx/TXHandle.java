// Host platform stand-in.
package kd.bos.db.tx;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;

public class TXHandle {
    private boolean rollback;

    /**
     * Uses the same shared connection, so unlike the platform's requiresNew it opens no separate
     * transaction.
     */
    TXHandle() { DB.execute(DBRoute.workflow, "set autocommit false"); }

    public void markRollback() { rollback = true; }

    public void close() {
        DB.execute(DBRoute.workflow, (rollback ? "rollback" : "commit") + "; set autocommit true");
    }
}
