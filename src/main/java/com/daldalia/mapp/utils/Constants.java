/*
 * Gathers the app's shared constants: endpoint URLs, preference, session and cache keys, intent
 * extra names, request header and parameter names, third-party login settings and a few numeric
 * limits. Most endpoint URLs are built by appending a path to URL_PREFIX, so its scheme, host and
 * API version reach all of them from one place. The live-streaming endpoints and a handful of web
 * pages are instead full literal strings, and prefix changes do not reach them. Almost every field
 * is a compile-time constant, so javac copies its value into each class that reads it, and every
 * reader must be recompiled after a change. The exceptions are the file-system paths, which call
 * Environment when this class is initialized.
 */
package com.daldalia.mapp.utils;

import android.os.Environment;

import java.io.File;

/**
 * Holds only static fields and no instance state, so callers read everything through the class
 * name and never need an object.
 */
public class Constants {
	
	/**
	 * Numeric error code for an expired session, meant to be compared with the code a request
	 * reports. It shares the 10000 range with SSO_NOT_BIND (10005), so any new code added here
	 * must differ from both.
	 */
	public final static int RequestErrorCode_SessionTimeout = 10001;

	/** 服务器/接口地址相关 #START */
	public static final String HOST = "api.shop.example";

	/**
	 * Feeds only URL_PREFIX. Switching it changes every prefix-built endpoint at once, but not the
	 * literal URLs further down, several of which spell out their own scheme.
	 */
	public static final String PROTOCOL = "https";
	public static final String PORT = "443";
	/**
	 * Joins the protocol, "://", HOST, a slash, API_VERSION and a trailing slash, for example
	 * "https" + "://" + host + "/" + "V6" + "/". SERVICE_URL_SIGNUP then appends "register.php" to
	 * give a URL ending in "/V6/register.php". API_VERSION is declared below this line. The
	 * qualified name Constants.API_VERSION makes that forward reference legal, and because
	 * API_VERSION is a constant expression the compiler folds in "V6" rather than reading an
	 * uninitialized null.
	 */
	public static final String URL_PREFIX = PROTOCOL + "://" + HOST + "/"
			+ Constants.API_VERSION + "/";

	/**
	 * Becomes the version segment of every URL_PREFIX endpoint. The api2 live-streaming URLs below
	 * carry their own copy of this text inside their literals, so they stay as they are when this
	 * value changes.
	 */
	public static final String API_VERSION = "V6";

	/**
	 * Resolves to the same check_version path as SERVICE_URL_V2_CHECK_VERSION. The two are
	 * separate constants, so editing one leaves the other pointing at the old path.
	 */
	public static final String SERVICE_URL_UPGRADE = URL_PREFIX
			+ "check_version.php";

	/**
	 * Path under user/info, next to the nickname, avatar and settings endpoints that share that
	 * folder.
	 */
	public static final String SERVICE_URL_USER_INFO_UPGRADE = URL_PREFIX
			+ "user/info/upgrade.php";
	/**更换页卡*/
	public static final String SERVICE_URL_HOME_ITEM_LIST = URL_PREFIX
			+ "tuan/get_list.php";
	/**精选*/
	public static final String SERVICE_URL_V2_TUAN_TOPIC_PRODUCT_LIST_GET = URL_PREFIX
			+ "tuan/topic/get_topic_product_list.php";
	/**专题*/
	public static final String SERVICE_URL_V2_TUAN_TOPIC_GET = URL_PREFIX
			+ "tuan/topic/get_topic.php";
	/**专题列表*/
	public static final String SERVICE_URL_V2_TUAN_TOPIC_LIST_GET = URL_PREFIX
			+ "tuan/topic/get_topic_list.php";
	/**
	 * Detail of a single group-buy item, read from the tuan folder rather than from
	 * product/get.php used for external products.
	 */
	public static final String SERVICE_URL_HOME_ITEM_DETAILS = URL_PREFIX
			+ "tuan/get.php";
	/**
	 * Same path as SERVICE_URL_V2_TUAN_CATEGORY_LIST_GET. The two constants are independent
	 * copies.
	 */
	public static final String SERVICE_URL_HOME_CATEGORY_LIST = URL_PREFIX
			+ "tuan/get_category_list.php";
	/**
	 * Collection toggle for group-buy items under tuan. User-side collection changes go through
	 * SERVICE_URL_USER_COLLECTION_SET at a different path.
	 */
	public static final String SERVICE_URL_HOME_COLLECTION = URL_PREFIX
			+ "tuan/set_collection.php";
	/**
	 * Same path as SERVICE_URL_V2_TUAN_ADD_THUMB. The removal counterpart is
	 * SERVICE_URL_V2_TUAN_DEL_THUMB.
	 */
	public static final String SERVICE_URL_HOME_THUMB = URL_PREFIX
			+ "tuan/add_thumb.php";
	/**品牌*/
	public static final String SERVICE_URL_V2_TUAN_BRAND_LIST_GET = URL_PREFIX
			+ "tuan/brand/get_brand_list.php";

	/**
	 * Registration sits at the root of the versioned prefix. Mobile-number registration uses the
	 * separate sso_user/mobile_reg.php endpoint.
	 */
	public static final String SERVICE_URL_SIGNUP = URL_PREFIX + "register.php";
	/**
	 * Password login at the prefix root. SMS login (sso_user) and third-party login (sso) each
	 * have their own endpoints further down.
	 */
	public static final String SERVICE_URL_SIGNIN = URL_PREFIX + "login.php";
	/**
	 * Image verification code endpoint, in the verify_code folder under the same prefix.
	 */
	public static final String SERVICE_URL_IMAGE_VERIFY_CODE = URL_PREFIX
			+ "verify_code/yzm2.php";
	/** 忘记密码 */
	public static final String SERVICE_URL_FORGET_PASSWORD = "https://my.shop.example/login/rst.php";

	/**
	 * Path user/get.php, which differs from the profile fetch at user/info/get_user_info.php
	 * (SERVICE_URL_PROFILE_GET).
	 */
	public static final String SERVICE_URL_USER_GET = URL_PREFIX
			+ "user/get.php";
	/**
	 * Same path as SERVICE_URL_PROFILE_RECIPIENT_ADDR_GET and
	 * SERVICE_URL_SHOPPING_CART_RECIPIENT_WITH_SHIPPING_ADDRESS_LIST_V3. All three are separate
	 * constants with equal values.
	 */
	public static final String SERVICE_URL_USER_ADDRESS_LIST = URL_PREFIX
			+ "user/cnee/get_address_list.php";
	/**打赏动态*/
	public static final String SERVICE_URL_USER_REWARD_LIST = URL_PREFIX
			+ "user/reward/get_list.php";
	/**打赏*/
	public static final String SERVICE_URL_USER_REWARD_ADD = URL_PREFIX
			+ "user/reward/add.php";
	/**
	 * Index endpoint of the user folder, separate from user/get.php and
	 * user/info/get_user_info.php.
	 */
	public static final String SERVICE_URL_USER_INDEX = URL_PREFIX
			+ "user/index.php";
	/**
	 * One of several red-envelope endpoints under user/red_envelop. Its siblings are get_total,
	 * take, detail and get_subject.
	 */
	public static final String SERVICE_URL_USER_RED_ENVELOP_GET_LIST = URL_PREFIX
			+ "user/red_envelop/get_list.php";
	/**
	 * Coupon fetch under user/coupons. It is a different path from
	 * shoppingcart/get_coupon_list.php and product/get_coupon.php.
	 */
	public static final String SERVICE_URL_USER_COUPONS_GET_COUPONS = URL_PREFIX
			+ "user/coupons/get_coupons.php";
	/**
	 * Lists the user's coupons, in the same folder as get_coupons and get_source_list.
	 */
	public static final String SERVICE_URL_USER_COUPONS_LIST = URL_PREFIX
			+ "user/coupons/get_list.php";
	/**
	 * Source list for coupons, the third endpoint in user/coupons.
	 */
	public static final String SERVICE_URL_USER_COUPONS_SOURCE_LIST = URL_PREFIX
			+ "user/coupons/get_source_list.php";

