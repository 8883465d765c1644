// Host platform stand-in.
package kd.bos.dataentity.entity;

import java.util.LinkedHashMap;

public class DynamicObject extends LinkedHashMap<String, Object> {
    public String getString(String name) { return (String) get(name); }

    public ILocaleString getLocaleString(String name) {
        String value = getString(name);
        // The zh_CN value is just the column's plain text, whereas the platform keeps one value
        // per language.
        return value == null ? null : () -> value;
    }
}
