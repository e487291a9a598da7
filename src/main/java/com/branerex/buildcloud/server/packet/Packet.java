/*
 * Plain data holder for a decoded message. toString prints user id, protocol version, function
 * code and server time one per line, showing null fields as empty, then appends subData's own
 * text.
 */
package com.branerex.buildcloud.server.packet;

/**
 * 数据包
 */
public class Packet {
    /**
     * 用户ID
     */
    public String userId;
    
    /**
     * 协议版本
     */
    public Double protocolVersion;
    
    /**
     * 功能码
     */
    public short functionCode;
    
    /**
     * 服务器时间
     */
    public String serverTime;
    
    /**
     * 子数据
     */
    public Object subData;
    
    /**
     * 转成字符串
     */
    @Override
    public String toString(){
        String ret = "";
        ret += "用户ID : " + (userId== null?"":userId) + "\n";
        ret += "协议版本 : " + (protocolVersion== null?"":protocolVersion) + "\n";
        ret += "功能码 : " + (functionCode) + "\n";
        ret += "服务器时钟 : " + (serverTime== null?"":serverTime) + "\n";
        ret += "子数据：\n" + (subData== null?"":subData.toString());
        return ret;
    }
}
