/*
 * Pairs the inherited integer code with a plain String result.
 */
package cn.com.ralvazo.ecreate.model.data.root;

public class StringBean extends BaseBean {
    private String result;

    public String getResult() {
        return result;
    }
}
