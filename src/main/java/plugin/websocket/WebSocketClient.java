/*
 * Wraps a Java-WebSocket client and passes each of its callbacks to the Listener, turning a binary
 * frame into a byte array and dropping the close's remote flag.
 */
package plugin.websocket;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Map;

import org.java_websocket.handshake.ServerHandshake;

/** WebSocketPlug's connection: Java-WebSocket does the protocol; its events go to the Listener. */
public class WebSocketClient {
	public interface Listener {
		void onConnect();
		void onMessage(String message);
		void onMessage(byte[] data);
		void onDisconnect(int code, String reason);
		void onError(Exception error);
	}

	private final org.java_websocket.client.WebSocketClient socket;

	public WebSocketClient(URI uri, final Listener listener, Map<String, String> extraHeaders) {
		socket = new org.java_websocket.client.WebSocketClient(uri, extraHeaders) {
			public void onOpen(ServerHandshake handshake) {
				listener.onConnect();
			}

			public void onMessage(String message) {
				listener.onMessage(message);
			}

			public void onMessage(ByteBuffer bytes) {
				// Copies only the bytes between the buffer's position and limit.
				byte[] data = new byte[bytes.remaining()];
				bytes.get(data);
				listener.onMessage(data);
			}

			public void onClose(int code, String reason, boolean remote) {
				listener.onDisconnect(code, reason);
			}

			public void onError(Exception error) {
				listener.onError(error);
			}
		};
	}

	public void connect() {
		// Returns at once; the library connects on its own thread and reports through onConnect or
		// onError, and a client can be connected only once.
		socket.connect();
	}

	public void send(String text) {
		socket.send(text);
	}

	public void disconnect() {
		// Starts the closing handshake; onDisconnect comes later.
		socket.close();
	}
}
