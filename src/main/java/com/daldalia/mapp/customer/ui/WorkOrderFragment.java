/*
 * Builds a form for submitting a customer work order: the user picks a category, optionally a
 * warehouse and a related order code, types a description and attaches photos, then the input is
 * checked and posted. Arguments can preset cate_id, asso_id and ship_id; initViews reads them and
 * calls initLayoutStatus, which shows or hides the warehouse, related-order and info rows for each
 * category id. Category and warehouse lists are fetched in lazyLoad, or again on tap while still
 * null, and their callbacks turn preset ids into display names. The images list is shared by the
 * grid adapter, onActivityResult and submitWorkOrder, and its LAST entry renders as the add-photo
 * cell.
 */
package com.daldalia.mapp.customer.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.customer.to.WorkOrderCategoryTO;
import com.daldalia.mapp.myprofile.main.ui.BaseFragment;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.Compressor;
import com.daldalia.mapp.utils.DensityUtil;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.ImageLoad;
import com.daldalia.mapp.utils.ImageUtil;
import com.daldalia.mapp.utils.JumpUtils;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.ToastHelper;
import com.daldalia.mapp.utils.WebViewClientUtils;
import com.daldalia.mapp.widget.DialogProgress;
import com.daldalia.mapp.widget.MyGridView;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 提交工单fragment
 */
public class WorkOrderFragment extends BaseFragment {

    /**
     * Used only in onActivityResult, to log each picked file path before and after compression.
     */
    private static final Logger logger = LoggerFactory.getLogger(WorkOrderFragment.class);

    private ImageView mIvActionBarBack;
    private TextView mTvActionSubmit;
    /**
     * gridWidth is the side, in pixels, of each square cell in the photo grid; it is computed once
     * in initViews and read by ImageAdApter.
     */
    private int screenWidth, gridWidth;

    /**
     * Both lists stay null until their request succeeds, and the click handlers use that null to
     * choose between fetching and opening the picker. Warehouses reuse WorkOrderCategoryTO for
     * their id and name.
     */
    private List<WorkOrderCategoryTO> workOrderCategoryTOList, shipWarehouseList;

    private TextView mTvSelectType, mTvTransferConsultation, mTvSelectWarehouse, mTvRelatedTitle;
    private EditText mEdOrderCode, mEditText;
    private LinearLayout mLayoutSelectType, mLayoutTransferConsultation, mLayoutSelectWarehouse, mLayoutRelatedOrders;
    /**
     * Selected category id, kept as a string; it decides which rows initLayoutStatus shows and
     * which fields the submit handler requires.
     */
    private String cate_id;
    /**
     * Preset related order code from the arguments, copied into the order code field once either
     * list has loaded and cate_id is set.
     */
    private String asso_id;
    private DialogProgress dialogProgress;

    private ImageAdApter imageAdApter;
    private MyGridView mGridview;
    /**
     * Compared against the request code in onActivityResult to recognise results from the photo
     * picker.
     */
    private int REQUEST_CODE_CHOOSE = 1001;
    /**
     * Marker entry in images that the adapter draws as the add-photo cell; submitWorkOrder drops
     * it before upload.
     */
    private final String LAST = "last";
    /**
     * Photo paths in grid order. LAST is added first in initViews and picked photos are appended
     * after it, so the add cell stays in the first position.
     */
    private List<String> images = new ArrayList<>();
    /**
     * Selected warehouse id; initLayoutStatus clears it for every category other than "2", so it
     * is only sent for that category.
     */
    private String ship_id;

    @Override
    protected Object initLayout() {
        return R.layout.fragment_work_order;
    }

