/*
 * Declares a single accessor for the image domain string of a configuration.
 */
package cn.com.ralvazo.ecreate.theme.data;

public interface ConfigInterface {

	String getImagedomain();
}
