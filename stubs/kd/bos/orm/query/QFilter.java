// Host platform stand-in: SQL on column "f" + property.
package kd.bos.orm.query;

import java.util.Collection;
import java.util.Collections;

public class QFilter {
    public final Collection<?> values;
    public final String sql;

    public QFilter(String property, String cp, Object value) {
        values = value instanceof Collection ? (Collection<?>) value : Collections.singleton(value);
        sql = "f" + property + " " + cp + " (" + String.join(",", Collections.nCopies(values.size(), "?")) + ")";
    }
}
