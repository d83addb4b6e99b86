/*
 * Holds the server code that EditSubscribeRequest treats as already subscribed.
 */
package cn.com.ralvazo.ecreate.net.cms;

public interface ServerCode {

    int CODE_IS_SUBSCRIBE = -10023;
}
