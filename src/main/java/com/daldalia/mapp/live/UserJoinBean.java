package com.daldalia.mapp.live;

/**
 * Nick and content pair. Both start null and change only through the setters.
 */
public class UserJoinBean {
    private String nick;
    private String content;

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