	/** 个人中心 => 粉点 */
	public static final String SERVICE_URL_PROFILE_POINTS_GET = URL_PREFIX
			+ "user/account/get_jifen_list.php";
	/** 个人中心 => 返利 */
	public static final String SERVICE_URL_PROFILE_REBATE_GET = URL_PREFIX
			+ "user/account/get_fanli_list.php";
	/** 个人中心 => 团购订单(获取list) */
	public static final String SERVICE_URL_PROFILE_GROUP_ORDER_GET = URL_PREFIX
			+ "user/tuanorder/get_list.php";
	/** 团购订单列表 */
	public static final String SERVICE_URL_ORDER_LIST = URL_PREFIX
			+ "user/tuanorder/get_list.php";
	/** 团购订单详情 */
	public static final String SERVICE_URL_ORDER_DETAIL = URL_PREFIX
			+ "user/tuanorder/get_detail.php";
	/** 取消团购订单 */
	public static final String SERVICE_URL_ORDER_CANCEL = URL_PREFIX
			+ "user/tuanorder/cancel.php";
	/** 团购订单签收 */
	public static final String SERVICE_URL_ORDER_SIGN = URL_PREFIX
			+ "user/tuanorder/sign.php";
	//获取团购支付信息
	public static final String SERVICE_URL_SHOPPING_CART_GET_PAYMENT_V3 = URL_PREFIX
			+ "user/tuanorder/get_payment.php";
	/**团购直接付款*/
	public static final String SERVICE_URL_SHOPPING_CART_PAY_ORDER_V3= URL_PREFIX
			+ "user/tuanorder/pay_order.php";
	/**
	 * Delivery tracking for a group-buy order. The matching call for transport orders is
	 * user/ship/order/get_delivery.php.
	 */
	public static final String SERVICE_URL_PROFILE_GROUP_ORDER_TRACKING_GET = URL_PREFIX
			+ "user/tuanorder/get_delivery.php";
	/**
	 * Same path as SERVICE_URL_ORDER_DETAIL, kept as a separate constant.
	 */
	public static final String SERVICE_URL_PROFILE_GROUP_ORDER_DETAILS_GET = URL_PREFIX
			+ "user/tuanorder/get_detail.php";
	/** 个人中心 => 转运单(获取list) */
	public static final String SERVICE_URL_PROFILE_TRANSPORT_ORDER_GET = URL_PREFIX
			+ "user/ship/order/get_list.php";
	/** 个人中心 =>为转运单 支付 */
	public static final String SERVICE_URL_PROFILE_TRANSPORT_ORDER_PAYMENT = URL_PREFIX
			+ "user/ship/order/pay.php";
	/** 个人中心 => 转运单(获取目的地列表)*/
	public static final String SERVICE_URL_DELIVERY_APPRAOCH_GET = URL_PREFIX
			+ "user/ship/order/get_list.php";
	/** 个人中心 => 转运单(输出订单结果 => 详情) */
	public static final String SERVICE_URL_PROFILE_TRANSPORT_ORDER_DETAILS_GET = URL_PREFIX
			+ "user/ship/order/get_detail.php";
	/** 个人中心 => 转运单(输出订单结果 => 物流详情) */
	public static final String SERVICE_URL_PROFILE_TRANSPORT_ORDER_TRACKING_GET = URL_PREFIX
			+ "user/ship/order/get_delivery.php";
	/** 个人中心 =》 获取收货人列表 */
	public static final String SERVICE_URL_PROFILE_RECIPIENT_GET = URL_PREFIX
			+ "user/cnee/get_consignee_list.php";
	/** 个人中心 =》 删除收货人 */
	public static final String SERVICE_URL_PROFILE_RECIPIENT_DEL = URL_PREFIX
			+ "user/cnee/del_consignee.php";
	/** 个人中心=》添加收货人 */
	public static final String SERVICE_URL_PROFILE_RECIPIENT_ADD = URL_PREFIX
			+ "user/cnee/add_consignee.php";
	/**
	 * Same path as SERVICE_URL_PROFILE_RECIPIENT_DEL. The V3 suffix does not change the URL,
	 * because both go through the same URL_PREFIX and API_VERSION.
	 */
	public final static String SERVICE_URL_PROFILE_RECIPIENT_DEL_V3 = URL_PREFIX
			+ "user/cnee/del_consignee.php";
	/**
	 * Creates a consignee and an address in one request, where the other paths add them separately
	 * with add_consignee.php and add_address.php.
	 */
	public final static String SERVICE_URL_PROFILE_RECIPIENT_AND_ADDRESS_ADD_V3 = URL_PREFIX
			+ "user/cnee/add_consignee_address.php";
	/**
	 * Points at update_consignee.php, not add_consignee.php; the path is what decides what the
	 * server does.
	 */
	public final static String SERVICE_URL_PROFILE_RECIPIENT_ADD_V3 = URL_PREFIX
			+ "user/cnee/update_consignee.php";
	/** 个人中心=》获取地址 */
	public static final String SERVICE_URL_PROFILE_RECIPIENT_ADDR_GET = URL_PREFIX
			+ "user/cnee/get_address_list.php";
	/**更新省份信息*/
	public static final String SERVICE_URL_PROFILE_RECIPIENT_ADDR_GET_AREA_V3 = URL_PREFIX
			+ "user/cnee/get_district_list.php";
	/** 个人中心=》获取省份、城市、区域信息 */
	public static final String SERVICE_URL_PROFILE_RECIPIENT_ADDR_GET_AREA = URL_PREFIX
			+ "user/cnee/get_district.php";
	/** 个人中心=>添加收货地址 */
	public static final String SERVICE_URL_PROFILE_RECIPIENT_ADDR_ADD = URL_PREFIX
			+ "user/cnee/add_address.php";
	/**更新收货地址*/
	public static final String SERVICE_URL_PROFILE_RECIPIENT_ADDR_ADD_V3 = URL_PREFIX
			+ "user/cnee/add_address.php";
	/**
	 * Same path as SERVICE_URL_PROFILE_RECIPIENT_ADDR_DEL.
	 */
	public final static String SERVICE_URL_PROFILE_RECIPIENT_ADDR_DEL_V3 = URL_PREFIX
			+ "user/cnee/del_address.php";
	/** 个人中心=>删除收货地址 */
	public static final String SERVICE_URL_PROFILE_RECIPIENT_ADDR_DEL = URL_PREFIX
			+ "user/cnee/del_address.php";
	/** 个人中心=>设置默认地址 */
	public static final String SERVICE_URL_PROFILE_RECIPIENT_ADDR_SET_DEFAULT_V3 = URL_PREFIX
			+ "user/cnee/set_default_address.php";
	/** 个人中心=>获取list */
	public static final String SERVICE_URL_PROFILE_WAREHOUSE_PARCELS_GET = URL_PREFIX
			+ "user/ship/warehouse/get_list.php";

	/**
	 * Status endpoint for warehouse parcels, beside the list and detail endpoints in
	 * user/ship/warehouse.
	 */
	public static final String SERVICE_URL_PROFILE_WAREHOUSE_PARCELS_STATUS_GET = URL_PREFIX
			+ "user/ship/warehouse/get_status.php";

	/**
	 * Warehouse address list under user/ship/warehouse. It differs from
	 * user/ship/get_warehouse_list.php, which both SERVICE_URL_USER_SHIP_WAREHOUSE_LIST and
	 * SERVICE_URL_GET_WAREHOUSE_LIST point at.
	 */
	public final static String SERVICE_URL_PROFILE_WAREHOUSE_GET = URL_PREFIX
			+ "user/ship/warehouse/get_address_list.php";
	/** 个人中心=》获取list/详情 */
	public static final String SERVICE_URL_PROFILE_WAREHOUSE_PARCEL_DETAILS_GET = URL_PREFIX
			+ "user/ship/warehouse/get_detail.php";
	/** 个人中心=》确认收货 */
	public static final String SERVICE_URL_PROFILE_WAREHOUSE_PARCEL_VERIFY = URL_PREFIX
			+ "user/ship/warehouse/confirm_product.php";
	/** 个人中心=》获取个人信息 */
	public static final String SERVICE_URL_PROFILE_GET = URL_PREFIX
			+ "user/info/get_user_info.php";
	/** 个人中心=》修改个人信息 */
	public static final String SERVICE_URL_PROFILE_UPDATE_NICK = URL_PREFIX
			+ "user/info/set_nick.php";
	/** 个人中心=》上传头像 */
	public static final String SERVICE_URL_PROFILE_UPLOAD_PROFILE_IMG = URL_PREFIX
			+ "user/info/upload_face.php";
	/** 个人中心=》设置用户信息 */
	public static final String SERVICE_URL_SET_USER_INFO = URL_PREFIX
			+ "user/info/set.php";
	/** 个人中心=>设置区域 */
	public static final String SERVICE_URL_SET_AREA = URL_PREFIX
			+ "user/info/set_location.php";
	/** 个人中心=》外部订单(获取发送地地址) */
	public static final String SERVICE_URL_USER_SHIP_WAREHOUSE_LIST = URL_PREFIX
			+ "user/ship/get_warehouse_list.php";
	/** 个人中心=》邀请返利 */
	public static final String SERVICE_URL_USER_INVITATION_SET = URL_PREFIX
			+ "user/invitation/set.php";

