/*
 * Holds a read-only integer code that the other beans inherit alongside their results.
 */
package cn.com.ralvazo.ecreate.model.data.root;

public class BaseBean {
    private int code;

    public int getCode() {
        return code;
    }
}
