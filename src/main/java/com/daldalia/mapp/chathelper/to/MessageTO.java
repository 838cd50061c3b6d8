package com.daldalia.mapp.chathelper.to;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 聊天消息，存于本地 greenDAO 数据库；id 为服务端回复 id（发送的消息为 0），_id 为本地主键。
 */
@Entity
public class MessageTO {

    @Id(autoincrement = true)
    private Long _id;
    private long id;
    private String text;
    private String pic;
    private String url;
    /** MessageType.TYPE_* */
    private int type;
    /** MessageType.DIRECT_* */
    private int direct;
    private String fromUserId;
    private String toUserId;
    private String userName;
    private String userAvatar;
    private long createTime;

    @Generated
    public MessageTO(Long _id, long id, String text, String pic, String url, int type, int direct,
            String fromUserId, String toUserId, String userName, String userAvatar, long createTime) {
        this._id = _id;
        this.id = id;
        this.text = text;
        this.pic = pic;
        this.url = url;
        this.type = type;
        this.direct = direct;
        this.fromUserId = fromUserId;
        this.toUserId = toUserId;
        this.userName = userName;
        this.userAvatar = userAvatar;
        this.createTime = createTime;
    }

    @Generated
    public MessageTO() {
    }

    public static MessageTO createTextMessage(long id, String text, String pic, String url, int type, int direct,
            String fromUserId, String toUserId, String userName, String userAvatar) {
        return new MessageTO(null, id, text, pic, url, type, direct, fromUserId, toUserId, userName, userAvatar,
                System.currentTimeMillis());
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDirect() {
        return direct;
    }

    public void setDirect(int direct) {
        this.direct = direct;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

}
