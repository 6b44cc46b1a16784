package plugin.websocket;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/** Stands in for the page's WebSocket server: sends each text back, on a loopback port (0: any free one). */
public class EchoServer extends WebSocketServer {
	public final CountDownLatch started = new CountDownLatch(1);

	public EchoServer(int port) {
		super(new InetSocketAddress("127.0.0.1", port));
	}

	public void onStart() {
		started.countDown();
	}

	public void onMessage(WebSocket conn, String message) {
		conn.send(message);
	}

	public void onOpen(WebSocket conn, ClientHandshake handshake) {
	}

	public void onClose(WebSocket conn, int code, String reason, boolean remote) {
	}

	public void onError(WebSocket conn, Exception ex) {
	}
}