	/** 个人中心=》邀请返利(邀请返利首页) */
	public static final String SERVICE_URL_USER_INVITATION_GET_INVITATION_CNTS = URL_PREFIX
			+ "user/invitation/get_invitation_cnts.php";
	/** 个人中心=》邀请返利(已邀请用户列表) */
	public static final String SERVICE_URL_USER_INVITATION_USER_LIST = URL_PREFIX
			+ "user/invitation/get_user_list.php";
	/** 个人中心=》邀请返利(返利列表) */
	public static final String SERVICE_URL_USER_INVITATION_REBATES_LIST = URL_PREFIX
			+ "user/invitation/rebates_list.php";
	/** 个人中心=》收藏 */
	public static final String SERVICE_URL_USER_COLLECTION_LIST = URL_PREFIX
			+ "user/collection/get_user_list.php";
	/** 个人中心=》收藏(删除/取消收藏) */
	public static final String SERVICE_URL_USER_COLLECTION_SET = URL_PREFIX
			+ "user/collection/set.php";
	/**
	 * The dig action in user/collection, next to the list and set endpoints.
	 */
	public static final String SERVICE_URL_USER_COLLECTION_DIG = URL_PREFIX
			+ "user/collection/dig.php";

	/** 个人中心=》充值明细 */
	public static final String SERVICE_URL_PROFILE_TOPUP_TRANSACTION_GET = URL_PREFIX
			+ "user/account/get_account_list.php";
	/** 个人中心=》创建充值记录 */
	public static final String SERVICE_URL_PROFILE_TOPUP_CREATE_RECORD = URL_PREFIX
			+ "user/account/create_pay_record.php";
	/** 个人中心=》获取支付宝付款数据 */
	public static final String SERVICE_URL_PROFILE_TOPUP_GET_ALIPAY_PREPAY = URL_PREFIX
			+ "user/account/get_alipay_prepay_data.php";
	/** 个人中心=》获取微信付款数据 */
	public static final String SERVICE_URL_PROFILE_TOPUP_GET_WEIXIN_PREPAY = URL_PREFIX
			+ "user/account/get_prepay_data.php";
	/** 个人中心=》通知服务器 => 支付结果》 */
	public static final String SERVICE_URL_PROFILE_TOPUP_SERVER_CALLBACK = "http://pay.shop.example/appalipay/noti_.php";
	public static final String SERVICE_URL_PROFILE_TOPUP_IBANKING = "";
	/** 个人中心=》意见反馈 */
	public static final String SERVICE_URL_USER_WORKORDER_ADD = URL_PREFIX
			+ "user/workorder/add.php";
	/** 个人中心=》意见反馈 => 追加意见反馈内容 */
	public static final String SERVICE_URL_USER_WORKORDER_ADD_REPLY = URL_PREFIX
			+ "user/workorder/add_reply.php";
	/** 个人中心=》意见反馈 => 分类列表 */
	public static final String SERVICE_URL_USER_WORKORDER_CATEGORY_LIST = URL_PREFIX
			+ "user/workorder/get_category_list.php";

	/**
	 * Lists feedback work orders. Creating one and replying use add.php and add_reply.php in the
	 * same folder.
	 */
	public static final String SERVICE_URL_USER_WORKORDER_LIST = URL_PREFIX
			+ "user/workorder/get_list.php";
	/**
	 * Reply list of one work order, the read counterpart of SERVICE_URL_USER_WORKORDER_ADD_REPLY.
	 */
	public static final String SERVICE_URL_USER_WORKORDER_REPLY_LIST = URL_PREFIX
			+ "user/workorder/get_reply_list.php";
	/**
	 * Fetches a single work order from user/workorder.
	 */
	public static final String SERVICE_URL_USER_WORKORDER_GET = URL_PREFIX
			+ "user/workorder/get.php";
	/** 个人中心=》邀请返利 (提现) */
	public static final String SERVICE_URL_USER_INVITATION_COMMISSION = URL_PREFIX
			+ "user/invitation/commission.php";
	/** 个人中心=》邀请返佣金提现列表 */
	public static final String SERVICE_URL_USER_INVITATION_COMMISSION_LIST = URL_PREFIX
			+ "user/invitation/commission_list.php";
	/** 个人中心=》外部订单 (付款) */
	public static final String SERVICE_URL_USER_SHIP_ORDER_PAY_ORDER = URL_PREFIX
			+ "user/ship/order/pay_order.php";
	/** 个人中心=》外部订单(获取付款list) */
	public static final String SERVICE_URL_USER_SHIP_ORDER_GET_PAYMENT = URL_PREFIX
			+ "user/ship/order/get_payment.php";
	
	/** 生活页=》邀请返现明细*/
	public static final String SERVICE_URL_USER_INVITATION_SHIP_COMMISSION_LIST = URL_PREFIX
			+ "user/invitation/ship_commission_list.php";
	
	/** 生活页=》邀请返现提现*/
	public static final String SERVICE_URL_USER_INVITATION_TAKE_SHIP_COMMISSION = URL_PREFIX
			+ "user/invitation/take_ship_commission.php";
	
	/** 生活页=》大额红包分享总金额*/
	public static final String SERVICE_URL_USER_RED_ENVELOP_GET_TOTAL = URL_PREFIX
			+ "user/red_envelop/get_total.php";
	
	/** 生活页=》抢红包列表*/
	public static final String SERVICE_URL_USER_RED_ENVELOP_TAKE = URL_PREFIX
			+ "user/red_envelop/take.php";
	
	/** 生活页=》大额红包明细列表*/
	public static final String SERVICE_URL_USER_RED_ENVELOP_DETAIL = URL_PREFIX
			+ "user/red_envelop/detail.php";
	

	/** 短信用户登录 */
	public static final String SERVICE_URL_SSO_USER_LOGIN = URL_PREFIX
			+ "sso_user/login.php";
	/** 手机号注册 */
	public static final String SERVICE_URL_SSO_USER_MOBILE_REG = URL_PREFIX
			+ "sso_user/mobile_reg.php";
	/** 获取短信验证码 */
	public static final String SERVICE_URL_SSO_USER_SMS = URL_PREFIX
			+ "sso_user/sms.php";

	/** 社区相关 #START */
	// 获取热门标签
	public static final String SERVICE_URL_TAG_GET = URL_PREFIX
			+ "tag/get_list.php";

	/** 关于 */
	public static final String SERVICE_URL_USER_ABOUT = URL_PREFIX
			+ "user/about.php";

	/** 获取list */
	public static final String SERVICE_URL_SHARE_LIST = URL_PREFIX
			+ "share/get_list.php";
	/** 助手获取回答 */
	public static final String SERVICE_URL_ASSISTANT_GET_ANSWERS = URL_PREFIX
			+ "assistant/get_answers.php";
	/** 获取详情 */
	public static final String SERVICE_URL_SHARE_GET = URL_PREFIX
			+ "share/get.php";
	/** 发评论 */
	public static final String SERVICE_URL_SHARE_REVIEWER = URL_PREFIX
			+ "share/add_reviewer.php";
	/** 获取表情list */
	public static final String SERVICE_URL_SHARE_EMOJI_LIST = URL_PREFIX
			+ "share/get_emoji_list.php";
	/** 获取评论回复列表 */
	public static final String SERVICE_URL_SHARE_REVIEW_LIST = URL_PREFIX
			+ "share/get_review_list.php";
	/** 获取评论(我的回复) */
	public static final String SERVICE_URL_SHARE_GET_REVIEW = URL_PREFIX
			+ "share/get_review.php";
	/**添加评论*/
	public static final String SERVICE_URL_SHARE_ADD_COMMENT = URL_PREFIX
			+ "share/add_comment.php";
	/** 获取搜索list */
	public static final String SERVICE_URL_SEARCH = URL_PREFIX
			+ "search.php";
	/** 社区相关 #END */