    @Override
    protected void initViews(View view) {
        // Without arguments the three preset fields stay null, and the form starts with no
        // category chosen.
        if (getArguments() != null) {
            cate_id = getArguments().getString("cate_id");
            asso_id = getArguments().getString("asso_id");
            ship_id = getArguments().getString("ship_id");
        }
        mIvActionBarBack = (ImageView) view.findViewById(R.id.iv_action_bar_back);
        mTvActionSubmit = (TextView) view.findViewById(R.id.tv_action_submit);
        // Five cells fit per row: 44dp of padding is subtracted from the screen width and the rest
        // divided by 5, so if the screen is 1080px and 44dp comes to 132px, each cell is (1080 -
        // 132) / 5 = 189px.
        screenWidth = CommonUtils.getScreenWidth(getActivity());
        // 根据手机尺寸 分配9宫格 大小
        gridWidth = (screenWidth - DensityUtil.dip2px(44)) / 5;
        mEditText = (EditText) view.findViewById(R.id.edit_text);
        mGridview = (MyGridView) view.findViewById(R.id.gridview);
        mTvSelectType = (TextView) view.findViewById(R.id.tv_select_type);
        mLayoutSelectType = (LinearLayout) view.findViewById(R.id.layout_select_type);
        mLayoutTransferConsultation = (LinearLayout) view.findViewById(R.id.layout_transfer_consultation);
        mLayoutSelectWarehouse = (LinearLayout) view.findViewById(R.id.layout_select_warehouse);
        mLayoutRelatedOrders = (LinearLayout) view.findViewById(R.id.layout_related_orders);
        mTvTransferConsultation = (TextView) view.findViewById(R.id.tv_transfer_consultation);
        // These rows stay hidden until a category is applied by initLayoutStatus.
        mLayoutTransferConsultation.setVisibility(View.GONE);
        mLayoutSelectWarehouse.setVisibility(View.GONE);
        mTvRelatedTitle = (TextView) view.findViewById(R.id.tv_related_title);
        mEdOrderCode = (EditText) view.findViewById(R.id.ed_order_code);
        mTvSelectWarehouse = (TextView) view.findViewById(R.id.tv_select_warehouse);

        // Adding the marker before the adapter exists makes the grid open with just the add cell.
        images.add(LAST);
        // The adapter is created in a later pass of the UI message queue, so imageAdApter is null
        // until then; onActivityResult calls notifyDataSetChanged on it.
        mGridview.post(new Runnable() {
            @Override
            public void run() {
                imageAdApter = new ImageAdApter(mActivity, R.layout.item_grid_view_image_commet, images);
                mGridview.setAdapter(imageAdApter);
            }
        });

        // A preset category sets the row visibility right away; its display name is filled in
        // later when getWorkOrderCategoryList succeeds.
        if (!TextUtils.isEmpty(cate_id)) {
            initLayoutStatus(cate_id);
        }
    }

