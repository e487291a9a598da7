/*
 * Handles MINA events for one TcpConnector. Errors are logged, and each received message becomes a
 * byte array passed to Splitter.parse with the connector's context. The remaining events go to
 * IoHandlerAdapter's defaults.
 */
package com.branerex.buildcloud.server.net;

import android.util.Log;

import com.branerex.buildcloud.server.packet.split.Splitter;

import java.io.IOException;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

public class TcpIoHandler extends IoHandlerAdapter {
	final TcpConnector connector;

	public TcpIoHandler(TcpConnector connector) {
		super();
		this.connector = connector;
	}

	@Override
	public void exceptionCaught(IoSession session, Throwable cause) {
		// The exception's message, or an empty string when it has none, is appended to the log
		// text.
		String remoteHost = cause.getMessage();
		if (remoteHost == null) {
			remoteHost = "";
		}

		Log.e("com.branerex.buildcloud.server.net.TcpConnect.TcpIoHandler", "TCP网络连接异常" + remoteHost, cause);
	}

	@Override
	public void sessionClosed(IoSession session) throws Exception {
		super.sessionClosed(session);
	}

	@Override
	public void sessionCreated(IoSession session) throws Exception {
		super.sessionCreated(session);
	}

	@Override
	public void sessionIdle(IoSession session, IdleStatus status) throws Exception {
		super.sessionIdle(session, status);
	}

	@Override
	public void sessionOpened(IoSession session) throws Exception {
		super.sessionOpened(session);
	}

	@Override
	public void messageReceived(IoSession session, Object message) {
		byte[] circleBytes;
		
		if (message instanceof IoBuffer) {
			IoBuffer buffer = (IoBuffer) message;
			// array() is the buffer's whole backing array, whatever its position and limit.
			circleBytes = buffer.array();
		} else if (message instanceof byte[]) {
			circleBytes = (byte[]) message;
		} else {
			// Any other message type reaches Splitter.parse as null.
			circleBytes = null;
		}
		
		// Parsing runs on MINA's I/O thread, not on the connection worker.
		Splitter.parse(this.connector.context, circleBytes);
	}

	@Override
	public void messageSent(IoSession session, Object message) throws Exception {
		super.messageSent(session, message);
	}
}
