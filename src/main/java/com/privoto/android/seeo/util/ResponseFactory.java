/*
 * Builds ChildResponse objects locally. success carries the SUCCESS code, and networkError carries
 * NOT_FOUND with a network-error message. Both set request state 3000 and attach the given data.
 */
package com.privoto.android.seeo.util;

import com.privoto.android.seeo.net.response.ChildResponse;
import com.privoto.android.seeo.net.response.ResponseCode;

public class ResponseFactory {

    public static <D> ChildResponse success(D data) {
        ChildResponse<D> response = new ChildResponse<>();
        response.setCode(ResponseCode.SUCCESS);
        response.setRequestState(3000);
        response.setData(data);
        return response;
    }

    public static <D> ChildResponse networkError(D data) {
        ChildResponse<D> response = new ChildResponse<>();
        response.setCode(ResponseCode.NOT_FOUND);
        response.setMsg("网络异常");
        response.setRequestState(3000);
        response.setData(data);
        return response;
    }

}
