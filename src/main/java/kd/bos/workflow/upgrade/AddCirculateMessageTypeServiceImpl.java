/*
 * Ensures the workflow message-type table holds a "circulate" type marked as preset data. It loads
 * the "message" and "circulate" types and walks them: an existing "circulate" row is flagged
 * preset by direct SQL, while each "message" row it reaches first yields one new "circulate" row
 * plus its zh_CN locale row. The rows carry a fixed id and the channels and channel name copied
 * from "message". All writes run in a new transaction, which is marked for rollback on any
 * exception, and the outcome is reported through the returned UpgradeResult.
 */
package kd.bos.workflow.upgrade;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.orm.query.QFilter;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.DBServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.bos.workflow.engine.WfUtils;

public class AddCirculateMessageTypeServiceImpl implements IUpgradeService {

    @Override
    public UpgradeResult afterExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {

        UpgradeResult result = new UpgradeResult();
        // The level is set to "warning" before any work, so every returned result carries it,
        // whether or not rows were written.
        result.setEl("warning");

        // The handle is closed in the finally block on every path, including the early returns.
        TXHandle txHandle = TX.requiresNew();
        try{
            // 查询消息类型
            List<Object> numbers = new ArrayList<>(2);
            numbers.add("message");
            numbers.add("circulate");
            // With no matching rows the loop does nothing, nothing is written, and the result
            // comes back with no log.
            DynamicObject[] objects = BusinessDataServiceHelper.load("msg_type", "number,channelname,channels", new QFilter[] {new QFilter("number", "in", numbers)});

            // 遍历找是否存在已保存的传阅消息类型
            /*  是：修改为预制数据
                否：保存到消息中心
             */
            boolean insert = true; // 需要插入数据
            List<Object[]> paramsList = new ArrayList<>();
            List<Object[]> paramsList_l = new ArrayList<>(1);
            // Load order matters: if "circulate" comes before "message", the loop stops before
            // building any row; if it comes after, the rows already built are dropped because
            // insert becomes false.
            for(int i=0;i<objects.length;i++){
                String number = objects[i].getString("number");
                if("circulate".equals(number)){ // 存在已保存的传阅消息，修改属性为预制
                    String updateMsgTypeSql = "update t_msg_type set fispreinsdata = '1' where fnumber ='circulate'";
                    DB.execute(DBRoute.workflow,updateMsgTypeSql);
                    // Clearing the flag together with the break keeps the insert branch below from
                    // running once a saved "circulate" type is seen.
                    insert = false;
                    break;
                }

                // 创建消息类型参数，准备插入
                ILocaleString channelName = objects[i].getLocaleString("channelname");
                // Values follow the column order of the insert below. The fixed id is reused
                // as fid in the locale row, and the channels are copied from the "message" type.
                Object[] param = new Object[]{2001413935542051840L, "circulate",
                        ResManager.loadKDString("传阅", "MesssgeTypeConfigServiceImpl_1", "bos-wf-servicehelper"),
                        "message", objects[i].get("channels"), new Date(),
                        new Date(), WfUtils.isEmpty(channelName)? "": channelName.getLocaleValue_zh_CN(), true, ResManager.loadKDString(
                        "流程传阅消息，在流程流转过程中接收到的传阅消息，适用于消息中心和配置的消息渠道。",
                        "MesssgeTypeConfigServiceImpl_2", "bos-wf-servicehelper")};
                paramsList.add(param);

                String name = ResManager.loadKDString("传阅", "MesssgeTypeConfigServiceImpl_1", "bos-wf-servicehelper");
                String desc = ResManager.loadKDString(
                        "流程传阅消息，在流程流转过程中接收到的传阅消息，适用于消息中心和配置的消息渠道。",
                        "MesssgeTypeConfigServiceImpl_2", "bos-wf-servicehelper");
                String pkId = DBServiceHelper.genStringId();
                // The second value matches the fid of the main row, which links this zh_CN name,
                // channel name and description to it.
                Object[] param_l = new Object[]{pkId, 2001413935542051840L, "zh_CN", name, (WfUtils.isEmpty(channelName)? "": channelName.getLocaleValue_zh_CN()), desc};
                paramsList_l.add(param_l);
            }

            // Example: if only "message" is loaded, one row is built, so one row goes into each
            // table and the log reports 1.
            if(insert && paramsList.size() > 0){
                // Any record already holding the fixed id is removed first, so the insert below
                // does not clash with it on fid.
                DeleteServiceHelper.delete("msg_type", new QFilter[]{new QFilter("id", "=", 2001413935542051840L)});
                // 把传阅消息落库到消息中心
                String insertSql =  "insert into t_msg_type (fid,fnumber,fname,fcategory,fchannels,fmodifydate,fcreatedate,fchannelname,fispreinsdata,fdesc) values (?,?,?,?,?,?,?,?,?,?);";
                DB.executeBatch(DBRoute.workflow,insertSql,paramsList);

                String insertSql_l = "insert into t_msg_type_l(fpkid ,fid ,flocaleid ,fname ,fchannelname, fdesc) values(?,?,?,?,?,?); ";
                // Runs after the main-table batch and in the same transaction, so a failure here
                // also rolls back the main-table rows.
                DB.executeBatch(DBRoute.workflow,insertSql_l,paramsList_l);
                result.setLog(String.format("Successfully repaired %s pieces of data",paramsList.size()));
            }
            return result;
        }catch (Exception e){
            txHandle.markRollback();
            result.setSuccess(false);
            String info = e.getMessage();
            // Some exceptions have no message, so the stack trace is used instead to keep the
            // error info from being empty.
            if(StringUtils.isBlank(info)){
                info = Arrays.toString(e.getStackTrace());
            }
            result.setErrorInfo("MesssgeTypeConfigServiceImpl--- upgrade is error!" + info);
            return result;
        }finally {
            txHandle.close();
        }
    }
}