	/** 已有账号的登录与绑定 #START */
	public static final String SERVICE_URL_SSO_SIGNIN = URL_PREFIX
			+ "sso/login.php";
	/**
	 * Registers a new account tied to a third-party login, under the sso folder.
	 */
	public static final String SERVICE_URL_SSO_REGISTER_BIND = URL_PREFIX
			+ "sso/register.php";
	/**
	 * Binds a third-party login to an existing account. SSO_NOT_BIND names the error code for the
	 * unbound case.
	 */
	public static final String SERVICE_URL_SSO_SIGNIN_BIND = URL_PREFIX
			+ "sso/bind.php";
	/**
	 * Updates stored third-party login details through set_sso_info.php.
	 */
	public static final String SERVICE_URL_SSO_UPDATE = URL_PREFIX
			+ "sso/set_sso_info.php";
	/** 已有账号的登录与绑定 #END */

	/** 获取币种配置 */
	public static final String SERVICE_URL_CFG_CURRENCY = URL_PREFIX
			+ "plugin/get_area_list.php";
	/** 获取导航菜单*/
	public static final String SERVICE_URL_GET_NAV_MENUS = URL_PREFIX
			+ "get_nav_menus.php";
	/**获取优惠券*/
	public static final String SERVICE_URL_GET_COUPON = URL_PREFIX
			+ "product/get_coupon.php";
	/**获取品牌*/
	public static final String SERVICE_URL_BRAND = URL_PREFIX
			+ "brand/get.php";
	/**创建商品*/
	public static final String SERVICE_URL_CREATE_PRODUCT = URL_PREFIX
			+ "plugin/product/create_product.php";
	
	/**保存商品链接*/
	public static final String SERVICE_URL_BOX_SAVE_URL = URL_PREFIX
			+ "plugin/product/save_url.php";
	/**页面咨询聊天*/
	public static final String SERVICE_URL_CHAT_ADD_MSG = URL_PREFIX
			+ "chat/add_msg.php";
	/**获取提示信息*/
	public static final String SERVICE_URL_GET_ALERT_INFO = URL_PREFIX
			+ "plugin/get_alert_info.php";
	/**获取站点规则*/
	public static final String SERVICE_URL_GET_SITE_RULES = URL_PREFIX
			+ "plugin/get_site_rules.php";
	/**获取仓库地址列表*/
	public static final String SERVICE_URL_BOX_GET_ADDRESS = URL_PREFIX
			+ "plugin/get_warehouse_address_list.php";
	
	/**获取站点配置*/
	public static final String SERVICE_URL_CFG_BOX_METADATA = URL_PREFIX
			+ "plugin/get_site_config_list.php";
	/**价格历史*/
	public static final String SERVICE_URL_BOX_GOTO_HISTORY = "http://h5.shop.example/faxian/product/product_price_history.php?id=%@";
	/**获取过滤URL*/
	public static final String SERVICE_URL_GET_FILTER_URL = URL_PREFIX
			+ "plugin/get_filter_url.php";	
	/**获取商品规则*/
	public static final String SERVICE_URL_GET_PRODUCT_RULES = URL_PREFIX
			+ "plugin/get_product_rules.php";
	/**商品评论*/
	public static final String SERVICE_URL_BOX_GOTO_REVIEWS = "http://h5.shop.example/faxian/product/product_view.php?id=%@#review";
	/**店铺首页*/
	public static final String SERVICE_URL_BOX_SHOP_HOME_SITE = "http://www.shop.example/faxian/store/store_view.php?id=%@";
	
	/**地区配置*/
	public static final String SERVICE_URL_CFG_TAB_AREA = URL_PREFIX
			+ "rstservice.php/cfg/area";
	/**广告*/
	public static final String SERVICE_URL_AD = URL_PREFIX
			+ "rstservice.php/cfg/ad";
	/** 其他配置 */
	public static final String SERVICE_URL_CFG_TAB_EXT = URL_PREFIX
			+ "rstservice.php/cfg/ext";
	/** 分享 */
	public static final String SERVICE_URL_CFG_TAB_SHARE = URL_PREFIX
			+ "rstservice.php/cfg/sharing";

	/** 内容分享事件 */
	public static final String SERVICE_URL_ON_CONTENT_SHARED = URL_PREFIX
			+ "event/on_content_shared.php";
	/** 推送账号绑定 . */
	public static final String SERVICE_URL_ON_PUSH_ACCOUNT_BOUND = URL_PREFIX
			+ "event/on_push_account_bound.php";

	/** 获取通知列表 */
	public static final String SERVICE_URL_NOTIFICATION_UPDATE = URL_PREFIX
			+ "user/notification/get_list.php";

	/** 客服tab => 配送方式 */
	public static final String SERVICE_URL_TUAN_GET_SHIPPING_CHANNEL_lIST = URL_PREFIX
			+ "tuan/get_shipping_channel_list.php";
	/**获取配送方式*/
	public static final String SERVICE_URL_TUAN_SHIPPING_CHANNEL_LIST = URL_PREFIX
			+ "tuan/get_shipping_channel_list.php";
	/** 客服tab => 专卖店列表 */
	public static final String SERVICE_URL_TURN_GET_STORE = URL_PREFIX
			+ "tuan/get_store.php";
	/** 获取店铺列表 */
	public static final String SERVICE_URL_PRODECT_STORE_LIST = URL_PREFIX
			+ "product/get_store_list.php";
	/** 保存降价通知价格 */
	public static final String SERVICE_URL_PRODECT_SAVE_NOTIFICATION_PRICE = URL_PREFIX
			+ "product/save_notificaiton_price.php";

	/** 外部产品(商品查询 ) */
	public static final String SERVICE_URL_EXTERNAL_ITEM_SEARCH = URL_PREFIX
			+ "product/search.php";
	/** 外部产品(商品分类列表 ) */
	public static final String SERVICE_URL_EXTERNAL_CATEGORY_LIST = URL_PREFIX
			+ "product/get_category.php";

	/**商品俗称*/
	public static final String SERVICE_URL_GET_PRODUCT_KEYWORDS = URL_PREFIX
			+ "plugin/product/get_product_keywords.php";

	/**获取商品关联信息*/
	public static final String SERVICE_URL_GET_PRODUCT_ASSO = URL_PREFIX
			+ "plugin/product/get_product_asso.php";

	/**比价*/
	public static final String SERVICE_URL_GET_PRICE_LIST = URL_PREFIX
			+ "cmp_price/get_price_list.php";
	/**比价详情*/
	public static final String SERVICE_URL_CMP_PRICE_GET = URL_PREFIX
			+ "cmp_price/get.php";
	/**比价列表*/
	public static final String SERVICE_URL_CMP_PRICE_LIST = URL_PREFIX
			+ "cmp_price/get_list.php";
	/**历史价格*/
	public static final String SERVICE_URL_GET_HISTORY_PRICE = URL_PREFIX
			+ "product/get_history_price.php";
	/**获取淘宝优惠券*/
	public static final String SERVICE_URL_PRODUCT_GET_TB_COUPONS = URL_PREFIX
			+ "product/get_tb_coupons.php";
	
	/** 外部产品(商品列表 ) */
	public static final String SERVICE_URL_EXTERNAL_ITEM_LIST = URL_PREFIX
			+ "product/get_list.php";
	/** 外部产品(想买 ) */
	public static final String SERVICE_URL_EXTERNAL_THUMB_GROUP = URL_PREFIX
			+ "product/add_wantbuy.php";
	/** 外部产品(产品详情 ) */
	public static final String SERVICE_URL_EXTERNAL_ITEM_DETAILS = URL_PREFIX
			+ "product/get.php";
	/** 外部产品(添加关注 ) */
	public static final String SERVICE_URL_EXTERNAL_THUMB = URL_PREFIX
			+ "product/add_thumb.php";

	/**
	 * Store lookup in the product folder, different from tuan/get_store.php
	 * (SERVICE_URL_TURN_GET_STORE).
	 */
	public static final String SERVICE_URL_PRODUCT_GET_STORE = URL_PREFIX
			+ "product/get_store.php";

	/** 客服tab => 汇率 */
	public static final String SERVICE_URL_GET_EXCHANGE_RATE_LIST = URL_PREFIX
			+ "get_exchange_rate_list.php";
	
