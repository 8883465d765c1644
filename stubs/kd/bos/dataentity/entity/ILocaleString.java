// Host platform stand-in.
package kd.bos.dataentity.entity;

public interface ILocaleString {
    String getLocaleValue_zh_CN();
}
