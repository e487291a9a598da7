/*
 * Wraps each outgoing message, which must be a byte[], in a heap IoBuffer of exactly its length
 * and flips it so the bytes are read from the start. It then passes the buffer to MINA's encoder
 * output.
 */
package com.branerex.buildcloud.server.codec;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

public class ByteArrayEncoder extends ProtocolEncoderAdapter {

    @Override
    public void encode(IoSession session, Object message, ProtocolEncoderOutput out) {
        byte[] data = (byte[]) message;
        IoBuffer writeBuffer = IoBuffer.allocate(data == null ? 0 : data.length, false);
        writeBuffer.put(data);
        writeBuffer.flip();
        out.write(writeBuffer);
    }

}
