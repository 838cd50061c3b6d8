/*
 * Walks the user down a country list and then nested district lists to fill the structured part of
 * a shipping address. The recipient, the address and the open mode travel as Gson JSON strings in
 * the fragment arguments. They are read in onCreate and onResume and written back in onPause. Each
 * item click either records the country or appends a district to the title and moves currentAreaId
 * down a level, then reloads the list. When a loaded district list comes back empty, the chosen
 * area is copied into the address and handed to the add/update page through gotoAddOrUpdatePage.
 */
package com.daldalia.mapp.myprofile.shippingaddress.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daldalia.mapp.R;
import com.daldalia.mapp.base.ui.ArrayMapAdapter;
import com.daldalia.mapp.base.ui.BaseContainerFragment;
import com.daldalia.mapp.base.ui.MainActivityCommonFragment;
import com.daldalia.mapp.common.interfaz.CommonAsyncCallBack;
import com.daldalia.mapp.common.to.MapListResultTO;
import com.daldalia.mapp.groupbuying.to.TuanAreaItemTO;
import com.daldalia.mapp.groupbuying.to.TuanItemListResultTO;
import com.daldalia.mapp.myprofile.main.service.ProfileService;
import com.daldalia.mapp.myprofile.shippingaddress.to.ProfileRecipientAddrTO;
import com.daldalia.mapp.myprofile.shippingaddress.to.ProfileRecipientTO;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProfileAreaListFragment extends MainActivityCommonFragment<ProfileService, ProfileRecipientTO> {

    public static final int COUNTRY_CHINA = 2;
    /**
     * PARAM_DISTRICT_KEY is both the request parameter name and the map key holding an item's id.
     * RESULT_DISTRICT_NAME is the map key holding the text the adapter shows.
     */
    public static final String PARAM_ACCESS_TOKEN = "access_token";
    public static final String PARAM_DISTRICT_KEY = "district_key";
    public static final String RESULT_DISTRICT_NAME = "district_name";

    /**
     * Id of the top of the district tree, used before any district is clicked.
     */
    public static final String PARAM_VAL_ROOT_AREA_ID = "0";
    /**
     * Sent as the "type" parameter of the country list request.
     */
    public static final String COUNTRY_LIST_ORDER_FOR_BUY = "2";
    private Logger logger = LoggerFactory.getLogger(ProfileAreaListFragment.class);
    private ProfileRecipientTO profileRecipientTO;
    private ProfileRecipientAddrTO profileRecipientAddrTO;
    /**
     * Compared with ProfileAddressAddFragment.OPERATION_ADD_NEW to decide whether a country must
     * be picked first; a missing argument reads as 0.
     */
    private int fragmentOpenMode = 0;
    /**
     * Id of the deepest district clicked so far; it is parsed with Integer.parseInt in
     * postLoadData, so it must stay numeric.
     */
    private String currentAreaId = PARAM_VAL_ROOT_AREA_ID;
    private AreaSelectionOperationListener areaSelectionOperationListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deserializeArgs();
    }


    /**
     * Missing keys give null strings, which Gson turns into null objects, so both transfer objects
     * can be null afterwards.
     */
    private void deserializeArgs(){
        Bundle args = getArguments();
        CommonUtils.printoutBundle(args);
        if (args != null) {
            Gson gson = new Gson();
            profileRecipientTO = gson.fromJson(args.getString("ARG_RECIPIENT"), ProfileRecipientTO.class);
            profileRecipientAddrTO = gson.fromJson(args.getString("ARG_ADDRESS"), ProfileRecipientAddrTO.class);
            fragmentOpenMode = getArguments().getInt("ARG_OPERATION_MODE");
        }
    }

    /**
     * Writes the current state back into the same arguments Bundle so that deserializeArgs in
     * onResume reads the latest values. currentAreaId is not among them.
     */
    private void serializeArgs(){
        Bundle args = getArguments();
        if (args != null) {
            Gson gson = new Gson();
            args.putInt("ARG_OPERATION_MODE", fragmentOpenMode);
            args.putString("ARG_RECIPIENT", gson.toJson(profileRecipientTO));
            args.putString("ARG_ADDRESS", gson.toJson(profileRecipientAddrTO));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        deserializeArgs();
    }

    @Override
    public void onPause() {
        super.onPause();
        serializeArgs();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        LayoutInflater li = LayoutInflater.from(getActivity());
        // The view from super.onCreateView is not used; this layout supplies the title and list
        // ids looked up in onViewCreated and postLoadData.
        View view = li.inflate(R.layout.fragment_common_address, null);

        return view;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // If the activity does not implement the interface, the cast throws, the error is logged
        // and the listener stays null. gotoAddOrUpdatePage uses it only inside
        // ShippingAddressSelectionContainerFragmentActivity, which does implement it.
        try {
            areaSelectionOperationListener = (AreaSelectionOperationListener) getActivity();
        } catch (Exception e){
            //impossible to happen case unless there is programmatic error
            logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
        }
    }

    @Override
    protected void postLoadData(ListView lsResecptList) {
        ArrayMapAdapter adapter = (ArrayMapAdapter) lsResecptList.getAdapter();
        // An empty list means the last clicked district has no children. For example, after
        // picking a country and then districts A and B, an empty reply leaves the title as "A B ",
        // and that text becomes the structured address.
        if (adapter.getDataList().size() == 0) {
            //no deeper area level left, continue to the address page with the selected area
            if(profileRecipientAddrTO == null) profileRecipientAddrTO = new ProfileRecipientAddrTO();
            if(profileRecipientTO == null) profileRecipientTO = new ProfileRecipientTO();
            // If no district was clicked, currentAreaId is still "0", so the id stored is 0.
            profileRecipientAddrTO.setStructuredAddressId(Integer.parseInt(currentAreaId));
            profileRecipientAddrTO.setStructuredAddress(((TextView) getView().findViewById(R.id.fg_common_address_title)).getText().toString());
            gotoAddOrUpdatePage(profileRecipientTO, profileRecipientAddrTO, fragmentOpenMode);
        }
        super.postLoadData(lsResecptList);
    }


    /**
     * Uses the same three argument keys as serializeArgs, so the receiving page reads them the
     * same way.
     */
    public void gotoAddOrUpdatePage(ProfileRecipientTO recipient, ProfileRecipientAddrTO address, int mode) {

        Bundle args = new Bundle();
        args.putInt("ARG_OPERATION_MODE", mode);
        args.putString("ARG_RECIPIENT", new Gson().toJson(recipient));
        args.putString("ARG_ADDRESS", new Gson().toJson(address));
        if(getActivity() instanceof ShippingAddressSelectionContainerFragmentActivity){
            //if this fragment is embedded in the activity
            areaSelectionOperationListener.onAreaSelected(args);
        } else {
            BaseContainerFragment containerFragment = (BaseContainerFragment) getParentFragment();
            // Takes this area list off the container before the add page is put in its place.
            containerFragment.popFragment();
            ProfileAddressAddFragment updateFragment = new ProfileAddressAddFragment();
            updateFragment.setService(new ProfileService(getActivity()));
            updateFragment.setArguments(args);
            containerFragment.replaceFragment(updateFragment, true, true);
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final TextView tvTitle = (TextView) view.findViewById(R.id.fg_common_address_title);
        final ListView lsResecptList = (ListView) view.findViewById(R.id.fg_common_address_list);

        // Starts with an empty list whose rows show the RESULT_DISTRICT_NAME value; both loaders
        // fill this same adapter.
        ArrayList<Map> datalist = new ArrayList<Map>();
        ArrayMapAdapter adapter = new ArrayMapAdapter(getActivity(), datalist, ProfileAreaListFragment.RESULT_DISTRICT_NAME);
        lsResecptList.setAdapter(adapter);

        reloadAddressList(lsResecptList);

        onSelectAddressItem(lsResecptList, adapter, tvTitle);

    }

    private void onSelectAddressItem(final ListView lsResecptList, final ArrayAdapter adapter, final TextView tvTitle) {
        lsResecptList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Map item = (Map) adapter.getItem(position);
                // With no country yet, the clicked row is a country. Its id is parsed as an int
                // and its name is stored, and the title is left unchanged.
                if(profileRecipientTO == null || profileRecipientTO.getCountryId() == null){
                    profileRecipientTO = profileRecipientTO == null ? new ProfileRecipientTO() : profileRecipientTO;
                    profileRecipientTO.setCountryId(Integer.parseInt((String) item.get(PARAM_DISTRICT_KEY)));
                    profileRecipientTO.setCountryName((String)item.get(RESULT_DISTRICT_NAME));
                } else {
                    currentAreaId = (String) item.get(PARAM_DISTRICT_KEY);
                    String curTitle = tvTitle.getText().toString();
                    // Each level appends its name and a space, so the title grows from "" to "A "
                    // and then "A B ".
                    curTitle += item.get(RESULT_DISTRICT_NAME) + " ";
                    tvTitle.setText(curTitle);
                }
                // The title stays hidden until a district has been appended.
                if (StringUtils.isNotBlank(tvTitle.getText().toString())) tvTitle.setVisibility(View.VISIBLE);
                // Fetches the next level using the country or currentAreaId just set.
                reloadAddressList(lsResecptList);
            }
        });
    }


    private void reloadAddressList(ListView lsResecptList) {
        // In add-new mode without a country the country list is shown. In every other case
        // districts are loaded.
        if(fragmentOpenMode == ProfileAddressAddFragment.OPERATION_ADD_NEW) {
            if (profileRecipientTO == null || profileRecipientTO.getCountryId() == null) {
                this.loadCountryList(lsResecptList);
            } else {
                this.loadAreaList(lsResecptList);
            }
        } else {
            this.loadAreaList(lsResecptList);
        }
        // On the country path the response callback turns the progress indicator off.
        super.showProgress(true);
    }

    private void loadAreaList(ListView lsResecptList) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(PARAM_ACCESS_TOKEN, CommonUtils.getCurrentUserInfo(getActivity()).getAccess_token());
        // currentAreaId selects which level's children are returned.
        params.put(PARAM_DISTRICT_KEY, currentAreaId);
        //area_id is the selected country id, "0" when none is selected
        params.put("area_id", profileRecipientTO.getCountryId() == null ? "0" : ("" + profileRecipientTO.getCountryId()));
        // Goes through the superclass loadData, unlike the country list, which is fetched and
        // parsed here.
        super.loadData(lsResecptList, "https://api.shop.example/V6/user/cnee/get_district_list.php", params, MapListResultTO.class);
    }

    private void loadCountryList(final ListView listView) {
        RequestHelper.getInstance();
        Map<String, String> reqParams = RequestHelper.getMap(getActivity());
        // reqParams comes from RequestHelper.getMap; only the type is added here.
        reqParams.put("type", COUNTRY_LIST_ORDER_FOR_BUY);

        try {
            CommonUtils.submitDataAndGetFullResponseStringAsync("https://api.shop.example/V6/tuan/get_area_list.php", reqParams, new CommonAsyncCallBack() {
                @Override
                public void onFinished(String result) {

                    // A TypeToken keeps the generic element type, which Gson needs to build
                    // TuanAreaItemTO items.
                    Type type = new TypeToken<TuanItemListResultTO<TuanAreaItemTO>>() {
                    }.getType();
                    //主要是想修改一下返回数据格式 这样就能和地址列表的属性名称匹配上 就不用再修改适配器类了
                    TuanItemListResultTO<TuanAreaItemTO> tuanItemListResult = new Gson().fromJson(result, type);
                    List<Map> aliasDataList = new ArrayList<Map>();
                    // A null or empty reply produces an empty list, which clears the adapter. This
                    // path does not call loadData.
                    if(tuanItemListResult != null  && CollectionUtils.isNotEmpty(tuanItemListResult.getData())){
                        for(TuanAreaItemTO data : tuanItemListResult.getData()){
                            Map map = new HashMap();
                            // Renames the fields to the keys the district rows use, so the same
                            // adapter and click handler work for countries.
                            map.put(RESULT_DISTRICT_NAME, data.getName());
                            map.put(PARAM_DISTRICT_KEY, data.getId());
                            aliasDataList.add(map);
                        }
                    }
                    setAdapter(aliasDataList);
                    showProgress(false);
                }

                @Override
                public void onFinishedTO(Object o) {

                }

                // Replaces the data of the adapter already set on the list rather than creating a
                // new one.
                public void setAdapter(List list) {
                    ArrayMapAdapter adapter = (ArrayMapAdapter) listView.getAdapter();
                    adapter.setDataList(list);
                    adapter.notifyDataSetChanged();
                }

            });
        } catch (Exception e) {
            logger.error(CommonUtils.dumpExceptionStack(e));
        }


    }

    @Override
    protected void initMenu() {

    }

    @Override
    public String getTitle() {
        return getString(R.string.label_profile_recipient_addr_add_title);
    }


    /**
     * Hands back whatever recipient and address are held now, even if no area was chosen.
     */
    public void onBackPressed(){
        gotoAddOrUpdatePage(profileRecipientTO, profileRecipientAddrTO, fragmentOpenMode);
    }

    /**
     * Implemented by the hosting activity to receive the argument Bundle when an area is chosen.
     */
    interface AreaSelectionOperationListener {
        public void onAreaSelected(Bundle args);
    }
}
