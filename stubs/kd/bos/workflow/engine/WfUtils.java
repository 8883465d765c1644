// Host platform stand-in.
package kd.bos.workflow.engine;

public class WfUtils {
    public static boolean isEmpty(Object o) { return o == null || o.toString().isEmpty(); }
}
