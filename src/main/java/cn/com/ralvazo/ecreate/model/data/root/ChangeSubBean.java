/*
 * Adds nothing to BaseBean, so only the integer code is carried.
 */
package cn.com.ralvazo.ecreate.model.data.root;

public class ChangeSubBean extends BaseBean{
}
