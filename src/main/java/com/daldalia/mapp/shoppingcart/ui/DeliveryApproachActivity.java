package com.daldalia.mapp.shoppingcart.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.daldalia.mapp.R;
import com.daldalia.mapp.common.ui.CommonActivity;
import com.daldalia.mapp.shoppingcart.to.DeliveryApproachTO;
import com.daldalia.mapp.utils.TrackUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 配送方式选择界面，列表由 DeliveryApproachActivityFragment 显示
 */
public class DeliveryApproachActivity extends CommonActivity {
    private static final Logger logger = LoggerFactory.getLogger(DeliveryApproachActivity.class);

    public DeliveryApproachActivity() {
        // The list fragment is placed into container_framelayout of the shared fragment_container
        // layout.
        super(R.layout.fragment_container, 0, R.id.container_framelayout, new DeliveryApproachActivityFragment(), true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TrackUtils.onPageStart(this);
        resetTitle("选择配送方式");
        hideMenu();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TrackUtils.onPageEnd(this);
    }

    /**
     * 选择配送方式后，将其以JSON形式连同购物车分组序号返回给调用页面
     */
    public void returnDeliveryApproach(DeliveryApproachTO deliveryApproachTO) {
        // With null, no result is set, so the caller gets RESULT_CANCELED; the page still
        // finishes.
        if (deliveryApproachTO != null) {
            logger.debug("delivery approach selected: " + deliveryApproachTO.getId());
            Intent intent = new Intent();
            intent.putExtra(ShoppingCartExpandableFragment.INTENT_DATA_DELIVERY_APPROACH_TO_JSON, new Gson().toJson(deliveryApproachTO));
            // The group index is echoed back from the launch intent so the caller knows which cart
            // group to update. It is -1 when none was passed.
            intent.putExtra(ShoppingCartExpandableFragmentAdapter.INTENT_DATA_DELIVERY_APPROACH_GRP_INDEX,
                    getIntent().getIntExtra(ShoppingCartExpandableFragmentAdapter.INTENT_DATA_DELIVERY_APPROACH_GRP_INDEX, -1));
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }
}
