// Host platform stand-in.
package kd.bos.db;

public class DBRoute {
    public static final DBRoute workflow = new DBRoute();
}
