package com.privoto.android.seeo.util;

import com.privoto.android.seeo.net.response.ChildResponse;

public class ResponseFactory {

    public static <D> ChildResponse success(D data) {
        ChildResponse<D> response = new ChildResponse<>();
        response.setCode("SUCCESS");
        response.setRequestState(3000);
        response.setData(data);
        return response;
    }

    public static <D> ChildResponse networkError(D data) {
        ChildResponse<D> response = new ChildResponse<>();
        response.setCode("NOT_FIND");
        response.setMsg("网络异常");
        response.setRequestState(3000);
        response.setData(data);
        return response;
    }

}
