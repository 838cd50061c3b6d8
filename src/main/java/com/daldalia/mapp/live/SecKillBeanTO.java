package com.daldalia.mapp.live;

/**
 * Pairs one LiveGoods item with an AudienceGoodsTO. Either may be null.
 */
public class SecKillBeanTO {
    private LiveGoods info;
    private AudienceGoodsTO list;

    public LiveGoods getInfo() {
        return info;
    }

    public void setInfo(LiveGoods info) {
        this.info = info;
    }

    public AudienceGoodsTO getList() {
        return list;
    }

}
