/*
 * Shows the signed-in user's profile tab inside the main activity, turning two server responses
 * into header details, counters, order badges, a rotating news line and a server-defined list of
 * entries. onCreateView inflates the layout, binds views, wires click targets and makes a first
 * userIndex call. Each onResume then runs refreshUserInfo, which persists the fresh account data,
 * fills the header and chains into userIndex with the account's live flag. A worker thread and a
 * Handler share newsListBeans, number, isRunning and mThread to rotate the news line every five
 * seconds between onResume and onPause. Each resume also re-reads notification, overlay and
 * fast-mode state into their rows.
 */
package com.daldalia.mapp.myprofile.main.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.daldalia.mapp.MainActivity;
import com.daldalia.mapp.R;
import com.daldalia.mapp.auth.to.AuthenticateDataTO;
import com.daldalia.mapp.auth.to.AuthenticateResultTO;
import com.daldalia.mapp.base.service.ClipboardService;
import com.daldalia.mapp.base.ui.MainActivityCommonFragment;
import com.daldalia.mapp.common.interfaz.CommonAsyncCallBack;
import com.daldalia.mapp.common.service.CommonCallback;
import com.daldalia.mapp.common.ui.BadgeView;
import com.daldalia.mapp.common.ui.webview.WebViewActivity;
import com.daldalia.mapp.myprofile.main.service.ProfileService;
import com.daldalia.mapp.myprofile.main.to.ProfilePersonalTO;
import com.daldalia.mapp.myprofile.main.to.UserIndexTO;
import com.daldalia.mapp.utils.AppUtil;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.ImageLoad;
import com.daldalia.mapp.utils.JumpUtils;
import com.daldalia.mapp.utils.NumberUtils;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.ToastHelper;
import com.daldalia.mapp.utils.TrackUtils;
import com.daldalia.mapp.utils.WebViewClientUtils;
import com.daldalia.mapp.widget.AutoVerticalScrollTextView;
import com.daldalia.mapp.widget.CircleImageView;
import com.daldalia.mapp.widget.CustomDialog;
import com.daldalia.mapp.share.ui.SellerDetailsActivity;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Extends MainActivityCommonFragment typed with ProfileService and ProfilePersonalTO. It overrides
 * getTitle, initMenu and onTouch from that base: getTitle returns a fixed value, onTouch returns
 * false and initMenu is empty.
 */
