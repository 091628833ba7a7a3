/*
 * Base result type for network handlers: MsgExecutor checks requestState for 3000 to choose the
 * callback path, and ResultHandler fills both fields in its fallback response.
 */
package com.valsavel.salvage.message;

public class MsgResponse {
    private int requestState;//状态码
    private String nativeMsg;//本地消息

    public int getRequestState() {
        return requestState;
    }

    public void setRequestState(int requestState) {
        this.requestState = requestState;
    }

    public String getNativeMsg() {
        return nativeMsg;
    }

    public void setNativeMsg(String nativeMsg) {
        this.nativeMsg = nativeMsg;
    }


}
