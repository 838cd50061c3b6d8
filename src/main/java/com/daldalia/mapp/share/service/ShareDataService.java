/*
 * Requests sharing configuration from the server through CommonUtils async helpers, each time
 * sending an empty parameter map and handing the result to the caller's callback. getShareTabData
 * asks for the raw response string, while loadBoxData has the response mapped to
 * BoxMetadataResultTO.
 */
package com.daldalia.mapp.share.service;

import android.content.Context;

import com.daldalia.mapp.base.service.BaseService;
import com.daldalia.mapp.common.interfaz.CommonAsyncCallBack;
import com.daldalia.mapp.share.to.BoxMetadataResultTO;
import com.daldalia.mapp.utils.CommonUtils;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShareDataService extends BaseService {

    private static final Logger logger  = LoggerFactory.getLogger(ShareDataService.class);
    public ShareDataService(Context context) {
        super(context);
    }

    public void getShareTabData(CommonAsyncCallBack callBack){
        HashMap<String, String> params = new HashMap<>();
        try {
            // If submitting throws, the error is logged and this method does not call callBack
            // itself.
            CommonUtils.submitDataAndGetFullResponseStringAsync("https://api.shop.example/V6/rstservice.php/cfg/sharing",
                    params, callBack);
        } catch (Exception e) {
            logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
        }
    }

    public void loadBoxData(Context context, CommonAsyncCallBack callBack){
        HashMap<String, String> params = new HashMap<>();
        try {
            // Unlike getShareTabData, this passes the caller's Context and
            // BoxMetadataResultTO.class to the helper; a throw is logged the same way.
            CommonUtils.submitDataAndGetFullResponseTOAsync(context, "https://api.shop.example/V6/plugin/get_site_config_list.php",
                    params, callBack, BoxMetadataResultTO.class);
        } catch (Exception e) {
            logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
        }
    }
}
