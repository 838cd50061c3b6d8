package com.daldalia.mapp.common.to;

/**
 * IdNameResultTO 的列表项；调用方不读取字段。
 */
public class IdNameTO {
}
