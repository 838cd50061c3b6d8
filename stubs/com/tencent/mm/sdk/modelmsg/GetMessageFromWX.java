// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.modelmsg): WeChat asking the app for a message.
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class GetMessageFromWX {
    public static class Req extends BaseReq {
        public Req() {
        }

        public Req(Bundle bundle) {
            if (bundle != null) fromBundle(bundle);
        }
    }
}
