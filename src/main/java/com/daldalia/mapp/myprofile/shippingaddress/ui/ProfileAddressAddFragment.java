/*
 * Shows a form for a shipping recipient and one of that recipient's addresses. It fills the form
 * from two transfer objects, read as JSON from the fragment arguments, and posts the edited fields
 * to one of four server paths chosen by the operation mode. The mode, recipient and address are
 * read from the arguments on create and on resume, and written back into them on pause. That way
 * the form survives a trip to the area picker, which gets the same three values in a new bundle.
 * syncDataToTO must run before validation and submit, because it copies the text fields into the
 * objects the request reads. After a successful save the host is told, either through the listener
 * set in onAttach or by popping back to the address list and reloading it.
 */
package com.daldalia.mapp.myprofile.shippingaddress.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.daldalia.mapp.MainActivity;
import com.daldalia.mapp.R;
import com.daldalia.mapp.base.ui.BaseContainerFragment;
import com.daldalia.mapp.base.ui.MainActivityBaseFragment;
import com.daldalia.mapp.common.interfaz.CommonAsyncCallBack;
import com.daldalia.mapp.common.to.SingleResultTO;
import com.daldalia.mapp.myprofile.main.service.ProfileService;
import com.daldalia.mapp.myprofile.shippingaddress.to.ProfileRecipientAddrTO;
import com.daldalia.mapp.myprofile.shippingaddress.to.ProfileRecipientResultTO;
import com.daldalia.mapp.myprofile.shippingaddress.to.ProfileRecipientTO;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.ComponentUtils;
import com.daldalia.mapp.utils.Constants;
import com.daldalia.mapp.utils.KeyBoardUtils;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The base class binds this fragment to ProfileService and ProfileRecipientAddrTO.
 * fragmentOpenMode decides both which rows are visible and which path and parameters the save
 * button sends.
 */
public class ProfileAddressAddFragment extends MainActivityBaseFragment<ProfileService, ProfileRecipientAddrTO> {


    // Static constants
    public static final int OPERATION_ADD_NEW = 0;
    /**
     * ADD_ADDRESS attaches a new address to an existing recipient. UPDATE_RECIPIENT edits the
     * recipient only. UPDATE_ADDRESS edits an existing address. ADD_NEW (value 0) creates
     * recipient and address together, and it is also what a bundle without ARG_OPERATION_MODE
     * reads back as, since Bundle.getInt returns 0 for a missing key.
     */
    public static final int OPERATION_ADD_ADDRESS = 1;
    public static final int OPERATION_UPDATE_RECIPIENT = 2;
    public static final int OPERATION_UPDATE_ADDRESS = 3;
    /**
     * These keys are shared with the bundle built for ProfileAreaListFragment. The recipient and
     * address travel as Gson JSON strings, the mode as an int.
     */
    public static final String ARG_OPERATION_MODE = "ARG_OPERATION_MODE";
    public static final String ARG_RECIPIENT = "ARG_RECIPIENT";
    public static final String ARG_ADDRESS = "ARG_ADDRESS";

    private Logger logger = LoggerFactory.getLogger(ProfileAddressAddFragment.class);

    //声明要选择的收货人对象
    private ProfileRecipientTO profileRecipientTO;
    /**
     * Both objects are replaced by deserializeArgs and become null when the bundle holds no JSON
     * under their key. syncDataToTO, adjustHideOrDisplayView and the save path read them without
     * null checks, so setting up the view needs both present.
     */
    private ProfileRecipientAddrTO profileRecipientAddrTO;

    //操作模式
    private int fragmentOpenMode = OPERATION_ADD_NEW;

    /**
     * This is set only when the host activity is a
     * ShippingAddressSelectionContainerFragmentActivity, and the save callback calls it only under
     * that same instanceof check.
     */
    private AddressAddOperationListener listener;

    /**
     * Called after a successful save inside the selection activity, with the mode used for the
     * request and the address object that was posted.
     */
    interface AddressAddOperationListener{
        void onAddressSaved(int operationMode, Object profileRecipientAddrTO);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores mode, recipient and address before the view is built, so onViewCreated can fill
        // the fields and set visibility from them.
        deserializeArgs(getArguments());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the arguments again, picking up whatever onPause last wrote back into them, such
        // as values edited before another fragment covered this one.
        deserializeArgs(getArguments());

    }

    @Override
    public void onPause() {
        super.onPause();
        // The typed text is copied into the objects first, so that serializeArgs stores the
        // current edits rather than the values from the last restore.
        syncDataToTO();

        serializeArgs();

        // ed_name is assigned in onViewCreated. The keyboard is closed against that field when the
        // fragment pauses.
        KeyBoardUtils.closeKeybord(ed_name, getActivity());
    }

    @Override
    public void populateData(Bundle instanceState) {
        // Uses the same keys as the arguments, so a state bundle written with ARG_OPERATION_MODE,
        // ARG_RECIPIENT and ARG_ADDRESS restores the form the same way.
        deserializeArgs(instanceState);
    }

    /**
     * A non-null bundle replaces all three fields, even with empty values. A missing recipient or
     * address key makes Gson return null, and a missing mode reads as 0, OPERATION_ADD_NEW. A null
     * bundle leaves the current values as they were.
     */
    private void deserializeArgs(Bundle bundle) {
        logger.debug("ProfileAddressAddFragment arguments to be deserialized:");

        CommonUtils.printoutBundle(bundle);

        if(bundle != null){
            profileRecipientTO = new Gson().fromJson(bundle.getString(ARG_RECIPIENT), ProfileRecipientTO.class);
            profileRecipientAddrTO = new Gson().fromJson(bundle.getString(ARG_ADDRESS), ProfileRecipientAddrTO.class);
            fragmentOpenMode = bundle.getInt(ARG_OPERATION_MODE);
        }
    }

