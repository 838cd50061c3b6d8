package com.daldalia.mapp.myprofile.main.to;

/**
 * 对应 …ResultTO 的数据项；调用方不读取字段。
 */
public class ProfileTransportOrderTO {
}
