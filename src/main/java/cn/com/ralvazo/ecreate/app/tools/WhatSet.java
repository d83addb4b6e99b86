/*
 * Integer codes for messages, grouped by request into a success value and an error value.
 */
package cn.com.ralvazo.ecreate.app.tools;

public interface WhatSet {
    /**
     * Every error code below equals ERROR_MASK, 0xffff, so an error code alone does not tell which
     * request failed. Success values also overlap: splash and setting both use 0x01.
     */
    int ERROR_MASK = 0xffff;
    int POPUP_MESSAGE = 0x1000;
    int NETWORK_NOT_CONNECTION = 0x1001;
    int REQUEST_COMPLETE = 0x1002;

    int SHOW_AD = 0x100;
    /**
     * Equals 0x101.
     */
    int SHOW_LAUNCHER = SHOW_AD + 1;
    int GET_APP_SPLASH_SUCCESS = 0x01;
    int GET_APP_SPLASH_ERROR = ERROR_MASK;

    int GET_VERIFY_IAMGE_SUCCESS = 0x200;
    int GET_VERIFY_IMAGE_ERROR = ERROR_MASK;

    /**
     * The _OK and _NG suffixes mean the same as _SUCCESS and _ERROR elsewhere.
     */
    int REQUESET_GOVERNMENT_GET_DEPTLIST_OK = 0x201;
    int REQUESET_GOVERNMENT_GET_DEPTLIST_NG = ERROR_MASK;

    int GET_APP_SETTING_SUCCESS = 0x01;
    int GET_APP_SETTING_ERROR = ERROR_MASK;

    int GET_CATEGORYLIST_SUCCESS = 0x02;
    int GET_CATEGORYLIST_ERROR = ERROR_MASK;

    int REGIST_SUCCESS = 0x03;
    int REGIST_ERROR = ERROR_MASK;

    int LOGIN_SUCCESS = 0x04;
    int LOGIN_ERROR = ERROR_MASK;

    int VIEW_NEWS_SUCCESS = 0x05;
    int VIEW_NEWS_ERROR = ERROR_MASK;

    int SUB_CATEGORY_SUCCESS = 0x6;
    int SUB_CATEGORY_ERROR = ERROR_MASK;

    int CHECK_PHONE_SUCCESS = 0x07;
    int CHECK_PHONE_ERROR = ERROR_MASK;

    int VIEW_SUBSCRIBE_SUCCESS = 0x08;
    int VIEW_SUBSCRIBE_SUCCESS_ERROR = ERROR_MASK;

    int VIEW_COLLECT_SUCCESS = 0x9;
    int VIEW_COLLECT_ERROR = ERROR_MASK;

    int VIEW_TRACK_SUCCESS = 0x0a;
    int VIEW_TRACK_ERROR = ERROR_MASK;

    int CHECK_SUBSATE_SUCCESS = 0xb;
    int CHECK_SUBSATE_ERROR = ERROR_MASK;

    int GET_ICON_LIST_SUCCESS = 0xc;
    int GET_ICON_LIST_ERROR = ERROR_MASK;
}