    @Override
    protected void initEvents() {

        // 选择工单类型
        mTvSelectType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (workOrderCategoryTOList != null) {
                    selectOrderType();
                } else {
                    getWorkOrderCategoryList();
                }

            }
        });

        // 选择工单类型
        mLayoutSelectType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (workOrderCategoryTOList != null) {
                    selectOrderType();
                } else {
                    getWorkOrderCategoryList();
                }
            }
        });

        // 相关仓库
        mLayoutSelectWarehouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shipWarehouseList != null) {
                    selectWarehouse();
                } else {
                    getShipWarehouseList();
                }
            }
        });

        // 返回
        mIvActionBarBack.setOnClickListener(new View.OnClickListener() {
            // The back arrow asks the host for the exit confirmation through
            // CreateWorkOrderActivity.showExit; any other host, or a detached fragment, leaves the
            // tap without effect.
            @Override
            public void onClick(View view) {
                if (mActivity == null){
                    return;
                }
                if (mActivity instanceof CreateWorkOrderActivity){
                    ((CreateWorkOrderActivity)mActivity).showExit();
                }
            }
        });

        // 提交工单
        mTvActionSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields are trimmed, so input of only spaces counts as empty.
                String content = mEditText.getText().toString().trim();
                String orderCode = mEdOrderCode.getText().toString().trim();

                // The checks run in a fixed order and stop at the first failure with a toast:
                // category "2" needs a warehouse, an order code and a description; "3", "4" and
                // "6" need an order code and a description; any other category, such as "1", "5"
                // or "30", needs a description only. submitWorkOrder is reached only when every
                // check for the chosen category passes.
                if (TextUtils.isEmpty(cate_id)) {
                    ToastHelper.toastFail("请选择工单类型");
                } else {
                    if (cate_id.equals("2")) {
                        if (TextUtils.isEmpty(ship_id)) {
                            ToastHelper.toastFail("请选择仓库");
                        } else {
                            if (TextUtils.isEmpty(orderCode)) {
                                ToastHelper.toastFail("请填写相关订单号");
                            } else {
                                if (TextUtils.isEmpty(content)) {
                                    ToastHelper.toastFail("请填写工单描述");
                                } else {
                                    submitWorkOrder();//提交工单
                                }
                            }
                        }
                    } else if (cate_id.equals("2") || cate_id.equals("3") || cate_id.equals("4") || cate_id.equals("6")) {
                        if (TextUtils.isEmpty(orderCode)) {
                            ToastHelper.toastFail("请填写相关订单号");
                        } else {
                            if (TextUtils.isEmpty(content)) {
                                ToastHelper.toastFail("请填写工单描述");
                            } else {
                                submitWorkOrder();//提交工单
                            }
                        }
                    } else {
                        if (TextUtils.isEmpty(content)) {
                            ToastHelper.toastFail("请填写工单描述");
                        } else {
                            submitWorkOrder();//提交工单
                        }
                    }

                }
            }
        });
    }

    /**
     * Collects the description, the order code when the category uses one and the photo paths,
     * shows a progress dialog, and posts them through RequestHelper.
     */
    private void submitWorkOrder() {
        String content = mEditText.getText().toString().trim();
        // For categories "1" and "30" the code is sent empty even if the hidden field still holds
        // text.
        String orderCode = "";

        // Categories 2 to 6 send the order code (for 5 it is optional).
        if (cate_id.equals("2") || cate_id.equals("3") || cate_id.equals("4") || cate_id.equals("5") || cate_id.equals("6")) {
            orderCode = mEdOrderCode.getText().toString().trim();
        }

        // The dialog is created on first submit and reused by later submits and by both callbacks.
        if (dialogProgress == null) {
            dialogProgress = new DialogProgress(mActivity);
        }
        dialogProgress.showProgress(true);
        // Only real photo paths are uploaded: for images [LAST, a.jpg, b.jpg] the list becomes
        // [a.jpg, b.jpg], and empty entries are dropped as well.
        List<String> paths = new ArrayList<>();
        if (images != null && images.size() > 0) {
            for (int i = 0; i < images.size(); i++) {
                String path = images.get(i);
                if (!TextUtils.isEmpty(path) && !path.equals(LAST)) {
                    paths.add(path);
                }
            }
        }

        // ship_id is passed as it stands, which is null unless category "2" is selected and a
        // warehouse has been picked.
        RequestHelper.getInstance().submitWorkOrder(mActivity, cate_id, orderCode, ship_id, content, paths, new HttpRequestListener() {
            @Override
            public void onSuccess(Object t) {
                // On success the progress dialog is hidden 500 ms later, unless the success path
                // has already hidden it and finished the activity.
                mTvActionSubmit.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!mActivity.isFinishing()) {
                            dialogProgress.showProgress(false);
                        }
                    }
                }, 500);
                // The response is parsed as a JSON string. error_code 0 means success; a missing
                // code reads as -1 and counts as failure. A failure with a blank error_message
                // shows no toast, and the dialog is still hidden by the delayed task.
                if (t != null) {
                    String responseStr = (String) t;
                    try {
                        JSONObject jsonObject = new JSONObject(responseStr);
                        String errorMessage = jsonObject.optString("error_message");
                        if (jsonObject.optInt("error_code", -1) == 0) {
                            ToastHelper.toastSuccess("工单提交成功");
                            // The broadcast with refreshItem true lets CustomerActivity receivers
                            // reload, after which the dialog is hidden and the activity finishes.
                            Intent intent = new Intent(CustomerActivity.ACTION_REFRESH_ITEM);
                            intent.putExtra("refreshItem",true);
                            mActivity.sendBroadcast(intent);
                            dialogProgress.showProgress(false);
                            mActivity.finish();
                        } else if (StringUtils.isNotBlank(errorMessage)) {
                            ToastHelper.toastFail(errorMessage);
                        }
                    } catch (JSONException e) {
                        // A response that is not valid JSON falls back to the generic failure
                        // toast.
                        e.printStackTrace();
                        ToastHelper.toastFail("工单提交失败");
                    }
                }
            }

            @Override
            public void onFailure(String errString) {
                // On a transport failure the dialog is hidden at once and the server's message is
                // shown, or a generic one if it is empty.
                dialogProgress.showProgress(false);
                if (TextUtils.isEmpty(errString)) {
                    ToastHelper.toastFail("工单提交失败");
                } else {
                    ToastHelper.toastFail(errString);
                }
            }
        });
    }

    // 选择仓库
    private void selectWarehouse() {
        // Names are copied in list order, so the tapped dialog index is also the index into
        // shipWarehouseList. An empty list gives a dialog with only a title.
        if (shipWarehouseList == null) {
            return;
        }
        final int size = shipWarehouseList.size();

        final String[] items = new String[size];
        for (int i = 0; i < size; i++) {
            items[i] = shipWarehouseList.get(i).getName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("选择相关仓库");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int index) {
                // index为点击的索引值
                ship_id = shipWarehouseList.get(index).getId();
                String name = items[index];
                mTvSelectWarehouse.setText(name);
            }
        });
        builder.show();
    }

    /**
     * Covers the range of a parsed URLSpan with a ClickableSpan using the same start, end and
     * flags. The new span draws the link in a fixed blue without an underline and sends the URL to
     * WebViewClientUtils.shouldOverrideUrlLoading. The URLSpan itself stays in the builder.
     */
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#337AB7"));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(final View widget) {
                // The clicked view's tag reads "tag" for 200 ms after a link tap and is then reset
                // to an empty string.
                widget.setTag("tag");
                WebViewClientUtils.shouldOverrideUrlLoading(mActivity, null, true, urlSpan.getURL());
                widget.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        widget.setTag("");
                    }
                }, 200);
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }


    // options的菜单选项
    private void selectOrderType() {
        // Returns without a dialog when the categories have not loaded.
        if (workOrderCategoryTOList == null) {
            return;
        }
        final int size = workOrderCategoryTOList.size();

        final String[] items = new String[size];
        for (int i = 0; i < size; i++) {
            items[i] = workOrderCategoryTOList.get(i).getName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("选择工单类型");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int index) {
                // index为点击的索引值
                WorkOrderCategoryTO workOrderCategoryTO = workOrderCategoryTOList.get(index);
                String name = workOrderCategoryTO.getName();
                mTvSelectType.setText(name);
                String id = workOrderCategoryTO.getId();
                cate_id = id;
                initLayoutStatus(cate_id);
            }
        });
        builder.show();

    }

    /**
     * The title is reset first, so leaving category "2" undoes its "快递单号" title. An id outside the
     * handled set, such as "7", changes only the title and the warehouse reset and keeps the
     * previous row visibility. Only "1" and "2" set the info text; the other categories hide that
     * row, so any old text stays there unseen.
     */
    private void initLayoutStatus(String cate_id) {
        mTvRelatedTitle.setText("相关订单");
        if (!cate_id.equals("2")) {
            ship_id = null;
            mTvSelectWarehouse.setHint("选择相关仓库");
            mTvSelectWarehouse.setText("");
        }
        if (cate_id.equals("1")) {
            mLayoutTransferConsultation.setVisibility(View.VISIBLE);
            mLayoutSelectWarehouse.setVisibility(View.GONE);
            mLayoutRelatedOrders.setVisibility(View.GONE);

            // The HTML is split into clickable links by setInfo; category "1" shows only this info
            // row.
            String info = "为提高客服回复效率，提交工单前烦请阅读《<a href='haitao://com.daldalia.mapp/share_detail?id=249293'>转运新人必看攻略</a>》等经验贴。<br/><br/>如<a href='haitao://com.daldalia.mapp/ship'>示例网各仓库转运价格、各发货路线要求等均在转运频道可以查看></a>。";
            setInfo(info);
        } else if (cate_id.equals("2")) {
            // Category "2" shows all three rows and asks for the merchant's shipping number in the
            // order code field.
            mTvRelatedTitle.setText("快递单号");
            String info = "包裹签收1个工作日后未入库，请提供商家订单截图（包含商品详细、送货地址、商家发货快递单号），以便核查。另也可查看 <a href='http://my.shop.example/ship/renling.php'>包裹认领区></a>";
            setInfo(info);

            mLayoutTransferConsultation.setVisibility(View.VISIBLE);
            mLayoutSelectWarehouse.setVisibility(View.VISIBLE);
            mLayoutRelatedOrders.setVisibility(View.VISIBLE);
            mEdOrderCode.setHint("商家发货的快递单号");
        } else if (cate_id.equals("3")) {
            mLayoutTransferConsultation.setVisibility(View.GONE);
            mLayoutSelectWarehouse.setVisibility(View.GONE);
            mLayoutRelatedOrders.setVisibility(View.VISIBLE);
            mEdOrderCode.setHint("填写包裹编号,以便查询");
        } else if (cate_id.equals("4")) {
            mLayoutTransferConsultation.setVisibility(View.GONE);
            mLayoutSelectWarehouse.setVisibility(View.GONE);
            mLayoutRelatedOrders.setVisibility(View.VISIBLE);
            mEdOrderCode.setHint("填写转运订单编号,以便查询");
        } else if (cate_id.equals("5")) {
            mLayoutTransferConsultation.setVisibility(View.GONE);
            mLayoutSelectWarehouse.setVisibility(View.GONE);
            mLayoutRelatedOrders.setVisibility(View.VISIBLE);
            mEdOrderCode.setHint("如有团购商品ID请填写");
        } else if (cate_id.equals("6")) {
            mLayoutTransferConsultation.setVisibility(View.GONE);
            mLayoutSelectWarehouse.setVisibility(View.GONE);
            mLayoutRelatedOrders.setVisibility(View.VISIBLE);
            mEdOrderCode.setHint("填写团购订单编号,以便查询");
        } else if (cate_id.equals("30")) {
            // Category "30" hides all three rows and leaves only the description and photos.
            mLayoutTransferConsultation.setVisibility(View.GONE);
            mLayoutSelectWarehouse.setVisibility(View.GONE);
            mLayoutRelatedOrders.setVisibility(View.GONE);
            mEdOrderCode.setHint("");
        }
    }

    /**
     * Turns the HTML info into styled text. A highlight colour of 0 removes the tap highlight, and
     * LinkMovementMethod lets the spans receive taps. Each URLSpan is passed to setLinkClickable
     * before the text is set, so links open through the app's handler.
     */
    private void setInfo(String info) {
        mTvTransferConsultation.setHighlightColor(0);
        mTvTransferConsultation.setMovementMethod(LinkMovementMethod.getInstance());
        Spanned text = Html.fromHtml(info);
        SpannableStringBuilder htmlBuilder = new SpannableStringBuilder(text);
        URLSpan[] urls = htmlBuilder.getSpans(0, text.length(), URLSpan.class);
        for (URLSpan span : urls) {
            setLinkClickable(htmlBuilder, span);
        }
        mTvTransferConsultation.setText(htmlBuilder);
    }

    /**
     * Starts both list requests one after the other; they complete independently and in either
     * order.
     */
    @Override
    protected void lazyLoad() {
        // 获取工单分类列表
        getWorkOrderCategoryList();

        // 获取仓库列表
        getShipWarehouseList();
    }

    // 获取工单分类列表
    private void getWorkOrderCategoryList() {
        // On success the list is stored. If a category was preset, its name is shown, the preset
        // order code is filled in and focus moves to the description. Failures are ignored, so the
        // list stays null and the next tap on the type row retries.
        RequestHelper.getInstance().getWorkOrderCategoryList(mActivity, new HttpRequestListener<List<WorkOrderCategoryTO>>() {
            @Override
            public void onSuccess(List<WorkOrderCategoryTO> workOrderCategoryTOS) {
                if (workOrderCategoryTOS != null) {
                    workOrderCategoryTOList = workOrderCategoryTOS;

                    if (!TextUtils.isEmpty(cate_id) && workOrderCategoryTOList != null) {
                        for (int i = 0; i < workOrderCategoryTOList.size(); i++) {
                            if (cate_id.equals(workOrderCategoryTOList.get(i).getId())) {
                                mTvSelectType.setText(workOrderCategoryTOList.get(i).getName());
                                break;
                            }
                        }
                        if (!TextUtils.isEmpty(asso_id)) {
                            mEdOrderCode.setText(asso_id);
                            mEditText.setFocusable(true);
                            mEditText.setFocusableInTouchMode(true);
                            mEditText.requestFocus();
                        }


                    }

                }
            }

            @Override
            public void onFailure(String errString) {

            }
        });
    }

    // 获取仓库列表
    private void getShipWarehouseList() {
        // Works like the category request: a preset warehouse id is matched by id, its name is
        // shown and its row made visible. The preset order code is written here too, so both
        // callbacks give the same field value in either order.
        RequestHelper.getInstance().getShipWarehouseList(mActivity, new HttpRequestListener<List<WorkOrderCategoryTO>>() {
            @Override
            public void onSuccess(List<WorkOrderCategoryTO> workOrderCategoryTOS) {
                if (workOrderCategoryTOS != null) {
                    shipWarehouseList = workOrderCategoryTOS;
                    if (!TextUtils.isEmpty(ship_id) && shipWarehouseList != null) {
                        for (int i = 0; i < shipWarehouseList.size(); i++) {
                            if (ship_id.equals(shipWarehouseList.get(i).getId())) {
                                mTvSelectWarehouse.setText(shipWarehouseList.get(i).getName());
                                mLayoutSelectWarehouse.setVisibility(View.VISIBLE);
                                break;
                            }
                        }
                        if (!TextUtils.isEmpty(asso_id)) {
                            mEdOrderCode.setText(asso_id);
                        }
                    }
                }
            }

            @Override
            public void onFailure(String errString) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns paths under "select_result". Each existing file is compressed to a
        // JPEG of at most 640x480 at quality 75. When readPictureDegree returns 90 for the
        // original, the compressed image is turned with toDegree and saved to a new path;
        // otherwise the compressed path is added. Missing files, failed decodes and files that
        // raise IOException are skipped, and the loop continues with the next file.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            ArrayList<String> result = data.getStringArrayListExtra("select_result");
            // images.size() counts LAST, so under 7 means fewer than six photos. The add cell asks
            // the picker for 7 - images.size() files, for example up to 5 when images is [LAST,
            // a.jpg].
            if (result != null && result.size() > 0 && images.size() < 7) {
                for (String s : result) {
                    if (!result.equals(LAST)) {
                        try {
                            logger.error("压缩之前的文件 = "+s);
                            File file11 = new File(s);
                            if (file11.exists()) {
                                File compressedImageFile = new Compressor(getContext())
                                        .setMaxHeight(480)
                                        .setMaxWidth(640)
                                        .setQuality(75)
                                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                        .compressToFile(file11);
                                logger.error("压缩之后的文件 = "+compressedImageFile.getAbsolutePath());
                                int picDeg = ImageUtil.readPictureDegree(s);

                                if (picDeg == 90) {
                                    //将图片旋转为正的方向
                                    Bitmap bitmap = ImageUtil.toDegree(BitmapFactory.decodeFile(compressedImageFile.getAbsolutePath()));
                                    if (bitmap != null) {
                                        String path = ImageUtil.saveBitmap(getContext(), bitmap);
                                        images.add(path);
                                    }
                                } else {
                                    images.add(compressedImageFile.getAbsolutePath());
                                }
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                }
                imageAdApter.notifyDataSetChanged();
            }

            // Logs every entry, the marker included, after each picker result.
            for (int i = 0; i < images.size(); i++) {
                Log.e("tang", "path " + images.get(i));
            }
        }
    }

    /**
     * 9宫格相册
     */
    class ImageAdApter extends CommonAdapter<String> {
        public ImageAdApter(Context context, int layoutId, List<String> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final String photoPath, int position) {
            ImageView imageView = holder.getView(R.id.iv_pic);
            ImageView ivDelete = holder.getView(R.id.iv_delete);
            View layoutAdd = holder.getView(R.id.layout_plus);

            if (photoPath.equals(LAST)) {
                ivDelete.setVisibility(View.GONE);
                layoutAdd.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(gridWidth, gridWidth);
                layoutAdd.setLayoutParams(layoutParams);
            } else {
                ivDelete.setVisibility(View.VISIBLE);
                layoutAdd.setVisibility(View.GONE);
                ImageLoad.displayImage(photoPath, imageView);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(gridWidth, gridWidth);
                imageView.setLayoutParams(layoutParams);
            }
            // Deleting removes the first entry equal to this path and redraws; the LAST cell keeps
            // its delete button hidden.
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    images.remove(photoPath);
                    imageAdApter.notifyDataSetChanged();
                }
            });
            layoutAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the picker with the remaining slot count, which falls as photos are
                    // added: with images [LAST, a.jpg, b.jpg] it asks for up to 4.
                    JumpUtils.toSelectPictureActivity(getActivity(), 7 - images.size());
                }
            });
        }

    }

}