	/** 创建直播流 */
	public static final String SERVICE_URL_LIVE_CREATE_STREAM = URL_PREFIX
			+ "live/create_stream.php";
	
	/**设置直播状态*/
	public static final String SERVICE_URL_LIVE_SET_STATUS= URL_PREFIX
			+ "live/set_status.php";
	
	/**获取直播状态*/
	public static final String SERVICE_URL_LIVE_GET_STATUS= URL_PREFIX
			+ "live/get_status.php";
	
	/**获取直播列表*/
	public static final String SERVICE_URL_LIVE_GET_STREAMS= URL_PREFIX
			+ "live/get_streams.php";
	
	/**直播收藏*/
	public static final String SERVICE_URL_LIVE_SET_COLLECTION= URL_PREFIX
			+ "live/set_collection.php";
	
	/**获取红包口令*/
	public static final String SERVICE_URL_GET_HONGBAO_KEY= URL_PREFIX
			+ "get_hongbao_key.php";

/** 新版接口地址前缀 */
	public static final String SERVICE_URL = "https://api2.shop.example/api/V6/";
	
/** 开启或停止直播间信息 */
	public static final String SERVICE_URL_LIVE_STREAM_UPDATE = "https://api2.shop.example/api/V6/live/stream/update";
	
/** 添加直播间 */
	public static final String SERVICE_URL_LIVE_STREAM_STORE = "https://api2.shop.example/api/V6/live/stream/store";
	
/** 获取直播间商品id */
	public static final String SERVICE_URL_LIVE_GOODS_GETIDS = "https://api2.shop.example/api/V6/live/goods/getIds";
	
/** 获取直播间商品数量 */
	public static final String SERVICE_URL_LIVE_GOODS_GETCOUNTS = "https://api2.shop.example/api/V6/live/goods/getCounts";
	
/** 获取直播商品信息 */
	public static final String SERVICE_URL_LIVE_GOODS_PRODUCT = "https://api2.shop.example/api/V6/live/goods/product";

/** 设置直播商品 */
	public static final String SERVICE_URL_LIVE_GOODS_STORE = "https://api2.shop.example/api/V6/live/goods/store";

/** 修改直播商品 */
	public static final String SERVICE_URL_LIVE_GOODS_UPDATE = "https://api2.shop.example/api/V6/live/goods/update";

/** 删除直播商品 */
	public static final String SERVICE_URL_LIVE_GOODS_DESTROY = "https://api2.shop.example/api/V6/live/goods/destroy";
	
/** 设置直播商品状态 */
	public static final String SERVICE_URL_LIVE_GOODS_SETSTATUS = "https://api2.shop.example/api/V6/live/goods/setStatus";
	
/** 设置优惠券 */
	public static final String SERVICE_URL_LIVE_COUPON_STORE = "https://api2.shop.example/api/V6/live/coupon/store";
	
/** 获取优惠券列表 */
	public static final String SERVICE_URL_LIVE_COUPON_INDEX = "https://api2.shop.example/api/V6/live/coupon/index";
	
/** 删除优惠券 */
	public static final String SERVICE_URL_LIVE_COUPON_DESTROY = "https://api2.shop.example/api/V6/live/coupon/destroy";
	
/** 获取直播申请列表 */
	public static final String SERVICE_URL_LIVE_APPLY_INDEX = "https://api2.shop.example/api/V6/live/apply/index";

/** 更新用户申请直播状态 */
	public static final String SERVICE_URL_LIVE_APPLY_UPDATE = "https://api2.shop.example/api/V6/live/apply/update";

/** 添加用户申请直播 */
	public static final String SERVICE_URL_LIVE_APPLY_STORE = "https://api2.shop.example/api/V6/live/apply/store";

/** 删除用户申请直播 */
	public static final String SERVICE_URL_LIVE_APPLY_DESTROY = "https://api2.shop.example/api/V6/live/apply/destroy";
	
/** 直播商品置顶 **/
	public static final String SERVICE_URL_LIVE_GOODS_SORT_TOP = "https://api2.shop.example/api/V6/live/goods/sort-top";

/** 添加系统通知 */
	public static final String SERVICE_URL_LIVE_GATEWAY_ADDNOTICE = "https://api2.shop.example/api/V6/live/gateway/addNotice";

/** 删除系统通知 */
	public static final String SERVICE_URL_LIVE_GATEWAY_DELNOTICE = "https://api2.shop.example/api/V6/live/gateway/delNotice";

/** 绑定直播间 */
	public static final String SERVICE_URL_LIVE_GATEWAY_BIND = "https://api2.shop.example/api/V6/live/gateway/bind";

/** 获取直播间详情 */
	public static final String SERVICE_URL_LIVE_GATEWAY_SHOW = "https://api2.shop.example/api/V6/live/gateway/show";

/** 用户领取直播红包优惠券 */
	public static final String SERVICE_URL_LIVE_GATEWAY_GETCOUPON = "https://api2.shop.example/api/V6/live/gateway/getCoupon";

/** 直播商品和优惠券  */
	public static final String SERVICE_URL_LIVE_GATEWAY_GOODSANDCOUPON = "https://api2.shop.example/api/V6/live/gateway/goodsAndCoupon";

/** 后台开启秒杀  */
	public static final String SERVICE_URL_LIVE_SECKILL_STORE = "https://api2.shop.example/api/V6/live/seckill/store";

/** 关闭秒杀  */
	public static final String SERVICE_URL_LIVE_SECKILL_CLOSE = "https://api2.shop.example/api/V6/live/seckill/close";
	
/** 拉取直播间商品 */
	public static final String SERVICE_URL_LIVE_GOODS_INDEX = "https://api2.shop.example/api/V6/live/goods/index";
	
/** 获取秒杀信息 */
	public static final String SERVICE_URL_LIVE_SECKILL_INDEX = "https://api2.shop.example/api/V6/live/seckill/index";
	
/** 删除秒杀 */
	public static final String SERVICE_URL_LIVE_SECKILL_DESTROY = "https://api2.shop.example/api/V6/live/seckill/destroy";
	
/** 直播间广播 */
	public static final String SERVICE_URL_LIVE_GATEWAY_BROADCAST = "https://api2.shop.example/api/V6/live/gateway/broadcast";
	
/** 直播间发言 */
	public static final String SERVICE_URL_LIVE_GATEWAY_SAY = "https://api2.shop.example/api/V6/live/gateway/say";
	
/** 粉丝刷新直播间获取相关信息接口 */
	public static final String SERVICE_URL_LIVE_GATEWAY_INDEX = "https://api2.shop.example/api/V6/live/gateway/index";
	
/** 直播间点赞 */
	public static final String SERVICE_URL_LIVE_GATEWAY_LIVETUANSTORELIKES = "https://api2.shop.example/api/V6/live/gateway/liveTuanStoreLikes";

	/** API相关 #END */

	/** 设定与用户常用数据相关 #START */
	// 设置是否静音模式
	public static final String SP_KEY_SILENCE_MODE = "silence_mode";
	// 设置点击浏览器是否快速打开
	public static final String SP_KEY_OPEN_RAPIDLY = "open_rapidly";
	// 设置是否可以发帖
	public static final String SP_KEY_POSTING_AUTHORITY = "posting_authority";
	// 新手向导
	public final static String SP_KEY_GUIDE = "sp_key_guide";
	/** 设定与用户常用数据相关 #END */

	// 设置默认登陆设定行为相关数据 #START
	public final static String SP_KEY_SHOW_AD_TIME = "show_ad_time"; // 广告显示时间
	/**
	 * Preference key for the index of the ad being shown, paired with SP_KEY_SHOW_AD_TIME.
	 */
	public final static String SP_KEY_SHOW_AD_INDEX = "show_ad_index"; // 当前广告index
	// 设置默认登陆设定行为相关数据 #END

