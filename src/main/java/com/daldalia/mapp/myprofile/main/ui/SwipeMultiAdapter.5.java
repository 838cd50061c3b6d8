package com.daldalia.mapp.myprofile.main.ui;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.daldalia.mapp.R;
import com.daldalia.mapp.common.ui.webview.to.PriceRatioListTO;
import com.daldalia.mapp.groupbuying.to.TuanProductListTO;
import com.daldalia.mapp.share.to.BrandInfoTO;
import com.daldalia.mapp.share.to.CommentTO;
import com.daldalia.mapp.utils.DateUtils;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.ImageLoad;
import com.daldalia.mapp.utils.JumpUtils;
import com.daldalia.mapp.utils.PatternUtils;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.TextViewLinkWeb;
import com.daldalia.mapp.utils.ToastHelper;
import com.daldalia.mapp.utils.URLImageGetter;
import com.daldalia.mapp.utils.URLTagHandler;
import com.daldalia.mapp.widget.CircleImageView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Map;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 详情内多种类型列表适配器
 */
public class SwipeMultiAdapter extends MultiItemTypeAdapter<SwipeMultiAdapter.ItemType> {
    private static final Logger logger = LoggerFactory.getLogger(SwipeMultiAdapter.class);

    public interface OnCommentClickListener {
        // 评论点击事件
        void onCommentClick(CommentTO commentTO);
        // 打赏点击事件
        void onRewardClick(CommentTO commentTO, int position);
    }

    /**
     * 监听item点击事件
     */
    public interface OnItemClickListener {
        /**
         * 点击item回调
         */
        void onItemClick(String info);
    }

    private OnItemClickListener onItemClickListener;

    private OnCommentClickListener onCommentClickListener;

    /**
     * This value is passed to the image getter when a comment is parsed as HTML.
     */
    private int screenWidth;

    /**
     * mDatas的头部index标记
     */
    private int headerSize;

    /**
     * mDatas的item部分index标记
     */
    private int itemSize;

    /**
     * A row wrapper. type selects the delegate whose isForViewType matches (1015 to 1019 below),
     * and t holds that row's data. Each delegate casts t to its own class, so type and t must
     * agree or binding throws ClassCastException.
     */
    public static class ItemType<T> {
        public int id;
        public int type;
        public T t;

        public ItemType(){
        }

        public ItemType(int type, T t) {
            this.type = type;
            this.t = t;
        }
    }

    /**
     * 团购商品组（每组左右两个）
     */
    class TypeGroup1019Delegate implements ItemViewDelegate<ItemType> {

        @Override
        public boolean isForViewType(ItemType item, int position) {
            return item.type == 1019;
        }

