/*
 * Keeps one process-wide WebSocket to the live room's chat server and turns each incoming JSON
 * text frame into a call on one registered SocketMessageListCallback. init opens the connection
 * asynchronously and captures the apply id and room id, which the listener passes to onTextMessage
 * for every frame. The "init" frame's client_id is then bound to that room over HTTP. The callback
 * is set on its own through setSocketMessageListCallback, and frames other than init that arrive
 * while it is null are parsed and then dropped. disconnect closes the socket the latest init
 * created.
 */
package com.daldalia.mapp.live;

import android.text.TextUtils;
import android.util.Log;

import com.daldalia.mapp.common.ui.draggrid.app.AppApplication;
import com.daldalia.mapp.utils.GsonUtils;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.StringUtils;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;

import io.socket.client.Socket;

import java.security.SecureRandom;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketUtils {

    public static final String TAG = "SocketUtils";

    /**
     * Created eagerly when the class loads, so getInstance needs no locking and every caller
     * shares the same socket and callback fields.
     */
    private static SocketUtils instance = new SocketUtils();

    private SocketUtils(){};

    public static SocketUtils getInstance(){
        return instance;
    }

    private Socket socket;
    /**
     * Set by init once the socket object exists; it stays null if init never ran or threw before
     * the assignment, which disconnect checks.
     */
    private WebSocket webSocket;
    /**
     * Written both directly and through the setter; onTextMessage reads it afresh on each frame,
     * so it can be swapped while connected.
     */
    public SocketMessageListCallback socketMessageListCallback;

    /**
     * The two ids play no part in opening the connection; the listener captures them and they
     * reach the bind request when the server sends its init frame.
     */
    public void init(String live_apply_id,String roomId){
        try {
            // Null key and trust managers make the context use the platform's defaults; the
            // factory applies it to secure connections.
            SSLContext mySSLContext = SSLContext.getInstance("TLS");
            mySSLContext.init(null, null, new SecureRandom());
            WebSocketFactory webSocketFactory = new WebSocketFactory();
            webSocketFactory.setSSLContext(mySSLContext);
            WebSocketAdapter webSocketAdapter = new WebSocketAdapter() {
                @Override
                public void onConnected(final WebSocket websocket, final Map<String, List<String>> headers) throws Exception {
                    super.onConnected(websocket, headers);
                    Log.e(TAG,"连接成功");
                }

                @Override
                public void onConnectError(final WebSocket websocket, final WebSocketException exception) throws Exception {
                    super.onConnectError(websocket, exception);
                    Log.e(TAG,"连接错误：" + exception.getMessage());
                }

                @Override
                public void onTextMessage(final WebSocket websocket, final String text) throws Exception {
                    super.onTextMessage(websocket, text);
                    Log.e(TAG,"消息监听" + text);
                      // SocketUtils.this is needed because the adapter has its own onTextMessage
                      // with a different signature; the captured ids are passed on every frame.
                      SocketUtils.this.onTextMessage(text,live_apply_id,roomId);
                }

                @Override
                public void onDisconnected(final WebSocket websocket, final WebSocketFrame serverCloseFrame, final WebSocketFrame clientCloseFrame, final boolean closedByServer) throws Exception {
                    super.onDisconnected(websocket, serverCloseFrame, clientCloseFrame, closedByServer);
                    Log.e(TAG,"断开连接");
                }
            };
            // The factory's connect timeout applies. connectAsynchronously
            // returns at once, so connection failures arrive in onConnectError, not in the catch
            // below.
            // mapp.socket.base (e.g. ws://127.0.0.1:8182), when set, replaces the live chat's server.
            String base = System.getProperty("mapp.socket.base");
            // A blank or whitespace-only property counts as unset, and a set value is trimmed
            // before use.
            webSocket = webSocketFactory.createSocket(base == null || base.trim().isEmpty() ? "wss://socket.example:23460" : base.trim())
                    .addListener(webSocketAdapter)
                    .connectAsynchronously();
        } catch (Exception e) {
            // Only synchronous setup failures end up here, such as a missing TLS algorithm or a
            // malformed URI; they are printed and webSocket keeps its previous value.
            e.printStackTrace();
        }
    }

    /**
     * Null or empty text is ignored. A frame that is not a JSON object makes the JSONObject
     * constructor throw before any case runs, and the exception goes back to the listener.
     * Dispatch uses the "type" string; a missing or unknown type matches no case and the frame is
     * dropped.
     */
    private void onTextMessage(String text, String live_apply_id, String roomId) throws JSONException {
        if (!TextUtils.isEmpty(text)){
            Log.e(TAG,"消息监听2" + StringUtils.unicodeDecode(text));
            JSONObject json = new JSONObject(text);
            switch (json.optString("type")){
                case "init":
                    //根据 client id 进行绑定
                    String client_id = json.optString("client_id");
                    // The bind runs even when no callback is registered; its outcome is only
                    // logged and no callback hears of it.
                    RequestHelper.getInstance().liveBind(AppApplication.getApp(), live_apply_id, roomId ,client_id, new HttpRequestListener() {
                        @Override
                        public void onSuccess(Object data) {
                            Log.d(TAG, "bind : " + data);
                        }

                        @Override
                        public void onFailure(String msg) {
                            Log.d(TAG, "error: " + msg);
                        }
                    });
                    break;
                case "broadcast":
                    //进入房间
                    String data = json.optString("data");
                    String individuality = json.optString("message");
                    // Only the exact room-entry text counts as a join; any other broadcast
                    // message, including an empty one, goes to onInteract unchanged.
                    if ("进入房间".equals(individuality)) {
                        if (!TextUtils.isEmpty(data)) {
                            UserJoinBean beanUserJoin= GsonUtils.fromJson(UserJoinBean.class,data);
                            if (socketMessageListCallback!=null){
                                if(beanUserJoin!=null) {
                                    // A join has no sender: nick and content are joined with no
                                    // separator into the text, e.g. nick "user1" and content "
                                    // joined" give "user1 joined".
                                    socketMessageListCallback.onUserJoined(new Message(
                                            null,
                                            StringUtils.empty(beanUserJoin.getNick())+StringUtils.empty(beanUserJoin.getContent())
                                    ));
                                }
                            }
                        }
                    } else {
                        if (socketMessageListCallback!=null){
                            socketMessageListCallback.onInteract(individuality);
                        }
                    }

                    break;
                case "changeStatus":
                    //直播状态
                    if (socketMessageListCallback!=null){
                        // A missing or non-numeric message gives -1. Only status 2 reads an
                        // elapsed time: {"message":2,"data":{"time_length":"90"}} gives
                        // onChangeStatus(2, "90"), while any other status, or status 2 without a
                        // data object, passes an empty string.
                        int sta = json.optInt("message", -1);
                        String timeLength = "";
                        if (sta == 2 && json.optJSONObject("data") != null) {
                            timeLength = json.optJSONObject("data").optString("time_length", "");
                        }
                        socketMessageListCallback.onChangeStatus(sta, timeLength);
                    }
                    break;
                case "stick_product":
                    //直播间置顶商品
                    String dataJo = json.optString("data");
                    if (!TextUtils.isEmpty(dataJo)) {
                        // The whole data object is parsed as the wrapper, so the product's own
                        // fields must sit under its product_data key.
                        TopProductBean topProductBean = GsonUtils.fromJson(TopProductBean.class,dataJo);
                        if (socketMessageListCallback!=null){
                            if (topProductBean!=null) {
                                socketMessageListCallback.onTopProduct(topProductBean);
                            }
                        }
                    }
                    break;
                case "seckill_begin":
                    //商品秒杀开始
                    String datasb = json.optString("data");
                    if (!TextUtils.isEmpty(datasb)) {
                        // Begin and end frames parse into the same bean type; only the callback
                        // that receives it differs.
                        SecKillBeanTO secKillBeanTO = GsonUtils.fromJson(SecKillBeanTO.class,datasb);
                        if (socketMessageListCallback!=null){
                            if (secKillBeanTO!=null) {
                                socketMessageListCallback.onSecKillBegin(secKillBeanTO);
                            }
                        }
                    }
                    break;
                case "seckill_end":
                    //商品秒杀结束
                    String dataj = json.optString("data");
                    if (!TextUtils.isEmpty(dataj)) {
                        SecKillBeanTO secKillBeanTO = GsonUtils.fromJson(SecKillBeanTO.class,dataj);
                        if (socketMessageListCallback!=null){
                            if (secKillBeanTO!=null){
                                socketMessageListCallback.onSecKillEnd(secKillBeanTO);
                            }
                        }
                    }

                    break;
                case "say":
                    //聊天消息
                    String say = json.optString("data");
                    if (!TextUtils.isEmpty(say)) {
                        UserJoinBean beanSay=GsonUtils.fromJson(UserJoinBean.class,say);
                        if (socketMessageListCallback!=null){
                            if (beanSay!=null){
                                // Unlike a join, a chat message keeps the nick as the sender and
                                // the content alone as the text.
                                socketMessageListCallback.onNewMessage(new Message(
                                        StringUtils.empty(beanSay.getNick()),
                                        StringUtils.empty(beanSay.getContent())
                                ));
                            }
                        }
                    }
                    break;
                case "online":
                    if (socketMessageListCallback!=null){
                        // A missing or non-numeric count gives 0, which is passed on like a real
                        // zero; onLikes below works the same way.
                        socketMessageListCallback.onLine(json.optLong("message",0));
                    }
                    //在线人数
                    break;
                case "likes":
                    //点赞
                    if (socketMessageListCallback!=null){
                        socketMessageListCallback.onLikes(json.optLong("message",0));
                    }
                    break;
                // Error frames are matched so that they stop here; no callback is told.
                case "error":
                    //出错
                    break;
            }
        }
    }

    public void setSocketMessageListCallback(SocketMessageListCallback socketMessageListCallback) {
        this.socketMessageListCallback = socketMessageListCallback;
    }

    /**
     * Does nothing if init never created a socket; the callback field stays set, so a later init
     * reports to the same listener.
     */
    public void disconnect(){
        if (webSocket!=null){
            webSocket.disconnect();
        }
    }

        /**
         * Counts for onLine and onLikes come from the frame's message key, while the bean-based
         * methods get data parsed into objects; each call is made only when a callback is
         * registered.
         */
        public interface SocketMessageListCallback{
         void onNewMessage(Message message);
         void onUserJoined(Message message);
         void onUserLeft(Message message);
         void onLine(long online);
         void onLikes(long likes);
         void onChangeStatus(int status, String timeLength);
         void onSecKillEnd(SecKillBeanTO secKillBeanTO);
         void onSecKillBegin(SecKillBeanTO secKillBeanTO);
         void onTopProduct(TopProductBean topProductBean);
         void onInteract(String individuality);
     }
}