public class UserCenterFragment extends MainActivityCommonFragment<ProfileService, ProfilePersonalTO> {
    private static final Logger logger = LoggerFactory.getLogger(UserCenterFragment.class);
    private ProfileContainerFragment profileContainerFragment = null;
    /**
     * 随手记
     */
    private LinearLayout mLayoutInvite;
    /**
     * 赚钱攻略
     */
    private LinearLayout mLayoutMakeMoney;
    /**
     * 升级VIP
     */
    private LinearLayout mLayoutUpgradeVip;
    /**
     * 达人标识
     */
    private LinearLayout mLayoutDaren;
    /**
     * 下拉刷新
     */
    private SwipeRefreshLayout mSwipeRefresh;
    private TextView mTvMyShare;
    /**
     * 线报
     */
    private AutoVerticalScrollTextView mToastContent;
    /**
     * 我的页面 - 开通小窗
     */
    private TextView mTvOpenWindow;
    /**
     * 我的页面 - 开通通知
     */
    private TextView mTvOpenNotify;
    /**
     * 我的功能
     */
    private LinearLayout mLayoutMyPage;
    /**
     * 头像
     */
    private CircleImageView mIvAvatar;
    /**
     * 绑定手机号提示
     */
    private LinearLayout mLayoutBind;
    /**
     * 开启小窗 SwitchButton
     */
    private SwitchButton mSbOpenWindow;
    /**
     * 虚线
     */
    private View mViewOpenWindow;
    /**
     * 账号菜单
     */
    private LinearLayout mTvAccount;
    /**
     * 我的地址
     */
    private LinearLayout mTvAddress;
    /**
     * 我的心愿单
     */
    private LinearLayout mTvFotoplace;
    /**
     * 通知版块 - 热销价格提醒 更多
     */
    private TextView mTvPriceNotify;
    /**
     * 返利
     */
    private LinearLayout mTvRedPackage;
    /**
     * 我的收藏
     */
    private LinearLayout mTvCollection;
    /**
     * 我的达人
     */
    private LinearLayout mTvMaster;
    /**
     * 联系客服
     */
    private LinearLayout mTvCustomerService;
    /**
     * 退出
     */
    private TextView mTvLogout;
    /**
     * 个人中心 right
     */
    private ImageView ivSetting;
    /**
     * 更换地区
     */
    private TextView tvUpdateArea;
    /**
     * 消息
     */
    private BadgeView tvMessage;
    /**
     * 聊天
     */
    private RelativeLayout rlChat;
    /**
     * 全部订单
     */
    private TextView mTvAllOrder;
    /**
     * 待付款
     */
    private TextView mTvPendingPayment;
    /**
     * 待付款消息数量
     */
    private View mViewPendingPayment;
    /**
     * 待发货
     */
    private TextView mTvPendingDelivery;
    /**
     * 待发货消息数量
     */
    private View mViewPendingDelivery;
    /**
     * 已发货
     */
    private TextView mTvAlreadyShipped;
    /**
     * 代金券
     */
    private TextView mTvCoupon;
    /**
     * 代金券数
     */
    private View mViewCoupon;
    /**
     * oversea
     */
    private TextView mTvWarehouse;
    /**
     * tongguan
     */
    private TextView mTvTariff;
    /**
     * package
     */
    private TextView mTvPackage;
    /**
     * package数量
     */
    private View mViewPackage;
    /**
     * channel
     */
    private TextView mTvChannel;
    /**
     * order
     */
    private TextView mTvOrder;
    /**
     * claim
     */
    private TextView mTvClaim;
    /**
     * 预报
     */
    private TextView mTvPrediction;
    /**
     * 关注人数
     */
    private TextView mTvFollowUserCnts;
    /**
     * 粉丝数
     */
    private TextView mTvFansCnts;
    /**
     * 分享数
     */
    private TextView mTvShareCnts;
    /**
     * 签名
     */
    private TextView mTvAutograph;
    /**
     * 自定义弹框
     */
    CustomDialog customDialog;
    /**
     * 用户名
     */
    private TextView mTvUsername;
    /**
     * 关于我们
     */
    private TextView mTvAbout;
    /**
     * 开启通知栏
     */
    private LinearLayout mLayoutOpenNotify;
    /**
     * 开启绝美小窗
     */
    private LinearLayout mLayoutOpenWindow;
    /**
     * 拆箱信息
     */
    private LinearLayout mLayoutBoxInfo;
    /**
     * 拆箱信息 - 查看
     */
    private ImageView mIvLookBoxInfo;
    /**
     * 我的资料
     */
    private TextView mTvMyData;
    /**
     * 开启极速模式
     */
    private LinearLayout mLayoutOpenFast;
    /**
     * 开启极速模式 SwitchButton
     */
    private SwitchButton mSbOpenFast;
    /**
     * 开启极速模式
     */
    private View mViewOpenFast;
    /**
     * 极速模式
     */
    private LinearLayout mLayoutFastMode;
    private TextView mTvFastMode;
    /**
     * 出海流程
     */
    private LinearLayout mLayoutTransport;
    /**
     * 联系我们
     */
    private LinearLayout mLayoutFeedback;
    /**
     * The one ticker thread allowed to post rotations. showAutoVerticalText starts a new thread
     * only while this is null, and onPause clears it so the running thread sees it has been
     * replaced and exits.
     */
    private Thread mThread;
    /**
     * 滚动标志 - 根据滚动标志数反馈相对应的新闻
     */
    private int number = 0;
    /**
     * 线程是否执行
     */
    private boolean isRunning = true;
    /**
     * 滚动通知栏 handler - 线报
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 199 is the only one the ticker thread posts. number only grows, so the index
            // wraps with modulo. With three items and number at 0, item 0 is shown first and the
            // posts then show items 1, 2, 0, 1 and so on. The isEmpty guard matters when a load
            // has returned no news: without it, a queued post would take a modulo by zero.
            if (msg.what == 199 && !newsListBeans.isEmpty()) {
                number++;
                UserIndexTO.NewsListBean newsListBean = newsListBeans.get(number % newsListBeans.size());
                // The URL rides along in the content description so the click listener on
                // mToastContent can open whichever item is on screen at that moment.
                mToastContent.setContentDescription(newsListBean.getUrl());
                mToastContent.setText(newsListBean.getTitle());
            }
        }
    };
    /**
     * 线报链接
     */
    private List<UserIndexTO.NewsListBean> newsListBeans = new ArrayList<>();
    /**
     * 邀请码
     */
    private String invitation_code;
    /**
     * 头像
     */
    private String photo;
    /**
     * 用户名称
     */
    private String name;
    /**
     * 是否是达人
     */
    private int isVip;
    /**
     * 达人到期时间戳
     */
    private long daren_end_time;
    /**
     * Values for sharing that are handed in and out only through the public getters and setters
     * below.
     */
    private Bitmap sharingImg;
    private String sharingImgURL;
    /**
     * Set true just before startWebActivity opens a page, and reset to false on every resume.
     */
    private boolean isVisible;
    private TextView btnSharingTo;
    private TextView tvTitle;
    private TextView mTvMyPage;
    private LinearLayout mLayoutNotifyPrice;
    private TextView mTvAutoScroll;
    private LinearLayout mLayoutAdv;

    public void setProfileContainerFragment(ProfileContainerFragment profileContainerFragment) {
        this.profileContainerFragment = profileContainerFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base result is discarded; this fragment always returns its own inflated view.
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated without a parent, so layout attributes on the root element of
        // fragment_haitao_user_center are not resolved against container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_haitao_user_center, null);
        // The order matters. initEvents sets listeners on the fields that initViews assigns, and
        // initDatas runs last because its callback writes to those same views.
        initViews(view);
        initEvents();
        initDatas();
        //开启剪切信息
        ClipboardService.startService(getActivity(), true);

        logger.debug("dbg onCreateView ----");

        // TrackUtils.onPageStart is paired with onPageEnd in onStop. Tracking is skipped when the
        // fragment has no context.
        if (getContext() != null) {
            TrackUtils.onPageStart(getContext(), this, "");
        }

        return view;
    }

