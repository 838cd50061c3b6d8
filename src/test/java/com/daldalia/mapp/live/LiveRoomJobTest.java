package com.daldalia.mapp.live;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.MainActivity;
import com.daldalia.mapp.R;
import com.daldalia.mapp.auth.to.AuthenticateDataTO;
import com.daldalia.mapp.common.interfaz.CommonAsyncCallBack;
import com.daldalia.mapp.shoppingcart.service.ShoppingCartService;
import com.daldalia.mapp.shoppingcart.to.ShoppingCartResultTO;
import com.daldalia.mapp.shoppingcart.to.ShoppingCartTO;
import com.daldalia.mapp.shoppingcart.ui.ShoppingCartActivity;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.RequestHelper;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Watch a live room: alice opens the live row of the feed (LiveBroadcastActivity); bob, in the same room
 * on a socket of his own, joins and chats; alice chats, likes, takes the room's coupon.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomJobTest {

    private ApiStandIn api;
    /**
     * Bob's socket is opened by the test itself, not by the app; stop() closes it.
     */
    private WebSocketClient bobSocket;

    @After
    public void stop() {
        // Null when the test fails before the socket is created.
        if (bobSocket != null) {
            bobSocket.close();
        }
        Jobs.stopStandIn(api);
    }

    @Test
    public void watcherChatsLikesAndTakesACoupon() throws Exception {
        api = Jobs.startStandIn(LiveListJobTest.DATA);
        Context context = RuntimeEnvironment.getApplication();
        RequestHelper helper = RequestHelper.getInstance();
        AuthenticateDataTO bob = Jobs.registerAndLogIn("bob", "secret1");
        AuthenticateDataTO alice = Jobs.registerAndLogIn("alice", "secret2");
        // onMessage runs on the socket's thread while the test reads the list, hence a thread-safe
        // list.
        List<String> bobHears = new CopyOnWriteArrayList<>();
        bobSocket = new WebSocketClient(new URI(System.getProperty("mapp.socket.base"))) {
            public void onOpen(ServerHandshake handshake) {
            }

            public void onMessage(String message) {
                bobHears.add(message);
            }

            public void onClose(int code, String reason, boolean remote) {
            }

            public void onError(Exception e) {
            }
        };
        // Blocks until the handshake is done, so the first message, which carries client_id, is
        // already queued when read below.
        bobSocket.connectBlocking();

        MainActivity main = Jobs.startApp();
        Activity room = enterRoom(main);
        Jobs.waitForText(room, "alice进入房间");
        // the Aliyun stand-in can't reach the stream: the code shows its "host left" panel
        assertEquals(View.VISIBLE, room.findViewById(R.id.layout_leave).getVisibility());

        // bob comes in on his own socket and says something: alice's list shows both
        String bobClient = new JSONObject(bobHears.get(0)).getString("client_id");
        // The helper acts as whichever user was stored last. Bob is stored for his bind and
        // message, then alice must be restored, or the room's own later requests would go out as
        // bob.
        CommonUtils.persistUserInfo(bob, context);
        // Binds bob's client_id to room 1, with "31" being room 1's tuan_store_id.
        Jobs.await(l -> helper.liveBind(context, "1", "31", bobClient, l));
        Jobs.await(l -> helper.liveSay(context, "say", "主播好", l));
        CommonUtils.persistUserInfo(alice, context);
        Jobs.waitForText(room, "bob进入房间");
        // The sender's name and the text are separate views; the name reads "bob:" followed by two
        // spaces.
        assertTrue(waitForMessage(room, "主播好").contains("bob:  "));
        Jobs.waitForText(room, "2人围观");

        // alice: an empty message is not sent; a message comes back over the socket with her name
        Jobs.clickText(room, "聊“撩”");
        Dialog comment = ShadowDialog.getLatestDialog();
        // Sending with an empty input shows a toast and leaves the dialog open.
        comment.findViewById(R.id.btn_send).performClick();
        assertEquals("输入聊天内容", ShadowToast.getTextOfLatestToast());
        ((EditText) comment.findViewById(R.id.ed_input_message)).setText("这件有现货吗");
        comment.findViewById(R.id.btn_send).performClick();
        List<String> texts = waitForMessage(room, "这件有现货吗");
        assertTrue(texts.contains("alice:  "));
        // The dialog closes only after a message is sent.
        assertFalse(comment.isShowing());
        Jobs.waitUntil(() -> bobHears.toString().contains("这件有现货吗"), 5000);
        assertTrue(bobHears.toString(), bobHears.toString().contains("{\"nick\":\"alice\",\"content\":\"这件有现货吗\"}"));

        // likes: the first tap starts a five-second batch, the next ones count and float hearts
        for (int i = 0; i < 3; i++) {
            room.findViewById(R.id.iv_live_dig).performClick();
        }
        // Worked count: room 1 starts at 10 likes. The first tap only starts the batch and the
        // next two count, so the room shows 10 + 2 = "+12".
        Jobs.waitForText(room, "+12");
        // The socket carries the room's new total "12", not the number of taps.
        Jobs.waitUntil(() -> bobHears.toString().contains("\"type\":\"likes\",\"message\":\"12\""), 10000);
        assertEquals(12, ((MyLiveBeanTO) Jobs.await(l -> helper.liveDetail(context, "1", l))).getLikes());

        // the room's goods and coupons; taking the coupon greys it out and reads back taken
        room.findViewById(R.id.iv_product).performClick();
        Dialog products = ShadowDialog.getLatestDialog();
        View sheet = products.getWindow().getDecorView();
        // The coupon label "满30可用" comes from min_order_price 30; waiting for it ensures the goods
        // rows have loaded too.
        assertTrue(Jobs.visibleTexts(sheet, 10000, "满30可用").contains("有机燕麦片"));
        click(sheet, "满30可用");
        Jobs.waitUntil(() -> "已领取".equals(ShadowToast.getTextOfLatestToast()), 10000);
        AudienceGoodsTO read = (AudienceGoodsTO) Jobs.await(l -> helper.liveGoodsAndCoupon(context, 1, l));
        // 16 is the status the taken coupon reads back with.
        assertEquals(16, read.getCoupon().get(0).getStatus());
        assertEquals("有机燕麦片", read.getGoods().get(0).getTuan_product().getPname());

        // adding the product to the cart tells the room; the sheet's cart opens the cart that lists it
        click(sheet, "购物车");
        Jobs.waitUntil(() -> "1".equals(((android.widget.TextView) products.findViewById(R.id.tv_cart_number)).getText().toString()), 10000);
        // The room shows alice's name masked as "a**e" in the add-to-cart notice.
        Jobs.waitForText(room, "a**e加入购物车");
        products.findViewById(R.id.layout_cart).performClick();
        assertTrue(Jobs.openNext(room) instanceof ShoppingCartActivity);
        List<String> inCart = new ArrayList<>();
        // This reads the cart from the server, not from the screen. The callback runs later, so
        // the test waits below for inCart to fill.
        new ShoppingCartService(room).getOnlineShoppingCartItems(new CommonAsyncCallBack() {
            public void onFinished(String json) {
            }

            public void onFinishedTO(Object to) {
                for (ShoppingCartTO store : ((ShoppingCartResultTO) to).getData()) {
                    // Each entry has the form "name xamount", across every store in the cart.
                    store.getProduct_list().forEach(item -> inCart.add(item.getName() + " x" + item.getPurchaseAmt()));
                }
            }
        });
        Jobs.waitUntil(() -> !inCart.isEmpty(), 10000);
        assertEquals("[有机燕麦片 x1]", inCart.toString());
    }

    @Test
    public void likesTappedBeforeANoticeAreStillSent() throws Exception {
        api = Jobs.startStandIn(LiveListJobTest.DATA);
        Context context = RuntimeEnvironment.getApplication();
        RequestHelper helper = RequestHelper.getInstance();
        Jobs.registerAndLogIn("alice", "secret2");
        MainActivity main = Jobs.startApp();
        Activity room = enterRoom(main);
        Jobs.waitForText(room, "alice进入房间");

        // a notice comes in while the five-second batch of likes waits: the likes still go out
        for (int i = 0; i < 3; i++) {
            room.findViewById(R.id.iv_live_dig).performClick();
        }
        // A room notice that arrives while the three taps wait in the five-second batch; the batch
        // must still be sent.
        helper.liveBroadcast("加入购物车");
        Jobs.waitForText(room, "a**e加入购物车");
        // Polls the server because the likes go out only when the batch ends, about five seconds
        // after the first tap.
        Jobs.waitUntil(() -> ((MyLiveBeanTO) Jobs.await(l -> helper.liveDetail(context, "1", l))).getLikes() == 12, 10000);
        assertEquals(12, ((MyLiveBeanTO) Jobs.await(l -> helper.liveDetail(context, "1", l))).getLikes());
    }

    /** From the start, the 直播 tab's row 春季新品直播 opens the live room. */
    private static Activity enterRoom(MainActivity main) {
        Jobs.waitForText(main, "直播");
        Jobs.clickText(main, "直播");
        Jobs.waitForText(main, "春季新品直播");
        Jobs.clickText(main, "春季新品直播");
        // Peeks so the intent stays queued for openNext.
        Jobs.waitUntil(() -> org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity() != null, 10000);
        return Jobs.openNext(main);
    }

    /** Scrolls the chat to its last row (the code scrolls only past 5) until the text shows there. */
    private static List<String> waitForMessage(Activity room, String text) {
        RecyclerView chat = room.findViewById(R.id.recyclerView);
        List<String> texts = new ArrayList<>();
        Jobs.waitUntil(() -> {
            // Each pass scrolls to the last row again, since new messages keep arriving below the
            // laid-out rows.
            chat.scrollToPosition(chat.getAdapter().getItemCount() - 1);
            // Cleared so the list returned holds only the final pass.
            texts.clear();
            texts.addAll(Jobs.visibleTexts(room, 0, text));
            return texts.contains(text);
        }, 10000);
        assertTrue(text + " not in " + texts, texts.contains(text));
        return texts;
    }

    /** Clicks the nearest clickable parent of the shown text view with this text, under root (a dialog's window). */
    private static void click(View root, String text) {
        View view = find(root, text);
        assertTrue(text + " not shown", view != null);
        // Climbs to the nearest clickable ancestor. If none is clickable, the top-most View is
        // clicked.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        // Only a shown TextView whose whole text equals the given text matches; a hidden copy,
        // such as one in a closed tab, is passed over.
        if (view instanceof android.widget.TextView && view.isShown() && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        // Depth-first in child order, so the first match in layout order wins.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
