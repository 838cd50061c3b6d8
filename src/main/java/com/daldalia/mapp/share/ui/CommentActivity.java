/*
 * Runs the screen for writing and posting a comment: text with emoji, @mentions and #topics, a
 * grid of picked images, and a header card for the item being discussed. initViews reads the
 * intent extras, restores any saved draft and sets up the image grid and the emoji pager. A global
 * layout listener watches the keyboard and shows or hides the emoji panel, and the shared type
 * flag lets the emoji button keep that panel open. On send, the text is converted, each picked
 * image goes through formUpload, and getShareReViewer posts once the upload count reaches the
 * length of pics. finishDialog handles leaving (saving or clearing the draft) and the success
 * prompt. initDatas fills the header from the first non-blank id in this order: upc_id,
 * product_id, tuan_sku_id, store_id.
 */
package com.daldalia.mapp.share.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.graphics.PaintCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.daldalia.mapp.R;
import com.daldalia.mapp.groupbuying.to.HomeItemTO;
import com.daldalia.mapp.myprofile.main.ui.BaseActivity;
import com.daldalia.mapp.myprofile.main.ui.ViewPagerAdapter;
import com.daldalia.mapp.share.to.CmpPriceTO;
import com.daldalia.mapp.share.to.HistoryProductTO;
import com.daldalia.mapp.share.to.StoreInfoTO;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.Compressor;
import com.daldalia.mapp.utils.DensityUtil;
import com.daldalia.mapp.utils.EmojiUtils;
import com.daldalia.mapp.utils.FileUtils;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.ImageLoad;
import com.daldalia.mapp.utils.ImageUtil;
import com.daldalia.mapp.utils.JumpUtils;
import com.daldalia.mapp.utils.KeyBoardUtils;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.ScreenUtils;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.ToastHelper;
import com.daldalia.mapp.utils.TrackUtils;
import com.daldalia.mapp.utils.UploadFileUtils;
import com.daldalia.mapp.utils.WebViewClientUtils;
import com.daldalia.mapp.widget.CustomDialog;
import com.daldalia.mapp.widget.DialogProgress;
import com.daldalia.mapp.widget.MyGridView;
import com.daldalia.mapp.widget.emoji.InsertModel;
import com.daldalia.mapp.widget.emoji.RichEditor;
import com.upyun.library.listener.UpCompleteListener;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 评论页面
 */
public class CommentActivity extends BaseActivity {

    private static final Logger logger = LoggerFactory.getLogger(CommentActivity.class);

    /**
     * Request code checked in onActivityResult for the picture picker's result; it is public and
     * static so other code can start the picker with the same value.
     */
    public static int REQUEST_CODE_CHOOSE = 1001;
    /**
     * Marker entry kept at the end of images; the adapter draws it as the "add picture" tile, and
     * the upload and count logic skip it.
     */
    private final String LAST = "last";
    private TextView mTvCommentCancel;
    private TextView mTvCommentSend;
    private MyGridView mGridview;
    private ImageView mIvShowEmoji;
    private LinearLayout mRoot;
    private ViewPager mViewpager;
    private FrameLayout mLayoutEmoji;
    private LinearLayout mLayoutPupupView;
    private RichEditor mEditText;
    private View mHideView;
    private LinearLayout mLayoutIndicator;
    private LinearLayout mLayoutProductInfo;
    private TextView mTvStoreInfo;
    private LinearLayout mLayoutBind;

    private String url;
    private String upc_id;
    private String product_id;
    private String store_id;
    private String storeLogo;
    private String storeName;

    private int gridWidth;
    private int screenWidth;
    private ImageAdApter imageAdApter;
    /**
     * Holds the picked image paths plus the LAST marker. The marker is added once in initViews,
     * and every later change puts it back at the end.
     */
    private List<String> images = new ArrayList<>();

    private LinearLayout mScrollView;
    private ImageView mIvStoreLogo;
    private TextView mTvPriceInfo;
    /**
     * Pages for the emoji ViewPager; getEmoji appends one grid page each time it succeeds.
     */
    List<View> views = new ArrayList<>();
    private String username;
    private String tuan_sku_id;


    /**
     * Emoji strings from the server that the device font can draw; it stays null until getEmoji
     * succeeds.
     */
    private List<String> emojis;

    /**
     * Number of image uploads of the current send round that finished successfully; compared with
     * pics.length to decide when to post.
     */
    private int uploadCount;

