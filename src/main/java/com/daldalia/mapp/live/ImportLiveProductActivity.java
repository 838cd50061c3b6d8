/*
 * Lets the user pick products to add to the live application whose id comes from the live_apply_id
 * extra. initViews first fetches the ids already added and only then builds the
 * CollectionFragment, which gets those ids. The fragment reports check changes so getCounts can
 * refresh the selected count and the check-all icon. initEvents wires submission, check-all, back
 * navigation and search, all of which read or drive the fragment. Items flagged isAdd are left out
 * of both the count and the submitted ids.
 */
package com.daldalia.mapp.live;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.common.to.TabDataTO;
import com.daldalia.mapp.myprofile.main.ui.BaseActivity;
import com.daldalia.mapp.myprofile.main.ui.CollectionFragment;
import com.daldalia.mapp.myprofile.main.ui.SwipeMultiAdapter;
import com.daldalia.mapp.utils.GsonUtils;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.KeyBoardUtils;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.ToastHelper;
import com.daldalia.mapp.widget.DialogProgress;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ImportLiveProductActivity extends BaseActivity {

    private LinearLayout mLayoutCheckAll;
    private ImageView mIvCheckAll;
    private TextView mTvCheckNum;
    private EditText mEdittextSearch;

    /**
     * True when every selectable item is checked. Check-all toggles it, getCounts recomputes it
     * and search resets it.
     */
    boolean isCheck;
    private DialogProgress dialogProgress;
    private CollectionFragment collectionFragment;
    /**
     * Defaults to 0 when the extra is missing.
     */
    private int live_apply_id;
    /**
     * Ids already added. The server list replaces it only on a successful response, otherwise it
     * stays an empty list.
     */
    private List<Integer> goodIds = new ArrayList<>();

    private ImageView mIvActionBarBack;
    private TextView mTvActionTitle;
    private ImageView mIvActionBarMenu;

    @Override
    protected Object initLayout() {
        return R.layout.activity_import_live_product;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        live_apply_id = getIntent().getIntExtra("live_apply_id", 0);
        mIvActionBarBack = (ImageView) findViewById(R.id.iv_action_bar_back);
        mTvActionTitle = (TextView) findViewById(R.id.tv_action_title);
        mIvActionBarMenu = (ImageView) findViewById(R.id.iv_action_bar_menu);
        mTvActionTitle.setText("导入商品");
        mIvActionBarMenu.setVisibility(View.INVISIBLE);
        mLayoutCheckAll = (LinearLayout) findViewById(R.id.layout_check_all);
        mIvCheckAll = (ImageView) findViewById(R.id.iv_check_all);
        mEdittextSearch = (EditText) findViewById(R.id.edittext_search);
        mTvCheckNum = (TextView) findViewById(R.id.tv_check_num);
        mTvCheckNum.setText("已选0个");
        // The fragment is built in both callbacks, so it appears whether or not the id request
        // succeeds.
        RequestHelper.getInstance().getLiveGoodsIds(mContext, live_apply_id, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    GoodsIds goodsIds = GsonUtils.fromJson(GoodsIds.class, (String) result);
                    // An error_code of 0 marks success; any other code keeps the empty list.
                    if (goodsIds != null && goodsIds.getError_code() == 0) {
                        goodIds = goodsIds.getData();
                    }
                }
                initFragment();
            }

            @Override
            public void onFailure(String msg) {
                initFragment();
            }
        });

    }

    private void initFragment() {

        TabDataTO.TabDataBean tabDataBean = new TabDataTO.TabDataBean("", 500, "import_product");
        collectionFragment = CollectionFragment.newInstance(0, tabDataBean);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager
                .beginTransaction();
        // commitAllowingStateLoss lets the commit go through even if the network callback arrives
        // after the activity state was saved, where commit() would throw.
        transaction.replace(R.id.container, collectionFragment)
                .commitAllowingStateLoss();

        collectionFragment.setGoodAddIds(goodIds);
        collectionFragment.setOnLiveProductCheckListener(new SwipeMultiAdapter.OnLiveProductCheckListener() {
            @Override
            public void onCheck(Object o) {
                getCounts();
            }
        });


    }

    /**
     * total starts at the list size and drops by one per added item, while count counts the
     * checked items that are not added. For example, 5 items with 2 added and 2 other items
     * checked give total 3 and count 2, so the state is not all checked. A null or empty list
     * gives 0 and 0, which shows as all checked.
     */
    private void getCounts() {
        int total = 0;
        int count = 0;
        List<LiveGoods.TuanProductBean> liveImportProductItems = collectionFragment.getLiveImportProductItems();
        if (liveImportProductItems != null) {
            total = liveImportProductItems.size();
            for (LiveGoods.TuanProductBean item : liveImportProductItems) {
                if (item.isAdd()) {
                    total--;
                }
                if (item.isCheck() && !item.isAdd()) {
                    count++;
                }
            }
        }
        mTvCheckNum.setText("已选" + count + "个");
        isCheck = total == count;
        mIvCheckAll.setImageResource(isCheck ? R.drawable.icon_live_product_checked : R.drawable.icon_live_product_chck_all_normal);
    }

    @Override
    protected void initEvents() {
        dialogProgress = new DialogProgress(this);
        // Tapping the count text submits the selection.
        mTvCheckNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (collectionFragment == null) {
                    return;
                }
                List<String> sendIds = new ArrayList<>();
                List<LiveGoods.TuanProductBean> liveImportProductItems = collectionFragment.getLiveImportProductItems();
                if (liveImportProductItems != null) {
                    for (LiveGoods.TuanProductBean item : liveImportProductItems) {
                        // Uses the same filter as getCounts, so the ids sent match the number
                        // shown.
                        if (item.isCheck() && !item.isAdd()) {
                            sendIds.add(item.getId() + "");
                        }
                    }
                }
                // With nothing selected, a toast appears and no request is made.
                if (sendIds.size() <= 0) {
                    ToastHelper.toastFail("先选择商品");
                    return;
                }
                // The progress dialog stays up until either callback hides it.
                dialogProgress.showProgress(true);
                RequestHelper.getInstance().addLiveGoodsIds(mContext, live_apply_id, sendIds, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        dialogProgress.showProgress(false);
                        try {
                            JSONObject jsonObject = new JSONObject((String) result);
                            // A missing error_code defaults to -1, so it counts as a failure.
                            int errorCode = jsonObject.optInt("error_code", -1);
                            String message = jsonObject.optString("error_message", "");
                            if (errorCode == 0) {
                                ToastHelper.toastSuccess("添加成功");
                                finish();
                            } else {
                                ToastHelper.toastFail(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A response that cannot be parsed goes to onFailure with a fixed
                            // message, reusing its toast path.
                            onFailure("添加失败");
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        dialogProgress.showProgress(false);
                        ToastHelper.toastFail(msg);
                    }
                });
            }
        });
        mLayoutCheckAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the wanted state and applies it to the fragment; getCounts then recomputes
                // isCheck from the items, so the icon reflects the real state.
                isCheck = !isCheck;
                if (collectionFragment != null) {
                    collectionFragment.checkAll(isCheck);
                }
                getCounts();
                mIvCheckAll.setImageResource(isCheck ? R.drawable.icon_live_product_checked : R.drawable.icon_live_product_chck_all_normal);
            }
        });
        mIvActionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mEdittextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The keyEvent null test comes before getKeyCode, so actions delivered without an
                // event do not throw.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_GO || keyEvent == null || keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    // Blank queries are ignored here; clearing the field is handled by the text
                    // watcher, which reloads the list.
                    if (!"".equals(textView.getText().toString().trim())) {
                        String keyword = mEdittextSearch.getText().toString().trim();
                        search(keyword);
                    }
                }
                // Returning false leaves the editor's default action handling in place.
                return false;
            }
        });

        mEdittextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (collectionFragment != null) {
                    // The keyword is updated on every edit, but the list reloads only when the
                    // field is emptied or a search is submitted.
                    collectionFragment.setKeyword(editable.toString().trim());

                    if (editable.length() == 0) {
                        search("");
                    }
                }
            }
        });

    }

    private void search(String keyword) {
        if (collectionFragment != null) {
            // A reload replaces the list, so the count and the check-all state are reset to none
            // selected before loading.
            mTvCheckNum.setText("已选0个");
            isCheck = false;
            mIvCheckAll.setImageResource(isCheck ? R.drawable.icon_live_product_checked : R.drawable.icon_live_product_chck_all_normal);
            collectionFragment.setKeyword(keyword);
            collectionFragment.lazyLoad();
        }
        // The keyboard closes even when the fragment does not exist yet.
        KeyBoardUtils.closeKeybord(mEdittextSearch, mContext);
    }

    @Override
    protected void initDatas() {

    }
}
