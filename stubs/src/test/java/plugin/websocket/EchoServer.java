package plugin.websocket;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/**
 * Stands in for the page's WebSocket server: listens on a loopback port (0 picks a free one) and
 * sends each text back.
 */
public class EchoServer extends WebSocketServer {
	public final CountDownLatch started = new CountDownLatch(1);

	public EchoServer(int port) {
		super(new InetSocketAddress("127.0.0.1", port));
	}

	@Override
	public void onStart() {
		started.countDown();
	}

	@Override
	public void onMessage(WebSocket conn, String message) {
		conn.send(message);
	}

	@Override
	public void onOpen(WebSocket conn, ClientHandshake handshake) {
	}

	@Override
	public void onClose(WebSocket conn, int code, String reason, boolean remote) {
	}

	@Override
	public void onError(WebSocket conn, Exception ex) {
		ex.printStackTrace();
	}
}
