/*
 * Collects a recipient's name, ID card number and photos of the card's front and back, then
 * submits them as a multipart form and closes on success. The window is laid out as a full-width
 * panel pinned to the bottom of the screen. Tapping either photo frame records the wanted side in
 * selectImageType before opening the picker. onActivityResult reads that field to decide where the
 * compressed image goes, and a front image also starts an OCR request that fills the name and
 * number fields. The progress dialog is created on first need and shared by the OCR request and
 * the submit request.
 */
package com.daldalia.mapp.myprofile.shippingaddress.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daldalia.mapp.R;
import com.daldalia.mapp.common.interfaz.CommonAsyncCallBack;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.Compressor;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.ImageLoad;
import com.daldalia.mapp.utils.ImageUtil;
import com.daldalia.mapp.utils.JumpUtils;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.ToastHelper;
import com.daldalia.mapp.utils.TrackUtils;
import com.daldalia.mapp.widget.DialogProgress;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IDCardUpdateActivity extends Activity {
    private static final Logger logger = LoggerFactory.getLogger(IDCardUpdateActivity.class);
    /**
     * Holds this activity itself, used as the Context for the picker, the gallery, dialogs and
     * request helpers.
     */
    Activity mContext;
    private LinearLayout mRoot;
    private ImageView mIvClose;
    private EditText mEdName;
    private EditText mEdIdCard;
    private FrameLayout mLayoutFace;
    private ImageView mIvFace;
    private FrameLayout mLayoutBack;
    private ImageView mIvBack;
    private Button mBtnSubmit;
    private DialogProgress dialogProgress;
    /**
     * Record id taken from the launching Intent's "id" extra; it is sent as the form's id field
     * and is distinct from the typed card number.
     */
    private String id;
    private String name;
    /**
     * Absolute paths of the compressed front and back images; both must be non-blank before
     * submit, and each one enables the preview tap for its side.
     */
    private String imageFace;
    private String imageBack;
    /**
     * Request code matched in onActivityResult; results carrying any other code are ignored.
     */
    private int REQUEST_CODE_CHOOSE = 1001;
    /**
     * Set by a frame tap just before the picker opens; while it is still 0, a returned image is
     * compressed but stored in neither field.
     */
    private int selectImageType = 0; //1=头像正面 2=头像反面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Order matters: the layout must be set before initViews looks up views, and initEvents
        // attaches listeners to the views it found.
        setContentView(initLayout());
        initViews(savedInstanceState);
        initDatas();
        initEvents();
        TrackUtils.onPageStart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TrackUtils.onPageEnd(this);
    }

    protected int initLayout() {
        return R.layout.activity_id_card_update;
    }

    protected void initViews(Bundle savedInstanceState) {
        // Full width, content height and bottom gravity make the window sit as a bottom panel;
        // these run after setContentView.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        name = getIntent().getStringExtra("name");
        id = getIntent().getStringExtra("id");
        mRoot = (LinearLayout) findViewById(R.id.root);
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mEdName = (EditText) findViewById(R.id.ed_name);
        mEdIdCard = (EditText) findViewById(R.id.ed_id_card);
        mLayoutFace = (FrameLayout) findViewById(R.id.layout_face);
        mIvFace = (ImageView) findViewById(R.id.iv_face);
        mLayoutBack = (FrameLayout) findViewById(R.id.layout_back);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);

        // Only the name is prefilled; the card number field stays empty until it is typed or
        // filled by OCR.
        if (StringUtils.isNotBlank(name)) {
            mEdName.setText(name);
        }
    }

    protected void initDatas() {

    }

    protected void initEvents() {
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLayoutFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before launching so the result is routed to the front slot; both frames
                // launch the picker with the same argument and differ only in this value.
                selectImageType = 1;
                JumpUtils.toSelectPictureActivity(mContext, 1);
            }
        });
        mLayoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImageType = 2;
                JumpUtils.toSelectPictureActivity(mContext, 1);
            }
        });
        //预览
        mIvFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before an image is chosen the tap does nothing; afterwards a one-item list opens
                // in the gallery at index 0.
                if (StringUtils.isNotBlank(imageFace)) {
                    ArrayList<String> imageList = new ArrayList<>();
                    imageList.add(imageFace);
                    JumpUtils.toGalleryActivity(mContext, imageList, 0);
                }
            }
        });
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isNotBlank(imageBack)) {
                    ArrayList<String> imageList = new ArrayList<>();
                    imageList.add(imageBack);
                    JumpUtils.toGalleryActivity(mContext, imageList, 0);
                }
            }
        });
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These locals shadow the fields: name is the typed name and id is the typed card
                // number, while the record id is read through IDCardUpdateActivity.this.id below.
                String name = mEdName.getText().toString().trim();
                String id = mEdIdCard.getText().toString().trim();
                // Checks run in the order name, number, both images; the first failure shows its
                // message and returns before any dialog or request.
                if (TextUtils.isEmpty(name)) {
                    ToastHelper.toastFail(getString(R.string.label_profile_recipient_ic_name_invalid));
                    return;
                }
                if (TextUtils.isEmpty(id)) {
                    ToastHelper.toastFail(getString(R.string.label_profile_recipient_ic_no_invalid));
                    return;
                }
                if (StringUtils.isBlank(imageFace) || StringUtils.isBlank(imageBack)) {
                    ToastHelper.toastFail(getString(R.string.label_profile_recipient_ic_pic_invalid));
                    return;
                }
                if (dialogProgress == null) {
                    dialogProgress = new DialogProgress(mContext);
                }
                dialogProgress.showProgress(true);
                dialogProgress.setText("加载中");
                // Form fields are added to the map returned by the request helper; the image
                // fields carry the local file paths, and the byte map passed below is empty.
                Map<String, String> headersMap = RequestHelper.getInstance().getMap(mContext);

                headersMap.put("id", IDCardUpdateActivity.this.id);
                headersMap.put("name", name);
                headersMap.put("card_id", id);

                headersMap.put("image", imageFace);
                headersMap.put("image2", imageBack);
                // Both callbacks hide the progress dialog; onFinished first parses the reply,
                // which may already have finished the activity on success.
                CommonUtils.submitMultipartDataAndGetStringAsync("https://api.shop.example/V6/user/cnee/update_consignee.php", headersMap, new HashMap<String, byte[]>(), new CommonAsyncCallBack() {
                    @Override
                    public void onFinishedTO(Object to) {
                        dialogProgress.showProgress(false);
                    }

                    @Override
                    public void onFinished(String retStr) {
                        logger.debug("retStr : " + retStr);
                        handlerJson(retStr, "身份证上传成功");
                        dialogProgress.showProgress(false);
                    }
                });
            }
        });


    }

    /**
     * Reads a two-level reply: error_code must be 0, and a missing code also reads as 0. The data
     * field is then parsed as its own JSON object whose result flag decides. For example
     * {"error_code":0,"data":{"result":true}} shows the success text and finishes, while result
     * false shows data's message. A blank reply does nothing, and a parse error is only printed,
     * leaving the screen open.
     */
    private void handlerJson(String retStr, String success) {
        if (StringUtils.isNotBlank(retStr)) {
            try {
                JSONObject jsonObject = new JSONObject(retStr);
                int error_code = jsonObject.optInt("error_code");
                String error_message = jsonObject.optString("error_message");
                if (error_code == 0) {
                    String data = jsonObject.optString("data");
                    JSONObject dataJson = new JSONObject(data);
                    boolean result = dataJson.optBoolean("result");
                    String message = dataJson.optString("message");
                    if (result) {
                        ToastHelper.showShort(success);
                        finish();
                    } else {
                        ToastHelper.toastFail(message);
                    }
                } else {
                    ToastHelper.toastFail(error_message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first selected path is used; a missing file or a failed compression leaves both
        // image fields unchanged.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            List<String> selectPath = data.getStringArrayListExtra("select_result");
            if (selectPath != null && selectPath.size() > 0) {
                try {
                    File file = new File(selectPath.get(0));
                    if (file.exists()) {
                        // Limits the picked image to at most 640 wide and 480 high and re-encodes
                        // it as JPEG at quality 75 before it is shown or sent.
                        Compressor compressor = new Compressor(mContext).setMaxHeight(480).setMaxWidth(640).setQuality(75).setCompressFormat(Bitmap.CompressFormat.JPEG);
                        File compressedImage = compressor.compressToFile(file);
                        // Only the front image triggers OCR; the back image is just stored and
                        // displayed.
                        switch (selectImageType) {
                            case 1://正面
                                imageFace = compressedImage.getAbsolutePath();
                                ImageLoad.displayImage(imageFace, mIvFace);
                                //调用身份证智能识别
                                readIDCardInfo(imageFace, true);
                                break;
                            case 2://反面
                                imageBack = compressedImage.getAbsolutePath();
                                ImageLoad.displayImage(imageBack, mIvBack);
                                break;
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * 调用身份证OCR智能识别
     *
     * @param imagePath
     * @param isFront
     */
    public void readIDCardInfo(String imagePath, boolean isFront) {
        // Reuses the dialog made by an earlier submit, if any, and keeps it shown until either
        // callback runs.
        if (dialogProgress == null) {
            dialogProgress = new DialogProgress(mContext);
        }
        dialogProgress.setText("信息读取中");
        dialogProgress.showProgress(true);

        // The image is sent as Base64 with the front/back flag. The reply is parsed only when it
        // starts with "{" and ends with "}"; any other text is ignored but still closes the
        // dialog.
        RequestHelper.getInstance().readIDCardInfo(ImageUtil.imageToBase64(imagePath), isFront, new HttpRequestListener() {
            @Override
            public void onSuccess(Object to) {
                if (to != null) {
                    String data = (String) to;
                    if (data.startsWith("{") && data.endsWith("}")) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            String name = jsonObject.optString("name");
                            String num = jsonObject.optString("num");
                            // Blank OCR fields leave the user's current text in place; non-blank
                            // ones overwrite it.
                            if (StringUtils.isNotBlank(name)) {
                                mEdName.setText(name);
                            }
                            if (StringUtils.isNotBlank(num)) {
                                mEdIdCard.setText(num);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                dialogProgress.showProgress(false);
            }

            @Override
            public void onFailure(String errorCode) {
                dialogProgress.showProgress(false);
            }
        });
    }


    @Override
    public void finish() {
        // Every close, including the one after a successful submit, plays the closing animation
        // with no enter animation.
        super.finish();
        overridePendingTransition(0, R.anim.anim_login_activity_close);
    }
}
