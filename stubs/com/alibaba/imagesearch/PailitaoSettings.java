// Stand-in for Alibaba image search (com.alibaba.imagesearch): its settings.
package com.alibaba.imagesearch;

public class PailitaoSettings {
    public int openType;
    public String vendorId;
    public String brand;
    public boolean logEnabled;
    private String taokePid;

    public void setTaokePid(String pid) {
        taokePid = pid;
    }
}