    /**
     * Assigns every view field. Most come from the fragment's own layout, but the chat, share,
     * settings, message badge, title, area and egg views are looked up in the host activity. This
     * method changes the content and visibility of those shared views. It requires getActivity()
     * to be non-null and to contain those ids, except layout_egg, which may be absent.
     */
    private void initViews(View view) {
        mLayoutInvite = view.findViewById(R.id.layout_invite);
        mLayoutMakeMoney = view.findViewById(R.id.layout_make_money);
        mLayoutUpgradeVip = view.findViewById(R.id.layout_upgrade_vip);
        mSwipeRefresh = view.findViewById(R.id.swipe_refresh);
        mIvAvatar = view.findViewById(R.id.iv_avatar);
        mTvUsername = view.findViewById(R.id.tv_username);
        mTvAutograph = view.findViewById(R.id.tv_autograph);
        mLayoutAdv = view.findViewById(R.id.layout_adv);

        mTvAccount = view.findViewById(R.id.layout_account);
        mTvAddress = view.findViewById(R.id.tv_address);
        mTvMyShare = view.findViewById(R.id.tv_my_share);
        mTvFotoplace = view.findViewById(R.id.tv_fotoplace);
        mLayoutNotifyPrice = view.findViewById(R.id.layout_notify_price);
        mTvFollowUserCnts = view.findViewById(R.id.tv_follow_user_cnts);
        mTvFansCnts = view.findViewById(R.id.tv_fans_cnts);
        mTvShareCnts = view.findViewById(R.id.tv_share_cnts);
        mTvRedPackage = view.findViewById(R.id.tv_red_package);
        mTvCollection = view.findViewById(R.id.tv_collection);
        mTvMaster = view.findViewById(R.id.tv_master);
        mTvCustomerService = view.findViewById(R.id.tv_customer_service);
        mTvLogout = view.findViewById(R.id.tv_logout);

        mTvAllOrder = view.findViewById(R.id.tv_all_order);
        mTvPendingPayment = view.findViewById(R.id.tv_pending_payment);
        mTvPendingDelivery = view.findViewById(R.id.tv_pending_delivery);
        mTvAlreadyShipped = view.findViewById(R.id.tv_already_shipped);
        mTvCoupon = view.findViewById(R.id.tv_coupon);
        mTvChannel = view.findViewById(R.id.tv_channel);
        mTvWarehouse = view.findViewById(R.id.tv_warehouse);
        mTvPackage = view.findViewById(R.id.tv_package);
        mTvOrder = view.findViewById(R.id.tv_order);
        mTvTariff = view.findViewById(R.id.tv_tariff);
        mTvPrediction = view.findViewById(R.id.tv_prediction);
        mTvClaim = view.findViewById(R.id.tv_claim);

        mLayoutMyPage = view.findViewById(R.id.layout_my_page);
        mLayoutDaren = view.findViewById(R.id.layout_daren);

        mViewPendingPayment = view.findViewById(R.id.view_pending_payment);
        mViewPendingDelivery = view.findViewById(R.id.view_pending_delivery);
        mViewCoupon = view.findViewById(R.id.view_coupon);
        mViewPackage = view.findViewById(R.id.view_package);
        mToastContent = view.findViewById(R.id.toast_content);

        rlChat = getActivity().findViewById(R.id.action_bar_profile_chat);
        btnSharingTo = getActivity().findViewById(R.id.action_bar_sharing_to);
        ivSetting = getActivity().findViewById(R.id.action_bar_share);
        tvMessage = getActivity().findViewById(R.id.tv_message);
        tvMessage.setBackground(9, Color.WHITE);
        tvMessage.setTextColor(getResources().getColor(R.color.app_title_bg));

        // Reconfigures the shared action bar for this tab: the share button shows the settings
        // icon, the title is emptied and the area switch is hidden.
        ivSetting.setImageResource(R.drawable.icon_setting);
        tvTitle = getActivity().findViewById(R.id.action_bar_title);
        tvTitle.setText("");
        tvUpdateArea = getActivity().findViewById(R.id.action_bar_shopping_cart_change_area);
        tvUpdateArea.setVisibility(View.GONE);
        mTvPriceNotify = view.findViewById(R.id.tv_price_notify);

        mTvMyPage = view.findViewById(R.id.tv_my_page);
        mTvAbout = view.findViewById(R.id.tv_about);
        mLayoutOpenWindow = view.findViewById(R.id.layout_open_window);
        mTvOpenWindow = view.findViewById(R.id.tv_open_window);
        mLayoutOpenNotify = view.findViewById(R.id.layout_open_notify);
        mTvOpenNotify = view.findViewById(R.id.tv_open_notify);

        mIvLookBoxInfo = view.findViewById(R.id.iv_look_box_info);
        mLayoutBoxInfo = view.findViewById(R.id.layout_box_info);

        mTvMyData = view.findViewById(R.id.tv_my_data);

        mLayoutFastMode = view.findViewById(R.id.layout_fast_mode);
        mTvFastMode = view.findViewById(R.id.tv_fast_mode);
        mLayoutOpenFast = view.findViewById(R.id.layout_open_fast);

        mLayoutTransport = view.findViewById(R.id.layout_transport);

        mLayoutBind = view.findViewById(R.id.layout_bind);
        // Stays hidden until refreshUserInfo sees a non-blank force_bind_msg in the account data.
        mLayoutBind.setVisibility(View.GONE);

        mSbOpenWindow = view.findViewById(R.id.sb_open_window);
        mViewOpenWindow = view.findViewById(R.id.view_open_window);

        mSbOpenFast = view.findViewById(R.id.sb_open_fast);
        mViewOpenFast = view.findViewById(R.id.view_open_fast);

        mLayoutFeedback = view.findViewById(R.id.layout_feedback);


        // Null-checked because this id may not exist in the host activity's layout.
        View layoutEgg = getActivity().findViewById(R.id.layout_egg);
        if (layoutEgg != null){
            layoutEgg.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the first news title and URL at once, then makes sure a ticker thread exists. It is
     * called after each userIndex load and on every resume. With an empty list it changes nothing,
     * so the previously shown title stays visible.
     */
    private void showAutoVerticalText() {
        if (newsListBeans.size() > 0) {
            // Each call resets the visible item to index 0 but leaves number alone. The next
            // rotation therefore shows (number + 1) modulo the list size. For example, if number
            // is 5 and the new list has two items, the next post shows item 0 again rather than
            // item 1.
            UserIndexTO.NewsListBean newsListBean = newsListBeans.get(0);
            mToastContent.setContentDescription(newsListBean.getUrl());
            mToastContent.setText(newsListBean.getTitle());
            // Only one ticker thread runs at a time; onPause stops it and onResume starts a new one.
            // Later loads only replace newsListBeans, which the handler then reads. If the first
            // load returns no news, no thread starts until a later load returns at least one item.
            if (mThread == null) {
                mThread = new Thread() {
                    @Override
                    public void run() {
                        // Posts 199 every 5 seconds for as long as isRunning stays true and this is
                        // still the current ticker thread. The sleep comes before the first post, so
                        // the first rotation happens 5 seconds after the first title is shown.
                        while (isRunning && mThread == this) {
                            SystemClock.sleep(5000);
                            if (isRunning && mThread == this) {
                                handler.sendEmptyMessage(199);
                            }
                        }
                    }
                };
                mThread.start();
            }
        }

    }

    /**
     * Attaches click and refresh listeners only; it reads no data. Most rows just forward to a
     * JumpUtils screen. The rows with extra logic are logout, the news line, the profile counters,
     * the overlay row and the fast-mode row. Setting listeners on ivSetting and rlChat replaces
     * any listener already on those shared action bar views.
     */
    private void initEvents() {
        mTvAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtils.toAccountActivity(getActivity());
            }
        });
        mTvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A fresh Dialog is built on each click, so nothing about it is kept between
                // clicks.
                final Dialog dialog = new Dialog(getActivity());
                // A ColorDrawable with color 0 is fully transparent, which lets dialog_two_button
                // draw its own background.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                // requestWindowFeature must come before setContentView; Android rejects it once
                // content has been set.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_two_button);
                TextView textView = dialog.findViewById(R.id.dlg_content);
                textView.setText(getString(R.string.msg_profile_exit_confirmation));
                // The left button only closes the dialog; the right button confirms logout.
                dialog.findViewById(R.id.dlg_left_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.findViewById(R.id.dlg_right_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stored user info is cleared before switching tabs, so the next screen
                        // already sees a signed-out state. The cast requires the host activity to
                        // be MainActivity.
                        CommonUtils.removeCurrentUserInfo(getActivity());
                        ((MainActivity) getActivity()).gotoHomeShare();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        // Pull-to-refresh reloads only the userIndex data and always passes 0. Account details are
        // not re-fetched, and the live entry added for a live flag of 1 is absent until the next
        // resume. Both userIndex callbacks stop the spinner.
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initDatas();
            }
        });

        mTvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtils.toProfileAddressListActivity(getActivity());
            }
        });

        mTvMyShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The comment screen is opened with four empty strings.
                JumpUtils.toCommentActivity(getActivity(), "", "", "", "");
            }
        });

        mTvFotoplace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Footprint, favourites, messages, price alerts and followed users all open
                // CollectionActivity. They are told apart only by the TYPE constant and, for
                // followed users, an extra argument of 3.
                JumpUtils.toCollectionActivity(getActivity(), CollectionActivity.TYPE_FOOTPRINT);
            }
        });

        mTvRedPackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtils.toRebateActivity(getActivity());
            }
        });
        mTvCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtils.toCollectionActivity(getActivity(), CollectionActivity.TYPE_COLLECTION);
            }
        });

        mTvMaster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtils.toInviteActivity(getActivity());
            }
        });

        mTvCustomerService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtils.toCustomerActivity(getActivity());
            }
        });

        mTvAllOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The four order buttons differ only in the fixed number passed to the order list
                // screen: -1, 4, 2 and 3. That screen decides what each number selects.
                JumpUtils.toOrderListAcitivity(getActivity(), -1);
            }
        });
        mTvPendingPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtils.toOrderListAcitivity(getActivity(), 4);
            }
        });
        mTvPendingDelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtils.toOrderListAcitivity(getActivity(), 2);
            }
        });
        mTvAlreadyShipped.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtils.toOrderListAcitivity(getActivity(), 3);
            }
        });
        mTvCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtils.toCouponCenterActivity(getActivity());
            }
        });
        mTvChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtils.toTransportChannelActivity(getContext());
            }
        });
        mTvWarehouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each of the six shipping buttons opens a fixed page of the same site in
                // WebViewActivity through startWebActivity.
                String url = "https://my.shop.example/ship/";
                startWebActivity(url);
            }
        });
        mTvPackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://my.shop.example/ship/product.php";
                startWebActivity(url);
            }
        });
        mTvOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://my.shop.example/ship/order.php";
                startWebActivity(url);
            }
        });
        mTvTariff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://my.shop.example/ship/tariff.php";
                startWebActivity(url);
            }
        });
        mTvPrediction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://my.shop.example/ship/yubao.php";
                startWebActivity(url);
            }
        });
        mTvClaim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://my.shop.example/ship/renling.php";
                startWebActivity(url);
            }
        });

        // The bind row is the only caller here that passes true to toSettingActivity. The avatar,
        // the action bar settings icon and the my-data row all pass false.
        mLayoutBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 跳转到绑定界面
                JumpUtils.toSettingActivity(getActivity(), true);
            }
        });

        mIvAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtils.toSettingActivity(getActivity(), false);
            }
        });
        ivSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtils.toSettingActivity(getActivity(), false);
            }
        });
        rlChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtils.toCollectionActivity(getActivity(), CollectionActivity.TYPE_MESSAGE);
            }
        });
        mToastContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a non-blank URL is handed to WebViewClientUtils, which decides how to open
                // it.
                String url = (String) mToastContent.getContentDescription();
                if (StringUtils.isNotBlank(url)) {
                    WebViewClientUtils.shouldOverrideUrlLoading(getActivity(), null, true, url);
                }
            }
        });

        mTvMyPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored user id is a string. The profile-opening counters act only when a
                // user is stored and its id is not blank, and then convert the id with
                // Integer.valueOf.
                AuthenticateDataTO authenticateDataTO = CommonUtils.getCurrentUserInfo(getActivity());
                if (authenticateDataTO != null) {
                    String auth_uid = authenticateDataTO.getId();
                    if (StringUtils.isNotBlank(auth_uid)) {
                        JumpUtils.toSellerDetailsActivity(getActivity(), Integer.valueOf(auth_uid), SellerDetailsActivity.TYPE_USER_CENTER);
                    }
                }
            }
        });

        mTvFollowUserCnts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtils.toCollectionActivity(getActivity(), CollectionActivity.TYPE_COLLECTION, 3);
            }
        });
        mTvFansCnts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AuthenticateDataTO authenticateDataTO = CommonUtils.getCurrentUserInfo(getActivity());
                if (authenticateDataTO != null) {
                    String auth_uid = authenticateDataTO.getId();
                    if (StringUtils.isNotBlank(auth_uid)) {
                        // The fans counter opens the same user page as the share counter, but with
                        // the fixed values 1004 and 1 instead of TYPE_USER_CENTER.
                        JumpUtils.toSellerDetailsActivity(getActivity(), Integer.valueOf(auth_uid), 1004, 1);
                    }
                }
            }
        });
        mTvShareCnts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AuthenticateDataTO authenticateDataTO = CommonUtils.getCurrentUserInfo(getActivity());
                if (authenticateDataTO != null) {
                    String auth_uid = authenticateDataTO.getId();
                    if (StringUtils.isNotBlank(auth_uid)) {
                        JumpUtils.toSellerDetailsActivity(getActivity(), Integer.valueOf(auth_uid), SellerDetailsActivity.TYPE_USER_CENTER);
                    }
                }
            }
        });

        mTvAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtils.toAboutActivity(getActivity());
            }
        });

        mLayoutOpenNotify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtils.toMsgSetupActivity(getActivity());
            }
        });
        // The separator view forwards its click so it behaves like the whole overlay row.
        // mLayoutBoxInfo and mViewOpenFast forward their clicks the same way below.
        mViewOpenWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLayoutOpenWindow.performClick();
            }
        });
        mLayoutOpenWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From API 23 (M), the overlay permission is granted per app on a system screen,
                // which is opened here for this package. Any failure to start that screen is
                // caught and only printed. Older versions fall back to the app's settings page,
                // and permission() treats them as always allowed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + AppUtils.getAppPackageName()));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtil.openAPPSetting(getActivity());
                }

            }
        });

        mTvPriceNotify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each of these rows opens the article screen with its own fixed article id.
                JumpUtils.toArticleDetailsActivity(getActivity(), 570211);
            }
        });

        mIvLookBoxInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtils.toArticleDetailsActivity(getActivity(), 579847);
            }
        });
        mLayoutOpenFast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtils.toArticleDetailsActivity(getActivity(), 469107);
            }
        });
        mLayoutTransport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtils.toArticleDetailsActivity(getActivity(), 476938);
            }
        });

        mLayoutBoxInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIvLookBoxInfo.performClick();
            }
        });
        mTvMyData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtils.toSettingActivity(getActivity(), false);
            }
        });
        mViewOpenFast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLayoutFastMode.performClick();
            }
        });
        mLayoutFastMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The key open_rapidly defaults to true, so fast mode counts as on until the user
                // turns it off. Example: with no stored value, the dialog asks to turn fast mode
                // off, and confirming stores false and unchecks mSbOpenFast. isRapidly is read at
                // click time, so a second click after confirming asks the opposite question.
                boolean isRapidly = SPUtils.getInstance().getBoolean("open_rapidly", true);
                logger.debug("isRapidly " + isRapidly);
                showDialog("是否" + (isRapidly ? "关闭" : "开启") + "极速模式?", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isRapidly) {
                            SPUtils.getInstance().put("open_rapidly", false);
                            mSbOpenFast.setChecked(false);
                        } else {
                            SPUtils.getInstance().put("open_rapidly", true);
                            mSbOpenFast.setChecked(true);
                        }
                    }
                });
            }
        });
        mLayoutFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The contact row opens the user page of one fixed account id.
                JumpUtils.toSellerDetailsActivity(getActivity(), 1219089, SellerDetailsActivity.TYPE_USER_CENTER);
            }
        });

        mLayoutNotifyPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtils.toCollectionActivity(getActivity(), CollectionActivity.TYPE_PRICE_NOTIFY);
            }
        });
        mLayoutMakeMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtils.toMakeMoneyAcitivity(getActivity());
            }
        });
    }

    /**
     * One CustomDialog is created lazily and reused for every call. Both listeners are replaced
     * each time, so the confirm button always runs the latest action. Confirm dismisses the dialog
     * first and then runs sureLisenter, which is called without a null check and so must be
     * non-null.
     */
    private void showDialog(String title, View.OnClickListener sureLisenter) {
        if (customDialog == null) {
            customDialog = new CustomDialog(getActivity(), null, null, null);
        }
        customDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
        customDialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                sureLisenter.onClick(v);
            }
        });
        customDialog.setText(title);
        customDialog.show();
    }

    private void startWebActivity(String url) {
        // isVisible is marked before launching, and onResume resets it when the user returns. The
        // page address is passed under the url extra.
        isVisible = true;
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }


    private void initDatas() {
        // The first load passes 0, so no live entry is added; the call chained from onResume later
        // reloads with the account's real flag.
        userIndex(0);
    }

    /**
     * 个人中心首页初始化数据
     */
    private void userIndex(final int is_live) {
        // Fetches the profile index data and applies it in the callback to the four notice dots,
        // the news list and the rows of mLayoutMyPage. Calls can overlap, for example the load
        // from onCreateView and the one chained from refreshUserInfo. Each response rebuilds the
        // same views, so the last response to arrive decides what is shown.
        RequestHelper.getInstance().userIndex(getContext(), new HttpRequestListener() {
            @Override
            public void onSuccess(Object json) {
                // The response can arrive after the fragment has been removed; returning early
                // keeps the callback from touching views of a detached fragment.
                if (!isAdded())
                    return;
                logger.debug("dbg " + json);
                if (json != null) {
                    UserIndexTO userIndexTO = (UserIndexTO) json;
                    //通知栏数量
                    UserIndexTO.NotifyNumListBean notifyNumListBean = userIndexTO.getNotify_num_list();
                    if (notifyNumListBean != null) {
                        // Each dot shows only when its count is above zero. A missing count block
                        // hides all four.
                        mViewCoupon.setVisibility(notifyNumListBean.getTuan_coupon_num() > 0 ? View.VISIBLE : View.GONE);
                        mViewPackage.setVisibility(notifyNumListBean.getShip_package_num() > 0 ? View.VISIBLE : View.GONE);
                        mViewPendingPayment.setVisibility(notifyNumListBean.getTuan_wait_pay_num() > 0 ? View.VISIBLE : View.GONE);
                        mViewPendingDelivery.setVisibility(notifyNumListBean.getTuan_wait_shipping_num() > 0 ? View.VISIBLE : View.GONE);

                    } else {
                        mViewCoupon.setVisibility(View.GONE);
                        mViewPackage.setVisibility(View.GONE);
                        mViewPendingPayment.setVisibility(View.GONE);
                        mViewPendingDelivery.setVisibility(View.GONE);
                    }
                    //通知栏内容
                    List<UserIndexTO.NewsListBean> newsList = userIndexTO.getNews_list();
                    //我的页面item
                    List<UserIndexTO.PermissionsListBean> permissionsListBeans = userIndexTO.getPermissions_list();
                    // The shared list is cleared and refilled in place, so a ticker that is
                    // already running picks up the new items without a restart. A null news list
                    // leaves the list empty.
                    newsListBeans.clear();
                    if (newsList != null) {
                        newsListBeans.addAll(newsList);
                    }
                    showAutoVerticalText();
                    if (permissionsListBeans != null) {
                        // When the live flag is 1, a local entry with a fixed deep link is
                        // appended to the server list before the rows are built, so it is always
                        // the last row.
                        if (is_live == 1) {
                            UserIndexTO.PermissionsListBean permissionsListBean = new UserIndexTO.PermissionsListBean();
                            permissionsListBean.setTitle("我的直播");
                            permissionsListBean.setUrl("haitao://com.daldalia.mapp/live");
                            permissionsListBeans.add(permissionsListBean);
                        }

                        // Existing rows are removed first so repeated loads do not stack
                        // duplicates. If the server sends no list at all, the old rows stay.
                        mLayoutMyPage.removeAllViews();
                        for (final UserIndexTO.PermissionsListBean permissionsListBean : permissionsListBeans) {
                            View view = View.inflate(getContext(), R.layout.view_user_center_item, null);
                            TextView tvName = view.findViewById(R.id.tv_user_item_title);
                            tvName.setText(permissionsListBean.getTitle());
                            // Each row's listener captures its own bean through the final loop
                            // variable, and opens the bean's URL only when that URL is not blank.
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (StringUtils.isNoneBlank(permissionsListBean.getUrl())) {
                                        WebViewClientUtils.shouldOverrideUrlLoading(getActivity(), null,
                                                true, permissionsListBean.getUrl());
                                    }
                                }
                            });
                            mLayoutMyPage.addView(view);
                        }
                    }
                }
                // Reached for both null and non-null responses, so the spinner always stops after
                // a successful request.
                mSwipeRefresh.setRefreshing(false);
            }

            @Override
            public void onFailure(String msg) {
                mSwipeRefresh.setRefreshing(false);
                logger.debug("dbg " + msg);
            }
        });
    }

    public Bitmap getSharingImg() {
        return sharingImg;
    }

    public String getSharingImgURL() {
        return sharingImgURL;
    }

    public void setSharingImgURL(String sharingImgURL) {
        this.sharingImgURL = sharingImgURL;
    }

    public void setSharingImg(Bitmap sharingImg) {
        this.sharingImg = sharingImg;
    }


    @Override
    public String getTitle() {
        // The title is two spaces rather than a readable label.
        return "  ";
    }

    /**
     * Left empty, like onBackPressed and initMenu, so calling it changes nothing.
     */
    public void gotoHomePage() {
    }

    @Override
    protected void initMenu() {
    }

    public void onBackPressed() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false, so touch events are not consumed here.
        return false;
    }


    /**
     * Fetches fresh account data, merges in the locally stored third-party credentials, persists
     * the result and fills the header, badges and counters. It then chains to userIndex with the
     * account's live flag. Only a non-null result in onFinishedTO updates anything; onFinished
     * handles a single forced-logout error code.
     */
    private void refreshUserInfo(final View v, final CommonCallback<Object> commonCallback) {
        // Read before the request so the QQ and Weibo fields can be copied from the stored account
        // into the fresh one. This requires a stored user to exist.
        final AuthenticateDataTO userInfoOriginal = CommonUtils.getCurrentUserInfo(getActivity());
        CommonUtils.refreshUserInfo(getActivity(), new CommonAsyncCallBack() {
            @Override
            public void onFinishedTO(Object json) {
                if (!isAdded())
                    return;
                if (null == json) {
                    return;
                }

                // The optional callback receives the server object before the credential merge
                // below. It is null when this method is called from onResume.
                if (null != commonCallback) {
                    commonCallback.finished(true, json);
                }

                AuthenticateDataTO authenticateDataTO = (AuthenticateDataTO) json;
                // The stored QQ and Weibo expiry, openid and token overwrite the response's values
                // before persisting, so a refresh keeps the locally held third-party login data.
                authenticateDataTO.setQq_expires(userInfoOriginal.getQq_expires());
                authenticateDataTO.setQq_openid(userInfoOriginal.getQq_openid());
                authenticateDataTO.setQq_token(userInfoOriginal.getQq_token());

                authenticateDataTO.setWeibo_expires(userInfoOriginal.getWeibo_expires());
                authenticateDataTO.setWeibo_openid(userInfoOriginal.getWeibo_openid());
                authenticateDataTO.setWeibo_token(userInfoOriginal.getWeibo_token());
                CommonUtils.persistUserInfo(authenticateDataTO, getActivity());

                int daren = authenticateDataTO.getDaren();
                int msg_cnt = authenticateDataTO.getMsg_cnt();

                isVip = daren;
                // Only a daren value of 2 shows the badge; any other value hides it. The raw value
                // is still kept in isVip.
                mLayoutDaren.setVisibility(daren == 2 ? View.VISIBLE : View.GONE);
                tvMessage.setText(String.valueOf(msg_cnt));
                // The badge text is always updated, but the badge is shown only for a count above
                // zero.
                tvMessage.setVisibility(msg_cnt > 0 ? View.VISIBLE : View.GONE);
                logger.debug("dbg 是否是达人 " + daren);
                logger.debug("dbg 消息数量 " + msg_cnt);

                invitation_code = authenticateDataTO.getInvitation_code();
                name = authenticateDataTO.getName();
                photo = authenticateDataTO.getPhoto();

                mTvUsername.setText(authenticateDataTO.getName());
                //达人到期时间戳
                daren_end_time = authenticateDataTO.getDaren_end_time();

                // A blank remark falls back to the default signature string.
                if (!StringUtils.isBlank(authenticateDataTO.getRemark())) {
                    mTvAutograph.setText(authenticateDataTO.getRemark());
                } else {
                    if (isAdded()) {
                        mTvAutograph.setText(getString(R.string.label_setting_a_signature));
                    }
                }

                ImageLoad.displayImageRefreshCacheFile(authenticateDataTO.getPhoto(), mIvAvatar);

                //是否需要强制绑定
                if (StringUtils.isNotBlank(authenticateDataTO.getForce_bind_msg())) {
                    // A non-blank force_bind_msg shows the bind row and is saved under
                    // posting_authority; otherwise an empty string is saved. The key therefore
                    // always reflects the latest refresh.
                    mLayoutBind.setVisibility(View.VISIBLE);
                    SPUtils.getInstance().put("posting_authority", authenticateDataTO.getForce_bind_msg());
                } else {
                    mLayoutBind.setVisibility(View.GONE);
                    SPUtils.getInstance().put("posting_authority", "");
                }
                //以下数据与商家详情相通
                mTvFollowUserCnts.setText(NumberUtils.intTow(authenticateDataTO.getFollow_user_cnts()) + "关注");
                // The follow, fan and share counts are formatted by NumberUtils.intTow before
                // their labels are appended. The chained userIndex call after this passes the
                // account's live flag.
                mTvFansCnts.setText(NumberUtils.intTow(authenticateDataTO.getFans_cnts()) + "粉丝");
                mTvShareCnts.setText(NumberUtils.intTow(authenticateDataTO.getShare_cnts()) + "分享");

                //获取用户首页数据
                userIndex(authenticateDataTO.getIs_live());

            }

            @Override
            public void onFinished(String json) {
                if (!isAdded())
                    return;
                // A body that does not parse into AuthenticateResultTO leaves this null, and
                // nothing else happens.
                AuthenticateResultTO authenticateResultTO = null;
                try {
                    authenticateResultTO = new Gson().fromJson(json, AuthenticateResultTO.class);
                } catch (Exception e) {
                }
                try {
                    // Only error code 10001 forces a sign-out: the server message is toasted,
                    // stored user info is cleared and the login screen opens. Any other code is
                    // ignored.
                    if (null != authenticateResultTO && authenticateResultTO.getError_code() == 10001) {
                        ToastHelper.toastFail(authenticateResultTO.getError_message());
                        CommonUtils.removeCurrentUserInfo(getActivity());
                        JumpUtils.toLoginActivity(getActivity());
                    }
                } catch (Exception e) {
                    logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-arms the ticker loop flag and restarts the ticker on every resume.
        isRunning = true;
        // onPause nulled mThread, so this call starts a new ticker when news is already loaded.
        // Otherwise the ticker waits for the next userIndex response.
        showAutoVerticalText();
        // Hidden here as well as in initViews, because this view belongs to the host activity's
        // shared action bar.
        tvUpdateArea.setVisibility(View.GONE);

        isVisible = false;
        // If starting the refresh throws, the error is logged and permission() still runs.
        try {
            refreshUserInfo(null, null);
        } catch (Exception e) {
            logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
        }
        // Re-read on each resume so the rows reflect changes the user made in the system screens
        // opened from this tab.
        permission();
    }

    /**
     * Reads three states without storing them. The notification permission goes into
     * mTvOpenNotify's text, the overlay permission into mSbOpenWindow and the open_rapidly
     * preference into mSbOpenFast. Setting the switches only changes what they display, since this
     * class sets no listener on them.
     */
    private void permission() {
        boolean isOpened = NotificationManagerCompat.from(getActivity()).areNotificationsEnabled();
        logger.debug("是否有通知权限 " + isOpened);
        mTvOpenNotify.setText(isOpened ? "已开启" : "未开启");

        boolean canDrawOverlays;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            canDrawOverlays = Settings.canDrawOverlays(getActivity());
        } else {
            // Before API 23, overlays need no runtime grant, so the switch shows as on.
            canDrawOverlays = true;
        }
        mSbOpenWindow.setChecked(canDrawOverlays);
        boolean isRapidly = SPUtils.getInstance().getBoolean("open_rapidly", true);
        mSbOpenFast.setChecked(isRapidly);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (getContext() != null) {
            TrackUtils.onPageEnd(getContext(), this, "");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both fields must be cleared: isRunning stops the loop, and nulling mThread lets the next
        // resume start a fresh thread. Example: pausing and resuming within one five-second sleep
        // sets isRunning back to true, but the old thread then sees mThread != this and exits
        // without posting. removeMessages drops a rotation that is already queued.
        isRunning = false;
        mThread = null;
        handler.removeMessages(199);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
