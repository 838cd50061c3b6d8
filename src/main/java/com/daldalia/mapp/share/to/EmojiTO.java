package com.daldalia.mapp.share.to;

/**
 * 表情
 */
public class EmojiTO {
}
