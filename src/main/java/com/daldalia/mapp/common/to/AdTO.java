package com.daldalia.mapp.common.to;

/**
 * 广告设置（cfg/ad）的返回数据；调用方只按类型解析，不读取字段。
 */
public class AdTO {
}