	// 设置APP相关数据默认值相关 #START
	public final static String APP_NOTIFICATION_CURRENT_SEQNO = "APP_NOTIFICATION_CURRENT_SEQNO"; // 当前消息处理序号
	/**
	 * Preference key whose stored value identifies where the current notification came from,
	 * alongside APP_NOTIFICATION_CURRENT_SEQNO.
	 */
	public final static String APP_NOTIFICATION_TARGET_ID = "APP_NOTIFICATION_TARGET_ID"; // 当前消息产生地
	/**
	 * Key name only. The interval itself is the numeric APP_NOTIFICATION_INTERVAL below.
	 */
	public final static String APP_NOTIFICATION_KEY = "APP_NOTIFICATION_KEY"; // 检测更新的时间间隔
	/**
	 * Milliseconds: 10 * 60 * 1000 = 600000, well inside int range. It is still an int, so
	 * arithmetic with it needs a long to stay safe when added to epoch milliseconds.
	 */
	public final static int APP_NOTIFICATION_INTERVAL = 10 * 60 * 1000; // 检测消息更新时间: 10分钟
	// 设置APP相关数据默认值相关 #END

	// 设置SESSION相关共享 #START
	public static final String SESSION_USER_ID = "SESSION_USER_ID";
	/**
	 * Session key under which the user's email is stored. Like the other session keys, its value
	 * is the key's own name.
	 */
	public static final String SESSION_USER_EMAIL = "SESSION_USER_EMAIL";
	/**
	 * Session key for the user's photo.
	 */
	public static final String SESSION_USER_PHOTO = "SESSION_USER_PHOTO";
	/**
	 * Session key for the user name, kept apart from the nickname key below.
	 */
	public static final String SESSION_USER_NAME = "SESSION_USER_NAME";
	/**
	 * Session key for the nickname, which SERVICE_URL_PROFILE_UPDATE_NICK can change on the
	 * server.
	 */
	public static final String SESSION_USER_NICK = "SESSION_USER_NICK";
	/**
	 * Session key for the user's remark text.
	 */
	public static final String SESSION_USER_REMARK = "SESSION_USER_REMARK";
	/** 此为当前用户的余额 **/
	public static final String SESSION_USER_BALANCE = "SESSION_USER_BALANCE";
	/** 此为当前用户的积分 **/
	public static final String SESSION_USER_POINTS = "SESSION_USER_POINTS";
	/**
	 * Stores the area name. Its id is kept under a separate key, so both must be written together
	 * to stay consistent.
	 */
	public static final String SESSION_USER_AREA = "SESSION_USER_AREA";
	/**
	 * Id half of the area pair, written alongside SESSION_USER_AREA.
	 */
	public static final String SESSION_USER_AREA_ID = "SESSION_USER_AREA_ID";

	/**
	 * Session key for a first-time flag.
	 */
	public static final String SESSION_FIRST = "SESSION_FIRST";
	/**
	 * Session key for the rebate value.
	 */
	public static final String SESSION_USER_REBATE = "SESSION_USER_REBATE";
	/**
	 * Session key for the rebate count.
	 */
	public static final String SESSION_USER_REBATE_COUNT = "SESSION_USER_REBATE_COUNT";
	/**
	 * Session key for the valid rebate value, separate from the plain rebate key.
	 */
	public static final String SESSION_USER_VALID_REBATE = "SESSION_USER_VALID_REBATE";
	/**
	 * Session key for the user type.
	 */
	public static final String SESSION_USER_TYPE = "SESSION_USER_TYPE";
	/**
	 * Session key taken from the DAREN name.
	 */
	public static final String SESSION_USER_DAREN = "SESSION_USER_DAREN";
	/**
	 * Session storage key for the access token. The header name sent with requests is the
	 * different string in REQ_KEY_ACCESS_TOKEN.
	 */
	public static final String SESSION_ACCESS_TOKEN = "SESSION_ACCESS_TOKEN";

	// 第三方登录信息
	public static final String SESSION_USER_SSO_QQ_OPEN_ID = "SESSION_USER_SSO_QQ_OPEN_ID";
	/**
	 * Stores the QQ token, paired with the open id above and the expiry below.
	 */
	public static final String SESSION_USER_SSO_QQ_TOKEN = "SESSION_USER_SSO_QQ_TOKEN";
	/**
	 * Expiry stored with the QQ token.
	 */
	public static final String SESSION_USER_SSO_QQ_EXPIRES = "SESSION_USER_SSO_QQ_EXPIRES";
	/**
	 * Sina counterpart of SESSION_USER_SSO_QQ_OPEN_ID.
	 */
	public static final String SESSION_USER_SSO_SINA_OPEN_ID = "SESSION_USER_SSO_SINA_OPEN_ID";
	/**
	 * Stores the Sina token.
	 */
	public static final String SESSION_USER_SSO_SINA_TOKEN = "SESSION_USER_SSO_SINA_TOKEN";
	/**
	 * Expiry stored with the Sina token.
	 */
	public static final String SESSION_USER_SSO_SINA_EXPIRES = "SESSION_USER_SSO_SINA_EXPIRES";

	/**
	 * Remembers the selected home category id. The name is saved under the next key.
	 */
	public final static String SESSION_HOME_CURRENT_CATEGORY_ID = "SESSION_HOME_CURRENT_CATEGORY_ID";
	/**
	 * Name paired with SESSION_HOME_CURRENT_CATEGORY_ID.
	 */
	public final static String SESSION_HOME_CURRENT_CATEGORY_NAME = "SESSION_HOME_CURRENT_CATEGORY_NAME";

	// 外部订单相关
	public final static String SESSION_EXTERNAL_ORDER_CATEGORY_ID = "SESSION_EXTERNAL_ORDER_CATEGORY_ID";
	/**
	 * Name paired with SESSION_EXTERNAL_ORDER_CATEGORY_ID, mirroring the home category pair.
	 */
	public final static String SESSION_EXTERNAL_ORDER_CATEGORY_NAME = "SESSION_EXTERNAL_ORDER_CATEGORY_NAME";
	/**
	 * Same path as SERVICE_URL_USER_SHIP_WAREHOUSE_LIST.
	 */
	public static final String SERVICE_URL_GET_WAREHOUSE_LIST = URL_PREFIX
			+ "user/ship/get_warehouse_list.php";

	// 与消息相关的数据设置
	public static final String SERVICE_URL_GET_MESSAGE_LIST = URL_PREFIX
			+ "message/get_list.php";
	/**
	 * Message categories, read from the same message folder as the message list.
	 */
	public static final String SERVICE_URL_GET_MESSAGE_CATEGORY_LIST = URL_PREFIX
			+ "message/get_category_list.php";
	/**
	 * Sets a message category's status, the write counterpart of the category list.
	 */
	public static final String SERVICE_URL_SET_MESSAGE_CATEGORY_STATUS = URL_PREFIX
			+ "message/set_category_status.php";

	// 红包主题
	public static final String SERVICE_URL_RED_ENVELOP = URL_PREFIX
			+ "user/red_envelop/get_subject.php";

	// 其他数据设置
	public final static String CACHE_HOME_CATEGORY = "CACHE_HOME_CATEGORY";
	/**
	 * Cache key for external-order categories, parallel to CACHE_HOME_CATEGORY.
	 */
	public final static String CACHE_EXTERNAL_ORDER_CATEGORY = "CACHE_EXTERNAL_ORDER_CATEGORY";

	// 品牌相关
	public static final String SERVICE_URL_V2_TUAN_BRAND_GET = URL_PREFIX
			+ "tuan/brand/get_brand.php";
	/**
	 * Products of one brand. The brand itself comes from SERVICE_URL_V2_TUAN_BRAND_GET.
	 */
	public static final String SERVICE_URL_V2_TUAN_BRAND_PRODUCT_LIST_GET = URL_PREFIX
			+ "tuan/brand/get_brand_product_list.php";

	/**
	 * Top list at the prefix root, not inside the tuan folder.
	 */
	public static final String SERVICE_URL_V2_AD_LIST_GET = URL_PREFIX
			+ "get_top_list.php";
	/**
	 * Same check_version path as SERVICE_URL_UPGRADE.
	 */
	public static final String SERVICE_URL_V2_CHECK_VERSION = URL_PREFIX
			+ "check_version.php";

