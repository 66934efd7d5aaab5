// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi), which no registry serves.
package com.tencent.mm.sdk.openapi;

public final class SendMessageToWX {
    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {
        public WXMediaMessage message;
        public int scene;

        @Override
        public int getType() {
            return 2;
        }
    }
}
