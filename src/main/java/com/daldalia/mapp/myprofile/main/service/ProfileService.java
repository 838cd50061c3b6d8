/*
 * Starts a balance top-up: it asks the server to create a pay record for a price, then hands the
 * returned record id to the Alipay or WeChat Pay flow, chosen by the recharge type. The WeChat
 * path fetches prepay data and sends a signed PayReq through the shared IWXAPI client. The Alipay
 * path fetches an order string, runs the blocking PayTask on a new thread, and posts the result
 * map to AlipayHandler, which reports success or failure to the caller's callback. The WeChat path
 * calls the callback only when the device is unsupported or submitting the request throws.
 */
package com.daldalia.mapp.myprofile.main.service;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daldalia.mapp.base.service.BaseService;
import com.daldalia.mapp.common.interfaz.CommonAsyncCallBack;
import com.daldalia.mapp.common.payment.wechat.WechatPaymentInfoTO;
import com.daldalia.mapp.common.service.CommonCallback;
import com.daldalia.mapp.common.to.SingleResultTO;
import com.daldalia.mapp.myprofile.main.to.AlipayInfoTO;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.GsonUtils;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.ToastHelper;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 个人信息服务
 */
public class ProfileService extends BaseService {

	private final static Logger logger = LoggerFactory.getLogger(ProfileService.class);
    
	/**
	 * The context is kept by BaseService as the `context` field, which the request maps and the
	 * WeChat client below read.
	 */
	public ProfileService(Context context) {
		super(context);
	}
	
	/**
	 * A type of "1" selects Alipay and "45" selects WeChat Pay; value is sent as the price text.
	 * The callback gets false with an empty message when the pay-record response cannot be parsed
	 * or carries no data.
	 */
	public void topup(final String type, final Activity activity , final String value, final CommonCallback<String> callback) {    	
		Map<String, String> requestData = RequestHelper.getMap(context);
		requestData.put("price", value);
		requestData.put("recharge_type", type);
		
		// Only onFinished does work here; the raw response text is parsed by hand because
		// onFinishedTO is left empty.
		CommonUtils.submitDataAndGetFullResponseStringAsync("https://api.shop.example/V6/user/account/create_pay_record.php", requestData, new CommonAsyncCallBack<Object>() {
			@Override
			public void onFinished(String responseText) {
				Gson gson = new Gson();
				try {
					SingleResultTO resultTO = gson.fromJson(responseText, SingleResultTO.class);
					if (resultTO != null && resultTO.getData() != null) {	
					    // The cast expects Gson to have read the untyped data field as a Double,
					    // so 1234.0 becomes record id 1234 and any fraction is dropped; a
					    // non-numeric value throws ClassCastException and is reported as failure
					    // below.
					    double f = (Double) resultTO.getData();	    
						int intData = (int)f;
						// A zero id, or a type other than "1" or "45", stops here without calling
						// the callback.
						if(intData != 0) {
							if ("1".equals(type)) {
								requestAlipay(activity, value, intData + "", callback);
							} else if ("45".equals(type)){
								requestWechatPay(activity, value, intData + "", callback);
							}
						}
					} else {
						callback.finished(false, "");
					}
				} catch (Exception e) {
					callback.finished(false, "");
				}
			}

			@Override
			public void onFinishedTO(Object responseTO) {
			}
		});
	}
	
	/**
	 * Replaced on every WeChat prepay response, so it holds the client for the latest payment.
	 */
	private IWXAPI api;
	
