/*
 * Shows the detail screen for one product, either a shopping-guide product (intent type 1) or a
 * price-comparison product (intent type 2). onCreate maps the intent type to 111 or 222 and starts
 * page tracking before calling super.onCreate. initViews then places a ShoppingGuideFragment built
 * from that type and the intent id. The fragment reports the loaded product back through
 * onFragmentInteraction. That callback fills the share fields, the bottom action bar and the
 * floating store or brand logo, and the action-bar menu later reads those fields to build the
 * share link.
 */
package com.daldalia.mapp.share.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.common.to.TabDataTO;
import com.daldalia.mapp.myprofile.main.ui.BaseActivity;
import com.daldalia.mapp.myprofile.main.ui.SwipeMultiAdapter;
import com.daldalia.mapp.share.to.CmpPriceTO;
import com.daldalia.mapp.share.to.HistoryProductTO;
import com.daldalia.mapp.utils.DensityUtil;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.ImageLoad;
import com.daldalia.mapp.utils.JumpUtils;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.ToastHelper;
import com.daldalia.mapp.utils.TouchViewUtils;
import com.daldalia.mapp.utils.TrackUtils;
import com.daldalia.mapp.widget.CircleImageView;
import com.daldalia.mapp.widget.DialogProgress;

/**
 * 导购商品详情，比价商品详情
 */
public class ShoppingGuideDetailsActivity extends BaseActivity implements ShoppingGuideFragment.OnFragmentInteractionListener {
    /**
     * Store id for guide products or parsed brand id for comparison products; the logo is shown
     * only when this is above 0, and it stays 0 until the fragment reports data.
     */
    private int sid=0;
    private FrameLayout mLayoutRoot;
    private CircleImageView mImageView;
    private TextView mTvActionTitle;
    private ImageView mIvActionBarMenu;
    private ImageView mIvActionBarBack;
    /**
     * Holds the raw intent type until onCreate maps 1 to 111 and 2 to 222; any other value is kept
     * as it is, and then neither the share URL switch nor the fragment setup matches a known case.
     */
    private int type;
    private FrameLayout mLayoutHistoryPrice;
    private FrameLayout mLayoutPriceRatio;
    private TextView mTvGoLook;
    private LinearLayout mLayoutCmpBottom;
    private LinearLayout mLayoutCollected;
    private TextView mTvCollectedNum;
    private LinearLayout mLayoutDig;
    private TextView mTvDig;
    private LinearLayout mLayoutComment;
    private TextView mTvComment;
    private LinearLayout mLayoutShare;
    /**
     * mRemark, mPic, mId and mTitle are set only in onFragmentInteraction and are read by the
     * share menu, so sharing before the fragment reports data passes nulls.
     */
    private String mRemark;
    private String mPic;
    private String mId;
    private String mTitle;
    private String mLogo;
    private ImageView mIvCollected;
    private String id;
    private DialogProgress dialogProgress;
    private TextView mTvIsLowestPrice;
    /**
     * Query suffix for page tracking; it is set only for guide products, so comparison pages start
     * and end tracking with an empty string.
     */
    private String trackInfo="";

