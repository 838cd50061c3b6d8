package com.daldalia.mapp.share.to;

import com.daldalia.mapp.common.to.ListResultTO;

/**
 * 转运点信息列表结果
 */
public class ForwarderAddressResultTO extends ListResultTO<ForwarderAddressTO> {
}