    /**
     * Posts the record id to get WeChat prepay data; the response arrives already deserialized as
     * SingleResultTO of WechatPaymentInfoTO in onFinishedTO.
     */
    public void requestWechatPay(final Activity activity, final String value, String rid, final CommonCallback<String> callback) {
        // The anonymous TypeToken subclass keeps the full generic type, which erasure would
        // otherwise lose, so the response parser can build WechatPaymentInfoTO data.
        final Type wechatPayResultType = new TypeToken<SingleResultTO<WechatPaymentInfoTO>>(){}.getType();    	
        final Map<String, String> wechatPayRequestData = RequestHelper.getMap(context);
        wechatPayRequestData.put("rid", rid);
        
        try {
        	CommonUtils.submitDataAndGetFullResponseTOAsync(context, "https://api.shop.example/V6/user/account/get_prepay_data.php", wechatPayRequestData, new CommonAsyncCallBack<SingleResultTO<WechatPaymentInfoTO>>() {
        		@Override
        		public void onFinished(String responseText) {
        			// The raw text is only logged; all handling happens in onFinishedTO.
        			Log.i("SHDEBUG:",responseText);
        		}
        		
        		@Override
        		public void onFinishedTO(SingleResultTO<WechatPaymentInfoTO> responseTO) {
        			try {
            			//微信预支付
            			WechatPaymentInfoTO paymentInfoTO = responseTO.getData();
            	        
            			// Null payment data ends the flow silently, with no toast and no callback.
            			if (paymentInfoTO != null) {
            	        	// The client is registered with the app id taken from the server
            	        	// response.
            	        	api = WXAPIFactory.createWXAPI(context, paymentInfoTO.getAppid(), true);
            				// 支持支付所需的最低微信 API 版本
            				boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
            				if (!isPaySupported) {
            					ToastHelper.toastFail("手机不支持微信支付");
                				callback.finished(false, "");
            				} else {
            			        PayReq req = new PayReq();
            			        req.appId			= paymentInfoTO.getAppid();
            			        req.partnerId		= paymentInfoTO.getPartnerid();
            			        req.prepayId		= paymentInfoTO.getPrepayid();
            			        req.nonceStr		= paymentInfoTO.getNoncestr();
            			        req.timeStamp		= paymentInfoTO.getTimestamp();
            			        req.packageValue	= paymentInfoTO.getPkg();
            			        req.sign			= paymentInfoTO.getSign();
            			        req.extData			= "app data"; // optional                                               
            			        // sendReq only hands the request to the WeChat app; nothing here
            			        // waits for or reports the payment outcome.
            			        api.sendReq(req);
            				}
            			}
        			} catch(Exception ex) {
        				// Exceptions while building the request are logged only; the callback is
        				// not called on this path.
        				logger.error(ex.getMessage());
        			}
        		}
        	}, wechatPayResultType);
        } catch(Exception ex) {
    		// Covers exceptions thrown synchronously by the submit call itself, before any
    		// response arrives.
    		ToastHelper.toastFail("微信支付ERR:" + ex.toString());
			callback.finished(false, "");
        	Log.e("SHDEBUG", ex.toString());
        }
    }
    
	/**
	 * Values for Message.what that tell AlipayHandler whether msg.obj holds a pay result or an
	 * auth result.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_AUTH_FLAG = 2;
	
	private static final int RQF_PAY = 1;
	private static final int RQF_LOGIN = 2;
    
	/**
	 * Created without a Looper argument, the handler binds to the Looper of the thread that
	 * constructs ProfileService, so construction must happen on a thread that has one.
	 */
	AlipayHandler mHandler = new AlipayHandler();
	