    public static final int ACTION_REQUEST_EDITIMAGE = 9;


    @Override
    protected Object initLayout() {
        return R.layout.activity_comment;
    }


    @Override
    protected void onResume() {
        super.onResume();
        String posting_authority = SPUtils.getInstance().getString("posting_authority", "");
        mLayoutBind.setVisibility(StringUtils.isNoneBlank(posting_authority) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        // Each extra may be null. Which ones are set decides which header initDatas loads and
        // which ids are sent with the post.
        upc_id = getIntent().getStringExtra("upc_id");
        tuan_sku_id = getIntent().getStringExtra("tuan_sku_id");
        product_id = getIntent().getStringExtra("product_id");
        store_id = getIntent().getStringExtra("store_id");
        url = getIntent().getStringExtra("url");
        storeLogo = getIntent().getStringExtra("storeLogo");
        storeName = getIntent().getStringExtra("storeName");
        username = getIntent().getStringExtra("username");

        screenWidth = CommonUtils.getScreenWidth(CommentActivity.this);
        // Side of one square image tile: four tiles per row after 38dp of padding is taken off.
        // For example, a 1080px-wide screen at density 3 loses 114px, giving (1080 - 114) / 4 =
        // 241px.
        gridWidth = (screenWidth - DensityUtil.dip2px(38))/4;

        mTvCommentCancel = (TextView) findViewById(R.id.tv_comment_cancel);
        mTvCommentSend = (TextView) findViewById(R.id.tv_comment_send);
        mGridview = (MyGridView) findViewById(R.id.gridview);
        mRoot = (LinearLayout) findViewById(R.id.root);
        mLayoutEmoji = (FrameLayout) findViewById(R.id.layout_emoji);
        mIvShowEmoji = (ImageView) findViewById(R.id.iv_show_emoji);
        mLayoutPupupView = (LinearLayout) findViewById(R.id.layout_pupup_view);
        mEditText = (RichEditor) findViewById(R.id.edit_text);
        mHideView = findViewById(R.id.hide_view);
        mLayoutIndicator = (LinearLayout) findViewById(R.id.layout_indicator);

        // The first three children of the indicator layout are taken as page dots. These must be
        // set before reset(0) runs below, or reset would use null views.
        view1 = mLayoutIndicator.getChildAt(0);
        view2 = mLayoutIndicator.getChildAt(1);
        view3 = mLayoutIndicator.getChildAt(2);
        mLayoutIndicator.setVisibility(View.GONE);

        mLayoutProductInfo = (LinearLayout) findViewById(R.id.layout_product_info);
        mIvStoreLogo = (ImageView) findViewById(R.id.iv_store_logo);
        mTvStoreInfo = (TextView) findViewById(R.id.tv_store_info);
        mTvPriceInfo = (TextView) findViewById(R.id.tv_price_info);
        mLayoutBind = (LinearLayout) findViewById(R.id.layout_bind);

        mLayoutProductInfo.setVisibility(View.GONE);
        mTvPriceInfo.setVisibility(View.GONE);

        //取出草稿
        String comment = SPUtils.getInstance().getString("comment");
        // Restores a draft saved by finishDialog and puts the cursor after it.
        if(StringUtils.isNotBlank(comment)){
            mEditText.setText(comment);
            mEditText.setSelection(comment.length());
        }

        mScrollView = (LinearLayout) findViewById(R.id.scrollView);
        mViewpager = (ViewPager) findViewById(R.id.viewpager);
        mLayoutPupupView.setVisibility(View.GONE);
        mLayoutEmoji.setVisibility(View.GONE);
        // Seeds the grid with only the add tile, so a new screen shows a single plus cell.
        images.add(LAST);

        // The adapter is built in a posted runnable, so imageAdApter stays null until the message
        // queue runs it. handleEditorImage guards for that null; other callers expect the adapter
        // to exist.
        mGridview.post(new Runnable() {
            @Override
            public void run() {
                imageAdApter = new ImageAdApter(CommentActivity.this, R.layout.item_grid_view_image, images);
                mGridview.setAdapter(imageAdApter);
            }
        });

        reset(0);

        //设置监听
        mRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });

        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                reset(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });



        // When a username is passed in, the editor starts with a highlighted @mention of that
        // user.
        if(StringUtils.isNotBlank(username)){
            InsertModel insertModel = new InsertModel("@", username, "#f77500");
            mEditText.insertSpecialStr(insertModel);
        }
        getEmoji();
    }

    /**
     * 获取emoji表情
     */
    private void getEmoji() {
        RequestHelper.getInstance().getEmojiList(CommentActivity.this, new HttpRequestListener() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    try {
                        // The whole response is lowercased before parsing, so its field names,
                        // including "data", are matched in lowercase and each emoji string arrives
                        // already lowercased.
                        String json = ((String) data).toLowerCase();
                        emojis = new ArrayList<>();
                        logger.debug("tang data "+json);

                        JSONObject jsonobject = new JSONObject(json);
                        JSONArray datajson = jsonobject.getJSONArray("data");
                        for (int i = 0; i < datajson.length(); i++) {
                            logger.debug("tang emoji "+ datajson.get(i));

                            String msg = (String) datajson.get(i);
                            // A new Paint is made for each entry; entries with no glyph in the
                            // device font are skipped, so the grid never shows empty boxes. For
                            // example, a list of 10 where 2 lack glyphs yields 8 cells.
                            Paint paint = new Paint(Paint.DITHER_FLAG);
                            boolean hasGlyph = PaintCompat.hasGlyph(paint, msg.toLowerCase());
                            if (hasGlyph) {
                                logger.debug("tang PaintCompat.hasGlyph "+ hasGlyph+", i = "+i);
                                emojis.add(msg);
                            }
                        }


                        View view = LayoutInflater.from(mContext).inflate(R.layout.item_emoji_grid_view, null);
                        GridView gridView = ((GridView) view.findViewById(R.id.gridview));
                        // Each cell shows the emoji as text with the image view hidden. A tap
                        // inserts it at the selection start, which is the cursor when nothing is
                        // selected.
                        gridView.setAdapter(new CommonAdapter<String>(mContext, R.layout.item_emoji, emojis) {
                            @Override
                            protected void convert(ViewHolder holder, final String emoji, int position) {

                                ImageView imageView = (ImageView) holder.getView(R.id.iv_emoji);
                                imageView.setVisibility(View.GONE);
                                TextView textView = (TextView) holder.getView(R.id.tv_emoji);
                                textView.setVisibility(View.VISIBLE);
                                textView.setText(emoji.toLowerCase());
                                holder.getConvertView().setBackgroundColor(Color.TRANSPARENT);
                                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        int pos = mEditText.getSelectionStart();//获得光标所在的位置
                                        mEditText.getText().insert(pos, emoji.toLowerCase());

                                    }
                                });
                            }
                        });

                        views.add(view);
                        // The pager adapter is replaced with one built from the whole views list,
                        // so a second success would add a second page rather than replace the
                        // first.
                        mViewpager.setAdapter(new ViewPagerAdapter(views));
                    } catch (JSONException e) {
                        // A malformed response only prints the trace; the pager keeps whatever
                        // pages it already had.
                        e.printStackTrace();
                    }
                }


            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    private View view1;
    private View view2;
    private View view3;

    /**
     * Marks the dot for the selected page. All three are reset first, so exactly one is
     * highlighted for positions 0 to 2, and any other position leaves all three in the normal
     * style.
     */
    private void reset(int position) {

        view1.setBackgroundResource(R.drawable.shape_banner_nomal);
        view2.setBackgroundResource(R.drawable.shape_banner_nomal);
        view3.setBackgroundResource(R.drawable.shape_banner_nomal);

        switch (position) {
            case 0:
                view1.setBackgroundResource(R.drawable.shape_banner_selected);
                break;

            case 1:
                view2.setBackgroundResource(R.drawable.shape_banner_selected);
                break;
            case 2:
                view3.setBackgroundResource(R.drawable.shape_banner_selected);
                break;
        }
    }

    /**
     * Set true while the keyboard is judged open and false when it closes; it is only written
     * here.
     */
    private boolean isScroll;
    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // usableHeightPrevious starts at 0, so the first layout pass always counts as a change and
        // sets the panel state.
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mRoot.getRootView().getHeight();
            int heightDifference =  usableHeightSansKeyboard - usableHeightNow;
            // The keyboard counts as open when it takes more than a quarter of the root view's
            // height. For example, with a root height of 1920 and a visible height of 1000, the
            // difference is 920, which is more than 480.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // keyboard probably just became visible
                isOpenKeyBoard = true;
                logger.debug("tang 键盘弹出+"+usableHeightNow);
                mLayoutPupupView.setVisibility(View.VISIBLE);
                // The emoji panel gets the keyboard's height, minus the status bar and virtual
                // navigation bar, so swapping one for the other keeps the editor in place. For
                // example, 920 - 72 - 144 = 704px.
                int mPopupKeyboardHeight = heightDifference - ScreenUtils.getStatusHeight(mContext) - ScreenUtils.getVirtualBarHeight(mContext);
                // Building a LinearLayout.LayoutParams to apply to the SoftKeyboard
                LinearLayout.LayoutParams softKeyboardLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mPopupKeyboardHeight);
                // Set the layoutParams for the emoji panel
                mLayoutEmoji.setLayoutParams(softKeyboardLayoutParams);
                mLayoutEmoji.setVisibility(View.VISIBLE);
                isScroll = true;

            } else {
                // keyboard probably just became hidden
                isOpenKeyBoard = false;
                isScroll = false;
                logger.debug("tang 键盘收起 "+type);
                // type is 1 only when the emoji button closed the keyboard, so the panel stays up
                // in its place. Any other close hides it. type is cleared after every close, so
                // the flag works once.
                if (type == 1) {
                    mLayoutPupupView.setVisibility(View.VISIBLE);
                    mLayoutEmoji.setVisibility(View.VISIBLE);
                } else {
                    mLayoutPupupView.setVisibility(View.GONE);
                    mLayoutEmoji.setVisibility(View.GONE);
                }
                type = 0;
            }
            usableHeightPrevious = usableHeightNow;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first dismisses the open input panel and keyboard; only when no panel is open does
        // it go on to the exit dialog.
        if (mLayoutPupupView.getVisibility() == View.VISIBLE) {
            mLayoutPupupView.setVisibility(View.GONE);
            KeyBoardUtils.closeKeybord(mEditText, this);
        } else{
            finishDialog(1, "");
        }
    }

    private int usableHeightPrevious;
    private boolean isOpenKeyBoard;

    /**
     * Height of the visible part of the window. This shrinks when the soft keyboard covers the
     * bottom of the screen.
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        mRoot.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }


    /**
     * One-shot flag shared by the emoji button and the keyboard check; 1 means "keep the emoji
     * panel after the keyboard hides".
     */
    private int type;
    private DialogProgress dialogProgress;
    private CustomDialog customDialog;
    @Override
    protected void initEvents() {
        dialogProgress = new DialogProgress(CommentActivity.this);
        mIvShowEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the keyboard open, set the flag and close it, so the layout check leaves
                // the emoji panel showing. With it closed, open the keyboard and hide the panel,
                // then show it again after 500ms, once the keyboard has had time to rise.
                if(isOpenKeyBoard){
                    type = 1;
                    KeyBoardUtils.closeKeybord(mEditText, CommentActivity.this);
                }else{
                    KeyBoardUtils.openKeybord(mEditText, CommentActivity.this);
                    mLayoutPupupView.setVisibility(View.GONE);
                    mLayoutPupupView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mLayoutPupupView.setVisibility(View.VISIBLE);
                            }
                        }, 500);
                }
            }
        });

        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                logger.error("tang onFocusChange " + hasFocus);
            }
        });


        mTvCommentCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishDialog(1, "");
            }
        });

        mTvCommentSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starts a new send round. Clearing pics changes the array identity that
                // formUpload checks, so callbacks from any earlier round are ignored.
                uploadCount = 0;
                pics = null;
                mText = mEditText.getText().toString().trim();
                if (mText.length() <= 0) {
                    ToastHelper.toastFail("你还没有输入文字!");
                    return;
                }

                logger.debug("tang 输入框原始字符 : " + mText);

                // Each emoji key listed in EmojiUtils.emojis is replaced by the HTML from
                // generateHtmlEmoji for its url. The server gets markup, while the editor keeps
                // the key text.
                for (EmojiUtils.EmojiModel emojiModel : EmojiUtils.emojis) {
                    mText = mText.replace(emojiModel.emojiKey, EmojiUtils.generateHtmlEmoji(emojiModel.url));
                }

                logger.debug("tang 输入框发布字符 : " + mText);

                // Sending is disabled until a result arrives; getShareReViewer's callbacks and the
                // failure paths in formUpload turn it back on.
                mTvCommentSend.setEnabled(false);

                if (images.size() > 1) {
                    // One slot for each real image; the LAST marker is why one is subtracted. For
                    // example, two picked images plus the marker give a size of 3, so pics has
                    // length 2.
                    pics = new String[images.size() - 1];
                    dialogProgress.showProgress(true);
                    for (String image : images) {
                        // Uploads start together; their completions arrive in any order and are
                        // counted in formUpload, which calls getShareReViewer when the count
                        // reaches pics.length.
                        if(StringUtils.isNotBlank(image) && !image.equals(LAST)){
                            formUpload(image);
                        }
                    }
                } else {
                    dialogProgress.showProgress(true);
                    // With no images, pics stays null and the post goes out at once, text only.
                    getShareReViewer();
                }

            }
        });

        getSwipeBackLayout().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the swipe-back layout hides the keyboard. Returning false leaves
                // the touch to be handled as usual.
                KeyBoardUtils.closeKeybord(mEditText, CommentActivity.this);
                return false;
            }
        });

        mLayoutBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtils.toSettingActivity(mContext, true);
            }
        });
    }



    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Posts mText with the ids from the intent and pics (null when there are no images). store_id
     * may by now hold the value set by getShoppingGuideInfo.
     */
    private void getShareReViewer() {
        RequestHelper.getInstance().getShareReViewer(CommentActivity.this, mText, "", store_id, product_id, url, pics, upc_id, tuan_sku_id, new HttpRequestListener() {
            @Override
            public void onSuccess(Object data) {
                logger.debug("tang 文章发表结果 onSuccess " + data);
                dialogProgress.showProgress(false);
                mTvCommentSend.setEnabled(true);
                if (data == null) {
                    ToastHelper.toastFail("发布失败!");
                } else {
                    try {
                        String json = (String) data;
                        JSONObject jsonobject = new JSONObject(json);
                        int error_code = jsonobject.getInt("error_code");
                        String error_message = jsonobject.getString("error_message");
                        String message = jsonobject.getString("data");

                        // error_code 0 means success: the images are reset to just the add tile
                        // and the text is cleared. The "data" string is passed to finishDialog as
                        // the URL to open.
                        if (error_code == 0) {
                            ToastHelper.showShort("发布成功!");

                            //清空图片和文字
                            images.clear();
                            images.add(LAST);
                            imageAdApter.notifyDataSetChanged();
                            mEditText.setText("");

                           finishDialog(2, message);

                        } else {
                            ToastHelper.toastFail(error_message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastHelper.toastFail("发布失败!");
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                logger.debug("tang 文章发表结果 onFailure " + message );
                dialogProgress.showProgress(false);
                ToastHelper.toastFail(message);
                mTvCommentSend.setEnabled(true);
            }
        });
    }


    private UploadFileUtils uploadFileUtils;
    private String[] pics;

    private void formUpload(String path) {
        if (uploadFileUtils == null) {
            uploadFileUtils = new UploadFileUtils();
        }
        // Keeps the pics array this upload belongs to. A later send assigns a new array, so a
        // completion whose array no longer matches pics is dropped.
        final String[] roundPics = pics;

        logger.debug("tang 上传的图片地址 " + path);

       uploadFileUtils.formUpload(path,new UpCompleteListener() {
            @Override
            public void onComplete(boolean b, String s) {
                logger.debug("onComplete b " + b);
                logger.debug("onComplete s " + s);
                // Completions from an earlier send round are ignored.
                if (roundPics != pics) {
                    return;
                }
                // A completed upload writes its url into the next free slot only when code is 200.
                // The count still advances, so the round can finish.
                if (b) {
                    try {
                        JSONObject jsonobject = new JSONObject(s);
                        int code = jsonobject.getInt("code");
                        String url = jsonobject.getString("url");
                        if (code == 200) {
                            pics[uploadCount] = url;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastHelper.toastFail("发布失败!");
                        dialogProgress.showProgress(false);
                        mTvCommentSend.setEnabled(true);
                    }
                    uploadCount++;
                } else {
                    // An upload that reports failure does not advance the count, so this round
                    // never reaches getShareReViewer; the user has to press send again.
                    dialogProgress.showProgress(false);
                    mTvCommentSend.setEnabled(true);
                }
                // When every upload has completed, the post is sent. For example, with pics.length
                // 3, the third counted completion triggers getShareReViewer.
                if (uploadCount == pics.length) {
                    getShareReViewer();
                }
            }
        });
    }

    /**
     * type 1 is the exit prompt (save or discard the draft); type 2 is the success prompt that can
     * open resultUrl.
     */
    private void finishDialog(final int type, final String resultUrl) {

        // Leaving with empty text closes the screen without a dialog, and any stored draft is left
        // as it was.
        if(type == 1 && mEditText.getText().toString().length() == 0){
            finish();
            return;
        }

        customDialog = new CustomDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
                // This first listener, for type 1, clears the stored draft and closes. For type 2
                // it only dismisses the dialog.
                if(type == 1){
                    //清空草稿
                    SPUtils.getInstance().put("comment", "");
                    finish();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
                // This second listener, for type 1, stores the current text as the draft (blank
                // text stores an empty draft) and closes. For type 2 it opens resultUrl through
                // WebViewClientUtils, and the screen stays open.
                switch (type){
                    case 1:
                        String comment = mEditText.getText().toString();
                        if(StringUtils.isNotBlank(comment)){
                            SPUtils.getInstance().put("comment",comment);
                        }else{
                            SPUtils.getInstance().put("comment", "");
                        }
                        finish();
                        break;
                    case 2:
                        WebViewClientUtils.shouldOverrideUrlLoading(mContext, null, true, resultUrl);
                        break;
                }

            }
        }, null);

        switch (type){
            case 1:
                customDialog.setText("退出前是否保存编辑?");
                customDialog.setCancelText("放弃");
                customDialog.setSureText("保存");
                break;
            case 2:
                customDialog.setText("发布成功,快去看看吧!");
                customDialog.setCancelText("取消");
                customDialog.setSureText("确定");
                break;
        }
        customDialog.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the onPageStart call in initDatas.
        TrackUtils.onPageEnd(this);
    }

    @Override
    protected void initDatas() {
        TrackUtils.onPageStart(this);

        // Only the first non-blank id is used, even when several are passed. The ids for the
        // numeric lookups must parse as integers, because Integer.valueOf throws
        // NumberFormatException otherwise.
        if(StringUtils.isNotBlank(upc_id)){//比价
            RequestHelper.getInstance().getCmpPriceInfo(CommentActivity.this, Integer.valueOf(upc_id), new HttpRequestListener() {
                @Override
                public void onSuccess(Object data) {
                    logger.debug("tang 比价详细信息" + data);
                    if (data != null) {
                        CmpPriceTO cmpPriceTO = (CmpPriceTO) data;
                        // The item's picture goes into the logo view and its name, or an empty
                        // string, into the info text; the card shows only after data arrives.
                        ImageLoad.displayImage(cmpPriceTO.getPic(), mIvStoreLogo);

                        String name = "";
                        if (StringUtils.isNoneBlank(cmpPriceTO.getName())) {
                            name = cmpPriceTO.getName();
                        }

                        mTvStoreInfo.setText(name);
                        mLayoutProductInfo.setVisibility(View.VISIBLE);
                    } else {
                        mLayoutProductInfo.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onFailure(String message) {
                    mLayoutProductInfo.setVisibility(View.GONE);
                    logger.debug("tang " + message);
                }
            });
        }else if(StringUtils.isNotBlank(product_id)){//购物导购

            getShoppingGuideInfo(product_id);

        }else if(StringUtils.isNotBlank(tuan_sku_id)){

            RequestHelper.getInstance().getTuanDetails(mContext, tuan_sku_id, new HttpRequestListener() {
                @Override
                public void onSuccess(Object data) {
                    if (data != null) {
                        HomeItemTO o = (HomeItemTO) data;
                        // Cast result is checked again, so a null HomeItemTO hides the card just
                        // like a null response.
                        if (o != null) {
                            String name = "";
                            if (StringUtils.isNoneBlank(o.getName())) {
                                name = o.getName();
                            }

                            ImageLoad.displayImage(o.getBig_pic(), mIvStoreLogo);
                            mTvStoreInfo.setText(name);
                            mLayoutProductInfo.setVisibility(View.VISIBLE);
                        } else {
                            mLayoutProductInfo.setVisibility(View.GONE);
                        }
                    } else {
                        mLayoutProductInfo.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(String message) {
                    mLayoutProductInfo.setVisibility(View.GONE);
                }
            });

        }else if(StringUtils.isNotBlank(store_id)){

            RequestHelper.getInstance().getStore(mContext, Integer.valueOf(store_id), new HttpRequestListener() {
                @Override
                public void onSuccess(Object data) {
                    if (data != null) {
                        StoreInfoTO o = (StoreInfoTO) data;

                        String name = "";
                        // A null store hides the card; otherwise the logo and name are shown, with
                        // an empty name when blank.
                        if (o != null) {
                            if (StringUtils.isNoneBlank(o.getName())) {
                                name = o.getName();
                            }
                            ImageLoad.displayImage(o.getLogo(), mIvStoreLogo);

                            mTvStoreInfo.setText(name);
                            mLayoutProductInfo.setVisibility(View.VISIBLE);
                        } else {
                            mLayoutProductInfo.setVisibility(View.GONE);
                        }
                    } else {
                        mLayoutProductInfo.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(String message) {
                    mLayoutProductInfo.setVisibility(View.GONE);
                }
            });
        }
    }

    private void getShoppingGuideInfo(String sku_id) {


        RequestHelper.getInstance().getShoppingGuideInfo(CommentActivity.this, Integer.valueOf(sku_id), new HttpRequestListener() {
            @Override
            public void onSuccess(Object data) {
                logger.debug("tang 导购商品详情" + data);
                if (data != null) {
                    HistoryProductTO obj = (HistoryProductTO) data;
                    ImageLoad.displayImage(obj.getBig_pic(), mIvStoreLogo);

                    String name = "";
                    if (StringUtils.isNoneBlank(obj.getName())) {
                        name = obj.getName();
                    }
                    mTvStoreInfo.setText(name);
                    mLayoutProductInfo.setVisibility(View.VISIBLE);
                    // Replaces store_id with the product's store, so a later getShareReViewer
                    // sends this store id.
                    store_id = "" + obj.getStore_id();

                    mTvPriceInfo.setVisibility(View.VISIBLE);
                    String price_en = "当前价格" + obj.getPrice_en() + obj.getCurrency();
                    String price_cn = " 约" + obj.getPrice_cn() + "元";
                    // When the two prices compare equal, only the first label is shown. Otherwise
                    // the approximate yuan price is appended after it.
                    if (obj.getPrice_en() == obj.getPrice_cn()) {
                        mTvPriceInfo.setText(price_en);
                    } else {
                        mTvPriceInfo.setText(price_en + price_cn);
                    }
                } else {
                    // With no product data, both the card and the price line are hidden.
                    mLayoutProductInfo.setVisibility(View.GONE);
                    mTvPriceInfo.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(String message) {
                logger.debug("tang " + message);
                mLayoutProductInfo.setVisibility(View.GONE);
                mTvPriceInfo.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Text of the current send, built by the send button and read by getShareReViewer.
     */
    private String mText = "";

    /**
     * 点击@
     *
     * @param view
     */
    public void clickAite(View view) {
        JumpUtils.toTopicActivity(CommentActivity.this, 1, 2002);
    }

    /**
     * 点击#话题
     *
     * @param view
     */
    public void clickTopic(View view) {
        JumpUtils.toTopicActivity(CommentActivity.this, 2, 2001);
    }

    /**
     * Binds images to grid cells. The LAST marker becomes the add tile, and every other path
     * becomes a square thumbnail that opens the editor when tapped and can be deleted.
     */
    class ImageAdApter extends CommonAdapter<String> {
        public ImageAdApter(Context context, int layoutId, List<String> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final String path, int position) {
            ImageView ivPic = holder.getView(R.id.iv_pic);
            ImageView ivDelete = holder.getView(R.id.iv_delete);
            View layoutPlus = holder.getView(R.id.layout_plus);

            if (path.equals(LAST)) {
                ivDelete.setVisibility(View.GONE);
                layoutPlus.setVisibility(View.VISIBLE);
                // Only the visible view of each cell is sized to gridWidth, so the tiles stay
                // square.
                layoutPlus.setLayoutParams(new FrameLayout.LayoutParams(gridWidth, gridWidth));
            } else {
                ivDelete.setVisibility(View.VISIBLE);
                layoutPlus.setVisibility(View.GONE);
                ImageLoad.displayImage(path, ivPic);
                ivPic.setLayoutParams(new FrameLayout.LayoutParams(gridWidth, gridWidth));
                ivPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editImageClick(path);
                    }
                });
            }

            // remove(Object) deletes the first entry equal to path, so if the same path was picked
            // twice, only the first copy goes. The delete view is hidden on the add tile, so the
            // marker itself is not removed this way.
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    images.remove(path);
                    imageAdApter.notifyDataSetChanged();
                }
            });

            layoutPlus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Requests 7 - images.size() more pictures, counting the marker. For example,
                    // two images plus the marker give 3, so up to 4 more can be chosen.
                    JumpUtils.toSelectPictureActivity(CommentActivity.this, 7-images.size());
                }
            });
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE) {
            if (resultCode == RESULT_OK) {
                List<String> result = data.getStringArrayListExtra("select_result");
                // New picks are taken only while images holds fewer than 7 entries. The marker is
                // removed first and added back at the end, so it stays the last cell.
                if (result != null && result.size() > 0 && images.size() < 7) {

                    images.remove(LAST);

                    for (String s : result) {
                        if (!result.equals(LAST)) {
                            try {
                                logger.error("压缩之前的文件 = " + s);
                                File actualImage = new File(s);
                                // Paths that no longer exist are skipped, and an IOException from
                                // compression drops only that one file.
                                if (!actualImage.exists()) {
                                    continue;
                                }
                                // Each picked file is re-encoded as JPEG at quality 75, within 640
                                // by 480, before it is added. Uploads therefore send the
                                // compressed copy, not the original.
                                File compressedImage = new Compressor(mContext).setMaxHeight(480).setMaxWidth(640).setQuality(75).setCompressFormat(Bitmap.CompressFormat.JPEG).compressToFile(actualImage);
                                logger.error("压缩之后的文件 = " + compressedImage.getAbsolutePath());

                                int degree = ImageUtil.readPictureDegree(s);
                                // The rotation is read from the original file. For 90 degrees, the
                                // compressed bitmap is turned by ImageUtil.toDegree and saved to a
                                // new path, and that path is added. If the bitmap comes back null,
                                // the image is left out.
                                if (degree == 90) {
                                    Bitmap bmp = BitmapFactory.decodeFile(compressedImage.getAbsolutePath());
                                    bmp = ImageUtil.toDegree(bmp);
                                    if (null != bmp) {
                                        String ss = ImageUtil.saveBitmap(CommentActivity.this, bmp);
                                        images.add(ss);
                                    }

                                } else {
                                    images.add(compressedImage.getAbsolutePath());
                                }

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    images.add(LAST);
                    imageAdApter.notifyDataSetChanged();
                }

                for (int i = 0; i < images.size(); i++) {
                    Log.e("tang", "path " + images.get(i));
                }

            }
        } else if (requestCode == 2001) {
            // Results from the topic picker put a highlighted # tag at the cursor; the mention
            // branch below does the same with @.
            if (data != null) {
                String tag = data.getStringExtra("tag");
                InsertModel insertModel = new InsertModel("#", tag, "#f77500");
                mEditText.insertSpecialStr(insertModel);
            }
        } else if (requestCode == 2002) {
            if (data != null) {
                String tag = data.getStringExtra("tag");
                InsertModel insertModel = new InsertModel("@", tag, "#f77500");
                mEditText.insertSpecialStr(insertModel);
            }
        }else if(requestCode == ACTION_REQUEST_EDITIMAGE && resultCode == 112233){
            // resultCode returned by the image editor
            handleEditorImage(data);
        }

    }

    private void editImageClick(String imageUrl) {
        // The editor result comes back to onActivityResult with ACTION_REQUEST_EDITIMAGE and is
        // taken only with result code 112233.
        EditImageActivity.start(this, imageUrl, FileUtils.getImagePath(this), ACTION_REQUEST_EDITIMAGE);
    }

    /**
     * 对图片编辑后返回相关图片处理
     * 返回值包含 extra_output(编辑后的新图片路径)，
     * file_path(未编辑之前图片路径)，
     * image_is_edit(是否编辑过图片，true：是，false：否)
     *
     * @param data
     */
    private void handleEditorImage(Intent data) {
        if (data == null) {
            return;
        }
        String srcFilePath = data.getStringExtra("file_path");
        String newFilePath = data.getStringExtra("extra_output");
        boolean isEdit = data.getBooleanExtra("image_is_edit", false);
        if (isEdit) {
            logger.debug("图片编辑了: " + newFilePath);
            if(images != null){
                // The first entry equal to the original path is swapped for the edited file,
                // keeping its grid position. If no entry matches, the list is left as it is.
                for(int i=0;i<images.size();i++){
                    if(images.get(i).equals(srcFilePath)){
                        images.set(i,newFilePath);
                        break;
                    }
                }
                if(imageAdApter != null){
                    imageAdApter.notifyDataSetChanged();
                }
            }
        } else {
            srcFilePath = data.getStringExtra("file_path");
            logger.debug("图片没编辑: "+srcFilePath);
        }
        Log.d("image is edit", "" + isEdit);
    }

}