    @Override
    protected Object initLayout() {
        return R.layout.activity_shopping_guide_details;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        dialogProgress = new DialogProgress(this);
        mLayoutRoot = (FrameLayout) findViewById(R.id.layout_root);
        mImageView = (CircleImageView) findViewById(R.id.image_view);
        mIvActionBarBack = (ImageView) findViewById(R.id.iv_action_bar_back);
        mTvActionTitle = (TextView) findViewById(R.id.tv_action_title);
        mIvActionBarMenu = (ImageView) findViewById(R.id.iv_action_bar_menu);

        mIvActionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShoppingGuideDetailsActivity.this.finish();
            }
        });

        mLayoutPriceRatio = (FrameLayout) findViewById(R.id.layout_price_ratio);
        mLayoutHistoryPrice = (FrameLayout) findViewById(R.id.layout_history_price);
        mTvGoLook = (TextView) findViewById(R.id.tv_go_look);
        mTvIsLowestPrice = (TextView) findViewById(R.id.tv_is_lowest_price);

        mLayoutCmpBottom = (LinearLayout) findViewById(R.id.layout_cmp_bottom);
        mLayoutCollected = (LinearLayout) findViewById(R.id.layout_collected);
        mIvCollected = (ImageView) findViewById(R.id.iv_collected);
        mTvCollectedNum = (TextView) findViewById(R.id.tv_collected__num);
        mLayoutDig = (LinearLayout) findViewById(R.id.layout_dig);
        mTvDig = (TextView) findViewById(R.id.tv_dig);
        mLayoutComment = (LinearLayout) findViewById(R.id.layout_comment);
        mTvComment = (TextView) findViewById(R.id.tv_comment);
        mLayoutShare = (LinearLayout) findViewById(R.id.layout_share);

        mIvActionBarMenu.setVisibility(View.VISIBLE);

        // type was already mapped in onCreate, so for 111 or 222 neither case matches and the
        // value is kept; only a raw 1 or 2 would be remapped here.
        switch (type) {
            case 1:
                type = 111;
                break;
            case 2:
                type = 222;
                break;
        }

        TabDataTO.TabDataBean dataBean = new TabDataTO.TabDataBean();
        dataBean.setShow_type(String.valueOf(type));
        // The id extra is parsed with Integer.valueOf, so a non-numeric id throws
        // NumberFormatException; a blank or missing id leaves the bean without an id.
        if (StringUtils.isNotBlank(id)) {
            dataBean.setId(Integer.valueOf(id));
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();

        // The fragment receives the mapped type (111 or 222) and reports back through
        // onFragmentInteraction, which fills the rest of this screen.
        beginTransaction.replace(R.id.root, ShoppingGuideFragment.newInstance(type, dataBean));

        beginTransaction.commit();

        //防止弹出输入框
        mTvActionTitle.setFocusable(true);
        mTvActionTitle.setFocusableInTouchMode(true);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Defaults to 1 (guide product) when the caller passes no type extra.
        type = getIntent().getIntExtra("type", 1);
        id = getIntent().getStringExtra("id");
        switch (type) {
            case 1:
                type = 111;
                setTitle("导购商品详情");
                // For guide products the tracking key carries the product id, e.g. id "42" gives
                // "?id=42".
                trackInfo="?id="+id;
                TrackUtils.onPageStart(this,trackInfo);
                break;
            case 2:
                type = 222;
                setTitle("比价商品详情");
                TrackUtils.onPageStart(this,trackInfo);
                break;
        }
        // super.onCreate is called last, so type, the title and trackInfo are already set before
        // the base class runs.
        super.onCreate(savedInstanceState);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends tracking with the same trackInfo that onCreate used to start it, so the two calls
        // match.
        TrackUtils.onPageEnd(this,trackInfo);
    }
    @Override
    protected void initEvents() {
        mIvActionBarMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL stays empty if type is neither 111 nor 222; mId is concatenated as is,
                // so before the fragment callback the URL ends in "null.html".
                String url = "";
                switch (type) {
                    case 111:
                        url = "http://www.market.example/faxian/product/" + mId + ".html";

                        break;
                    case 222:
                        url = "http://www.market.example/bijia/" + mId + ".html";
                        break;
                }
                JumpUtils.toDialogShareActivity(ShoppingGuideDetailsActivity.this, url, mTitle, mRemark, mPic, null, -1, "");

            }
        });
    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void onFragmentInteraction(final int type, final CmpPriceTO cmpPriceTO, final HistoryProductTO historyProductTO) {
        // This type parameter hides the type field: 1 means a guide product (HistoryProductTO) and
        // 2 means a comparison product (CmpPriceTO).
        switch (type) {
            case 1:
                // Visibility is set before the null check, so the guide layout appears even when
                // no product arrived.
                mLayoutCollected.setVisibility(View.VISIBLE);
                mLayoutHistoryPrice.setVisibility(View.VISIBLE);
                mLayoutPriceRatio.setVisibility(View.VISIBLE);
                mLayoutDig.setVisibility(View.VISIBLE);
                mLayoutComment.setVisibility(View.VISIBLE);
                mTvGoLook.setVisibility(View.VISIBLE);
                mLayoutShare.setVisibility(View.GONE);
                mLayoutCmpBottom.setVisibility(View.VISIBLE);

                // Returning here skips both the action-bar title and the logo setup at the end of
                // the method; the comparison branch breaks instead, so it still reaches them.
                if (historyProductTO==null){
                    return;
                }
                mRemark = "";
                mPic = historyProductTO.getBig_pic();
                mTitle = historyProductTO.getStore_name();
                mId = historyProductTO.getId();
                sid = historyProductTO.getStore_id();
                mLogo = historyProductTO.getStore_logo();
                // Any positive is_lowest_price value shows the lowest-price badge; 0 or below
                // hides it.
                if (historyProductTO.getIs_lowest_price()>0){
                    mTvIsLowestPrice.setVisibility(View.VISIBLE);
                }else {
                    mTvIsLowestPrice.setVisibility(View.GONE);
                }
                // A positive count shows the number, e.g. 5 gives "5"; 0 or below shows the
                // fallback label instead.
                mTvCollectedNum.setText(historyProductTO.getCollect_num()>0?(""+historyProductTO.getCollect_num()):"收藏");
                if (historyProductTO.isIs_collected()) {
                    // The tag records the current collected state ("like" or empty) on the view
                    // that is passed to collectionSet below.
                    mLayoutCollected.setTag("like");
                    mIvCollected.setImageResource(R.drawable.icon_star_select);
                } else {
                    mLayoutCollected.setTag("");
                    mIvCollected.setImageResource(R.drawable.icon_star);
                }
                mLayoutCollected.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The request receives the product id and the code 8; the comparison
                        // branch sends the same request with code 3.
                        RequestHelper.getInstance().collectionSet(mContext, mLayoutCollected, historyProductTO.getId(), 8, new HttpRequestListener() {
                            @Override
                            public void onSuccess(Object o) {
                                ToastHelper.showShort("收藏成功!");
                                mIvCollected.setImageResource(R.drawable.icon_star_select);
                                // The count is changed locally rather than reloaded, e.g. 5
                                // becomes 6; on success a count of 0 or below falls back to an
                                // empty label, while onFailure falls back to the text label.
                                historyProductTO.setCollect_num(historyProductTO.getCollect_num()+1);
                                mTvCollectedNum.setText(historyProductTO.getCollect_num()>0?(""+historyProductTO.getCollect_num()):"");
                            }

                            @Override
                            public void onFailure(String errorMsg) {
                                ToastHelper.showShort("取消收藏!");
                                mIvCollected.setImageResource(R.drawable.icon_star);
                                historyProductTO.setCollect_num(historyProductTO.getCollect_num()-1);
                                mTvCollectedNum.setText(historyProductTO.getCollect_num()>0?(""+historyProductTO.getCollect_num()):"收藏");
                            }
                        });
                    }
                });
                mLayoutComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpUtils.toCommentActivity(ShoppingGuideDetailsActivity.this, "", historyProductTO.getId(), "", "");
                    }
                });

                // A positive cashback percent shows the value formatted by
                // SwipeMultiAdapter.doubleTrans followed by the rebate label; otherwise the plain
                // go-look label is shown.
                mTvGoLook.setText(historyProductTO.getCashback_percent()>0?SwipeMultiAdapter.doubleTrans(historyProductTO.getCashback_percent())+"% 返利直达":"去看看");
                mTvGoLook.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpUtils.toWebActivity(mContext, historyProductTO.getUrl(), "pid="+historyProductTO.getId());
                    }
                });

                mLayoutPriceRatio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The price-ratio and history-price rows open the same dialog with the
                        // same product id, UPC id and name, and differ only in the mode argument
                        // (1 or 2).
                        JumpUtils.toDialogShare(mContext,1,historyProductTO.getId(),"" + historyProductTO.getUpc_id(),historyProductTO.getName());
                    }
                });

                mLayoutHistoryPrice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpUtils.toDialogShare(mContext,2,historyProductTO.getId(),"" + historyProductTO.getUpc_id(),historyProductTO.getName());
                    }
                });

                String thumb = historyProductTO.getThumb();
                // A thumb count of "0" is treated like a blank one, so "12" shows 12 while "" or
                // "0" shows the fallback label.
                if (StringUtils.isNotBlank(thumb)&&!thumb.equals("0")) {
                    mTvDig.setText(thumb);

                } else {
                    mTvDig.setText("有用");
                }
                mLayoutDig.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dig request is sent only for a non-blank id, which is parsed to an
                        // int, so a non-numeric id throws NumberFormatException.
                        if (StringUtils.isNotBlank(historyProductTO.getId()))
                            RequestHelper.getInstance().collectionDig(mContext, dialogProgress, Integer.valueOf(historyProductTO.getId()), 8, 1, mTvDig, null);
                    }
                });
                break;
            case 2:
                mLayoutCollected.setVisibility(View.VISIBLE);
                mLayoutHistoryPrice.setVisibility(View.GONE);
                mLayoutPriceRatio.setVisibility(View.GONE);
                mLayoutDig.setVisibility(View.VISIBLE);
                mLayoutComment.setVisibility(View.VISIBLE);
                mTvGoLook.setVisibility(View.GONE);
                mLayoutShare.setVisibility(View.VISIBLE);
                mLayoutCmpBottom.setVisibility(View.VISIBLE);
                // With no product the method breaks, so the fixed comparison title is still set
                // and the logo check runs with whatever sid already holds.
                if (cmpPriceTO == null) {
                    break;
                }
                mRemark = cmpPriceTO.getRemark();
                mPic = cmpPriceTO.getPic();
                mTitle = cmpPriceTO.getName();
                mId = cmpPriceTO.getId();
                mLogo = cmpPriceTO.getBrand_logo();
                // A brand id of "17" gives sid 17 and a blank one gives 0, which hides the logo
                // below.
                sid = StringUtils.isNoneBlank(cmpPriceTO.getBrand_id())? Integer.valueOf(cmpPriceTO.getBrand_id()):0;
                mTvCollectedNum.setText(cmpPriceTO.getCollect_num()>0?(""+cmpPriceTO.getCollect_num()):"收藏");
                if (cmpPriceTO.isIs_collected()) {
                    mLayoutCollected.setTag("like");
                    mIvCollected.setImageResource(R.drawable.icon_star_select);
                } else {
                    mLayoutCollected.setTag("");
                    mIvCollected.setImageResource(R.drawable.icon_star);
                }
                mLayoutCollected.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RequestHelper.getInstance().collectionSet(mContext, mLayoutCollected, cmpPriceTO.getId(), 3, new HttpRequestListener() {
                            @Override
                            public void onSuccess(Object o) {
                                ToastHelper.showShort("收藏成功!");
                                mIvCollected.setImageResource(R.drawable.icon_star_select);
                                cmpPriceTO.setCollect_num(cmpPriceTO.getCollect_num()+1);
                                mTvCollectedNum.setText(cmpPriceTO.getCollect_num()>0?(""+cmpPriceTO.getCollect_num()):"");
                            }

                            @Override
                            public void onFailure(String errorMsg) {
                                ToastHelper.showShort("取消收藏!");
                                mIvCollected.setImageResource(R.drawable.icon_star);
                                cmpPriceTO.setCollect_num(cmpPriceTO.getCollect_num()-1);
                                mTvCollectedNum.setText(cmpPriceTO.getCollect_num()>0?(""+cmpPriceTO.getCollect_num()):"收藏");
                            }
                        });
                    }
                });

                // Same display rule as the guide thumb count: blank or "0" shows the fallback
                // label.
                String dig_num = cmpPriceTO.getDig_num();
                if (StringUtils.isNotBlank(dig_num)&&!dig_num.equals("0")) {
                    mTvDig.setText(dig_num);

                } else {
                    mTvDig.setText("有用");
                }

                mLayoutDig.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (StringUtils.isNotBlank(cmpPriceTO.getId()))
                            RequestHelper.getInstance().collectionDig(mContext, dialogProgress, Integer.valueOf(cmpPriceTO.getId()), 3, 1, mTvDig, null);
                    }
                });
                mLayoutComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpUtils.toCommentActivity(ShoppingGuideDetailsActivity.this, cmpPriceTO.getId());
                    }
                });

                mLayoutShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The share button reuses the action-bar menu handler, so both build the
                        // same comparison share URL from mId.
                        mIvActionBarMenu.performClick();
                    }
                });
                break;
        }
        // Guide products use the store name as the title only when it is non-blank; every other
        // type gets the fixed comparison title.
        if (type == 1) {
            if (StringUtils.isNotBlank(mTitle)){
                mTvActionTitle.setText(mTitle);
            }
        }else {
            mTvActionTitle.setText("全球比价");
        }
        // sid above 0 means a store or brand was reported, so its logo is loaded and the image is
        // attached to the root layout with 48 dp and 80 dp sizes converted to pixels.
        if (sid>0){
            ImageLoad.displayImage(mLogo,mImageView);
            TouchViewUtils.touch(mContext, mLayoutRoot, mImageView, DensityUtil.dip2px(48), DensityUtil.dip2px(80), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This reads the callback's final type parameter, not the field, so 1 opens
                    // the seller page as rebate and 2 opens it as brand.
                    switch (type){
                        case 1:
                            JumpUtils.toSellerDetailsActivity(mContext,sid,SellerDetailsActivity.TYPE_REBATE);
                            break;
                        case 2:
                            JumpUtils.toSellerDetailsActivity(mContext,sid,SellerDetailsActivity.TYPE_BRAND);
                            break;
                    }
                }
            });
            mImageView.setVisibility(View.VISIBLE);
        }else {
            mImageView.setVisibility(View.GONE);
        }
        //防止弹出输入框
        mTvActionTitle.setFocusable(true);
        mTvActionTitle.setFocusableInTouchMode(true);
    }
}
