/*
 * Runs AddCirculateMessageTypeServiceImpl's upgrade hook on the workflow message-type tables and
 * checks the rows it leaves. Both tables are emptied before each test, seeded with insert, then
 * upgraded and read back through rows as printed maps. upgrade flattens the result into success,
 * log and error text, so each expected string pins all three at once.
 */
package kd.bos.workflow.upgrade;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.orm.query.QFilter;
import kd.bos.service.upgrade.UpgradeResult;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class AddCirculateMessageTypeServiceImplTest {
    /**
     * Id the circulate type ends up under; tests put a "leftover" row here to show that the
     * upgrade replaces whatever holds this id.
     */
    private static final long ID = 2001413935542051840L;

    @Before
    public void clear() {
        DB.execute(DBRoute.workflow, "delete from t_msg_type; delete from t_msg_type_l");
    }

    private static void insert(long id, String number) {
        // Channel and name are fixed, which is why the first test expects email and 消息 on the
        // circulate row.
        DB.execute(DBRoute.workflow, "insert into t_msg_type (fid,fnumber,fchannels,fchannelname) values (?,?,?,?)", id, number, "email", "消息");
    }

    private static String rows(String entity, String fields, long id) {
        // Prints the matching rows as a list of maps in field order, or "[]" when none match.
        return Arrays.toString(BusinessDataServiceHelper.load(entity, fields, new QFilter[] {new QFilter("id", "=", id)}));
    }

    private static String upgrade() {
        UpgradeResult r = new AddCirculateMessageTypeServiceImpl().afterExecuteSqlWithResult("1.0", "1", "workflow", "upgrade.sql");
        // An unset log or error shows as the word null here, as in "true null null".
        return r.isSuccess() + " " + r.getLog() + " " + r.getErrorInfo();
    }

    @Test
    public void addsPresetCirculateTypeFromMessageType() {
        insert(1, "message");
        insert(ID, "leftover");
        // One repaired row: the circulate type sits at ID and gains a zh_CN locale row.
        assertEquals("true Successfully repaired 1 pieces of data null", upgrade());
        assertEquals("[{number=circulate, category=message, channels=email, channelname=消息, ispreinsdata=true}]",
                rows("msg_type", "number,category,channels,channelname,ispreinsdata", ID));
        assertEquals("[{localeid=zh_CN}]", rows("msg_type_l", "localeid", ID));
    }

    @Test
    public void writesNothingWithoutMessageTypeAndOnlyFlagsASavedCirculate() {
        assertEquals("true null null", upgrade());
        insert(1, "message");
        insert(5, "circulate");
        // With a circulate row already present, the second run logs nothing and only marks row 5
        // as preset data.
        assertEquals("true null null", upgrade());
        assertEquals("[{ispreinsdata=true}]", rows("msg_type", "ispreinsdata", 5));
    }

    @Test
    public void rollsBackWhenAWriteFails() {
        insert(1, "message");
        insert(ID, "leftover");
        // Renaming fdesc makes the locale-table write fail; it is renamed back before any assert,
        // so a failed assert leaves the schema intact for later tests.
        DB.execute(DBRoute.workflow, "alter table t_msg_type_l alter column fdesc rename to x");
        String result = upgrade();
        DB.execute(DBRoute.workflow, "alter table t_msg_type_l alter column x rename to fdesc");
        assertTrue(result.startsWith("false null MesssgeTypeConfigServiceImpl--- upgrade is error!"));
        // The leftover keeps its old number, so nothing of the failed run remains.
        assertEquals("[{number=leftover}]", rows("msg_type", "number", ID));
    }
}
