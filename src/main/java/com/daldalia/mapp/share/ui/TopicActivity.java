/*
 * Hosts a TopicFragment in three modes chosen by the intent type: people the user follows (1),
 * topic selection (2), or people following a store (3). onCreate reads the type and sets the title
 * before super.onCreate. initViews reads the extras again, builds the fragment bean from the
 * current user id (or the store id in mode 3) and sets the titles, fetching the store name when
 * none was passed. Pressing Enter in the search box passes the trimmed text to the fragment as a
 * keyword. When the fragment reports a non-blank selection, mode 3 opens the comment screen, while
 * the other modes return it to the caller and finish.
 */
package com.daldalia.mapp.share.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.auth.to.AuthenticateDataTO;
import com.daldalia.mapp.common.to.TabDataTO;
import com.daldalia.mapp.myprofile.main.ui.BaseActivity;
import com.daldalia.mapp.share.to.StoreInfoTO;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.JumpUtils;
import com.daldalia.mapp.utils.KeyBoardUtils;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.TrackUtils;

/**
 * 话题，我的关注等
 */
public class TopicActivity extends BaseActivity implements TopicFragment.OnFragmentInteractionListener{
    private LinearLayout mRoot;
    private TextView mTvTopicCancel;
    private TextView mTvTopicTitle;
    private EditText mEditText;
    private TextView mTvHint;
    private int type;
    private String store_id;
    private String product_id;
    private String storeName;
    /**
     * Kept so the Enter-key handler can pass search keywords to the same fragment instance that
     * was committed in initViews.
     */
    private TopicFragment topicFragment;

    @Override
    protected Object initLayout() {

        return R.layout.activity_topic;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The type is read again here even though onCreate already set it; a missing extra
        // defaults to 1.
        type = getIntent().getIntExtra("type",1);
        store_id = getIntent().getStringExtra("store_id");
        product_id = getIntent().getStringExtra("product_id");
        storeName = getIntent().getStringExtra("storeName");

        mRoot= (LinearLayout) findViewById(R.id.root);
        mTvTopicCancel= (TextView) findViewById(R.id.tv_topic_cancel);
        mTvTopicTitle= (TextView) findViewById(R.id.tv_topic_title);
        mEditText= (EditText) findViewById(R.id.edit_text);
        mTvHint= (TextView) findViewById(R.id.tv_hint);

        FragmentManager fm=getSupportFragmentManager();
        FragmentTransaction ft=fm.beginTransaction();

        TabDataTO.TabDataBean bean=new TabDataTO.TabDataBean();
        // With a logged-in user the bean carries that user's id, parsed with Integer.valueOf; with
        // no user it keeps no id, and in mode 3 a non-blank store_id replaces it.
        AuthenticateDataTO authenticateDataTO = CommonUtils.getCurrentUserInfo(mContext);
        if (authenticateDataTO!=null){
            bean.setId(Integer.valueOf(authenticateDataTO.getId()));
        }
        // A type other than 1, 2 or 3 matches no case, so no fragment is committed and
        // topicFragment stays null.
        switch (type){
            case 1:
                mTvTopicTitle.setText("关注的人");
                mTvHint.setText("我的关注");
                topicFragment = TopicFragment.newInstance(TopicFragment.OPEN_TYPE_01, bean);
                ft.replace(R.id.content, topicFragment);
                ft.commit();
                break;
            case 2:
                mTvTopicTitle.setText("选择话题");
                mTvHint.setText("热门话题");
                topicFragment = TopicFragment.newInstance(TopicFragment.OPEN_TYPE_02, bean);
                ft.replace(R.id.content, topicFragment);
                ft.commit();
                break;
            case 3:
                // A passed store name builds the title right away; otherwise getStore fetches the
                // name asynchronously and the title is filled in later.
                if (StringUtils.isNotBlank(storeName)){
                    String s = "关注" + storeName + "的人";
                    mTvTopicTitle.setText(s);
                    mTvHint.setText(s);
                }else {
                    getStore();
                }

                if (StringUtils.isNotBlank(store_id)){
                    bean.setId(Integer.valueOf(store_id));
                }
                topicFragment = TopicFragment.newInstance(TopicFragment.OPEN_TYPE_03, bean);
                ft.replace(R.id.content, topicFragment);
                ft.commit();
                break;
        }
    }

    /**
     * Does nothing when store_id is blank; a non-numeric store_id throws NumberFormatException,
     * and a failed request leaves the title unchanged.
     */
    private void getStore() {
        if (StringUtils.isNotBlank(store_id)){
            RequestHelper.getInstance().getStore(mContext, Integer.valueOf(store_id), new HttpRequestListener() {
                @Override
                public void onSuccess(Object data) {
                    if (data!=null){
                        StoreInfoTO to= (StoreInfoTO) data;
                        if (to!=null){
                            // A store with a blank name still produces the wrapper text, just with
                            // nothing between the two parts.
                            String s = "关注" + (StringUtils.isNoneBlank(to.getName())?to.getName():"") + "的人";
                            mTvTopicTitle.setText(s);
                            mTvHint.setText(s);
                        }
                    }
                }

                @Override
                public void onFailure(String errorMsg) {

                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The type is needed before super.onCreate so that the title is set first; in mode 3 a
        // missing store name leaves the title as the wrapper text only.
        type = getIntent().getIntExtra("type",1);
        switch (type){
            case 1:
                setTitle("关注的人");
                break;
            case 2:
                setTitle("选择话题");
                break;
            case 3:
                storeName = getIntent().getStringExtra("storeName");
                setTitle("关注" + (StringUtils.isNotBlank(storeName)?storeName:"") + "的人");
                break;
        }
        super.onCreate(savedInstanceState);
        TrackUtils.onPageStart(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        TrackUtils.onPageEnd(this);
    }
    @Override
    protected void initEvents() {
        mTvTopicCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicActivity.this.finish();
            }
        });

        mEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Acting only on ACTION_UP sends one keyword per Enter press; returning false lets
                // the key event continue to the EditText.
                if(keyCode==KeyEvent.KEYCODE_ENTER&&event.getAction()==KeyEvent.ACTION_UP){
                    if (null!=topicFragment) {
                        topicFragment.setKeyword(mEditText.getText().toString().trim());
                    }
                    KeyBoardUtils.closeKeybord(mEditText,TopicActivity.this);
                }
                return false;
            }
        });
    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void onFragmentInteraction(String gesture) {
        // Blank selections are ignored, so the screen stays open.
        if (StringUtils.isNotBlank(gesture)){
            if (type==3){
                // Null or blank ids are replaced with empty strings before they are passed to the
                // comment screen.
                store_id = StringUtils.isNoneBlank(store_id)?store_id:"";
                product_id=StringUtils.isNoneBlank(product_id)?product_id:"";
                JumpUtils.toCommentActivity(mContext,store_id,product_id,"",gesture);
            }else {
                Intent data = new Intent();
                data.putExtra("tag",gesture);
                // The caller receives result code 1111 with the selection in the "tag" extra, and
                // this screen then closes.
                setResult(1111, data);
                TopicActivity.this.finish();
            }

        }
    }

}
