package com.privoto.android.seeo.net.response;

/**
 * The response class of every request. MsgService creates it by name as the failure result, so it
 * keeps a public no-argument constructor.
 */
public class ChildResponse<D> extends BaseResponse<D> {

    public ChildResponse() {
        super();
    }
}
