/*
 * Wraps one Apache MINA client connection. connect builds a fresh NioSocketConnector with a codec
 * filter and a TcpIoHandler and blocks until the attempt ends. send splits bytes with Splitter and
 * writes each chunk, and close releases the session and connector. No failure escapes: a failed
 * connect leaves session null, which ConnectionManager reads through getSession to decide whether
 * to retry.
 */
package com.branerex.buildcloud.server.net;

import android.content.Context;

import com.branerex.buildcloud.server.packet.split.Splitter;

import java.net.InetSocketAddress;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoConnector;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class TcpConnector {
	private IoConnector connector;
	private IoSession session;

	private String host;
	private int port;
	/**
	 * Passed to Splitter.split on every send.
	 */
	private int protocolId;
	
	Context context;

	public TcpConnector(Context context, String host, int port, int protocolId) {
		super();
		this.context = context;
		this.host = host;
		this.port = port;
		this.protocolId = protocolId;
	}

	public void connect() {
		try {
			this.session = null;
			// The connector of an earlier, dropped session is released with its threads.
			if (this.connector != null) {
				this.connector.dispose();
			}
			this.connector = null;

			// 创建客户端连接器.
			this.connector = new NioSocketConnector();
			this.connector.setHandler(new TcpIoHandler(this));
			this.connector.getFilterChain().addLast("protocol", new ProtocolCodecFilter(new com.branerex.buildcloud.server.codec.CodecFactory()));

			// 建立连接
			ConnectFuture future = this.connector
					.connect(new InetSocketAddress(this.host, this.port));
			// Blocks the calling thread until the connect attempt succeeds or fails.
			future.awaitUninterruptibly();

			// 获取会话
			if (future.isDone() && !future.isConnected()) {
				this.connector.dispose();
				throw new Exception();
			}

			this.session = future.getSession();
		} catch (Exception ex) {
			this.session = null;
			this.connector = null;
		}
	}

	public void send(byte[] content) {
		try {
			// With no live session the bytes are dropped silently; a null or empty batch sends
			// nothing.
			if (this.session == null || this.session.isConnected() == false) {
				return;
			}

			Batch batch = Splitter.split(this.protocolId, content);

			if (batch == null || batch.count <= 0) {
				return;
			}

			for (int i = 0; i < batch.count; i++) {
				this.session.write(batch.chunks[i]);
			}
		} catch (Exception ex) {
		}
	}

	public void close() {
		try {
			if (this.session != null && this.session.isConnected()) {
				// close(true) closes at once without flushing pending writes; the finally clears
				// both fields even if this throws.
				this.session.close(true);
			}
			if (this.connector != null) {
				this.connector.dispose();
			}
		} catch (Exception ex) {
		} finally {
			this.session = null;
			this.connector = null;
		}
	}

	public IoSession getSession() {
		return this.session;
	}

}
