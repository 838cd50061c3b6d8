package com.daldalia.mapp.common.to;

/**
 * VersionInfoResultTO 的数据；调用方不读取字段。
 */
public class VersionInfoTO {
}
