package com.daldalia.mapp.widget.emoji;

/**
 * A special text put into a RichEditor: its rule ("@" for a user, "#" for a topic), its content
 * and the colour it is shown in.
 */
public class InsertModel {
    private String insertRule;
    private String insertContent;
    /**
     * The colour goes through Color.parseColor in RichEditor, so it must be a colour string that
     * method accepts.
     */
    private String insertColor;

    public InsertModel(String insertRule, String insertContent, String insertColor) {
        this.insertRule = insertRule;
        this.insertContent = insertContent;
        this.insertColor = insertColor;
    }

    public String getInsertRule() {
        return insertRule;
    }

    public String getInsertContent() {
        return insertContent;
    }

    public String getInsertColor() {
        return insertColor;
    }
}
