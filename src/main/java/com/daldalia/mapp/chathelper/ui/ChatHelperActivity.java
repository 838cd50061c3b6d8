/*
 * Chat screen with a helper account. On setup it loads stored messages from a local message DAO,
 * then sends a fixed welcome prompt to a remote answer request. Text the user sends through the
 * input view is stored, appended to chatMessages and forwarded to the same request, and each reply
 * is stored and appended as a received message. chatMessages is the list the adapter was built
 * with, so every change is followed by notifyDataSetChanged. Pull-to-refresh raises page and
 * reloads, a layout listener compares visible window heights to tell when the keyboard is up, and
 * talk events posted on EventBus also start a request.
 */
package com.daldalia.mapp.chathelper.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.daldalia.mapp.R;
import com.daldalia.mapp.auth.to.AuthenticateDataTO;
import com.daldalia.mapp.base.to.MessageEvent;
import com.daldalia.mapp.chathelper.adapter.ChatMultiItemTypeAdapter;
import com.daldalia.mapp.chathelper.dao.MessageTODao;
import com.daldalia.mapp.chathelper.db.DatabaseHelper;
import com.daldalia.mapp.chathelper.to.ChatReplyTO;
import com.daldalia.mapp.chathelper.to.MessageTO;
import com.daldalia.mapp.chathelper.to.MessageType;
import com.daldalia.mapp.chathelper.views.InputMessageView;
import com.daldalia.mapp.chathelper.views.MenuOpenStatusCallback;
import com.daldalia.mapp.chathelper.views.SendCallback;
import com.daldalia.mapp.myprofile.main.ui.BaseActivity;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.DateUtils;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.ImageLoad;
import com.daldalia.mapp.utils.JumpUtils;
import com.daldalia.mapp.utils.KeyBoardUtils;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.ToastHelper;
import com.daldalia.mapp.utils.TrackUtils;
import com.daldalia.mapp.widget.CircleImageView;
import com.daldalia.mapp.base.to.EventCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatHelperActivity extends BaseActivity {


    private ImageView mIvActionBarBack;
    private InputMessageView mInputMessageView;
    private RecyclerView mRecyclerView;
    /**
     * The adapter is built with this list, so it is only changed in place (add, sort, clear,
     * addAll), and the adapter is notified after each change.
     */
    private List<MessageTO> chatMessages = new ArrayList<>();
    private SwipeRefreshLayout mSwipeRefresh;
    private MessageTODao messageTODao;
    private ChatMultiItemTypeAdapter chatMultiItemTypeAdapter;
    /**
     * Zero-based page index passed to loadMessages; it is only ever increased, by pull-to-refresh.
     */
    private int page = 0;
    private LinearLayout mRoot;
    /**
     * Starts at 0, so the first layout pass always counts as a height change.
     */
    private int usableHeightPrevious;
    /**
     * Sent automatically on start; replies to this exact text also have their avatar saved.
     */
    private static final String WELCOME = "启动小助手";
    /**
     * Peer id: the receiver of messages the user sends and the sender of replies.
     */
    private static String KEFU_ID = "ke_fu_001";
    private CircleImageView mIvChatHelper;
    /**
     * Text of the newest message after a load; replies with the same text are skipped. Only
     * loadMessages sets it, not send or reply.
     */
    private String lastMessageText = "";
    private TextView mTvStrategy;
    public static String KEFU_NAME = "海淘小助手";

    @Override
    protected Object initLayout() {
        return R.layout.activity_chat_helper;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mIvActionBarBack = (ImageView) findViewById(R.id.iv_action_bar_back);
        mIvChatHelper = (CircleImageView) findViewById(R.id.iv_chat_helper);
        TrackUtils.onPageStart(this);
        mRoot = (LinearLayout) findViewById(R.id.root);
        mInputMessageView = (InputMessageView) findViewById(R.id.input_message_view);
        mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        mTvStrategy = (TextView) findViewById(R.id.tv_strategy);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Lets event() receive MessageEvent posts; onDestroy unregisters.
        EventBus.getDefault().register(this);

        // Runs after every findViewById above, because it uses the list, input and refresh views.
        initRecyclerView();
    }


    private void initRecyclerView() {

        // Null if the database could not be opened; every use below checks for that.
        messageTODao = new DatabaseHelper(this).getMessageTODao();
        chatMultiItemTypeAdapter = new ChatMultiItemTypeAdapter(this, chatMessages);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(chatMultiItemTypeAdapter);
        // A touch on the list collapses the input's extension view; returning false leaves the
        // touch to the RecyclerView, so scrolling still works.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mInputMessageView.hideExtendView(true);
                return false;
            }
        });

        mInputMessageView.setMenuOpenStatusCallback(new MenuOpenStatusCallback() {
            @Override
            public void open() {
                // The size check keeps scrollToPosition from being called with -1 on an empty
                // list.
                if (chatMessages != null) {
                    if (chatMessages.size() > 0)
                        mRecyclerView.scrollToPosition(chatMessages.size() - 1);

                }
            }

            @Override
            public void close() {
            }
        });

        //获取消息列表
        loadMessages();

        //启动小助手
        autoWelcome();
    }

    /**
     * 自动发送：启动小助手
     */
    private void autoWelcome() {
        // The reply handler compares the request text with WELCOME to decide whether to save the
        // helper avatar.
        getAnswersInfo(WELCOME);
    }

    /**
     * 获取聊天消息
     */
    private void loadMessages() {
        // With no DAO nothing loads, but the refresh spinner is still stopped at the end.
        if (null != messageTODao) {
            // page is 0 on the first load, then raised by one on each
            // pull-to-refresh.
            List<MessageTO> messageTOS = messageTODao.loadMessages(page);
            if (null != messageTOS) {
                // Messages stored since the first page shift the pages: one already shown is skipped.
                for (MessageTO stored : messageTOS) {
                    boolean shown = false;
                    // The |= keeps scanning after a match, so each stored message is compared
                    // against the whole of chatMessages.
                    for (MessageTO m : chatMessages) {
                        shown |= stored.get_id().equals(m.get_id());
                    }
                    if (!shown) {
                        chatMessages.add(stored);
                    }
                }
                // Only a refresh that finds nothing shows the toast; an empty table on the first
                // load is silent.
                if (page > 0 && messageTOS.size() == 0)
                    ToastHelper.toastFail("暂无更多记录");
            }
            // New pages are appended at the end, so this sort puts everything in createTime order.
            // Example: shown [50, 60], refresh returns [10, 20], list becomes [50, 60, 10, 20] and
            // sorts to [10, 20, 50, 60]. Collections.sort is stable, so equal times keep their
            // order.
            Collections.sort(chatMessages, new Comparator<MessageTO>() {
                @Override
                public int compare(MessageTO o1, MessageTO o2) {
                    return Long.compare(o1.getCreateTime(), o2.getCreateTime());
                }
            });

            if (null != chatMessages && chatMessages.size() > 0) {
                // Taken after the sort, so it is the newest message's text.
                lastMessageText = chatMessages.get(chatMessages.size() - 1).getText();
            }

            for (MessageTO messageTO : chatMessages) {
                Log.e("ChatHelperActivity", "messageTO:" + messageTO);

            }
            // Only the first load jumps to the newest message; a refresh does not scroll.
            if (page == 0) {
                mRecyclerView.scrollToPosition(chatMessages.size() - 1);
            }
            chatMultiItemTypeAdapter.notifyDataSetChanged();
        }

        // Stops the spinner on every path, including when the DAO is null.
        mSwipeRefresh.setRefreshing(false);

    }

    @Override
    protected void initEvents() {

        mTvStrategy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens article details for a fixed article id.
                JumpUtils.toArticleDetailsActivity(mContext, 703251);
            }
        });

        mIvActionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //布局变化监听
        mRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs on every global layout pass; the called method ignores passes where the
                // visible height did not change.
                possiblyResizeChildOfContent();
            }
        });

        mRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Any touch in the list hides the keyboard; returning false means the touch is not
                // intercepted, so scrolling and item touches go on as usual.
                KeyBoardUtils.closeKeybord(mInputMessageView.getInput(), mContext);
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                Log.d("ChatHelperActivity", "e:" + e);
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                Log.d("ChatHelperActivity", "disallowIntercept:" + disallowIntercept);
            }
        });

        //输入文本监听
        mInputMessageView.setSendCallback(new SendCallback() {
            @Override
            public void send(EditText et) {
                // Trimmed, so input made only of whitespace counts as empty and is rejected below
                // with the text left in the field.
                String text = et.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    ToastHelper.toastFail("消息为空");
                    return;
                }

                et.setText("");

                // The sender id stays an empty string when there is no current user.
                AuthenticateDataTO currentUserInfo = CommonUtils.getCurrentUserInfo(mContext);
                String userId = "";
                if (currentUserInfo != null) {
                    userId = currentUserInfo.getId();
                }
                // Sent message: TYPE_TXT, DIRECT_SEND, from the current user to KEFU_ID, with id 0
                // and empty pic, url, name and avatar.
                MessageTO message = MessageTO.createTextMessage(0,text, "", "",
                        MessageType.TYPE_TXT, MessageType.DIRECT_SEND, userId,
                        KEFU_ID, "","");

                // Without a DAO the message is still shown but not kept.
                if (messageTODao != null) {
                    messageTODao.insert(message);
                }

                chatMessages.add(message);
                chatMultiItemTypeAdapter.notifyDataSetChanged();
                // Scrolls after notifying so the new last row exists.
                mRecyclerView.smoothScrollToPosition(chatMessages.size() - 1);

                //调用接口获取答案内容
                getAnswersInfo(text);

            }
        });

        //刷新加载更多
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (null != chatMessages) {
                    int size = chatMessages.size();
                }

                // Raised before loading, so the first pull asks for page 1. It rises even after an
                // empty page, so each further pull asks for the next index.
                page++;
                loadMessages();
            }
        });

    }

    /**
     * 根据可见区域高度的变化判断键盘弹出或收起
     */
    private void possiblyResizeChildOfContent() {
        // Example: root height 1920 and visible height 1000 give a difference of 920, more than
        // 1920 / 4 = 480, so the keyboard counts as shown; visible 1800 gives 120 and counts as
        // hidden.
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int rootviewHeight = mRoot.getRootView().getHeight();// 获取当前根视图的高度
            int heightDifference = rootviewHeight - usableHeightNow;
            // A difference below a quarter of the root height, such as system bars, is not taken
            // as a keyboard.
            if (heightDifference > (rootviewHeight / 4)) {
                // 如果高度差超过根视图高度的1/4，说明键盘弹起了
                Log.d("ChatHelperActivity", "键盘弹出");
                if (chatMessages != null && chatMessages.size() > 0) {
                    mRecyclerView.smoothScrollToPosition(chatMessages.size() - 1);
                }
                // The cursor is shown only while the keyboard is up.
                mInputMessageView.getInput().setCursorVisible(true);
            } else {
                Log.d("ChatHelperActivity", "键盘收起");
                mInputMessageView.getInput().setCursorVisible(false);
            }
            // Remembered so later layout passes at the same height do nothing.
            usableHeightPrevious = usableHeightNow;
        }
    }

    /**
     * Height of the window's visible frame, which shrinks when the keyboard covers part of the
     * window.
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        mRoot.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }

    /**
     * 获取答案内容
     *
     * @param text
     */
    private void getAnswersInfo(final String text) {
        // Shared by the welcome prompt, user sends and talk events; replies arrive through the
        // listener below.
        RequestHelper.getInstance().getAnswersInfo(this, text, new HttpRequestListener<List<ChatReplyTO>>() {
            @Override
            public void onSuccess(List<ChatReplyTO> data) {
                Log.d("ChatHelperActivity", "list:" + data);
                // A null or empty reply list adds nothing.
                if (data != null && data.size() > 0) {
                    for (ChatReplyTO reply : data) {
                        //过滤相同消息
                        if (lastMessageText.equals(reply.getText())) {
                            continue;
                        }
                        if (WELCOME.equals(text)) {
                            // Saved under chat_helper_icon; initDatas reads it on the next start
                            // of this screen.
                            SPUtils.getInstance().put("chat_helper_icon", reply.getUser_avatar());
                        }
                        // Each reply left after filtering is stored and shown in the order
                        // received.
                        reply(reply.getId(),reply.getText(), reply.getPic(), reply.getUrl(),reply.getUser_name(),reply.getUser_avatar());
                    }
                }

            }

            @Override
            public void onFailure(final String errorMessage) {
                Log.d("ChatHelperActivity", errorMessage);
                // An empty error message is only logged.
                if (!TextUtils.isEmpty(errorMessage))
                    ToastHelper.toastFail(errorMessage);
            }
        });
    }

    /**
     * 回复
     *
     * @param id
     * @param text
     * @param pic
     * @param url
     * @param userName
     * @param userAvatar
     */
    private void reply(long id,String text, String pic, String url,String userName,String userAvatar) {
        // Reply: sent from KEFU_ID to the current user, with the id, picture, url, name and avatar
        // taken from the server reply.
        AuthenticateDataTO currentUserInfo = CommonUtils.getCurrentUserInfo(mContext);
        String user_id = "";
        if (currentUserInfo != null) {
            user_id = currentUserInfo.getId();
        }
        MessageTO messageTo = MessageTO.createTextMessage(id,text, pic, url,
                MessageType.TYPE_TXT, MessageType.DIRECT_RECEIVE, KEFU_ID, user_id, userName,userAvatar);
        // Without a DAO the reply is still shown but not kept.
        if (messageTODao != null) {
            messageTODao.insert(messageTo);
        }
        chatMessages.add(messageTo);

        // The list has to be focusable in touch mode before requestFocus can give it focus.
        mRecyclerView.setFocusableInTouchMode(true);
        mRecyclerView.requestFocus();
        mRecyclerView.smoothScrollToPosition(chatMessages.size() - 1);
        chatMultiItemTypeAdapter.notifyDataSetChanged();
    }


    /**
     * 添加时间分割线
     */
    private void addTimeLine() {
        // Rebuilds chatMessages with time divider entries; it needs at least two messages and does
        // not notify the adapter itself.
        if (chatMessages != null && chatMessages.size() >= 2 && chatMultiItemTypeAdapter != null) {
            List<MessageTO> temps = new ArrayList<>();
            // Existing divider entries are dropped first, so a rebuild does not add a second
            // divider next to an old one.
            for (MessageTO msg : chatMessages) {
                if (msg.getType() != MessageType.TYPE_LINE) {
                    Log.d("ChatHelperActivity", "msg:" + msg.toString());
                    temps.add(msg);
                }
            }

            List<MessageTO> list = new ArrayList<>();
            MessageTO message1, message2;
            for (int i = 0; i < temps.size() - 1; i++) {
                message1 = temps.get(i);
                message2 = temps.get(i + 1);

                Log.d("ChatHelperActivity", "message1:" + message1.toString());
                Log.d("ChatHelperActivity", "message2:" + message2.toString());
                // Compares each message with the next one; a result of 5 or more puts a divider
                // between them.
                long diff = DateUtils.diff(message2.getCreateTime(), message1.getCreateTime());
                Log.d("ChatHelperActivity", "diff: " + diff);
                list.add(message1);
                if (diff >= 5) {
                    MessageTO lineMsg = new MessageTO();
                    lineMsg.setType(MessageType.TYPE_LINE);
                    // The divider takes the earlier message's time, so a stable sort by createTime
                    // keeps it right after that message. Example: times A then B with a diff of 7
                    // become [A, line at A's time, B].
                    lineMsg.setCreateTime(message1.getCreateTime());
                    list.add(lineMsg);
                }

            }
            // The loop only adds the first message of each pair, so the last message is added
            // here.
            list.add(temps.get(temps.size() - 1));
            // Cleared and refilled rather than replaced, because the adapter holds this list.
            chatMessages.clear();
            chatMessages.addAll(list);
        }
    }

    @Override
    protected void initDatas() {
        // Avatar URL saved from an earlier welcome reply; when none is saved the view is left
        // unchanged.
        String icon = SPUtils.getInstance().getString("chat_helper_icon", "");
        if (!TextUtils.isEmpty(icon)) {
            ImageLoad.displayImageOfDefaultImage(icon, mIvChatHelper, R.drawable.icon_chat_helper);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with onPageStart in initViews.
        TrackUtils.onPageEnd(this);
        // Checked first so that unregistering is only done after a successful register.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(MessageEvent event) {
        if (event == null) {
            return;
        }
        int code = event.getCode();
        if (code == EventCode.CODE_TALK) {
            // For CODE_TALK the object is cast to String; null or empty text sends no request.
            String obj = (String) event.getObj();
            if (!TextUtils.isEmpty(obj)) {
                getAnswersInfo(obj);
            }
        }
    }
}