	// 团购相关
	public static final String SERVICE_URL_V2_TUAN_AREA_LIST_GET = URL_PREFIX
			+ "tuan/get_area_list.php";
	/**
	 * Ad list specific to group buying, separate from the root get_top_list.php.
	 */
	public static final String SERVICE_URL_V2_TUAN_AD_LIST_GET = URL_PREFIX
			+ "tuan/get_ad_list.php";
	/**
	 * Same path as SERVICE_URL_HOME_CATEGORY_LIST.
	 */
	public static final String SERVICE_URL_V2_TUAN_CATEGORY_LIST_GET = URL_PREFIX
			+ "tuan/get_category_list.php";
	/**
	 * Keyword list for group-buy search.
	 */
	public static final String SERVICE_URL_V2_TUAN_KEYWORD_LIST_GET = URL_PREFIX
			+ "tuan/get_keyword_list.php";
	/**
	 * Adds a thumb. Paired with SERVICE_URL_V2_TUAN_DEL_THUMB.
	 */
	public static final String SERVICE_URL_V2_TUAN_ADD_THUMB = URL_PREFIX
			+ "tuan/add_thumb.php";
	/**
	 * Removes a thumb added through SERVICE_URL_V2_TUAN_ADD_THUMB.
	 */
	public static final String SERVICE_URL_V2_TUAN_DEL_THUMB = URL_PREFIX
			+ "tuan/del_thumb.php";

	/**
	 * Flash-sale product list within tuan.
	 */
	public static final String SERVICE_URL_V2_TUAN_FLASH_PRODUCT_LIST_GET = URL_PREFIX
			+ "tuan/get_flash_product_list.php";

	/**
	 * Product list tied to the current user within tuan.
	 */
	public static final String SERVICE_URL_V2_TUAN_MY_PRODUCT_LIST_GET = URL_PREFIX
			+ "tuan/get_my_product_list.php";

	/**
	 * General product list within tuan, distinct from product/get_list.php used for external
	 * products.
	 */
	public static final String SERVICE_URL_V2_TUAN_PRODUCT_LIST_GET = URL_PREFIX
			+ "tuan/get_product_list.php";

	/** 注册聊天帐号 */
	public static final String SERVICE_URL_HUANXIN_REGISTER = URL_PREFIX
			+ "im/register.php";

	/** 获取好友昵称 */
	public static final String SERVICE_URL_HUANXIN_GET_NICK = URL_PREFIX
			+ "im/get_nick.php";

	/** 添加好友 */
	public static final String SERVICE_URL_HUANXIN_ADDFRIEND = URL_PREFIX
			+ "/im/add_friend.php";

	/** 购物车相关 */
	// 获取购物车商品List
	public static final String SERVICE_URL_SHOPPING_CART_LIST = URL_PREFIX
			+ "shoppingcart/get_product_list.php";
	/**分享*/
	public static final String SERVICE_URL_SHARE_PAGE="http://www.shop.example/share/";
	// 加入商品到购物车
	public static final String SERVICE_URL_SHOPPING_CART_ADD = URL_PREFIX
			+ "shoppingcart/add_product.php";
	// 删除购物车商品
	public static final String SERVICE_URL_SHOPPING_CART_DEL = URL_PREFIX
			+ "shoppingcart/del_product.php";
	// 获取 商品运费
	public static final String SERVICE_URL_SHOPPING_CART_WEIGHT_PRICE_GET = URL_PREFIX
			+ "shoppingcart/get_price.php";

	// 获取优惠卷
	public static final String SERVICE_URL_SHOPPING_CART_GET_COUPON = URL_PREFIX
			+ "shoppingcart/get_coupon_list.php";
	// 提交订单
	public static final String SERVICE_URL_SHOPPING_CART_SUBMIT = URL_PREFIX
			+ "shoppingcart/add_order.php";
	// 获取购物车商品List(带物品属性)
	public static final String SERVICE_URL_SHOPPING_CART_LIST_V3 = URL_PREFIX
			+ "shoppingcart/get_product_list.php";

	// 获取商品运费（带物品属性）
	public static final String SERVICE_URL_SHOPPING_CART_WEIGHT_PRICE_GET_V3 = URL_PREFIX
			+ "shoppingcart/get_price.php";
	//获取结账信息,如提示信息与送达方式,送货时间等等
	@Deprecated
	public static final String SERVICE_URL_SHOPPING_CART_GET_CHECKOUT_V3 = URL_PREFIX
			+ "shoppingcart/get_checkout.php";
	//直接支付
	public  static final String SERVICE_URL_SHOPPING_CART_ADD_ORDER_V3 = URL_PREFIX
			+ "shoppingcart/add_order.php";
	//设置收获地址等支付宝提交
	public static final String SERVICE_URL_SHOPPING_CART_ADD_CHECKOUT_V3 = URL_PREFIX
			+ "shoppingcart/add_checkout.php";
	/*获得地址列表*/
	public final static String SERVICE_URL_SHOPPING_CART_SHIPPING_ADDRESS_LIST_V3 = URL_PREFIX
			+ "user/cnee/get_order_address_list.php";
	/*获得收货人及地址列表*/
	public final static String SERVICE_URL_SHOPPING_CART_RECIPIENT_WITH_SHIPPING_ADDRESS_LIST_V3 = URL_PREFIX
			+ "user/cnee/get_address_list.php";

	/** 上传图片的最大尺寸 */
	public static final long IC_IMG_MAX_SIZE_TO_UPLOAD = 200;

	/** 恢复购物车列表数据 */
	public static final String EXTRA_SHOPPING_CART_SECTION_DATA = "EXTRA_SHOPPING_CART_SECTION_DATA";

	/**
	 * Extra name for a cart section key, paired with the value extra below.
	 */
	public static final String EXTRA_SHOPPING_CART_SECTION_KEY = "EXTRA_SHOPPING_CART_SECTION_KEY";

	/**
	 * Extra name for a cart section value, paired with EXTRA_SHOPPING_CART_SECTION_KEY.
	 */
	public static final String EXTRA_SHOPPING_CART_SECTION_VAL = "EXTRA_SHOPPING_CART_SECTION_VAL";

	/**
	 * Extra name for the initial cart section data, apart from EXTRA_SHOPPING_CART_SECTION_DATA,
	 * which restores data.
	 */
	public static final String EXTRA_SHOPPING_CART_SECTION_INIT_DATA = "EXTRA_SHOPPING_CART_SECTION_INIT_DATA";

	/**
	 * Extra name for the home screen's initial data.
	 */
	public final static String EXTRA_HOME_INIT_DATA = "EXTRA_HOME_INIT_DATA";
	/**
	 * Extra name for the initial home category data.
	 */
	public final static String EXTRA_HOME_CATEGORY_INIT_DATA = "EXTRA_HOME_CATEGORY_INIT_DATA";

	// 外部订单
	public final static String EXTRA_EXTERNAL_ORDER_INIT_DATA = "EXTRA_EXTERNAL_ORDER_INIT_DATA";
	/**
	 * Extra name for the external order's initial category data, matching the home pair above.
	 */
	public final static String EXTRA_EXTERNAL_ORDER_CATEGORY_INIT_DATA = "EXTRA_EXTERNAL_ORDER_CATEGORY_INIT_DATA";
	
	/** 加载动画显示的拦时间 */
	public static final int BLACK_HOUR_START = 23;
	/**
	 * The end hour (8) is lower than the start hour (23), so the window runs across midnight. A
	 * check on this pair has to treat an hour like 2 as inside even though 2 < 23.
	 */
	public static final int BLACK_HOUR_END = 8;

	/**
	 * Upper row count of 10000, well above DEFAULT_PAGE_SIZE.
	 */
	public static final int MAX_DATA_ROW = 10000;

	/**
	 * Extra name that carries which tab is loading.
	 */
	public static final String EXTRA_LOADING_TAB_ID = "EXTRA_LOADING_TAB_ID";

	/**
	 * Result code for success. Only 0 and 1 are defined here.
	 */
	public static final int SERVICE_OK = 0;
	/**
	 * Result code for failure, the counterpart of SERVICE_OK.
	 */
	public static final int SERVICE_FAIL = 1;
	/**
	 * Ten items per page, meant to pair with the page_index request parameter.
	 */
	public static final int DEFAULT_PAGE_SIZE = 10;

	/**
	 * Local asset page inside the APK, so it loads without a network connection.
	 */
	public static final String WEBVIEW_LOAD_ERROR = "file:///android_asset/error.html";

	/**
	 * The string "1", a String and not an int. REQ_VAL_CLIENT_TYPE holds the same text as a
	 * separate constant.
	 */
	public static final String ANDROID = "1";

	// 支付有关的jsonName
	public static final String WECHAT_PAYMENT_RET_CODE = "WECHAT_PAYMENT_RET_CODE";

