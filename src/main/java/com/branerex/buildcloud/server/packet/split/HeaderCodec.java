/*
 * Reads and writes the fixed 14-byte frame header that Splitter uses. Byte 0 is the 0xAA marker,
 * bytes 1 to 4 hold the total frame length, byte 5 the version and bytes 6 to 12 a seven-field
 * timestamp, leaving byte 13 for the split flag set by Splitter. Writers fill a preallocated
 * buffer in place; readers throw a checked Exception describing the first mismatch.
 */
package com.branerex.buildcloud.server.packet.split;

import com.branerex.buildcloud.util.ByteUtil;
import com.branerex.buildcloud.util.DateUtils;

/**
 * 标识头信息<br>
 */
public class HeaderCodec {
    /**
     * 检查头，如果合法则返回length的长度
     * @param buffer
     * @return
     * @throws Exception
     */
    public static int checkHeader(byte[] buffer) throws Exception{
        // 检查头部是否正确
        byte magic = buffer[0];
        if (magic != (byte) 0xAA) {
            throw new Exception("数据头第一字节不是AAH");
        }
        // 读取长度
        int length = ByteUtil.getInt(buffer, 1);
        // The stored length must equal the whole array, header included, so a truncated or
        // concatenated frame is rejected; an empty array fails earlier with an index exception on
        // buffer[0].
        if (length != buffer.length) {
            throw new Exception("数据标识长度("+length+")与实际长度("
                    +buffer.length+")不相等。!");
        }
        return length;
    }
    
    /**
     * 写入长度标识
     * @param buffer
     * @param length
     * @throws Exception
     */
    public static void writeLength(byte[] buffer, int length) throws Exception{
        buffer[0] = (byte) 0xAA;
        int index = 1;
        ByteUtil.putInt(buffer, length, index);
    }
    
    /**
     * 设置协议版本号
     * @param buffer
     */
    public static void setVersion(byte[] buffer){
        int index = 5;
        // The version is always 1, and neither checkHeader nor parseTimestamp reads it back.
        buffer[index++] = 1;// 版本号
    }
    
    /**
     * 读取时间值
     * @param buffer
     * @return (返回6位时间值：年YYYY月M日H时m分s秒)
     * @throws Exception
     */
    public static int[] parseTimestamp(byte[] buffer) throws Exception{
        // 取年
        int index = 6;
        // The year spans two bytes, hundreds first and then the remainder, so a year value of 1234
        // is read as 12*100 + 34.
        int year = ByteUtil.byteToInt(buffer[index++]) * 100; // 年千百位
        year += ByteUtil.byteToInt(buffer[index++]); // 年十个位
        // 取月日
        int month = ByteUtil.byteToInt(buffer[index++]);
        int day = ByteUtil.byteToInt(buffer[index++]);
        // 取时分秒
        int hour = ByteUtil.byteToInt(buffer[index++]);
        int minute = ByteUtil.byteToInt(buffer[index++]);
        int second = ByteUtil.byteToInt(buffer[index++]);
        // The range checks run only after all seven bytes are read; month and day accept 0, and
        // the day limit is 31 whatever the month.
        if (month < 0 || month > 12) {
            throw new Exception("网络数据中,日期月份不正确，其值为" + month);
        }
        if (day < 0 || day > 31) {
            throw new Exception("网络数据中,日期不正确，其值为" + day);
        }
        if (hour < 0 || hour > 23) {
            throw new Exception("网络数据中,小时不正确，其值为" + hour);
        }
        if (minute < 0 || minute > 59) {
            throw new Exception("网络数据中,分钟不正确，其值为" + minute);
        }
        if (second < 0 || second > 59) {
            throw new Exception("网络数据中,钞钟不正确，其值为" + second);
        }
        return new int[]{year,month,day,hour,minute,second};
    }
    
    /**
     * 写入时间戳
     * @param buffer
     */
    public static void writeTimestamp(byte[] buffer){
        // 取年
        int index = 6;
        String currentYear = DateUtils.currentYear();
        int year = Integer.parseInt(currentYear);
        // Each field keeps only element 0 of intToBytes, matching the single byte parseTimestamp
        // reads per field; a year of 1234 is written as 12 then 34.
        buffer[index++] = ByteUtil.intToBytes(year / 100)[0];
        buffer[index++] = ByteUtil.intToBytes(year % 100)[0];
        // 取月日
        String currentMonth = DateUtils.currentMonth();
        buffer[index++] = ByteUtil.intToBytes(Integer.parseInt(currentMonth))[0];
        String currentDay = DateUtils.currentDay();
        buffer[index++] = ByteUtil.intToBytes(Integer.parseInt(currentDay))[0];
        // 取时分秒
        String currentHour = DateUtils.currentHour();
        buffer[index++] = ByteUtil.intToBytes(Integer.parseInt(currentHour))[0];
        String currentMinute = DateUtils.currentMinute();
        buffer[index++] = ByteUtil.intToBytes(Integer.parseInt(currentMinute))[0];
        String currentSecond = DateUtils.currentSecond();
        buffer[index++] = ByteUtil.intToBytes(Integer.parseInt(currentSecond))[0];
    }
}
