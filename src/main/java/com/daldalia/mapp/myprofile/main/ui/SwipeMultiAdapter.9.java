package com.daldalia.mapp.myprofile.main.ui;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.daldalia.mapp.R;
import com.daldalia.mapp.auth.to.AuthenticateDataTO;
import com.daldalia.mapp.common.ui.draggrid.app.AppApplication;
import com.daldalia.mapp.live.MyLiveBeanTO;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.DateUtils;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.ImageLoad;
import com.daldalia.mapp.utils.JumpUtils;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.ToastHelper;
import com.daldalia.mapp.widget.CircleImageView;
import com.daldalia.mapp.widget.DialogProgress;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import java.text.ParseException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Adapter for one RecyclerView list whose rows all come as ItemType; each delegate claims the rows
 * whose type code matches its own.
 */
public class SwipeMultiAdapter extends MultiItemTypeAdapter<SwipeMultiAdapter.ItemType> {
    private static final Logger logger = LoggerFactory.getLogger(SwipeMultiAdapter.class);
    /**
     * Picks the layout for type 20005 rows; 600 selects the seckill layout, any other value the
     * product manager layout.
     */
    private int liveProductStatus;
    /**
     * Deleted rows are removed from mDatas only when this is set, and the refresh goes through the
     * wrapper so header and footer positions stay in step.
     */
    private HeaderAndFooterWrapper wrapper;
    /**
     * Created on first use and then shared by every row, for both the create-stream and the delete
     * requests.
     */
    private DialogProgress dialogProgress;

    /**
     * 定义一个类别 多item 统一一个适配器类型业务item 数量多 又有交集需耍
     *
     * @param <T>
     */
    public static class ItemType<T> {
        public int id;
        public int type;
        public T t;

        public ItemType() {

        }

        public ItemType(int type, T t) {
            this.type = type;
            this.t = t;
        }


    }


    class TypeLiveDelegate implements ItemViewDelegate<ItemType> {

        @Override
        public boolean isForViewType(ItemType item, int position) {

            // This code must match the type the caller sets on ItemType; 20004 and 20005 are
            // claimed by the other delegates.
            return item.type == 20001;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_live;
        }