	// 分享相关字段开始#
	public static final String SSO_ACCESS_TOKEN = "token";
	/**
	 * JSON or parameter name for the token's expiry, paired with SSO_ACCESS_TOKEN.
	 */
	public static final String SSO_EXPIREDS_IN = "expires";
	/**
	 * Name of the open id field sent with third-party login data.
	 */
	public static final String SSO_OPEN_ID = "openid";
	/**
	 * Name of the field whose value is SSO_TYPE_SINA or SSO_TYPE_QQ.
	 */
	public static final String SSO_TYPE = "sso_type";
	/**
	 * Sina's type value is the string "0". Compare it with equals, not as a number.
	 */
	public static final String SSO_TYPE_SINA = "0";
	/**
	 * QQ's type value is the string "1", the counterpart of SSO_TYPE_SINA.
	 */
	public static final String SSO_TYPE_QQ = "1";

	// 新浪登陆信息 #
	public static final String SINA_APP_KEY = "YOUR_SINA_APP_KEY";
	/**
	 * Callback address for the Sina login. OAuth requires it to match the redirect registered for
	 * the app key exactly.
	 */
	public static final String SINA_REDIRECT_URL = "http://my.shop.example/api/sso/logincback.php";
	/**
	 * The concatenation folds at compile time into one comma-separated list with no spaces and no
	 * trailing comma. A new scope therefore needs a leading comma on the piece before it.
	 */
	public static final String SINA_SCOPE = "email,"
			+ "direct_messages_read,"
			+ "direct_messages_write,"
			+ "friendships_groups_read,"
			+ "friendships_groups_write,"
			+ "statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";
	// #

	// 腾讯登陆信息 #
	public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	/**
	 * Comma-separated QQ permission list, in the same no-space format as SINA_SCOPE.
	 */
	public static final String QQ_SCOPE = "get_simple_userinfo,add_t";
	// #

	// 微信登陆信息 #
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";

	// 又拍云上传空间 #
	public static final String UPYUN_BUCKET = "YOUR_UPYUN_BUCKET";
	// 分享相关字段结束#

	public static final String NULL_EXCEPTION = "Null Exception";
	/**
	 * Shared log tag, so one filter can catch the app's log lines.
	 */
	public static final String APP_TAG = "HAITAO_TG";

	/** 第三方账号未绑定 */
	public static final int SSO_NOT_BIND = 10005;

	// http header字段名 #
	public static final String REQ_KEY_DEVICE_ID = "device_id";
	/**
	 * Header name for the device model, one of the lower-snake-case header names in this group.
	 */
	public static final String REQ_KEY_DEVICE_MODE = "device_mode";
	/**
	 * Header name for the device manufacturer.
	 */
	public static final String REQ_KEY_DEVICE_MANUFACTURER = "device_manufacturer";
	/**
	 * Header name for the OS version.
	 */
	public static final String REQ_KEY_DEVICE_SYS_VERSION = "device_sys_version";
	/**
	 * Header name whose value is REQ_VAL_CLIENT_TYPE.
	 */
	public static final String REQ_KEY_CLIENT_TYPE = "client_type";
	/**
	 * Header name for the app's version, separate from the API version header.
	 */
	public static final String REQ_KEY_APP_VERSION = "app_version";
	/**
	 * Header name for the API version. URL_PREFIX carries API_VERSION in the path as well.
	 */
	public static final String REQ_KEY_API_VERSION = "api_version";
	/**
	 * Header name for the access token. SESSION_ACCESS_TOKEN is the different key under which the
	 * token is stored.
	 */
	public static final String REQ_KEY_ACCESS_TOKEN = "access_token";
	// #

	/** 请求参数名定义 */
	public final static String REQ_KEY_EMAIL = "email";
	/**
	 * Page number parameter, used with DEFAULT_PAGE_SIZE for paged lists.
	 */
	public final static String REQ_KEY_PAGE_INDEX = "page_index";
	/**
	 * Generic id parameter name.
	 */
	public final static String REQ_KEY_ID = "id";

	// 客户端类型
	public static final String REQ_VAL_CLIENT_TYPE = "1";

	// 界面公用传值#START
	public static final String COMMON_ACTIVITY_TITLE_ID = "COMMON_ACTIVITY_TITLE_ID";
	/**
	 * Extra name for the URL passed to a shared activity, next to the title, layout and container
	 * extras.
	 */
	public static final String COMMON_ACTIVITY_URL = "COMMON_ACTIVITY_URL";
	/**
	 * Extra name for the layout id of the shared activity.
	 */
	public static final String COMMON_ACTIVITY_LAYOUT_ID = "COMMON_ACTIVITY_LAYOUT_ID";
	/**
	 * Extra name for the container id of the shared activity.
	 */
	public static final String COMMON_ACTIVITY_CONTAINER_ID = "COMMON_ACTIVITY_CONTAINER_ID";
	// 特殊商品ID
	public static final String COMMON_ACTIVITY_PRODUCT_ID = "COMMON_ACTIVITY_PRODUCT_ID";

	// 界面公用传值#END

	// 搜索商品#START
	public static final int SHOW_STOCK_WHEN_LESS = 3;
	/**
	 * Key for passing a product item.
	 */
	public static final String KEY_PRODUCTITEM = "PRODUCTITEM";
	// 搜索商品#END

	public static final String SERVICE_URL_PERSONAL_PROFILE_PAGE = "https://my.shop.example";
	/**
	 * Message page under the personal site, outside URL_PREFIX.
	 */
	public static final String SERVICE_URL_PERSONAL_PROFILE_MSG_PAGE = "https://my.shop.example/msg";
	/**
	 * Group-buy list page on the personal site.
	 */
	public static final String SERVICE_URL_PERSONAL_GROUP_BUYING_LIST = "https://my.shop.example/tuan";
	/**
	 * Self-help web page, given as a literal with its own scheme rather than built from PROTOCOL.
	 */
	public static final String SERVICE_URL_SELF_HELP_PAGE = "http://www.shop.example/faxian/";

	// 默认有几个拼音首字母
	public final static int CATEGORY_MAX_IN_FRONT = 6;

	// 拼音首字母
	public final static int CATEGORY_ALL = 0;

	// 购物车本地数据
	public static final String SHOPPING_CART_ITEM_LIST = "SHOPPING_CART_ITEM_LIST";
	/**
	 * Local key for recent cart areas, next to SHOPPING_CART_ITEM_LIST.
	 */
	public static final String SHOPPING_CART_LATEST_AREAS = "SHOPPING_CART_LATEST_AREAS";
	/**
	 * Ordering value for the country list, held as the string "1".
	 */
	public static final String COUNTRY_LIST_ORDER_FOR_SALES = "1";

	/**
	 * Key that hides the scan control of the swipe web view. Its three siblings follow the same
	 * naming pattern.
	 */
	public static final String SWIPLE_WEB_SCAN_GONE = "SWIPLE_WEB_SCAN_GONE";
	/**
	 * Key that hides the add control.
	 */
	public static final String SWIPLE_WEB_ADD_GONE = "SWIPLE_WEB_ADD_GONE";
	/**
	 * Key that hides the search control.
	 */
	public static final String SWIPLE_WEB_SEARCH_GONE = "SWIPLE_WEB_SEARCH_GONE";
	/**
	 * Key for the index shown in the swipe web view.
	 */
	public static final String SWIPLE_WEB_SHOW_INDEX = "SWIPLE_WEB_SHOW_INDEX";
	
	// 文件相关#START
	// 文件系统跟目录
	public static final String APP_FS_ROOT_PATH = Environment
			.getExternalStorageDirectory() + File.separator + "com.daldalia";
	// 文件系统缓存路径
	public static final String APP_FS_ROOT_PATH_TMP = APP_FS_ROOT_PATH
			+ File.separator + "tmp/";
	// 文件相关#END

	// 客户端缓存相关 #START
	public static final String APP_SHARE_PREFERENCES = "APP_SHARE_PREFERENCES";
	// 内部缓存 Globall
	public static final String APP_CACHE_INTERNAL_GLOBAL = "APP_CACHE_INTERNAL_GLOBAL";
	// 客户端缓存相关 #END
	
	public static final String CACHE_KEY_FILTER_URL = "filter_url";

	/**
	 * Int code for a file-chooser result. Wherever it is compared with an activity result, it must
	 * not clash with other request codes in that activity.
	 */
	public static final int FILECHOOSER_RESULTCODE = 2;

}
