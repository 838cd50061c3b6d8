// Stand-in for Alibaba Baichuan trade SDK (com.alibaba.baichuan.android.trade): its debug switch.
package com.alibaba.baichuan.android.trade;

public class AlibcContext {
    public static boolean isDebugMode;
}
