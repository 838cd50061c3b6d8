/*
 * Shows a bottom-anchored form for adding or editing a shipping address, then submits it to the
 * server through RequestHelper. The "type" extra picks the mode: 0 starts empty, 1 prefills and
 * locks the name, and 2 also prefills the region, address, phone and zip for an update. Region,
 * province, city and county are chosen through chained list dialogs, each fetching child districts
 * for the current region id and district key. The server's answer decides whether the province and
 * city rows become pickers or free-text fields. The ids picked at each level are stored in the
 * matching EditText's content description and in the area_id and district_key fields, which the
 * submit handler sends with the typed text.
 */
package com.daldalia.mapp.myprofile.shippingaddress.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.groupbuying.to.TuanAreaItemTO;
import com.daldalia.mapp.myprofile.shippingaddress.to.DistrictTO;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.MyDialog;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.ToastHelper;
import com.daldalia.mapp.utils.TrackUtils;
import com.daldalia.mapp.widget.DialogProgress;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileAddressAddActivity extends Activity {

    private LinearLayout       mRoot;
    private ImageView          mIvClose;
    private Button             mBtnSubmit;

    /**
     * For the region, province, city and county fields, the content description holds the id or
     * district key of the picked entry rather than an accessibility label, and the next level's
     * click handler reads it back as its parent key.
     */
    private EditText           mEdName;
    private EditText           mEdRegion;
    private EditText           mEdProvince;
    private EditText           mEdCity;
    private EditText           mEdCounty;
    private EditText           mEdAddress;
    private EditText           mEdPhone;
    private EditText           mEdZipCode;

    // 0:首次添加 1：二次添加 2：修改地址
    private int                type;
    /**
     * Recipient name from the intent; for types 1 and 2 it is shown in a disabled name field.
     */
    private String             name;
    /**
     * Read from the intent for types 1 and 2 and passed to addAddress and updateAddress in place
     * of the typed name.
     */
    private String             id;
    /**
     * Region id as a string, the first argument of every getDistrict call and of each submit
     * request. It is set from the intent or from a region picked in showListDialog.
     */
    private String             area_id;
    /**
     * Only set for type 2; getDistrict splits it into province and city when the region falls back
     * to manual entry.
     */
    private String             district_etail;

    private Activity           mContext;
    private DialogProgress     dialogProgress;

    /**
     * Key of the deepest district picked so far, sent on submit. It is reset to "0" whenever the
     * region changes, and the province, city and county pickers overwrite it in turn.
     */
    private String             district_key;
    private LinearLayout       mLayoutProvince;
    private LinearLayout       mLayoutCity;
    private LinearLayout       mLayoutCounty;
    /**
     * Stays 0 until a getDistrict response arrives; while it is 0 the submit handler checks
     * neither province nor city.
     */
    private int regionType;// 地区标记，1：联动选择的地区；2：用户手动填写的地区

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // initViews reads the intent and may already start a district request, so initEvents runs
        // after the views and mode are set; the listeners only act on user clicks.
        setContentView(initLayout());
        initViews(savedInstanceState);
        initDatas();
        initEvents();
        TrackUtils.onPageStart(this);
    }

    protected int initLayout() {
        return R.layout.activity_profile_address_add;
    }


    protected void initViews(Bundle savedInstanceState) {
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so together with bottom
        // gravity the activity's window is a full-width sheet along the bottom edge.
        getWindow().setLayout(-1, -2);
        getWindow().setGravity(Gravity.BOTTOM);

        mRoot = (LinearLayout) findViewById(R.id.root);
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mEdName = (EditText) findViewById(R.id.ed_name);
        mEdRegion = (EditText) findViewById(R.id.ed_region);
        mEdProvince = (EditText) findViewById(R.id.ed_province);
        mEdCity = (EditText) findViewById(R.id.ed_city);
        mEdAddress = (EditText) findViewById(R.id.ed_address);
        mEdPhone = (EditText) findViewById(R.id.ed_phone);
        mEdZipCode = (EditText) findViewById(R.id.ed_zip_code);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        mLayoutProvince = (LinearLayout) findViewById(R.id.layout_province);
        mLayoutCity = (LinearLayout) findViewById(R.id.layout_city);
        mLayoutCounty = (LinearLayout) findViewById(R.id.layout_county);
        mEdCounty = (EditText) findViewById(R.id.ed_county);
        // A missing extra gives 0, so the activity opens as a first add with an empty form.
        type = getIntent().getIntExtra("type", 0);
        name = getIntent().getStringExtra("name");
        switch (type) {
            case 0:// 首次添加
                // 隐藏二级联动
                mLayoutProvince.setVisibility(View.GONE);
                mLayoutCity.setVisibility(View.GONE);
                mLayoutCounty.setVisibility(View.GONE);
                // Without focus the field opens no keyboard, so a tap reaches the click listener
                // that opens the region picker.
                mEdRegion.setFocusable(false);
                break;
            case 1: // 二次添加
                if (StringUtils.isNotBlank(name)) {
                    mEdName.setText(name);
                }
                mEdName.setEnabled(false);
                mEdName.setBackgroundResource(R.drawable.shape_add_address_input_edit_enabled);
                // 隐藏二级联动
                mLayoutProvince.setVisibility(View.GONE);
                mLayoutCity.setVisibility(View.GONE);
                mLayoutCounty.setVisibility(View.GONE);
                mEdRegion.setFocusable(false);
                // An int extra turned into a string; a missing extra yields "0".
                area_id = getIntent().getIntExtra("area_id", 0) + "";
                id = getIntent().getStringExtra("id");
                // Stores the region id where the province click handler reads its parent key.
                mEdRegion.setContentDescription(area_id);
                mEdRegion.setText(getIntent().getStringExtra("region"));
                district_key = "0";
                // Asks for the region's children at the top level; with a null dialog, a region
                // that has children leaves the province row hidden for type 1.
                getDistrict(null);
                break;
            case 2:// 修改地址
                if(StringUtils.isNotBlank(name)) {
                    mEdName.setText(name);
                }
                mEdName.setEnabled(false);
                mEdName.setBackgroundResource(R.drawable.shape_add_address_input_edit_enabled);
                // 隐藏二级联动
                mLayoutCity.setVisibility(View.GONE);
                mLayoutProvince.setVisibility(View.GONE);
                mLayoutCounty.setVisibility(View.GONE);
                mEdRegion.setFocusable(false);

                // Same default as type 1: a missing area_id becomes "0".
                area_id = getIntent().getIntExtra("area_id",0) + "";
                String region = getIntent().getStringExtra("region");
                String address = getIntent().getStringExtra("address");
                String phone = getIntent().getStringExtra("phone");
                String zipcode = getIntent().getStringExtra("zip");
                district_etail = getIntent().getStringExtra("district_etail");
                id = getIntent().getStringExtra("id");
                if(StringUtils.isNotBlank(region)) {
                    mEdRegion.setText(region);
                    // The region id is attached only when a region name came in, so with a blank
                    // region the province picker later finds no parent key and does nothing.
                    mEdRegion.setContentDescription(area_id);
                }
                if(StringUtils.isNotBlank(address)) {
                    mEdAddress.setText(address);
                }
                if(StringUtils.isNotBlank(phone)) {
                    mEdPhone.setText(phone);
                }
                if(StringUtils.isNotBlank(zipcode)) {
                    mEdZipCode.setText(zipcode);
                }
                district_key = "0";
                // For type 2, getDistrict shows the province row even without a dialog, so a
                // region with children needs the province picked again before submit.
                getDistrict(null);
                break;
        }
    }

    protected void initDatas() {
    }

    protected void initEvents() {

        mIvClose.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        /**
         * 选择收货地区
         */
        mEdRegion.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap fetches the area list again. An empty result or a failure opens no
                // dialog and shows no message.
                RequestHelper.getInstance().getAreaList(mContext, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object object) {
                        if (object != null) {
                            List<TuanAreaItemTO> list = (List<TuanAreaItemTO>) object;
                            if (list == null)
                                return;
                            showListDialog(list);
                        }
                    }

                    @Override
                    public void onFailure(String exception) {

                    }
                });
            }
        });

        mEdProvince.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parent key is the region id stored on the region field; with no region picked
                // the tap is ignored.
                final String pid = (String)mEdRegion.getContentDescription();
                if(!StringUtils.isNotBlank(pid)) return;

                // "0" asks for the region's top-level districts, as in getDistrict; an empty list
                // opens no dialog.
                RequestHelper.getInstance().getDistrict(mContext, pid, "0", new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object object) {
                        if(object != null) {
                            List<DistrictTO> list = (List<DistrictTO>) object;
                            if(list == null || list.size() <= 0) return;
                            showDistrictDialog(pid, list);
                        }
                    }

                    @Override
                    public void onFailure(String exception) {

                    }
                });

            }
        });

        mEdCity.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The parent key comes from the province field, while the region argument is
                // area_id rather than the region field's stored id; both are set together in
                // showListDialog.
                final String pid = (String)mEdProvince.getContentDescription();
                if(!StringUtils.isNotBlank(pid)) return;
                RequestHelper.getInstance().getDistrict(mContext, area_id, pid, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object object) {
                        if(object != null) {
                            List<DistrictTO> list = (List<DistrictTO>) object;
                            if(list == null || list.size() <= 0) return;
                            showDistrictDialog2(area_id, list);
                        }
                    }

                    @Override
                    public void onFailure(String exception) {

                    }
                });
            }
        });

        mEdCounty.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counties are looked up under the picked city's key; with no city picked the tap
                // is ignored.
                final String pid = (String)mEdCity.getContentDescription();
                if(!StringUtils.isNotBlank(pid)) return;
                RequestHelper.getInstance().getDistrict(mContext, area_id, pid, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object object) {
                        if(object != null) {
                            List<DistrictTO> list = (List<DistrictTO>) object;
                            if(list == null || list.size() <= 0) return;
                            showDistrictDialog3(area_id, list);
                        }
                    }

                    @Override
                    public void onFailure(String exception) {

                    }
                });
            }
        });

        /**
         * 提交
         */
        mBtnSubmit.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are trimmed first, so input of only spaces counts as empty in the checks
                // below.
                final String trueName = mEdName.getText().toString().trim();// 真实姓名
                final String region = mEdRegion.getText().toString().trim();// 收货地区
                final String province = mEdProvince.getText().toString().trim();//省份
                final String city = mEdCity.getText().toString().trim();//城市
                final String addr = mEdAddress.getText().toString().trim();// 详细地址
                final String mobile = mEdPhone.getText().toString().trim();// 手机号码
                final String zipcode = mEdZipCode.getText().toString().trim();// 邮编
                final String county = mEdCounty.getText().toString().trim();// 县区

                // Checks run top to bottom and stop at the first failure with a toast, so only one
                // message shows per tap.
                if (TextUtils.isEmpty(trueName)) {
                    ToastHelper.toastFail("请填写收件人真实姓名");
                    return;
                }

                if (TextUtils.isEmpty(region)) {
                    ToastHelper.toastFail("请选择收件地区");
                    return;
                }

                // In picker mode only the rows currently visible are required; a region with no
                // province level passes with empty province and city.
                if (regionType == 1) {
                    if (mLayoutProvince.getVisibility() == View.VISIBLE && TextUtils.isEmpty(province)) {
                        ToastHelper.toastFail("请选择省份");
                        return;
                    }

                    if (mLayoutCity.getVisibility() == View.VISIBLE && TextUtils.isEmpty(city)) {
                        ToastHelper.toastFail("请选择城市");
                        return;
                    }

                    if (mLayoutCounty.getVisibility() == View.VISIBLE && TextUtils.isEmpty(county)) {
                        ToastHelper.toastFail("请选择县区");
                        return;
                    }
                } else if (regionType == 2) {
                    // In manual mode province and city are required, while county is never
                    // checked.
                    if (TextUtils.isEmpty(province)) {
                        ToastHelper.toastFail("请填写省份");
                        return;
                    }

                    if (TextUtils.isEmpty(city)) {
                        ToastHelper.toastFail("请填写城市");
                        return;
                    }
                }
                if (TextUtils.isEmpty(addr)) {
                    ToastHelper.toastFail("请填写详细地址");
                    return;
                }
                if (TextUtils.isEmpty(mobile)) {
                    ToastHelper.toastFail("请填写手机号码");
                    return;
                }
                if (TextUtils.isEmpty(zipcode)) {
                    ToastHelper.toastFail("请填写邮编");
                    return;
                }

                // One progress dialog is created lazily and reused on each submit.
                if (dialogProgress == null) {
                    dialogProgress = new DialogProgress(mContext);
                }
                dialogProgress.showProgress(true);
                // Only type 0 sends the typed name; types 1 and 2 send id instead, while all three
                // send area_id, district_key, province and city.
                switch (type) {
                    case 0:// 首次添加地址
                        RequestHelper.getInstance().addNewAddress(mContext, trueName, area_id,
                                mobile, addr, province, city, district_key, zipcode,
                                new HttpRequestListener() {
                                    @Override
                                    public void onSuccess(Object object) {
                                        // handlerJson may call finish() before the progress dialog
                                        // is hidden; a failure only hides the progress with no
                                        // message.
                                        handlerJson(object, "地址新增成功");
                                        dialogProgress.showProgress(false);
                                    }

                                    @Override
                                    public void onFailure(String exception) {
                                        dialogProgress.showProgress(false);
                                    }
                                });
                        break;
                    case 1:// 二次添加地址
                        RequestHelper.getInstance().addAddress(mContext, id, mobile, addr, province, city, area_id, district_key, zipcode, new HttpRequestListener() {
                            @Override
                            public void onSuccess(Object object) {
                                handlerJson(object, "添加成功");
                                dialogProgress.showProgress(false);
                            }

                            @Override
                            public void onFailure(String exception) {
                                dialogProgress.showProgress(false);
                            }
                        });
                        break;
                    case 2:// 修改地址
                        RequestHelper.getInstance().updateAddress(mContext, id, mobile, addr, province, city, area_id, district_key, zipcode, new HttpRequestListener() {
                            @Override
                            public void onSuccess(Object object) {
                                handlerJson(object,"地址修改成功");
                                dialogProgress.showProgress(false);
                            }

                            @Override
                            public void onFailure(String exception) {
                                dialogProgress.showProgress(false);
                            }
                        });
                        break;
                }

            }
        });
    }

    /**
     * Reads the reply as a JSON string with an outer error_code and error_message and an inner
     * "data" object holding result and message. It toasts text and closes the screen only when
     * both levels report success. A null reply returns with no toast.
     */
    private void handlerJson(Object object,String text) {
        String response;
        if (object != null) {
            // A non-null reply that is not a String fails this cast with a ClassCastException,
            // which the JSONException handler does not catch.
            response = (String) object;
        } else {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            // optInt returns 0 when the key is missing, so a reply without error_code takes the
            // success branch.
            int error_code = jsonObject.optInt("error_code");
            String error_message = jsonObject.optString("error_message");

            if (error_code == 0) {
                // optString returns a nested object as its JSON text, so "data" may arrive as an
                // object or as an encoded string.
                String data = jsonObject.optString("data");
                // A missing "data" gives "", which the JSONObject constructor rejects with a
                // JSONException; that reaches the catch below and no toast is shown.
                JSONObject jsonData = new JSONObject(data);
                boolean result = jsonData.optBoolean("result");
                String message = jsonData.optString("message");

                if (result) {
                    ToastHelper.showShort(text);
                    finish();
                } else {
                    ToastHelper.toastFail(message);
                }

            } else {
                ToastHelper.toastFail(error_message);
            }
        } catch (JSONException e) {
            // A parse failure is only printed: the screen stays open with no message, and the
            // caller still hides the progress dialog.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the page tracking started in onCreate.
        TrackUtils.onPageEnd(this);
    }

    /**
     * Lists the areas and, on a tap, makes that area the new region, then resets the lower levels
     * through getDistrict.
     */
    private void showListDialog(List<TuanAreaItemTO> areaList) {
        final MyDialog dialog = new MyDialog(mContext);
        View view = View.inflate(mContext, R.layout.dialog_area_list, null);
        ListView listView = (ListView) view.findViewById(R.id.list_view);
        listView.setAdapter(new CommonAdapter<TuanAreaItemTO>(mContext, R.layout.item_area, areaList) {
            @Override
            protected void convert(ViewHolder holder, final TuanAreaItemTO district, int position) {
                TextView textView = (TextView) holder.getView(R.id.tv_area);
                textView.setText(district.getName());
                textView.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new region starts again from the top level, so an earlier province,
                        // city or county key is not sent with it.
                        district_key = "0";
                        mEdRegion.setText(district.getName());
                        mEdRegion.setContentDescription(district.getId());
                        area_id = district.getId();
                        // The dialog stays open until the district request returns; getDistrict
                        // dismisses it on success or failure.
                        getDistrict(dialog);
                    }
                });
            }
        });
        dialog.showCenter(view);
    }

    /**
     * 获取下级地区信息
     */
    private void getDistrict(final MyDialog dialog) {
        RequestHelper.getInstance().getDistrict(mContext, area_id, district_key, new HttpRequestListener() {
            @Override
            public void onSuccess(Object object) {
                if(object != null) {
                    List<DistrictTO> list = (List<DistrictTO>) object;
                    // Children exist, so the province becomes a picker and any earlier province
                    // value is cleared.
                    if (list != null && list.size() > 0) {//存在下级地区
                        // The province row shows after a user's region pick; on first load it
                        // stays hidden, except for type 2 just below.
                        if (dialog != null) {
                            mLayoutProvince.setVisibility(View.VISIBLE);
                        } else {
                            mLayoutProvince.setVisibility(View.GONE);
                        }
                        mLayoutCity.setVisibility(View.GONE);
                        mLayoutCounty.setVisibility(View.GONE);
                        mEdProvince.setText("");
                        mEdProvince.setContentDescription("");
                        mEdProvince.setFocusable(false);
                        regionType = 1;
                        mEdProvince.setHint("请选择省份");
                        if(type == 2){
                            mLayoutProvince.setVisibility(View.VISIBLE);
                        }
                        mEdCity.setHint("请选择城市");
                    } else {
                        mLayoutProvince.setVisibility(View.VISIBLE);
                        mLayoutCity.setVisibility(View.VISIBLE);
                        mLayoutCounty.setVisibility(View.GONE);
                        mEdProvince.setText("");
                        mEdProvince.setContentDescription("");
                        mEdProvince.setFocusable(true);
                        mEdProvince.setFocusableInTouchMode(true);
                        mEdCity.setText("");
                        mEdCity.setContentDescription("");
                        mEdCity.setFocusable(true);
                        mEdCity.setFocusableInTouchMode(true);
                        mEdCounty.setText("");
                        mEdCounty.setContentDescription("");
                        regionType = 2;
                        mEdProvince.setHint("请填写省份");
                        mEdCity.setHint("请填写城市");
                        // Prefills only when the text splits on spaces into exactly two parts: "X
                        // Y" sets province X and city Y, while "X" or "X Y Z" leaves both empty.
                        if (StringUtils.isNotBlank(district_etail)) {
                            if (district_etail.contains(" ")) {
                                String[] ss = district_etail.split(" ");
                                if (ss != null && ss.length == 2) {
                                    mEdProvince.setText(ss[0]);
                                    mEdCity.setText(ss[1]);
                                }
                            }
                        }
                    }
                }

                // Dismissed after the form is updated, so the region dialog stays on screen while
                // the request is pending.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(String exception) {
                if (dialog != null) {
                    dialog.dismiss();
                }

            }
        });
    }

    /**
     * Province picker: a tap stores the province key, then checks whether it has cities to decide
     * if the city row appears. The province text and key change only on a non-null reply, while
     * district_key is set before the request.
     */
    private void showDistrictDialog(final String pid, final List<DistrictTO> districtList) {
        final MyDialog dialog = new MyDialog(mContext);
        View view = View.inflate(mContext, R.layout.dialog_area_list, null);
        ListView listView = (ListView) view.findViewById(R.id.list_view);
        listView.setAdapter(new CommonAdapter<DistrictTO>(mContext, R.layout.item_area, districtList) {
            @Override
            protected void convert(ViewHolder holder, final DistrictTO district, int position) {
                TextView textView = (TextView) holder.getView(R.id.tv_area);
                textView.setText(district.getDistrict_name());
                textView.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        district_key = district.getDistrict_key();
                        // Looks up children under the region id passed as pid with the picked
                        // province as parent key.
                        RequestHelper.getInstance().getDistrict(mContext, pid, district.getDistrict_key(), new HttpRequestListener() {
                            @Override
                            public void onSuccess(Object object) {
                                if(object != null) {
                                    // The province name and key are written only once a reply
                                    // arrives, so the city handler never reads a stale key from
                                    // before this pick.
                                    mEdProvince.setText(district.getDistrict_name());
                                    mEdProvince.setContentDescription(district.getDistrict_key());
                                    List<DistrictTO> list = (List<DistrictTO>) object;
                                    // With cities, the city row shows empty and non-focusable so a
                                    // tap opens the city picker; both city and county are cleared
                                    // so old picks are not kept.
                                    if (list != null && list.size() > 0) {//存在下级地区
                                        mLayoutCity.setVisibility(View.VISIBLE);
                                        mLayoutCounty.setVisibility(View.GONE);
                                        mEdCity.setText("");
                                        mEdCity.setContentDescription("");
                                        mEdCity.setFocusable(false);
                                        mEdCounty.setText("");
                                        mEdCounty.setContentDescription("");
                                        mEdCounty.setFocusable(false);
                                    } else {
                                        mLayoutCity.setVisibility(View.GONE);
                                        mLayoutCounty.setVisibility(View.GONE);
                                        mEdCity.setText("");
                                        mEdCity.setContentDescription("");
                                        mEdCounty.setText("");
                                        mEdCounty.setContentDescription("");
                                    }
                                }
                                // Dismissed after any non-null or null reply and on failure, so
                                // the list never stays open after a tap.
                                dialog.dismiss();
                            }

                            @Override
                            public void onFailure(String exception) {
                                dialog.dismiss();
                            }
                        });

                    }
                });
            }
        });
        dialog.showCenter(view);
    }

    /**
     * City picker: a tap sets the city text and key at once, then checks whether that city has
     * counties to decide if the county row shows.
     */
    private void showDistrictDialog2(final String pid, final List<DistrictTO> districtList) {
        final MyDialog dialog = new MyDialog(mContext);
        View view = View.inflate(mContext, R.layout.dialog_area_list, null);
        ListView listView = (ListView) view.findViewById(R.id.list_view);
        listView.setAdapter(new CommonAdapter<DistrictTO>(mContext, R.layout.item_area, districtList) {
            @Override
            protected void convert(ViewHolder holder, final DistrictTO district, int position) {
                TextView textView = (TextView) holder.getView(R.id.tv_area);
                textView.setText(district.getDistrict_name());
                textView.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the province picker, the city is stored before the request, so it
                        // stays set even if the county lookup fails.
                        mEdCity.setText(district.getDistrict_name());
                        mEdCity.setContentDescription(district.getDistrict_key());
                        district_key = district.getDistrict_key();
                        // pid is area_id here, so counties are looked up under the region with the
                        // city's key as parent.
                        RequestHelper.getInstance().getDistrict(mContext, pid, district.getDistrict_key(), new HttpRequestListener() {
                            @Override
                            public void onSuccess(Object object) {
                                if(object != null) {
                                    List<DistrictTO> list = (List<DistrictTO>) object;
                                    if (list != null && list.size() > 0) {//存在区县
                                        // The county picker is shown empty. Without counties it
                                        // is hidden and cleared.
                                        mLayoutCounty.setVisibility(View.VISIBLE);
                                        mEdCounty.setText("");
                                        mEdCounty.setContentDescription("");
                                        mEdCounty.setFocusable(false);
                                    } else {
                                        mLayoutCounty.setVisibility(View.GONE);
                                        mEdCounty.setText("");
                                        mEdCounty.setContentDescription("");
                                    }
                                }
                                dialog.dismiss();
                            }

                            @Override
                            public void onFailure(String exception) {
                                dialog.dismiss();
                            }
                        });

                    }
                });
            }
        });
        dialog.showCenter(view);
    }

    /**
     * County picker, the last level: a tap stores the county and closes the dialog with no further
     * request.
     */
    private void showDistrictDialog3(final String pid, final List<DistrictTO> districtList) {
        final MyDialog dialog = new MyDialog(mContext);
        View view = View.inflate(mContext, R.layout.dialog_area_list, null);
        ListView listView = (ListView) view.findViewById(R.id.list_view);
        listView.setAdapter(new CommonAdapter<DistrictTO>(mContext, R.layout.item_area, districtList) {
            @Override
            protected void convert(ViewHolder holder, final DistrictTO district, int position) {
                TextView textView = (TextView) holder.getView(R.id.tv_area);
                textView.setText(district.getDistrict_name());
                textView.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The county key becomes the district_key sent on submit.
                        district_key = district.getDistrict_key();
                        mEdCounty.setText(district.getDistrict_name());
                        mEdCounty.setContentDescription(district.getDistrict_key());
                        dialog.dismiss();
                    }
                });
            }
        });
        dialog.showCenter(view);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0,R.anim.anim_login_activity_close);
    }

}
