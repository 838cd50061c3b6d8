package com.daldalia.mapp.live;

/**
 * Sender name and text of one message. Both fields are mutable and may be null.
 */
public class Message {
    private String name;
    private String content;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Message(String name, String content) {
        this.name = name;
        this.content = content;
    }
}
