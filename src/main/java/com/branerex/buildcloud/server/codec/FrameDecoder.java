/*
 * Cuts the bytes MINA has cumulated into whole frames and emits each frame, header included, as a
 * byte[]. doDecode asks checkFrame whether the buffer starts with a complete frame, copies that
 * many bytes out through writeBody, and recurses while bytes remain. A partial frame stays
 * buffered until more bytes arrive; a wrong first byte or an out-of-range length throws
 * BufferDataException.
 */
package com.branerex.buildcloud.server.codec;

import com.branerex.buildcloud.server.packet.split.SplitConstants;
import com.branerex.buildcloud.util.ByteUtil;

import org.apache.mina.core.buffer.BufferDataException;
import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

public class FrameDecoder extends CumulativeProtocolDecoder {

    /**
     * Reads length bytes from the current position, which checkFrame left at the frame start, and
     * moves the buffer past the frame.
     */
    private void writeBody(IoBuffer in, Integer length, ProtocolDecoderOutput out) {
        byte[] data = new byte[length == null ? in.limit() : length];
        in.get(data);
        out.write(data);
    }

    /**
     * 检查数据帧：帧头、帧长度 检验。in :帧头开始的数据 headerType 帧头
     * return result[0]：0 验证通过，刚好一帧；1 验证通过，后面还有数据；-1 数据不完整，需要继续读取。
     * result[1]：帧长度
     */
    public Integer[] checkFrame(IoBuffer in, final int headerType, final int headerLength, final int maxLength) throws Exception {
        Integer[] result = null;
        int all = in.remaining();
        if (all < headerLength) {// 控制列表头标识加长度的位数
            // 数据列表未读取完整，需要继续读取
            result = new Integer[] {
                    -1, null
            };
        } else {
            // Peeks at the header and then restores the position, so the check consumes nothing
            // and writeBody later copies the frame from its first byte.
            int position = in.position();
            // 读数据帧的头
            byte[] headers = new byte[headerLength];
            in.get(headers);
            // 回归
            in.position(position);
            // Maps the signed byte into 0..255, so -86 becomes 170 and can equal the 0xAA header
            // type.
            int head1 = (headers[0] + 256) % 256;// 转换无符号
            // 帧头匹配
            if (head1 == headerType) {
                // 获取数据帧的长度
                int bodySize = ByteUtil.readInt(headers, 1);
                if (bodySize <= 0 || bodySize > maxLength) {
                    throw new BufferDataException("严重错误，在进行断包与粘包检查时，数据帧的长度(" + bodySize + ")超出合法范围。");
                }
                // The length field counts the whole frame, header included, because it is compared
                // with all remaining bytes. With 30 bytes remaining and a length of 20, the result
                // is {1, 20}, and 10 bytes follow this frame.
                if (all == bodySize) {
                    result = new Integer[] {
                            0, bodySize
                    };
                } else if (all > bodySize) {
                    result = new Integer[] {
                            1, bodySize
                    };
                } else {
                    result = new Integer[] {
                            -1, null
                    };
                }
            } else {
                throw new BufferDataException("严重错误，在进行包检查时，数据帧头(" + head1 + ")不是" + headerType + "。");
            }
        }
        return result;
    }

    /**
     * A -1 result returns false, so MINA keeps the partial bytes and waits for more; exactly one
     * frame returns true. When extra bytes follow, the recursive call decodes them, but this call
     * still returns false. That ends MINA's decode loop, and any trailing partial frame stays
     * cumulated.
     */
    @Override
    protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
        boolean finished = false;
        // 检验粘包与断包问题，帧头为 0xAA
        Integer[] result = checkFrame(in, 170, SplitConstants.headerLength, SplitConstants.maxPartSize);
        // 数据帧不完整时
        if (result[0] == -1) {
            return false;
        }
        // 当数据帧完整时
        if (result[0] == 0 || result[0] == 1) {
            writeBody(in, result[1], out);
            // 后面还有数据时继续解码
            if (result[0] == 1) {
                doDecode(session, in, out);
            } else {
                finished = true;
            }
        } else {
            finished = true;
        }
        return finished;
    }

}
