/*
 * Supplies MINA's codec filter with a ByteArrayEncoder for outgoing byte arrays and a FrameDecoder
 * that cuts incoming bytes into frames. Both are built once in the constructor, and every session
 * gets the same two instances.
 */
package com.branerex.buildcloud.server.codec;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

public class CodecFactory implements ProtocolCodecFactory {

    private ProtocolEncoder encoder;
    private ProtocolDecoder decoder;

    public CodecFactory() {
        encoder = new ByteArrayEncoder();
        decoder = new FrameDecoder();
    }

    @Override
    public ProtocolDecoder getDecoder(IoSession session) {
        return decoder;
    }

    @Override
    public ProtocolEncoder getEncoder(IoSession session) {
        return encoder;
    }

}
