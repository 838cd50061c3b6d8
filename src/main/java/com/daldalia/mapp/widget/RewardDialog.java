/*
 * Lets a logged-in user choose a reward amount, either from a grid of presets or by typing one,
 * confirm it, and submit it through RequestHelper. The constructor inflates the layout and wires
 * every listener once. show must run before a submit, because it stores uid, asso_type and
 * asso_id, which getRewardAdd sends. A submit passes a login check, a blank check and a lazily
 * built confirmation dialog before getRewardAdd runs, and isRewarding blocks a second request
 * while one is pending. On success the optional OnRewardListener receives the amount and the
 * dialog closes.
 */
package com.daldalia.mapp.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.myprofile.main.ui.SwipeMultiAdapter;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.ImageLoad;
import com.daldalia.mapp.utils.MyDialog;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.ToastHelper;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardDialog {

    private MyDialog myDialog;
    private OnRewardListener onRewardListener;
    /**
     * Confirmation dialog, built on the first submit and reused afterwards. Its confirm button
     * calls getRewardAdd only when no request is in flight.
     */
    private CustomDialog customDialog;

    private Activity activity;
    private View viewDialog;
    private RewardPriceAdapter rewardPriceAdapter;

    private LinearLayout mRoot;
    private ImageView mIvClose;
    private CircleImageView mIvUserPhoto;
    private TextView mTvUserName;
    private MyGridView mGridview;
    private Button mBtnSubmit;
    private EditText mEditText;

    /**
     * Recipient and target of the reward, filled by show and sent unchanged by getRewardAdd.
     */
    private String uid;
    private int asso_type;
    private String asso_id;
    /**
     * Set just before the request and cleared in both callbacks; the confirmation button checks
     * it.
     */
    private boolean isRewarding;

    public RewardDialog(Activity activity){
        this.activity = activity;
        myDialog = new MyDialog(activity);
        viewDialog = LayoutInflater.from(activity).inflate(R.layout.dialog_reward, null);
        myDialog.getDialog().setCanceledOnTouchOutside(true);

        mRoot = (LinearLayout) viewDialog.findViewById(R.id.root);
        mIvClose = (ImageView) viewDialog.findViewById(R.id.iv_close);
        mIvUserPhoto = (CircleImageView) viewDialog.findViewById(R.id.iv_user_photo);
        mTvUserName = (TextView) viewDialog.findViewById(R.id.tv_user_name);
        mGridview = (MyGridView) viewDialog.findViewById(R.id.gridview);
        mBtnSubmit = (Button) viewDialog.findViewById(R.id.btn_submit);
        mEditText = (EditText) viewDialog.findViewById(R.id.edit_text);

        EditTextUtils.setPricePoint(mEditText);
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    mEditText.setSelection(mEditText.getText().toString().length());
                }
            }
        });
        final TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String input = editable.toString();
                // Input longer than ten characters is cut to ten. If the result starts or ends
                // with a dot, replace removes every dot, e.g. "123456789.1" becomes "123456789."
                // and then "123456789". The setText call fires this watcher again, but the text is
                // then at most ten characters, so it stops.
                if (StringUtils.isNotBlank(input) && input.length()>10){
                    input = input.substring(0, 10);
                    if (input.startsWith(".")){
                        input = input.replace(".", "");
                    }
                    if (input.endsWith(".")){
                        input = input.replace(".", "");
                    }
                    mEditText.setText(input);
                    mEditText.setSelection(input.length());
                }
            }
        };
        mEditText.addTextChangedListener(textWatcher);

        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });

        // Ten preset amounts fill the grid. A tap copies the chosen value into the edit text and
        // moves the cursor to its end.
        final List<Double> prices = new ArrayList<>();
        prices.add(Double.valueOf(0.1));
        prices.add(Double.valueOf(0.2));prices.add(Double.valueOf(0.3));prices.add(Double.valueOf(0.4));prices.add(Double.valueOf(0.5));
        prices.add(Double.valueOf(1));prices.add(Double.valueOf(2));prices.add(Double.valueOf(3));prices.add(Double.valueOf(4));
        prices.add(Double.valueOf(5));

        rewardPriceAdapter = new RewardPriceAdapter(activity, R.layout.item_reward_price, prices);
        mGridview.setAdapter(rewardPriceAdapter);
        mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String price = SwipeMultiAdapter.doubleTrans(prices.get(position).doubleValue());
                mEditText.setText(price);
                mEditText.setSelection(price.length());
            }
        });
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without current user info, the login prompt is shown instead of submitting.
                if (null!=CommonUtils.getCurrentUserInfo(activity)) {
                    if (StringUtils.isBlank(mEditText.getText().toString())) {
                        ToastHelper.toastFail("你还没有输入打赏金额!");
                    } else {
                        if (null == customDialog) {
                            customDialog = new CustomDialog(activity, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    customDialog.dismiss();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (!isRewarding){
                                        getRewardAdd(activity);
                                    }
                                }
                            }, null);
                        }
                        customDialog.setText("确认打赏吗?");
                        customDialog.show();
                    }
                }else{
                    LoginDialog.showNotLoginDialog(activity);
                }
            }
        });

    }

    private void getRewardAdd(final Activity activity) {
        String text = mEditText.getText().toString();
        if (StringUtils.isNotBlank(text)){
            final double value = Double.parseDouble(text);
            // An amount of zero or less gets the same prompt as empty input and sends no request.
            if (value>0){
                isRewarding = true;

                RequestHelper.getInstance().getRewardAdd(activity, uid, value, asso_type, asso_id, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object o) {
                        if (null!=customDialog){
                            customDialog.dismiss();
                        }

                        // The response is read as a JSON string, and only a data value of 1 counts
                        // as success. Otherwise error_message is appended to the failure toast,
                        // and malformed JSON is caught and reported as a failure.
                        if (null!=o){
                            try {
                                JSONObject json = new JSONObject((String)o);
                                String error_message = json.optString("error_message");
                                int error_code = json.optInt("error_code");
                                int data = json.optInt("data");
                                if (data==1){
                                    ToastHelper.showShort("打赏成功!");
                                    if (null!=onRewardListener){
                                        onRewardListener.onReward(value);
                                    }
                                    myDialog.dismiss();
                                }else{
                                    ToastHelper.toastFail("打赏失败 "+error_message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastHelper.toastFail("打赏失败");
                            }
                        }else{
                            ToastHelper.toastFail("打赏失败 "+o);
                        }
                        // Cleared after every outcome in onSuccess so the confirm button can
                        // submit again.
                        isRewarding = false;
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        ToastHelper.toastFail("打赏失败 "+errorMsg);
                        if (null!=customDialog){
                            customDialog.dismiss();
                        }
                        isRewarding = false;
                    }
                });
            }else{
                ToastHelper.toastFail("你还没有输入打赏金额!");
            }
        }

    }

    public void setOnRewardListener(OnRewardListener onRewardListener){
        this.onRewardListener = onRewardListener;
    }

    public interface OnRewardListener{
        void onReward(double amount);
    }

    /**
     * Stores the reward target for getRewardAdd, loads the avatar and name, and shows the layout
     * through myDialog's bottom placement. A name that StringUtils.isNoneBlank rejects is shown as
     * an empty string.
     */
    public void show(Activity activity, String imgUrl, String name, String uid, int type, String assoId){
        this.uid = uid;
        this.asso_type = type;
        this.asso_id = assoId;

        ImageLoad.displayImage(imgUrl, mIvUserPhoto);
        if (!StringUtils.isNoneBlank(name)) name = "";
        mTvUserName.setText(name);
        if (null!= myDialog && null!=viewDialog){
            myDialog.showBottom(viewDialog);
        }
    }

    /**
     * Binds each preset amount to tv_reward_price, formatted by SwipeMultiAdapter.doubleTrans with
     * a currency unit appended.
     */
    class RewardPriceAdapter extends CommonAdapter<Double>{

        public RewardPriceAdapter(Context context, int layoutId, List<Double> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, Double aDouble, int position) {
            TextView tv = holder.getView(R.id.tv_reward_price);
            tv.setText(SwipeMultiAdapter.doubleTrans(aDouble.doubleValue()) + "元");
        }
    }

}
