package com.daldalia.mapp.live;

/**
 * 预约直播（create_stream）的返回数据；调用方只判断是否为 null。
 */
public class LiveBean {
}
