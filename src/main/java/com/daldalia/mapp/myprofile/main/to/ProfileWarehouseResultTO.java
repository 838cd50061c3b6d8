package com.daldalia.mapp.myprofile.main.to;

import com.daldalia.mapp.common.to.ListResultTO;

/**
 * 个人仓列表
 */
public class ProfileWarehouseResultTO extends ListResultTO<ProfileWarehouseTO> {
}
