/*
 * Stand-in for the live chat's websocket server (wss://socket.example:23460, live/SocketUtils), on
 * loopback: it greets each connection with {"type":"init","client_id":...}; gateway/bind (LiveRoutes)
 * puts that client in a room, and LiveRoutes sends the room's pushes (say, broadcast, likes, online,
 * changeStatus) to the room's sockets through send().
 */
package standin.api;

import com.google.gson.JsonObject;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The websocket side of the stand-in: client ids, the room each client is bound to, pushes to a room. */
public class LiveSocket extends WebSocketServer {

    /** The system property SocketUtils reads for the chat server's URL. */
    public static final String SOCKET_BASE_PROPERTY = "mapp.socket.base";

    /** The one running in this process (a new stand-in stops the one before it). */
    private static LiveSocket current;

    private final Map<String, WebSocket> clients = new ConcurrentHashMap<>();
    private final Map<String, String> rooms = new ConcurrentHashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);

    private LiveSocket() {
        super(new InetSocketAddress("127.0.0.1", 0));
        setReuseAddr(true);
    }

    /** Starts a server on a free loopback port and points the app's socket at it (mapp.socket.base). */
    static synchronized LiveSocket startServer() {
        if (current != null) {
            current.close();
        }
        current = new LiveSocket();
        current.setDaemon(true);
        current.start();
        try {
            current.started.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        System.setProperty(SOCKET_BASE_PROPERTY, current.baseUrl());
        System.out.println("[api stand-in] live chat socket at " + current.baseUrl() + " (-D" + SOCKET_BASE_PROPERTY + "=" + current.baseUrl() + ")");
        return current;
    }

    public String baseUrl() {
        return "ws://127.0.0.1:" + getPort();
    }

    void close() {
        try {
            stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Puts the client in the room; false when no such client is connected. */
    boolean bind(String clientId, String room) {
        if (clientId == null || !clients.containsKey(clientId)) {
            return false;
        }
        rooms.put(clientId, room);
        return true;
    }

    /** The number of clients bound to the room. */
    int online(String room) {
        int n = 0;
        for (String r : rooms.values()) {
            n += r.equals(room) ? 1 : 0;
        }
        return n;
    }

    /** Sends the message to every socket bound to the room. */
    void send(String room, JsonObject message) {
        String text = message.toString();
        for (Map.Entry<String, String> e : rooms.entrySet()) {
            WebSocket socket = clients.get(e.getKey());
            if (e.getValue().equals(room) && socket != null && socket.isOpen()) {
                socket.send(text);
            }
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket socket, ClientHandshake handshake) {
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
        socket.setAttachment(id);
        clients.put(id, socket);
        JsonObject init = new JsonObject();
        init.addProperty("type", "init");
        init.addProperty("client_id", id);
        socket.send(init.toString());
    }

    @Override
    public void onClose(WebSocket socket, int code, String reason, boolean remote) {
        String id = socket.getAttachment();
        if (id != null) {
            clients.remove(id);
            rooms.remove(id);
        }
    }

    @Override
    public void onMessage(WebSocket socket, String message) {
        // the app only listens; what it says goes through gateway/say over HTTP
    }

    @Override
    public void onError(WebSocket socket, Exception e) {
        System.out.println("[api stand-in] socket: " + e);
        started.countDown();
    }
}
