/*
 * Lists the delivery approaches handed to the hosting activity. onAttach reads a JSON array from
 * the activity's intent extra INTENT_DATA_DELIVERY_APPROACH_JSON and decodes it with Gson.
 * onViewCreated then binds that list to the ListView through DeliveryApproachActivityAdapter.
 * Because onAttach runs before the view is created, the adapter receives the decoded list.
 */
package com.daldalia.mapp.shoppingcart.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daldalia.mapp.R;
import com.daldalia.mapp.base.ui.BaseEndlessListAdapter;
import com.daldalia.mapp.shoppingcart.to.DeliveryApproachTO;
import com.daldalia.mapp.utils.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DeliveryApproachActivityFragment extends Fragment {

    /**
     * This key is looked up in the host activity's intent, not in the fragment arguments.
     */
    public static final String INTENT_DATA_DELIVERY_APPROACH_JSON = "INTENT_DATA_DELIVERY_APPROACH_JSON";
    private BaseEndlessListAdapter<DeliveryApproachTO> wrappedAdapter;
    private List<DeliveryApproachTO> deliveryApproachTOs = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View fragmentView = inflater.inflate(R.layout.fragment_delivery_approach, container, false);
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Despite its name, this variable holds the delivery approach list view.
        ListView lv_pg_coupon_list = (ListView) view.findViewById(R.id.lv_pg_delivery_approach);
        DeliveryApproachActivityAdapter listAdapter = new DeliveryApproachActivityAdapter(getActivity(), deliveryApproachTOs);
        lv_pg_coupon_list.setAdapter(listAdapter);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        String stringExtra = activity.getIntent().getStringExtra(INTENT_DATA_DELIVERY_APPROACH_JSON);// deliverApproachJson
        // A null or empty extra skips decoding, which leaves the empty default list, so no rows
        // are shown.
        if (StringUtils.isNotEmpty(stringExtra)) {
            // The TypeToken keeps the generic element type so that Gson builds DeliveryApproachTO
            // objects.
            Type listType = new TypeToken<List<DeliveryApproachTO>>() {
            }.getType();
            deliveryApproachTOs = new Gson().fromJson(stringExtra, listType);
        }
    }
}
