/*
 * Integer codes for a message's direction (sent or received) and content kind (time divider line,
 * text, image), compared against message fields.
 */
package com.daldalia.mapp.chathelper.to;

public class MessageType {

    /**直连消息：发送消息*/
    public static int DIRECT_SEND = 2001;
    /**直连消息：接收消息*/
    public static int DIRECT_RECEIVE = 2002;

    /** 分割线 */
    public static int TYPE_LINE = 3001;
    /** 文字 */
    public static int TYPE_TXT = 1001;
    /** 图片 */
    public static int TYPE_IMAGE = 1002;
}