    /**
     * Writes into the existing arguments bundle rather than a new one, so the next deserializeArgs
     * in onResume reads the edited values back. A null object is written as the JSON text null,
     * which Gson turns back into null. Without arguments nothing is stored.
     */
    private void serializeArgs() {
        Bundle bundle = getArguments();
        if(bundle != null){
            bundle.putInt(ARG_OPERATION_MODE, fragmentOpenMode);
            bundle.putString(ARG_RECIPIENT, new Gson().toJson(profileRecipientTO));
            bundle.putString(ARG_ADDRESS, new Gson().toJson(profileRecipientAddrTO));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The passed inflater is replaced by one from the activity. The layout is inflated with a
        // null parent, so it is not attached to container and its root layout parameters are not
        // resolved against it.
        inflater = LayoutInflater.from(getActivity());
        View v = inflater.inflate(R.layout.fragment_profile_recipient_addr_add, null);

        return v;
    }

    /**
     * Copies every form field into the two objects. It runs before the area picker opens, before
     * validation on save, and on pause. The area text shows the country name followed by the
     * structured address, so the country name is removed before storing: with country Malaysia and
     * area text "Malaysia Selangor", the stored structured address becomes "Selangor". Any
     * exception, a null object included, is only logged, and the fields copied before it keep
     * their new values.
     */
    public void syncDataToTO() {
        try{
            View view = getView();
            if(view != null){
                profileRecipientTO.setName(((EditText) view.findViewById(R.id.fg_profile_recipient_et_name)).getText().toString());
                profileRecipientTO.setIdNo(((EditText) view.findViewById(R.id.fg_profile_recipient_et_ic_no)).getText().toString());

                profileRecipientAddrTO.setStructuredAddress(((TextView)view.findViewById(R.id.fg_profile_recipient_addr_tv_area)).getText().toString());
                if(StringUtils.isNotBlank(profileRecipientAddrTO.getStructuredAddress())){
                    // String.replace removes every occurrence of the country name in the text, not
                    // only the leading one, and the result is trimmed of the separating space.
                    profileRecipientAddrTO.setStructuredAddress(StringUtils.trimToEmpty(profileRecipientAddrTO.getStructuredAddress().replace(StringUtils.trimToEmpty(profileRecipientTO.getCountryName()), "")));
                }

                // The free-text details, mobile and zip are copied as typed, without trimming.
                // Validation checks them for blankness separately, straight from the views.
                profileRecipientAddrTO.setUnstructuredAddress(((EditText) view.findViewById(R.id.fg_profile_recipient_addr_et_details)).getText().toString());
                profileRecipientAddrTO.setMobile(((EditText) view.findViewById(R.id.fg_profile_recipient_addr_et_mobile)).getText().toString());
                profileRecipientAddrTO.setZip(((EditText) view.findViewById(R.id.fg_profile_recipient_addr_et_zip)).getText().toString());

                // Province and city are copied even while their rows are hidden, so they carry
                // whatever text the fields last held.
                profileRecipientAddrTO.setProvince(((EditText) view.findViewById(R.id.fg_profile_recipient_addr_et_province)).getText().toString());
                profileRecipientAddrTO.setCity(((EditText) view.findViewById(R.id.fg_profile_recipient_addr_et_city)).getText().toString());

            }
        }catch(Exception e){
            // The exception is swallowed, so callers such as the save button carry on with
            // whatever was copied before the failure.
            logger.error(CommonUtils.dumpExceptionStack(e));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Kept in a field so onPause can close the keyboard against it after the view has been set
        // up.
        ed_name = (EditText) view.findViewById(R.id.fg_profile_recipient_et_name);

        // Populate profile recipient
        if (profileRecipientTO != null) {
            ((TextView) view.findViewById(R.id.fg_profile_recipient_et_name)).setText(profileRecipientTO.getName());
            ((TextView) view.findViewById(R.id.fg_profile_recipient_et_ic_no)).setText(profileRecipientTO.getIdNo());
            // The area text starts as just the country name. The address block below overwrites it
            // when an address is present and the combined text is not blank.
            if (profileRecipientTO.getCountryId() != null) {
                ((TextView) view.findViewById(R.id.fg_profile_recipient_addr_tv_area)).setText(StringUtils.trimToEmpty(profileRecipientTO.getCountryName()));
            }
        }

        // Populate profile recipient address
        if(this.profileRecipientAddrTO != null) {
            // Builds the area text as the country name, a space, then the structured address. For
            // example, "Malaysia" and "Selangor Petaling" give "Malaysia Selangor Petaling". With
            // no country only the structured address shows. This is the form that syncDataToTO
            // strips back. This block reads profileRecipientTO without a check, so it needs a
            // recipient whenever an address is present.
            String countryPrefix = "";
            if (profileRecipientTO.getCountryId() != null) {
                countryPrefix = StringUtils.trimToEmpty(profileRecipientTO.getCountryName());
            }
            if (StringUtils.isBlank(countryPrefix)) {
                countryPrefix = "";
            } else {
                countryPrefix = countryPrefix + " ";
            }

            String addrPresentation = countryPrefix + ((this.profileRecipientAddrTO != null && this.profileRecipientAddrTO.getStructuredAddress() != null) ? this.profileRecipientAddrTO.getStructuredAddress() : "");
            if (StringUtils.isNotBlank(addrPresentation)) {
                ((TextView) view.findViewById(R.id.fg_profile_recipient_addr_tv_area)).setText(StringUtils.trimToEmpty(addrPresentation));
            }

            ((EditText) view.findViewById(R.id.fg_profile_recipient_addr_et_details)).setText(this.profileRecipientAddrTO.getUnstructuredAddress());
            ((EditText) view.findViewById(R.id.fg_profile_recipient_addr_et_mobile)).setText(this.profileRecipientAddrTO.getMobile());
            ((EditText) view.findViewById(R.id.fg_profile_recipient_addr_et_zip)).setText(this.profileRecipientAddrTO.getZip());

            ((EditText) view.findViewById(R.id.fg_profile_recipient_addr_et_province)).setText(this.profileRecipientAddrTO.getProvince());
            ((EditText) view.findViewById(R.id.fg_profile_recipient_addr_et_city)).setText(this.profileRecipientAddrTO.getCity());
            }

        // Applied to all eight input views of the form, the area text included.
        CommonUtils.hardwareKeyboardPatch(view, R.id.fg_profile_recipient_et_ic_no, R.id.fg_profile_recipient_addr_tv_area,
                R.id.fg_profile_recipient_addr_et_details, R.id.fg_profile_recipient_addr_et_mobile, R.id.fg_profile_recipient_addr_et_zip,
                R.id.fg_profile_recipient_et_name, R.id.fg_profile_recipient_addr_et_province, R.id.fg_profile_recipient_addr_et_city);

        // Adjust hide/display of views
        adjustHideOrDisplayView(view);

        // These four calls only attach click listeners; nothing in them runs until the user taps.
        // Visibility is settled first, so hidden rows are already gone when the listeners are
        // added.
        onUploadICPhotoesClicked(view);

        onSelectRecipientClicked(view);

        onSelectAreaClicked(view);

        onSaveButtonClicked(view);
    }

    /**
     * The paths are set by setCroppedImageData to the saved JPEG files. Validation needs both when
     * updating a COUNTRY_CHINA recipient, and the save sends them as image and image2.
     */
    private ImageView icImg1;
    private ImageView icImg2;
    private String icImgPath1;
    private String icImgPath2;
    //用于区分前端是哪张图
    private int currentImgIndex;


    private EditText ed_name;


    /**
     * Each image slot stores its index in currentImgIndex before calling showCaptureImgDialog, so
     * setCroppedImageData later fills the matching view and path. Inside the selection activity,
     * the slot number 1 or 2 is passed along. Otherwise the host is cast to MainActivity and given
     * a 1:1 aspect, 480 by 800 output and no built-in crop before the dialog opens.
     */
    private void onUploadICPhotoesClicked(View root) {
        //初始化上传身份证照片的按钮
        icImg1 = (ImageView) root.findViewById(R.id.fg_profile_recipient_iv_add_ic_pic1);
        icImg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentImgIndex = 0;
                //上传图片的处理要根据不同架构来
                FragmentActivity activity = getActivity();
                if(activity != null && activity instanceof ShippingAddressSelectionContainerFragmentActivity) {
                    ShippingAddressSelectionContainerFragmentActivity targetActivity = (ShippingAddressSelectionContainerFragmentActivity) activity;
                    targetActivity.showCaptureImgDialog(1);
                }else{
                    // Any host other than the selection activity is cast to MainActivity here, so
                    // this branch requires that activity type; a different one makes the cast
                    // throw.
                    MainActivity targetActivity = (MainActivity) getActivity();
                    targetActivity.setAspectX(1.0);
                    targetActivity.setAspectY(1.0);
                    targetActivity.setOutputX(480);
                    targetActivity.setOutputY(800);
                    targetActivity.setSkipBuildInCrop(true);
                    targetActivity.showCaptureImgDialog();
                }
            }
        });
        //照片2
        icImg2 = (ImageView) root.findViewById(R.id.fg_profile_recipient_iv_add_ic_pic2);
        // Same flow as the first slot, with index 1 and slot number 2.
        icImg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentImgIndex = 1;
                FragmentActivity activity = getActivity();
                if(activity != null && activity instanceof ShippingAddressSelectionContainerFragmentActivity) {
                    ShippingAddressSelectionContainerFragmentActivity targetActivity = (ShippingAddressSelectionContainerFragmentActivity) activity;
                    targetActivity.showCaptureImgDialog(2);
                }else{
                    MainActivity targetActivity = (MainActivity) getActivity();
                    targetActivity.setAspectX(1.0);
                    targetActivity.setAspectY(1.0);
                    targetActivity.setOutputX(480);
                    targetActivity.setOutputY(800);
                    targetActivity.setSkipBuildInCrop(true);
                    targetActivity.showCaptureImgDialog();
                }
            }
        });
    }

    /**
     * Rules are applied in order, and later ones can hide what earlier ones left alone. For
     * example, in OPERATION_ADD_ADDRESS for a recipient outside COUNTRY_CHINA, the picker button,
     * the warning and the recipient block are hidden and the area row is made inert. Apart from
     * the province and city rows, it only hides or disables views. A second call, such as the one
     * made after picking a recipient, therefore never brings back what the first call hid.
     */
    private void adjustHideOrDisplayView(View root) {
        // 隐藏或显示收货人地址、收货人信息、省市区选择、是否需要上传IC等等选项
        if (profileRecipientAddrTO.getStructuredAddressId() == 0) {
            // A structured address id of 0 means no area from the list. The free-text province and
            // city rows then appear. Validation rejects the same 0 for COUNTRY_CHINA.
            root.findViewById(R.id.fg_add_address_row_province).setVisibility(View.VISIBLE);
            root.findViewById(R.id.fg_add_address_row_city).setVisibility(View.VISIBLE);
            root.findViewById(R.id.fg_add_address_row_province_top_separator).setVisibility(View.VISIBLE);
            root.findViewById(R.id.fg_add_address_row_city_top_separator).setVisibility(View.VISIBLE);
        } else {
            root.findViewById(R.id.fg_add_address_row_province).setVisibility(View.GONE);
            root.findViewById(R.id.fg_add_address_row_city).setVisibility(View.GONE);
            root.findViewById(R.id.fg_add_address_row_province_top_separator).setVisibility(View.GONE);
            root.findViewById(R.id.fg_add_address_row_city_top_separator).setVisibility(View.GONE);
        }

        // Only OPERATION_ADD_NEW keeps the button for choosing an existing recipient.
        if (fragmentOpenMode == OPERATION_UPDATE_ADDRESS || fragmentOpenMode == OPERATION_ADD_ADDRESS || fragmentOpenMode == OPERATION_UPDATE_RECIPIENT) {
            root.findViewById(R.id.ll_selection_btn_recipient).setVisibility(View.GONE);
        }

        // ADD_NEW hides the recipient block. Validation asks for the id number and photos only in
        // OPERATION_UPDATE_RECIPIENT.
        if (fragmentOpenMode == OPERATION_ADD_NEW) {
            root.findViewById(R.id.ll_recipient_block).setVisibility(View.GONE);
        }

        if (addOrUpAddressOnly()) {
            root.findViewById(R.id.warn_recipient_msg).setVisibility(View.GONE);
            root.findViewById(R.id.ll_recipient_block).setVisibility(View.GONE);

            // Outside COUNTRY_CHINA the area row loses its image and stops reacting to taps, so
            // the country cannot be changed from an address-only screen.
            if (profileRecipientTO != null && profileRecipientTO.getCountryId() != null && profileRecipientTO.getCountryId().intValue() != ProfileAreaListFragment.COUNTRY_CHINA) {
                root.findViewById(R.id.fg_profile_recipient_addr_add_iv_area).setVisibility(View.GONE);
                root.findViewById(R.id.fg_profile_recipient_addr_add_rl_area).setClickable(false);
                root.findViewById(R.id.fg_profile_recipient_addr_add_rl_area).setEnabled(false);
            }
        }

        // Recipient-only edits hide the whole address area. The save for this mode also sends no
        // address fields.
        if (fragmentOpenMode == OPERATION_UPDATE_RECIPIENT) {
            root.findViewById(R.id.ll_address_area).setVisibility(View.GONE);
        }

        // The name can be edited only while creating a new recipient. In every other mode it shows
        // the existing recipient's name.
        if (fragmentOpenMode != OPERATION_ADD_NEW) {
            ((TextView) root.findViewById(R.id.fg_profile_recipient_et_name)).setEnabled(false);
        }

        // Applies in every mode: for a recipient whose country is not COUNTRY_CHINA, the warning
        // and the recipient block are hidden.
        if (profileRecipientTO != null && profileRecipientTO.getCountryId() != null && profileRecipientTO.getCountryId().intValue() != ProfileAreaListFragment.COUNTRY_CHINA) {
            root.findViewById(R.id.warn_recipient_msg).setVisibility(View.GONE);
            root.findViewById(R.id.ll_recipient_block).setVisibility(View.GONE);
        }
    }

    /**
     * True for the two modes that work on an address of an already existing recipient.
     */
    private boolean addOrUpAddressOnly() {
        return fragmentOpenMode == OPERATION_ADD_ADDRESS || fragmentOpenMode == OPERATION_UPDATE_ADDRESS;
    }

    /**
     * Opens ProfileAreaListFragment with the current mode, recipient and address as JSON, after
     * syncDataToTO has captured the typed text. In OPERATION_ADD_NEW the recipient's country and
     * the whole address object are reset first. The picker then starts with no country, and the
     * address fields typed so far are not passed to it.
     */
    private void onSelectAreaClicked(View root) {
        // 选择地区被单击时
        root.findViewById(R.id.fg_profile_recipient_addr_add_rl_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syncDataToTO();
                if (fragmentOpenMode == OPERATION_ADD_NEW) {
                    if(profileRecipientTO != null){
                        profileRecipientTO.setCountryId(null);
                        profileRecipientTO.setCountryName(null);
                    }
                }
                if (fragmentOpenMode == OPERATION_ADD_NEW) {
                    profileRecipientAddrTO = new ProfileRecipientAddrTO();
                }
                // Inside the selection activity the parent is a
                // ShippingAddressSelectionContainerFragment and replaceFragment is called
                // directly. Elsewhere this fragment is popped from its BaseContainerFragment
                // before the picker is added.
                if (getActivity() instanceof ShippingAddressSelectionContainerFragmentActivity) {
                    ProfileAreaListFragment profileAreaListFragment = new ProfileAreaListFragment();
                    // The picker gets its own ProfileService built on the activity, not this
                    // fragment's service.
                    ProfileService profileService = new ProfileService(getActivity());
                    profileAreaListFragment.setService(profileService);
                    Bundle bundle = new Bundle();
                    bundle.putInt(ARG_OPERATION_MODE, fragmentOpenMode);
                    bundle.putString(ARG_RECIPIENT, new Gson().toJson(profileRecipientTO));
                    bundle.putString(ARG_ADDRESS, new Gson().toJson(profileRecipientAddrTO));
                    profileAreaListFragment.setArguments(bundle);
                    ShippingAddressSelectionContainerFragment containerFragment = (ShippingAddressSelectionContainerFragment) getParentFragment();
                    containerFragment.replaceFragment(profileAreaListFragment, true, false);
                } else {
                    ProfileAreaListFragment profileAreaListFragment = new ProfileAreaListFragment();
                    ProfileService profileService = new ProfileService(getActivity());
                    profileAreaListFragment.setService(profileService);
                    Bundle bundle = new Bundle();
                    bundle.putInt(ARG_OPERATION_MODE, fragmentOpenMode);
                    bundle.putString(ARG_RECIPIENT, new Gson().toJson(profileRecipientTO));
                    bundle.putString(ARG_ADDRESS, new Gson().toJson(profileRecipientAddrTO));
                    profileAreaListFragment.setArguments(bundle);
                    BaseContainerFragment containerFragment = (BaseContainerFragment) getParentFragment();
                    containerFragment.popFragment();
                    containerFragment.replaceFragment(profileAreaListFragment, true, false);
                }
            }
        });
    }

    /**
     * Opens a dialog, loads the user's recipients from the server into a list, and lets the user
     * choose one. The list starts empty and is filled only when the response parses with
     * error_code 0; a parse failure or any other code closes the dialog. Choosing a recipient
     * copies its name and id number into the form, rebuilds the area text, switches the mode to
     * OPERATION_ADD_ADDRESS and reapplies visibility.
     */
    private void onSelectRecipientClicked(final View rv) {
        //查询收货人数据
        rv.findViewById(R.id.ll_selection_btn_recipient).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(getActivity());
                // A transparent background and no title bar, so the dialog layout draws its own
                // frame and its dlg_title text.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_select_recipient);
                ((TextView)dialog.findViewById(R.id.dlg_title)).setText(getString(R.string.label_profile_recipient_title));
                final ListView listView = (ListView)dialog.findViewById(R.id.view_dialog_recipients_list);
                final List<ProfileRecipientTO> dataList = new ArrayList<ProfileRecipientTO>();
                // ArrayAdapter fills text1 from each item's toString(). dataList is the adapter's
                // backing list, so the callback's addAll followed by notifyDataSetChanged is what
                // makes results appear.
                listView.setAdapter(new ArrayAdapter<ProfileRecipientTO>(getActivity(),
                        R.layout.view_recipient_item_for_selection, android.R.id.text1, dataList));
                // Single choice. The checked row is read back through getCheckedItemPosition when
                // the select button is pressed.
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

                dialog.show();
                // The loading view is shown while the request runs and hidden once a successful
                // response arrives.
                if(dialog.findViewById(R.id.view_dialog_loading) != null){
                    dialog.findViewById(R.id.view_dialog_loading).setVisibility(View.VISIBLE);
                }

                // The request carries only the base parameters from RequestHelper.getMap.
                CommonUtils.submitDataAndGetFullResponseStringAsync("https://api.shop.example/V6/user/cnee/get_consignee_list.php", RequestHelper.getMap(getContext()), new CommonAsyncCallBack() {

                    public void onFinishedTO(Object userData){

                    }

                    @Override
                    public void onFinished(String rawResponseString) {
                        ProfileRecipientResultTO profileRecipientResult = null;

                        try{
                            // A malformed body only logs and leaves profileRecipientResult null,
                            // which falls into the dismiss branch below.
                            profileRecipientResult = new Gson().fromJson(rawResponseString, ProfileRecipientResultTO.class);
                        }catch(JsonSyntaxException e){
                            logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
                        }

                        //解析返回的json，生成listView
                        if(profileRecipientResult != null && profileRecipientResult.getError_code() == 0){
                            // Items are added even when the fragment is no longer visible. The
                            // dialog's loading, list and button updates below run only while it is
                            // visible.
                            dataList.addAll(profileRecipientResult.getData());
                            ((ArrayAdapter) listView.getAdapter()).notifyDataSetChanged();

                            if(isVisible()){
                                if(dialog.findViewById(R.id.view_dialog_loading) != null){
                                    dialog.findViewById(R.id.view_dialog_loading).setVisibility(View.GONE);
                                }

                                // With no records, the select button becomes a confirm button that
                                // just closes the dialog, and the list is hidden in favour of the
                                // no-records view.
                                if(dialog.findViewById(R.id.view_dialog_recipients_list_btn_select) != null && dataList.size() == 0){
                                    dialog.findViewById(R.id.view_dialog_recipient_tv_no_records).setVisibility(View.VISIBLE);
                                    ((Button)dialog.findViewById(R.id.view_dialog_recipients_list_btn_select)).setText(getString(R.string.label_common_confirm));
                                    ((Button)dialog.findViewById(R.id.view_dialog_recipients_list_btn_select)).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });

                                    dialog.findViewById(R.id.view_dialog_recipients_list).setVisibility(View.GONE);
                                }else{
                                    dialog.findViewById(R.id.view_dialog_recipients_list).setVisibility(View.VISIBLE);

                                    dialog.findViewById(R.id.view_dialog_recipients_list_btn_select).setOnClickListener(new View.OnClickListener() {
                                                                                                                            @Override
                                                                                                                            public void onClick(View v) {
                                                                                                                                try{
                                                                                                                                    // With nothing checked, getCheckedItemPosition
                                                                                                                                    // returns ListView.INVALID_POSITION, -1. getItem(-1)
                                                                                                                                    // then throws, the outer catch logs it, and the
                                                                                                                                    // dialog still closes with the form unchanged.
                                                                                                                                    ProfileRecipientTO selectedRecipientTO = (ProfileRecipientTO) ((ArrayAdapter) listView.getAdapter()).getItem(listView.getCheckedItemPosition());
                                                                                                                                    try {
                                                                                                                                        ((TextView) getView().findViewById(R.id.fg_profile_recipient_et_name)).setText(selectedRecipientTO.getName());
                                                                                                                                        ((TextView)getView().findViewById(R.id.fg_profile_recipient_et_ic_no)).setText(selectedRecipientTO.getIdNo());
                                                                                                                                    } catch (Exception e) {
                                                                                                                                        // A failure filling the two text fields is only
                                                                                                                                        // logged, and the selection still goes on to update
                                                                                                                                        // the area, recipient and mode.
                                                                                                                                        logger.error(e.toString());
                                                                                                                                    }

                                                                                                                                    // Runs before profileRecipientTO is replaced. It
                                                                                                                                    // takes the country prefix from the selected
                                                                                                                                    // recipient and the structured part from the current
                                                                                                                                    // address object.
                                                                                                                                    refreshAddressPresentation(selectedRecipientTO);

                                                                                                                                    profileRecipientTO = selectedRecipientTO;
                                                                                                                                    // Choosing an existing recipient turns the screen
                                                                                                                                    // into adding an address for that recipient.
                                                                                                                                    // adjustHideOrDisplayView hides the picker button
                                                                                                                                    // for that mode, so the button is shown again right
                                                                                                                                    // after, letting the user choose another.
                                                                                                                                    fragmentOpenMode = OPERATION_ADD_ADDRESS;
                                                                                                                                    adjustHideOrDisplayView(rv);
                                                                                                                                    rv.findViewById(R.id.ll_selection_btn_recipient).setVisibility(View.VISIBLE);

                                                                                                                                    // The mode change alters what getTitle returns.
                                                                                                                                    requestToRefreshTitle();
                                                                                                                                }catch(Exception e){
                                                                                                                                    logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
                                                                                                                                }

                                                                                                                                dialog.dismiss();
                                                                                                                            }
                                                                                                                        }

                                    );
                                }

                                // The select button is shown whether it now confirms an empty
                                // result or selects from the list.
                                dialog.findViewById(R.id.view_dialog_recipients_list_btn_select).setVisibility(View.VISIBLE);
                            }

                        }else{
                            if(profileRecipientResult != null){
                                profileRecipientResult.getError_message();
                            }

                            // A failed parse or a non-zero error_code closes the dialog without
                            // telling the user.
                            dialog.dismiss();
                        }
                    }
                });
            }
        });
    }

    /**
     * Same area-text rule as onViewCreated, but with the country of a newly selected recipient. It
     * first shows only the country name. Then, if an address object exists and the combined text
     * is not blank, it shows country, space and structured address; for example "Malaysia" and
     * "Selangor" give "Malaysia Selangor".
     */
    private void refreshAddressPresentation(ProfileRecipientTO selectedRecipientTO) {
        // Populate profile recipient address
        ((TextView) getView().findViewById(R.id.fg_profile_recipient_addr_tv_area)).setText(StringUtils.trimToEmpty(selectedRecipientTO.getCountryName()));
        if(profileRecipientAddrTO != null) {
            String countryPrefix = "";
            if (selectedRecipientTO.getCountryId() != null) {
                countryPrefix = StringUtils.trimToEmpty(selectedRecipientTO.getCountryName());
            }
            if (StringUtils.isBlank(countryPrefix)) {
                countryPrefix = "";
            } else {
                countryPrefix = countryPrefix + " ";
            }

            String addrPresentation = countryPrefix + ((this.profileRecipientAddrTO != null && this.profileRecipientAddrTO.getStructuredAddress() != null) ? this.profileRecipientAddrTO.getStructuredAddress() : "");
            if (StringUtils.isNotBlank(addrPresentation)) {
                ((TextView) getView().findViewById(R.id.fg_profile_recipient_addr_tv_area)).setText(StringUtils.trimToEmpty(addrPresentation));
            }
        }
    }

    /**
     * Syncs, validates, builds the request map for the current mode and posts it. A multipart
     * request with an empty file map is used only for OPERATION_UPDATE_RECIPIENT. In the response,
     * the error_code check and the null-data check each show their own toast. The result check and
     * the success steps run only if neither of them failed.
     */
    private void onSaveButtonClicked(final View rv) {
        //保存提交按钮
        rv.findViewById(R.id.fg_profile_recipient_addr_add_btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syncDataToTO();

                logger.debug("fragmentOpenMode : " + fragmentOpenMode + ", data:\n" + CommonUtils.formatJSONStr(new Gson().toJson(profileRecipientTO)) + "\n" + CommonUtils.formatJSONStr(new Gson().toJson(profileRecipientAddrTO)));

                // Validation reads the name, details, mobile and zip straight from the views, but
                // the country and structured id from the objects. That is why the sync above has
                // to come first.
                if (!validateDataBeforeSubmit(rv)) {
                    return;
                }

                // Starts from the base parameters of RequestHelper.getMap, and each mode adds its
                // own keys below. A mode outside the four constants leaves apiPath empty and adds
                // nothing.
                Map<String, String> paramsMap = RequestHelper.getMap(getContext());
                String apiPath = "";

                switch (fragmentOpenMode) {
                    // Please make sure profile data synced and validated before POST
                    case OPERATION_ADD_NEW:
                        // 添加收货人
                        apiPath = "https://api.shop.example/V6/user/cnee/add_consignee_address.php";
                        // Numbers are sent as strings by appending "". A null country id would
                        // therefore be sent as the text null, but validation has already rejected
                        // a missing country for this mode.
                        paramsMap.put("name", profileRecipientTO.getName());
                        paramsMap.put("area_id", profileRecipientTO.getCountryId()  + "");
                        paramsMap.put("mobile", profileRecipientAddrTO.getMobile());
                        paramsMap.put("address", profileRecipientAddrTO.getUnstructuredAddress());
                        paramsMap.put("province", profileRecipientAddrTO.getProvince());
                        paramsMap.put("city", profileRecipientAddrTO.getCity());
                        paramsMap.put("district_key", profileRecipientAddrTO.getStructuredAddressId() + "");
                        paramsMap.put("zip", profileRecipientAddrTO.getZip());
                        break;
                    case OPERATION_ADD_ADDRESS:
                        // 为已有的收货人添加地址
                        apiPath = "https://api.shop.example/V6/user/cnee/add_address.php";
                        // cnee_id names the existing recipient that the new address is attached
                        // to.
                        paramsMap.put("cnee_id", profileRecipientTO.getId() + "");
                        paramsMap.put("mobile", profileRecipientAddrTO.getMobile());
                        paramsMap.put("address", profileRecipientAddrTO.getUnstructuredAddress());
                        paramsMap.put("area_id", profileRecipientTO.getCountryId()  + "");
                        paramsMap.put("district_key", profileRecipientAddrTO.getStructuredAddressId() + "");
                        paramsMap.put("province", profileRecipientAddrTO.getProvince());
                        paramsMap.put("city", profileRecipientAddrTO.getCity());
                        paramsMap.put("zip", profileRecipientAddrTO.getZip());
                        break;
                    case OPERATION_UPDATE_RECIPIENT:
                        apiPath = "https://api.shop.example/V6/user/cnee/update_consignee.php";
                        paramsMap.put("id", profileRecipientTO.getId() + "");
                        paramsMap.put("name", profileRecipientTO.getName());
                        // The id number and both stored photo paths are sent only for a
                        // COUNTRY_CHINA recipient; validation requires them in exactly that case.
                        if(profileRecipientTO.getCountryId().intValue() == ProfileAreaListFragment.COUNTRY_CHINA) {
                            paramsMap.put("card_id", profileRecipientTO.getIdNo());
                            paramsMap.put("image", icImgPath1);
                            paramsMap.put("image2", icImgPath2);
                        }
                        break;
                    case OPERATION_UPDATE_ADDRESS:
                        // Posts to the same path as OPERATION_ADD_ADDRESS, but adds the address id
                        // as id. cnee_id is left out when running inside the selection activity.
                        apiPath = "https://api.shop.example/V6/user/cnee/add_address.php";
                        paramsMap.put("id", profileRecipientAddrTO.getId() + "");
                        if(!(getActivity() instanceof ShippingAddressSelectionContainerFragmentActivity)) {
                            paramsMap.put("cnee_id", profileRecipientTO.getId() + "");
                        }
                        paramsMap.put("mobile", profileRecipientAddrTO.getMobile());
                        paramsMap.put("address", profileRecipientAddrTO.getUnstructuredAddress());
                        paramsMap.put("province", profileRecipientAddrTO.getProvince());
                        paramsMap.put("city", profileRecipientAddrTO.getCity());
                        paramsMap.put("area_id", profileRecipientTO.getCountryId()  + "");
                        paramsMap.put("district_key", profileRecipientAddrTO.getStructuredAddressId() + "");
                        paramsMap.put("zip", profileRecipientAddrTO.getZip());
                        break;
                }

                CommonAsyncCallBack callback = new CommonAsyncCallBack() {
                    @Override
                    public void onFinished(String rawResponseString) {
                        SingleResultTO singleResult = null;
                        try {
                            // A parse failure toasts Gson's message and leaves singleResult null,
                            // so every check below is skipped and only the progress indicator is
                            // cleared.
                            singleResult = new Gson().fromJson(rawResponseString, SingleResultTO.class);
                        } catch (JsonSyntaxException e) {
                            logger.error("ERROR:" + e.getMessage());
                            ComponentUtils.toastFail(getActivity(), e.getMessage());
                        }

                        boolean errorHappened = false;

                        if (singleResult != null) {
                            if (singleResult.getError_code() != 0) {
                                String message = singleResult.getError_message();
                                errorHappened = true;
                                ComponentUtils.toastFail(getActivity(), message);
                            }

                            // A null data field gets the generic server-data message, even when
                            // error_code has already shown its own.
                            if (singleResult.getData() == null) {
                                String message = getString(R.string.msg_common_server_data_error);
                                errorHappened = true;
                                ComponentUtils.toastFail(getActivity(), message);
                            }

                            // "{"error_code":"0","error_message":"","data":{"result":false,"message":"\u8eab\u4efd\u8bc1\u53f7\u7801\u9519\u8bef"}}"
                            if (!errorHappened && !((boolean) ((Map<String, Object>) singleResult.getData()).get("result"))) {
                                String message = (String) ((Map<String, Object>) singleResult.getData()).get("message");
                                errorHappened = true;
                                ComponentUtils.toastFail(getActivity(), message);
                            }

                            if (!errorHappened) {
                                try {
                                    // A failure while toasting counts as an error and skips the
                                    // refresh; for example, getString throws once the fragment has
                                    // left its activity.
                                    ComponentUtils.toastMsg(getActivity(), getString(R.string.msg_common_opertaion_success));
                                }catch(Exception e){
                                    logger.error("ERROR:"  + e.getMessage());
                                    errorHappened = true;
                                }
                            }

                            if (!errorHappened) {//成功则刷新页面
                                // Inside the selection activity the listener receives the mode and
                                // address. Elsewhere this fragment is popped, and the fragment now
                                // on top is cast to ProfileAddressListFragment and told to reload;
                                // any failure there is only logged.
                                FragmentActivity activity = getActivity();
                                if(activity != null) {
                                    if(activity instanceof ShippingAddressSelectionContainerFragmentActivity) {
                                        listener.onAddressSaved(fragmentOpenMode, profileRecipientAddrTO);
                                    }else{
                                        try {
                                            BaseContainerFragment containerFragment = (BaseContainerFragment) getParentFragment();
                                            containerFragment.popFragment();
                                            ProfileAddressListFragment profileAddressListFragment = (ProfileAddressListFragment)containerFragment.getCurrentFragment();
                                            profileAddressListFragment.refreshAddresList();
                                        }catch (Exception e){
                                            logger.error("ERROR:" + e.getMessage());
                                        }
                                    }
                                }
                            }

                        }

                        // Reached after the checks whether they passed or failed, parse failures
                        // included. It clears the indicator turned on before the request.
                        showProgress(false);
                    }

                    @Override
                    public void onFinishedTO(Object arg) {

                    }
                };

                // The indicator is turned on before the request and turned off only inside the
                // callback.
                showProgress(true);
                try {
                    // Only the recipient update goes out as multipart; its file map is empty.
                    if(fragmentOpenMode == OPERATION_UPDATE_RECIPIENT) {
                        CommonUtils.submitMultipartDataAndGetStringAsync(apiPath, paramsMap, new HashMap<String, byte[]>(), callback);
                    }else{
                        CommonUtils.submitDataAndGetFullResponseStringAsync(apiPath, paramsMap, callback);
                    }
                } catch (Exception e) {
                    logger.error("ERROR:" + e.getMessage());
                }
            }
        }

        );

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Only the selection activity is adopted as the listener. Any other host leaves listener
        // null, and the save callback calls it only for that activity.
        if(activity instanceof ShippingAddressSelectionContainerFragmentActivity){
            listener = (AddressAddOperationListener)activity;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each with its own toast. The name
     * is always checked. The id number and both photo paths are checked only for
     * OPERATION_UPDATE_RECIPIENT with COUNTRY_CHINA. The three address modes then need a country,
     * a structured id for COUNTRY_CHINA, and non-blank details, mobile and zip. For example,
     * ADD_NEW with a COUNTRY_CHINA area, a non-zero structured id and an empty zip passes every
     * check except the last.
     */
    private boolean validateDataBeforeSubmit(View root) {
        if (StringUtils.isBlank(((TextView) root.findViewById(R.id.fg_profile_recipient_et_name)).getText().toString())) {
            String message = getString(R.string.label_profile_recipient_ic_name_invalid);
            ComponentUtils.toastFail(getActivity(), message);
            return false;
        }
        if(addNewCombinedRecipientAndAddressOrUpdateRecipientInfo()) {
            if (StringUtils.isBlank(((TextView) root.findViewById(R.id.fg_profile_recipient_et_ic_no)).getText().toString())) {
                String message = getString(R.string.label_profile_recipient_ic_no_invalid);
                ComponentUtils.toastFail(getActivity(), message);
                return false;
            }
            if (StringUtils.isBlank(icImgPath1) || StringUtils.isBlank(icImgPath2)) {
                String message = getString(R.string.label_profile_recipient_ic_pic_invalid);
                ComponentUtils.toastFail(getActivity(), message);
                return false;
            }
        }
        if (fragmentOpenMode == OPERATION_ADD_NEW || fragmentOpenMode == OPERATION_UPDATE_ADDRESS || fragmentOpenMode == OPERATION_ADD_ADDRESS) {
            if (profileRecipientTO == null || profileRecipientTO.getCountryId() == null) {
                String message = getString(R.string.msg_profile_recipient_addr_area_invalid);
                ComponentUtils.toastFail(getActivity(), message);
                return false;
            }
            // A structured id of 0 is accepted outside COUNTRY_CHINA, where the province and city
            // rows are shown instead.
            if (profileRecipientAddrTO.getStructuredAddressId() == 0 && profileRecipientTO.getCountryId().intValue() == ProfileAreaListFragment.COUNTRY_CHINA) {
                String message = getString(R.string.msg_profile_recipient_addr_area_invalid);
                ComponentUtils.toastFail(getActivity(), message);
                return false;
            }
            if (StringUtils.isBlank(((EditText) root.findViewById(R.id.fg_profile_recipient_addr_et_details)).getText().toString())) {
                String message = getString(R.string.msg_profile_recipient_addr_address_invalid);
                ComponentUtils.toastFail(getActivity(), message);
                return false;
            }
            if (StringUtils.isBlank(((EditText) root.findViewById(R.id.fg_profile_recipient_addr_et_mobile)).getText().toString())) {
                String message = getString(R.string.msg_profile_recipient_addr_mobile_invalid);
                ComponentUtils.toastFail(getActivity(), message);
                return false;
            }
            if (StringUtils.isBlank(((EditText) root.findViewById(R.id.fg_profile_recipient_addr_et_zip)).getText().toString())) {
                String message = getString(R.string.msg_profile_recipient_addr_zip_invalid);
                ComponentUtils.toastFail(getActivity(), message);
                return false;
            }
        }

        return true;
    }

    /**
     * True only when updating a COUNTRY_CHINA recipient, the one case in which the id number and
     * both photos are required.
     */
    private boolean addNewCombinedRecipientAndAddressOrUpdateRecipientInfo() {
        return (fragmentOpenMode == OPERATION_UPDATE_RECIPIENT && (profileRecipientTO != null && profileRecipientTO.getCountryId().intValue() == ProfileAreaListFragment.COUNTRY_CHINA));
    }


    @Override
    protected void initMenu() {

    }

    //初始化ICON的图片，设置bitmap
    @Override
    public void setCroppedImageData(Bitmap bitmap, Uri fullImagePath) {
        // Saves the bitmap as a JPEG at quality 50, under a random UUID name in the imgs folder of
        // Constants.APP_FS_ROOT_PATH, and runs the shared compressor on that file. It then shows a
        // 200 by 200 scaled copy in the slot chosen by currentImgIndex: 0 for the first, anything
        // else for the second. The slot's path is set only when writing and closing both
        // succeeded; otherwise it becomes null, which later fails the photo check in validation.
        String imgPath = null;
        String savedPath = null;
        FileOutputStream fos = null;
        try {
            // mkdirs also creates any missing parent directories of the image folder.
            File dir = new File(Constants.APP_FS_ROOT_PATH + File.separator + "/imgs/");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String strPath = dir.getAbsoluteFile() + File.separator + UUID.randomUUID().toString() + ".jpg";
            fos = new FileOutputStream(strPath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            CommonUtils.compressAndReplaceImage(strPath);
            // Scaling happens after the file is written, so the saved file keeps the full-size
            // image while only the preview is 200 by 200. The superclass also receives the scaled
            // copy.
            bitmap = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
            savedPath = strPath;
        } catch (Exception e) {
            logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
        } finally {
            try {
                fos.close();
                // the path is only kept once the file has been written and closed
                imgPath = savedPath;
            } catch (Throwable e) {
            }
        }

        // Index 0 fills the first slot; any other value fills the second, matching the 0 and 1 set
        // by the two click listeners.
        if(currentImgIndex == 0) {
            icImg1.setImageBitmap(bitmap);
            icImgPath1 = imgPath;
        }else{
            icImg2.setImageBitmap(bitmap);
            icImgPath2 = imgPath;
        }
        super.setCroppedImageData(bitmap, fullImagePath);
    }

    //用来展示图片 查看图片用
    private void loadPhoto(final String name, int imageResolution, int position) {
        // Decodes the file at name through CommonUtils.getSmallBitmap and shows it in a dialog
        // whose single confirm button closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.dialog_image_viewer, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.fullimage);
        Bitmap bitmap = CommonUtils.getSmallBitmap(name);
        imageView.setImageBitmap(bitmap);
        builder.setView(view);
        builder.setPositiveButton(getString(R.string.label_common_confirm), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create();
        builder.show();
    }

    @Override
    public String getTitle() {
        // Both add modes share one title. An unknown mode gives an empty title.
        switch (fragmentOpenMode) {
            case OPERATION_ADD_NEW:
                return getString(R.string.label_profile_recipient_addr_add_title);
            case OPERATION_ADD_ADDRESS:
                return getString(R.string.label_profile_recipient_addr_add_title);
            case OPERATION_UPDATE_ADDRESS:
                return getString(R.string.label_profile_recipient_addr_update_title);
            case OPERATION_UPDATE_RECIPIENT:
                return getString(R.string.label_profile_recipient_address_update_id);
            default:
                return "";
        }
    }
}