    /**
     * Fetches the signed Alipay order for record rid; a response with code 0 and non-null data
     * starts the payment, while any other code sends the server message to onFailure.
     */
    public void requestAlipay(final Activity activity, String value, String rid, final CommonCallback<String> callback) {
        RequestHelper.getInstance().getAlipayInfo(activity, rid, new HttpRequestListener<String>() {
            @Override
            public void onSuccess(String json) {
                Log.d("ProfileService", "json:" + json);
                if (!TextUtils.isEmpty(json)) {
                    try {
                        AlipayInfoTO payResult = GsonUtils.fromJson(AlipayInfoTO.class, json);
                        if (payResult != null) {
                            if (payResult.getCode() == 0) {
                                AlipayInfoTO.DataBean data = payResult.getData();
                                if (data != null) {
                                    // The order string from the server is passed through unchanged
                                    // to PayTask.
                                    alipay(activity, data.getAppid(), data.getOrder_string(), callback);
                                }
                            } else {
                                // Reusing onFailure shows the server message as a toast; the
                                // callback is not invoked.
                                onFailure(payResult.getMessage());
                            }
                        }
                    } catch (Exception e) {
                        // Parse errors are only printed, leaving the callback uncalled.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                Log.d("ProfileService", error);
                if (!TextUtils.isEmpty(error)) {
                    ToastHelper.toastFail(error);
                }
            }
        });
    }

    /**
     * payV2 blocks until the Alipay flow finishes, so it runs on a new thread, and the result map
     * is posted to mHandler to continue on the handler's thread.
     */
    private void alipay(final Activity activity, String value, final String order_str, final CommonCallback<String> callback) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(order_str, true);
                
                // The what code routes the message to the pay branch of
                // AlipayHandler.handleMessage.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The callback is stored on the shared handler just before sending, so the handler
                // reports to the callback of the most recently finished payment.
                mHandler.setCallback(callback);
                mHandler.sendMessage(msg);
            }
        };
// 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    
    /**
     * Builds key="value" pairs in key order, since TreeMap sorts them, joined by &; for example
     * entries b and a give a="…"&b="…". The map always has entries, so trimming the last character
     * only removes the trailing &.
     */
    private String getNewOrderInfo(String value, String rid) {
        SortedMap<String,String> map = new TreeMap<String , String>();
        map.put("partner", "\"" + "" + "\"");
        map.put("out_trade_no", "\"" + rid + "\"");
        map.put("subject", "\"示例网充值\"");
        map.put("body", "\"示例网充值预支付\"");
        map.put("total_fee", "\"" + value + "\"");
        map.put("notify_url", "\"http://pay.shop.example/appalipay/noti_.php\"");
        map.put("service", "\"mobile.securitypay.pay\"");
        map.put("_input_charset", "\"UTF-8\"");
        map.put("payment_type", "\"1\"");
        map.put("seller_id", "\"" + "" + "\"");
        map.put("it_b_pay", "\"1m\"");
        
        String da = "";
        for(Map.Entry<String, String> entry : map.entrySet()){
        	da += entry.getKey() + "=" + entry.getValue() + "&";
        }
        
        da = da.substring(0,da.length() - 1);
        
        return da;
    }
    
    /**
     * Returns the fixed sign_type fragment in the same quoted key="value" form as getNewOrderInfo.
     */
    private String getSignType() {
        return "sign_type=\"RSA\"";
    }
	
    /**
     * Inner handler that turns the Alipay result map carried in msg.obj into a callback call on
     * the handler's thread.
     */
    class AlipayHandler extends Handler {

    	/**
    	 * Set by alipay before each message is sent; handleMessage reads it when reporting a pay
    	 * result.
    	 */
    	private CommonCallback<String> callback;
		
		public CommonCallback<String> getCallback() {
			return callback;
		}

		public void setCallback(CommonCallback<String> callback) {
			this.callback = callback;
		}

		@Override
		public void handleMessage(Message msg) {
            switch (msg.what) {
                // Auth results are parsed and checked, but neither outcome leads to any action.
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功，具体状态码代表含义可参考授权接口文档
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                    }
                    break;
                }
                case SDK_PAY_FLAG: {
                    // msg.obj is the Map returned by payV2, hence the unchecked cast.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultCode = payResult.getResult();

                    // Only resultStatus decides the outcome reported to the callback.
                    String resultStatus = payResult.getResultStatus();
                    
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    	//支付成功
                    	callback.finished(true, "");
                    } else {
                    	// Any status other than the one checked above reports failure with an
                    	// empty message.
                    	callback.finished(false, "");
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };    
}