        @Override
        public void convert(ViewHolder holder, ItemType t, int position) {
            int childCount;
            Map itemMap;
            TuanProductListTO.DataBean tuanTO;
            // The row's data is read from mDatas at position minus headerSize, not from the item
            // passed in. headerSize must keep that index inside mDatas and on an entry of the cast
            // type. For example, position 3 with headerSize 1 reads mDatas[2]; with headerSize 0
            // the index equals position. The other delegates use the same rule.
            itemMap = (Map) mDatas.get(position - headerSize).t;
            // 获取组内容容器控件
            LinearLayout layoutGroup = holder.getView(R.id.layout_group);
            // 左侧遮罩
            final View maskLeft = holder.getView(R.id.mask_left);
            // 右侧遮罩
            final View maskRight = holder.getView(R.id.mask_right);
            childCount = layoutGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                FrameLayout flGroupItem = (FrameLayout) layoutGroup.getChildAt(i);
                if (i == 0) {
                    // Child 0 takes key1 and child 1 takes key2. Any further children are left
                    // untouched. For a missing entry initTuan is not called, so the child keeps
                    // what it last showed, and the mask is shown over it.
                    tuanTO = (TuanProductListTO.DataBean) itemMap.get("key1");
                    if (tuanTO != null) {
                        initTuan(flGroupItem, tuanTO);
                        maskLeft.setVisibility(View.GONE);
                    } else {
                        maskLeft.setVisibility(View.VISIBLE);
                    }
                } else if (i == 1) {
                    tuanTO = (TuanProductListTO.DataBean) itemMap.get("key2");
                    if (tuanTO != null) {
                        initTuan(flGroupItem, tuanTO);
                        maskRight.setVisibility(View.GONE);
                    } else {
                        maskRight.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_swipe_type_19;
        }
    }

    /**
     * 文章评论
     */
    class TypeGroup1018Delegate implements ItemViewDelegate<ItemType> {

        @Override
        public boolean isForViewType(ItemType item, int position) {
            return item.type == 1018;
        }

        @Override
        public void convert(ViewHolder holder, ItemType t, int position) {
            // The cast requires type 1018 rows to hold a CommentTO. toString is called right away,
            // so a null entry throws here.
            final CommentTO dataBean  = (CommentTO) mDatas.get(position - headerSize).t;
            logger.debug("tang 18"+dataBean.toString());

            // 达人图标
            ImageView ivDaren = holder.getView(R.id.iv_daren);
            // 用户头像
            CircleImageView ivUserPhoto = holder.getView(R.id.iv_user_photo);
            // 用户昵称
            TextView tvUserName = holder.getView(R.id.tv_user_name);
            // 时间
            TextView tvCreateTime = holder.getView(R.id.tv_create_time);
            // 楼层
            final TextView tvFloor = holder.getView(R.id.tv_floor);
            // 打赏
            final TextView tvReward = holder.getView(R.id.tv_reward);
            // 点赞
            final LinearLayout layoutDig = holder.getView(R.id.layout_dig);
            // 评论
            final LinearLayout layoutComment = holder.getView(R.id.layout_comment);
            // 点赞数
            final TextView tvDigNum = holder.getView(R.id.tv_dig_num);
            // 回复数
            TextView tvReviewNum = holder.getView(R.id.tv_review_num);
            // 评论内容
            final TextView tvCommentInfo = holder.getView(R.id.tv_comment_info);

            // 昵称
            String strUserName = "";
            // 评论内容
            String strInfo = "";
            if (StringUtils.isNoneBlank(dataBean.getUser_name())) {
                strUserName = dataBean.getUser_name();
            }
            if (StringUtils.isNoneBlank(dataBean.getInfo())) {
                strInfo = dataBean.getInfo();
            }
            // 打赏信息
            final TextView tvRewardInfo = holder.getView(R.id.tv_reward_info);
            final View viewLine = holder.getView(R.id.view_line);
            // The separator line is shown only for comments marked as header.
            viewLine.setVisibility(dataBean.isHeader() ? View.VISIBLE : View.GONE);

            // 加载用户头像
            String imgUrl = dataBean.getLogo();
            ImageLoad.displayImage(imgUrl, ivUserPhoto);
            // 加载用户昵称
            tvUserName.setText(strUserName);

            int isDaren = dataBean.getDaren();

            // Only a daren value of 2 shows the badge. Any other value hides it.
            if (isDaren == 2) {
                ivDaren.setVisibility(View.VISIBLE);
            } else {
                ivDaren.setVisibility(View.GONE);
            }

            // 点赞的数量
            if (StringUtils.isNotBlank(dataBean.getDig_num())) {
                // Integer.valueOf throws NumberFormatException on a non-numeric count. A count of
                // zero or less shows as empty text: "0" shows nothing and "12" shows 12.
                tvDigNum.setText(Integer.valueOf(dataBean.getDig_num()) > 0 ? dataBean.getDig_num() : "");
            }
            // 设置楼层，减去组头之前加入到mDatas的 item个数
            String strFloor = (position - itemSize + 1) + "楼";
            // The floor number is position minus itemSize plus one, so position 7 with itemSize 5
            // gives "3楼". The floor view is hidden here, but it still receives this text further
            // down.
            tvFloor.setVisibility(View.GONE);
            // 打赏金额
            double price = dataBean.getReward_price();
            if (price > 0) {
                // The value is rounded half up to two places and turned back into a double, so
                // 3.456 shows as 3.46 and 5 shows as 5.0. The BigDecimal is built from the
                // double's exact binary value, so 2.675 rounds to 2.67.
                String strReward = "收到 " + new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP)
                        .doubleValue() + " 元打赏";
                tvRewardInfo.setText(strReward);
                tvRewardInfo.setVisibility(View.VISIBLE);
            } else {
                tvRewardInfo.setVisibility(View.GONE);
            }

            // 是否存在 Html 标签，存在时按Html解析并加载图片，否则直接setText
            boolean isHtml = PatternUtils.matcherHtml(strInfo);

            logger.debug("是否存在HTML标签 1: "+ isHtml);
            // LinkMovementMethod lets the URL spans react to taps. Every URLSpan in the whole
            // parsed text goes to setLinkClickable before the text is set. Plain text skips
            // parsing and is set as it is.
            if (isHtml) {
                tvCommentInfo.setMovementMethod(LinkMovementMethod.getInstance());

                // 解析Html,转换为Spannable对象
                URLImageGetter advanceImageGetter = new URLImageGetter(mContext, tvCommentInfo,screenWidth);

                final Spanned spHtml = Html.fromHtml(strInfo, advanceImageGetter, new URLTagHandler(mContext));
                final SpannableStringBuilder ssb = new SpannableStringBuilder(spHtml);
                URLSpan[] urlSpans = ssb.getSpans(0, spHtml.length(), URLSpan.class);
                for (URLSpan urlspan : urlSpans) {
                    setLinkClickable(ssb, urlspan);
                }
                tvCommentInfo.setText(ssb);
            } else {
                tvCommentInfo.setText(strInfo);
            }
            // 设置内部链接跳转事件
            TextViewLinkWeb.interceptHyperLink(mContext, tvCommentInfo);
            tvCommentInfo.setVisibility(View.VISIBLE);
            tvFloor.setText(strFloor);

            String createTime = dataBean.getCreate_time();
            if (StringUtils.isNotBlank(createTime)) {
                try {
                    // create_time must match "yyyy-MM-dd HH:mm:ss". On ParseException the stack
                    // trace is printed and the view keeps the text it had before.
                    tvCreateTime.setText(DateUtils.timeDifference(DateUtils.stringToLong(createTime, "yyyy-MM-dd HH:mm:ss")));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                tvCreateTime.setText("");
            }

            // 点赞
            layoutDig.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtils.isNotBlank(dataBean.getId())){
                        // The comment id is a string parsed to int only on tap. A non-numeric id
                        // throws NumberFormatException then. A blank id does nothing.
                        collectionDig(Integer.valueOf(dataBean.getId()), 2, tvDigNum, layoutDig);
                    }
                }
            });

