package com.daldalia.mapp.utils;

import java.util.regex.Pattern;

/**
 * 正则匹配
 */
public class PatternUtils {

    /**
     * Matches one <...> tag. A '>' inside a quoted attribute value does not end the match.
     */
    private static final Pattern HTML = Pattern.compile("<(\"[^\"]*\"|'[^']*'|[^'\">])*>");

    private PatternUtils() {
    }

    /**
     * 是否含有 HTML 标签
     */
    public static boolean matcherHtml(String str) {
        return str != null && HTML.matcher(str).find();
    }
}