        @Override
        public void convert(ViewHolder holder, ItemType itemType, int position) {
            logger.debug("tang TypeLiveDelegate");
            final MyLiveBeanTO liveBean
                    = (MyLiveBeanTO) itemType.t;
            if (liveBean != null) {
                ImageView ivLiveLogo = holder.getView(R.id.iv_live_logo);
                TextView tvTitle = holder.getView(R.id.tv_title);
                CircleImageView ivUserPhoto = holder.getView(R.id.iv_user_photo);
                TextView tvUsername = holder.getView(R.id.tv_username);
                TextView tvArea = holder.getView(R.id.tv_area);
                TextView tvLiveNum = holder.getView(R.id.tv_live_num);
                // An empty cover URL falls back to the square logo rather than leaving the
                // previous row's image in the view.
                if (TextUtils.isEmpty(liveBean.getPic_big())) {
                    ivLiveLogo.setImageResource(R.drawable.icon_logo_square);
                } else {
                    ImageLoad.displayImage(liveBean.getPic_big(), ivLiveLogo);
                }
                if (liveBean.getUser() != null) {
                    if (TextUtils.isEmpty(liveBean.getUser().getAvatar())) {
                        ivUserPhoto.setImageResource(R.drawable.icon_logo_square);
                    } else {
                        ImageLoad.displayImage(liveBean.getUser().getAvatar(), ivUserPhoto);
                    }
                    tvUsername.setText(StringUtils.empty(liveBean.getUser().getName()));
                }
                if (liveBean.getTuan_store() != null && liveBean.getTuan_store().getArea() != null) {
                    String area = StringUtils.empty(liveBean.getTuan_store().getArea().getName());
                    tvArea.setText(area);
                    // Area is hidden when it is empty, even if the store and area objects exist.
                    tvArea.setVisibility(TextUtils.isEmpty(area) ? View.GONE : View.VISIBLE);
                } else {
                    tvArea.setVisibility(View.GONE);
                }
                tvTitle.setText(StringUtils.empty(liveBean.getTitle()));
                // collect_count is a string; the counter shows only when it is non-empty.
                if (!TextUtils.isEmpty(liveBean.getCollect_count())) {
                    tvLiveNum.setVisibility(View.VISIBLE);
                    tvLiveNum.setText(liveBean.getCollect_count() + "人围观");
                } else {
                    tvLiveNum.setVisibility(View.GONE);
                }
            }

            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail is fetched again on each tap, so the screen that opens gets fresh
                    // stream URLs rather than the list copy.
                    RequestHelper.getInstance().liveDetail(mContext, "" + liveBean.getId(),
                            new HttpRequestListener<MyLiveBeanTO>() {
                                @Override
                                public void onSuccess(MyLiveBeanTO bean) {
                                    if (bean != null) {
                                        AuthenticateDataTO userInfo = CommonUtils.getCurrentUserInfo(mContext);
                                        // With no logged-in user, or another user's live, the RTMP
                                        // play URL opens the player; the owner gets the push
                                        // screen instead. Both paths store the bean on the app
                                        // first.
                                        if (userInfo == null || !bean.getUser_id().equals(userInfo.getId())) {
                                            AppApplication.getApp().setLiveBean(bean);
                                            if (bean.getStream() != null) {
                                                JumpUtils.toLiveBroadcastActivity(mContext,
                                                        bean.getStream().getDs_url_rtmp());
                                            }
                                        } else {
                                            AppApplication.getApp().setLiveBean(bean);
                                            if (bean.getStream() != null)
                                                JumpUtils.toLivePushActivity(mContext, bean.getStream().getUs_url());
                                        }
                                    }
                                }

                                // Failures are ignored, and the tap then does nothing.
                                @Override
                                public void onFailure(String error) {

                                }
                            });
                }
            });
        }
    }

    class TypeLiveHistoryDelegate implements ItemViewDelegate<ItemType> {

        @Override
        public boolean isForViewType(ItemType item, int position) {
            return item.type == 20004;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_live_history;
        }

        @Override
        public void convert(ViewHolder holder, ItemType itemType, final int position) {
            logger.debug("tang TypeLiveDelegate");
            View line = holder.getView(R.id.line);
            // Only the first row shows the divider.
            line.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            final MyLiveBeanTO myLiveBean = (MyLiveBeanTO) itemType.t;
            final TextView tvLiveProductManager = (TextView) holder.getView(R.id.tv_live_product_manager);
            final TextView tvLiveSeckillManager = (TextView) holder.getView(R.id.tv_live_seckill_manager);
            RoundedImageView ivPic = (RoundedImageView) holder.getView(R.id.iv_pic);
            TextView tvTitle = (TextView) holder.getView(R.id.tv_live_title);
            TextView tvProductNum = (TextView) holder.getView(R.id.tv_product_num);
            TextView tvStatus = (TextView) holder.getView(R.id.tv_live_status);
            TextView tvDelete = (TextView) holder.getView(R.id.tv_live_delete);
            TextView tvEdit = (TextView) holder.getView(R.id.tv_live_edit);
            final TextView tvDuration = (TextView) holder.getView(R.id.tv_live_duration);
            final TextView tvLiveTime = (TextView) holder.getView(R.id.tv_live_time);
            // Visibilities are reset on every bind because views are recycled; the switch below
            // turns some back on or off per status.
            tvEdit.setVisibility(View.GONE);
            tvProductNum.setText("" + myLiveBean.getGoods_count());

            ImageLoad.displayImage(myLiveBean.getPic_big(), ivPic);
            tvTitle.setText(StringUtils.empty(myLiveBean.getTitle()));
            tvLiveProductManager.setVisibility(View.VISIBLE);
            tvLiveSeckillManager.setVisibility(View.VISIBLE);

            // Status values not listed here leave the status text and background unchanged.
            switch (myLiveBean.getStatus()) {
                case -9:
                    tvStatus.setText("审核未通过");
                    tvEdit.setVisibility(View.VISIBLE);
                    // A non-empty audit remark replaces the default rejection text.
                    if (myLiveBean.getApply_audit() != null && !TextUtils.isEmpty(myLiveBean.getApply_audit().getRemark())) {
                        tvStatus.setText(myLiveBean.getApply_audit().getRemark());
                    }
                    tvStatus.setBackgroundResource(R.drawable.shape_live_status_error);
                    break;
                case 0:
                    tvEdit.setVisibility(View.VISIBLE);
                    tvStatus.setText("审核中");
                    tvStatus.setBackgroundResource(R.drawable.shape_live_status_verify);
                    break;
                case 13:
                    tvStatus.setText("已暂停");
                    tvStatus.setBackgroundResource(R.drawable.shape_live_status_start);
                    break;
                case 9:
                    tvStatus.setText("审核通过");
                    tvStatus.setBackgroundResource(R.drawable.shape_live_status_verify);
                    break;
                case 10:
                    tvStatus.setText("待开播");
                    tvStatus.setBackgroundResource(R.drawable.shape_live_status_verify);
                    break;
                case 11:
                    tvStatus.setText("去直播");
                    tvStatus.setBackgroundResource(R.drawable.shape_live_status_start);
                    break;
                case 12:
                    tvStatus.setText("直播中");
                    tvStatus.setBackgroundResource(R.drawable.shape_live_status_start);
                    break;
                case 14:
                    tvLiveProductManager.setVisibility(View.GONE);
                    tvLiveSeckillManager.setVisibility(View.GONE);
                    tvStatus.setText("已结束");
                    tvStatus.setBackgroundResource(R.drawable.shape_live_status_delete);
                    break;
            }

            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows with status 0 or 14 ignore the tap; all other statuses go to the push
                    // screen.
                    if (myLiveBean.getStatus() != 0 && myLiveBean.getStatus() != 14) {
                        if (myLiveBean.getStream() != null) {
                            AppApplication.getApp().setLiveBean(myLiveBean);
                            JumpUtils.toLivePushActivity(mContext, myLiveBean.getStream().getUs_url());
                        } else {
                            // With no stream yet, one is created first and then stored on the bean
                            // before the jump.
                            if (dialogProgress == null) {
                                dialogProgress = new DialogProgress(mContext);
                            }
                            dialogProgress.showProgress(true);
                            RequestHelper.getInstance().createLive(mContext, myLiveBean.getId(),
                                    new HttpRequestListener<MyLiveBeanTO.StreamBean>() {
                                        @Override
                                        public void onSuccess(MyLiveBeanTO.StreamBean live) {
                                            if (live != null) {
                                                dialogProgress.showProgress(false);
                                                ToastHelper.toastSuccess("已创建");
                                                myLiveBean.setStream(live);
                                                AppApplication.getApp().setLiveBean(myLiveBean);
                                                JumpUtils.toLivePushActivity(mContext, myLiveBean.getStream().getUs_url());
                                            } else {
                                                // A null stream goes through onFailure so the
                                                // progress dialog is hidden and the user sees a
                                                // failure toast.
                                                onFailure("创建失败");
                                            }
                                        }

                                        @Override
                                        public void onFailure(String error) {
                                            dialogProgress.showProgress(false);
                                            ToastHelper.toastFail(error);
                                        }
                                    });
                        }
                    }
                }
            });

            try {
                // Times come in as "yyyy-MM-dd HH:mm:ss" and are shown as "yyyy.MM.dd HH:mm"; if
                // parsing fails, the time and duration views keep whatever text they had.
                final long beginTime = DateUtils.stringToLong(myLiveBean.getBegin_time(), "yyyy-MM-dd HH:mm:ss");
                long endTime = DateUtils.stringToLong(myLiveBean.getEnd_time(), "yyyy-MM-dd HH:mm:ss");
                tvLiveTime.setText(DateUtils.dateToString(new Date(beginTime), "yyyy.MM.dd HH:mm")
                        + " - " + DateUtils.dateToString(new Date(endTime), "yyyy.MM.dd HH:mm"));
                tvDuration.setText(DateUtils.timeLiveDifference(endTime, beginTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("提示");
                    builder.setMessage("是否删除直播?");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (dialogProgress == null) {
                                dialogProgress = new DialogProgress(mContext);
                            }
                            dialogProgress.showProgress(true);
                            // A delete request starts only after the dialog's confirm button is
                            // pressed.
                            RequestHelper.getInstance().liveApplyDestroy(mContext, myLiveBean.getId(),
                                    new HttpRequestListener() {

                                        @Override
                                        public void onSuccess(Object data) {
                                            dialogProgress.showProgress(false);
                                            try {
                                                JSONObject jsonObject = new JSONObject((String) data);
                                                // A missing error_code reads as -1, so only an
                                                // explicit 0 counts as deleted.
                                                int errorCode = jsonObject.optInt("error_code", -1);
                                                String message = jsonObject.optString("error_message", "");
                                                if (errorCode == 0) {
                                                    ToastHelper.toastSuccess("已删除");
                                                    if (wrapper != null) {
                                                        // position is the one captured when this row was
                                                        // bound.
                                                        mDatas.remove(position);
                                                        wrapper.notifyDataSetChanged();
                                                    }
                                                } else {
                                                    ToastHelper.toastFail(message);
                                                }

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                // Malformed JSON is reported as a delete failure;
                                                // the progress dialog is hidden again, which leaves
                                                // it hidden.
                                                onFailure("删除失败");
                                            }
                                        }

                                        @Override
                                        public void onFailure(String error) {
                                            dialogProgress.showProgress(false);
                                            ToastHelper.toastFail(error);
                                        }
                                    });
                        }
                    });
                    // A null listener means cancel only closes the dialog.
                    builder.setNegativeButton("取消", null);
                    builder.show();


                }
            });
            tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpUtils.toLiveSettingActivity(mContext, myLiveBean);
                }
            });
            tvLiveProductManager.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpUtils.toLiveProductManagerActivity(mContext, myLiveBean.getId(), false);
                }
            });

            tvLiveSeckillManager.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The seckill screen receives the time range exactly as shown in tvLiveTime,
                    // so it depends on the parse above having succeeded.
                    JumpUtils.toLiveSeckillManagerActivity(mContext, myLiveBean.getId(),
                            tvLiveTime.getText().toString().trim());
                }
            });

        }
    }

    class TypeLiveProductManagerDelegate implements ItemViewDelegate<ItemType> {

        @Override
        public int getItemViewLayoutId() {
            // The layout is chosen when it is requested, so liveProductStatus must be set before
            // the list binds type 20005 rows.
            logger.info("liveProductStatus " + liveProductStatus);
            if (liveProductStatus == 600) {
                return R.layout.item_live_product_seckill;
            } else {
                return R.layout.item_live_product_manager;
            }
        }

        @Override
        public boolean isForViewType(ItemType item, int position) {
            return item.type == 20005;
        }


    }

    /**
     * Callback for a checked live product entry; T is the entry type the listener expects.
     */
    public interface OnLiveProductCheckListener<T> {
        void onCheck(T liveProductCartListTO);
    }
}
