package com.daldalia.mapp.myprofile.main.to;

/**
 * 个人中心等页面的结果类型参数；调用方不读取字段。
 */
public class ProfilePersonalTO {
}