            // 打赏点击事件
            tvReward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SwipeMultiAdapter.this.onCommentClickListener != null) {
                        // This passes the index into mDatas, not the adapter position.
                        SwipeMultiAdapter.this.onCommentClickListener.onRewardClick(dataBean, position - headerSize);
                    }
                }
            });

            // 评论点击事件
            layoutComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SwipeMultiAdapter.this.onCommentClickListener != null) {
                        SwipeMultiAdapter.this.onCommentClickListener.onCommentClick(dataBean);
                    }
                }
            });

            ivUserPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The user id is parsed on tap, so a non-numeric id throws only when the
                    // avatar is clicked.
                    JumpUtils.toSellerDetailsActivity(mContext, Integer.valueOf(dataBean.getUser_id()), 1004);
                }
            });

            tvCommentInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tag = (String) v.getTag();
                    // 没有标记时才跳转评论详情
                    if (!StringUtils.isNotBlank(tag) && dataBean.getType() != 1) {
                        JumpUtils.toCommentDetailsActivity((Activity) mContext, dataBean.getId());
                    }
                    v.setTag("");
                }
            });

            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 1 comments ignore row taps as well as text taps.
                    if (dataBean.getType() != 1) {
                        JumpUtils.toCommentDetailsActivity((Activity) mContext, dataBean.getId());
                    }
                }
            });
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_swipe_type_18;
        }
    }

    /**
     * 头条商品
     */
    class TypeGroup1017Delegate implements ItemViewDelegate<ItemType> {

        @Override
        public boolean isForViewType(ItemType item, int position) {
            return item.type == 1017;
        }

        @Override
        public void convert(ViewHolder holder, ItemType t, int position) {
            // The cast requires type 1017 rows to hold a group buy DataBean. Unlike the brand and
            // price rows, there is no null check.
            final TuanProductListTO.DataBean dataBean = (TuanProductListTO.DataBean) mDatas.get(position - headerSize).t;
            logger.debug("tang "+dataBean.toString());
            // 加载商品封面图片
            ImageView ivThingCover = holder.getView(R.id.iv_thing_cover);
            ImageLoad.displayImage(dataBean.getMiddle_pic(), ivThingCover);
            // 点击事件
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a positive id opens the group item detail.
                    if (dataBean.getId() > 0) {
                        JumpUtils.toGroupItemDetailsActivity(mContext, dataBean.getId() + "");
                    }
                }
            });
            // 文本促销
            TextView tvPromo = holder.getView(R.id.tv_promo);
            // 商品名称
            TextView tvProductName = holder.getView(R.id.tv_product_name);
            // 店铺名称
            TextView tvStoreName = holder.getView(R.id.tv_store_name);
            // 价格
            TextView tvPrice = holder.getView(R.id.tv_price);
            // 达人专享价容器
            LinearLayout layoutDarenPrice = holder.getView(R.id.layout_daren_price);
            // 达人专享价格
            TextView tvDarenPrice = holder.getView(R.id.tv_daren_price);
            // like容器
            LinearLayout layoutLike = holder.getView(R.id.layout_like);
            // like数量
            final TextView tvLike = holder.getView(R.id.tv_like);

            if (StringUtils.isBlank(dataBean.getPromo())) {
                tvPromo.setVisibility(View.GONE);
                tvPromo.setText("");
                // With no promo the name gets two lines, and with a promo it gets one. Promo plus
                // name therefore take two lines either way.
                tvProductName.setLines(2);
            } else {
                tvProductName.setLines(1);
                tvPromo.setVisibility(View.VISIBLE);
                tvPromo.setText(dataBean.getPromo());
            }
            // 商品名称
            tvProductName.setText(dataBean.getName());
            // 店铺名称
            tvStoreName.setText(dataBean.getStore_name());
            // 价格
            tvPrice.setText("¥" + String.valueOf(dataBean.getPrice()));
            // A positive distribution price replaces the like block with the daren price. The like
            // click listener is bound only in the other branch.
            if (dataBean.getDistribution_price() > 0) {
                // 显示达人专享价并隐藏 like
                layoutDarenPrice.setVisibility(View.VISIBLE);
                // 达人售价
                tvDarenPrice.setText(dataBean.getDistribution_price() + "元");
                // like容器
                layoutLike.setVisibility(View.GONE);
            } else {
                // 显示 like 并隐藏达人专享价
                layoutDarenPrice.setVisibility(View.GONE);
                // like容器
                layoutLike.setVisibility(View.VISIBLE);
                // like数量
                tvLike.setText(dataBean.getThumb() > 0 ? String.valueOf(dataBean.getThumb()) : "");
                layoutLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        collectionDig(dataBean.getId(), 3, tvLike);
                    }
                });
            }
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_swipe_type_17;
        }
    }

    /**
     * 品牌和标签列表
     */
    class TypeGroup1016Delegate implements ItemViewDelegate<ItemType> {

        @Override
        public boolean isForViewType(ItemType item, int position) {
            return item.type == 1016;
        }

        @Override
        public void convert(ViewHolder holder, ItemType t, int position) {

                logger.debug("tang totalCount => " + mDatas.size());
                logger.debug("tang currentCount => " + position);
                final BrandInfoTO dataBean = (BrandInfoTO) mDatas.get(position - headerSize).t;

                // A null entry returns before any view is set. The row then keeps whatever this
                // holder showed for its previous binding.
                if (dataBean == null){
                    return;
                }
                logger.debug("tang 16 "+dataBean.toString());

                // 达人图标
                ImageView ivDaren = holder.getView(R.id.iv_daren);
                // 圆形用户头像
                CircleImageView ivUserPhoto = holder.getView(R.id.iv_user_photo);
                // 方形标签图（只在标签的时候显示）
                RoundedImageView ivLabelPhoto = holder.getView(R.id.iv_label_photo);
                // 用户昵称
                TextView tvUserName = holder.getView(R.id.tv_user_name);
                // 用户简介
                TextView tvRemark = holder.getView(R.id.tv_remark);
                // 关注按钮
                final TextView tvAite = holder.getView(R.id.tv_aite);
                // 关注按钮下面的文字
                final TextView tvNote = holder.getView(R.id.tv_note);

                // 昵称
                String strName = "";
                // 用户简介
                String strRemark = "";
                // 备注文字
                String strNote = "";

                int isDaren = dataBean.getDaren();
                if (isDaren == 2) {
                    ivDaren.setVisibility(View.VISIBLE);
                } else {
                    ivDaren.setVisibility(View.GONE);
                }

                // 昵称
                if (StringUtils.isNoneBlank(dataBean.getName())) {
                    strName = dataBean.getName();
                }
                tvUserName.setText(strName);

                // 用户简介
                if (StringUtils.isNoneBlank(dataBean.getRemark())) {
                    strRemark = dataBean.getRemark();
                }
                // 备注文字
                if (StringUtils.isNoneBlank(dataBean.getNote())) {
                    strNote = dataBean.getNote();
                }
                // 用户简介
                tvRemark.setText(strRemark);

                // The tag follows is_collected: "like" when followed and empty otherwise. The
                // follow success callback sets it the same way.
                if (dataBean.isIs_collected()) {
                    tvAite.setText("@TA");
                    tvAite.setBackgroundResource(R.drawable.shape_aite_bg);
                    tvAite.setTag("like");
                } else {
                    tvAite.setText("关注");
                    tvAite.setBackgroundResource(R.drawable.shape_collection);
                    tvAite.setTag("");
                }
                // 备注文字，为空时隐藏
                tvNote.setText(strNote);
                if (StringUtils.isNotBlank(strNote)){
                    tvNote.setVisibility(View.VISIBLE);
                }else {
                    tvNote.setVisibility(View.GONE);
                }

                // 是否是标签，如果标签，显示方形logo
                if (dataBean.isTopic()) {
                    if (StringUtils.isNotBlank(dataBean.getLogo())) {
                        ImageLoad.displayImage(dataBean.getLogo(), ivLabelPhoto);
                    } else {
                        ivLabelPhoto.setImageResource(R.drawable.icon_logo_square);
                    }
                    // 标签点击事件
                    final String name = strName;
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (SwipeMultiAdapter.this.onItemClickListener != null) {
                                SwipeMultiAdapter.this.onItemClickListener.onItemClick(name);
                            }
                        }
                    });
                    // 隐藏个人头像 和 关注按钮,显示标签logo
                    tvAite.setVisibility(View.GONE);
                    ivLabelPhoto.setVisibility(View.VISIBLE);
                    ivUserPhoto.setVisibility(View.GONE);
                } else {
                    // A blank logo falls back to the square icon even on the round avatar.
                    if (StringUtils.isNotBlank(dataBean.getLogo())) {
                        ImageLoad.displayImage(dataBean.getLogo(), ivUserPhoto);
                    } else {
                        ivUserPhoto.setImageResource(R.drawable.icon_logo_square);
                    }
                    // 显示个人头像 显示关注按钮,隐藏标签logo
                    ivLabelPhoto.setVisibility(View.GONE);
                    ivUserPhoto.setVisibility(View.VISIBLE);
                    tvAite.setVisibility(View.VISIBLE);
                    // 用户头像点击事件
                    ivUserPhoto.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The id is parsed with Integer.valueOf on tap, the same as the
                            // comment row's avatar.
                            JumpUtils.toSellerDetailsActivity(mContext, Integer.valueOf(dataBean.getId()), 1004);
                        }
                    });
                    // 关注按钮
                    final String name = strName;
                    tvAite.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // If the user is not yet followed, the follow request is sent. Only on
                            // success are the button text, background, tag and model flag updated,
                            // and the listener is then called with an empty string. On failure
                            // nothing changes. If already followed, the listener gets the name
                            // instead.
                            if (!dataBean.isIs_collected()) {
                                RequestHelper.getInstance().collectionSet(mContext, tvAite, dataBean.getId(), 2, new HttpRequestListener() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        ToastHelper.showShort("关注成功!");
                                        tvAite.setText("@TA");
                                        tvAite.setBackgroundResource(R.drawable.shape_aite_bg);
                                        tvAite.setTag("like");
                                        dataBean.setIs_collected(true);
                                        // 关注成功后回调一个空字符串
                                        if(SwipeMultiAdapter.this.onItemClickListener!=null){
                                            // An empty string tells the listener a follow just
                                            // succeeded. A non-empty value is a name.
                                            SwipeMultiAdapter.this.onItemClickListener.onItemClick("");
                                        }
                                    }

                                    @Override
                                    public void onFailure(String errorMsg) {
                                    }
                                });
                            } else {
                                if (SwipeMultiAdapter.this.onItemClickListener != null) {
                                    SwipeMultiAdapter.this.onItemClickListener.onItemClick(name);
                                }
                            }
                        }
                    });
                }
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_swipe_type_16;
        }
    }

    /**
     * 比价列表
     */
    class TypeGroup1015Delegate implements ItemViewDelegate<ItemType> {

        @Override
        public boolean isForViewType(ItemType item, int position) {
            return item.type == 1015;
        }

        @Override
        public void convert(ViewHolder holder, ItemType t, int position) {

                logger.debug("tang totalCount => "+ mDatas.size());
                logger.debug("tang currentCount => "+ position);
                final PriceRatioListTO.DataBean priceRatio = (PriceRatioListTO.DataBean) mDatas.get(position - headerSize).t;
                // A null entry returns early here as well, leaving the recycled row as it was.
                if (priceRatio == null){
                    return;
                }
                logger.debug("tang 15 "+ priceRatio.toString());
                // 店铺名称
                TextView tvStoreName = holder.getView(R.id.tv_store_name);
                // 地区
                TextView tvArea = holder.getView(R.id.tv_area);
                // 人民币价格
                TextView tvPriceCny = holder.getView(R.id.tv_price_cny);
                // 外币价格
                TextView tvPriceForeign = holder.getView(R.id.tv_price_foreign);
                // 去看看
                final TextView tvGoLook = holder.getView(R.id.tv_go_look);
                // 点赞数
                TextView tvThumbCount = holder.getView(R.id.tv_thumb_count);
                // 店铺名称
                String strStoreName = "";
                // 地区
                String strArea = "";
                // 外币币种
                String strPriceCurrency = "";
                // isNotEmpty lets whitespace-only values through, while the other rows use the
                // blank checks.
                if (StringUtils.isNotEmpty(priceRatio.getStore_name())) {
                    strStoreName = priceRatio.getStore_name();
                }
                if (StringUtils.isNotEmpty(priceRatio.getArea())) {
                    strArea = priceRatio.getArea();
                }
                if (StringUtils.isNotEmpty(priceRatio.getPrice_currency())) {
                    strPriceCurrency = priceRatio.getPrice_currency();
                }
                // 店铺名称
                tvStoreName.setText(strStoreName);
                // 地区
                tvArea.setText(strArea);
                // 人民币价格
                tvPriceCny.setText(String.valueOf(priceRatio.getPrice_cny()) + "元");
                // 外币价格
                if (priceRatio.getPrice_foreign() > 0) {
                    // INVISIBLE rather than GONE keeps the space for the foreign price when there
                    // is none, so the row layout stays the same. The thumb count below does the
                    // same.
                    tvPriceForeign.setText(priceRatio.getPrice_foreign() + strPriceCurrency);
                    tvPriceForeign.setVisibility(View.VISIBLE);
                } else {
                    tvPriceForeign.setText("");
                    tvPriceForeign.setVisibility(View.INVISIBLE);
                }
                // With is_tuan 1 the button reads 购物车, tapping it adds product_id to the cart, and
                // tapping the row opens the group item detail. Any other value makes both the
                // button and the row open purchasing_url.
                if (priceRatio.getIs_tuan() == 1) {
                    tvGoLook.setText("购物车");
                    tvGoLook.setBackgroundResource(R.drawable.shape_add_cart);
                    tvGoLook.setTextColor(Color.WHITE);
                } else {
                    tvGoLook.setText("直达");
                    tvGoLook.setBackgroundResource(R.color.transparent);
                    tvGoLook.setTextColor(Color.parseColor("#FF8001"));
                }

            tvGoLook.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (priceRatio.getIs_tuan() == 1) {
                            //加入购物车
                            addCart(priceRatio.getProduct_id());
                        } else {
                            JumpUtils.toWebActivity(mContext, priceRatio.getPurchasing_url());
                        }
                    }
                });
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (priceRatio.getIs_tuan() == 1) {
                            JumpUtils.toGroupItemDetailsActivity(mContext, priceRatio.getProduct_id());
                        } else {
                            JumpUtils.toWebActivity(mContext, priceRatio.getPurchasing_url());
                        }
                    }
                });
                // 点赞数
                int thumbCount = priceRatio.getThumb_count();
                if (thumbCount > 0) {
                    tvThumbCount.setText(String.valueOf(thumbCount) + "赞");
                    tvThumbCount.setVisibility(View.VISIBLE);
                } else {
                    tvThumbCount.setText("");
                    tvThumbCount.setVisibility(View.INVISIBLE);
                }

        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_swipe_type_15;
        }
    }

}
