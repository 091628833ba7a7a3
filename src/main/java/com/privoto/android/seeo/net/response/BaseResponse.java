package com.privoto.android.seeo.net.response;

import com.valsavel.salvage.message.MsgResponse;

import java.util.List;

/**
 * The server envelope {"code", "msg", "data"}. NetClient fills data from a JSON object (doPost) or
 * listData from a JSON array (doPostList).
 */
public class BaseResponse<D> extends MsgResponse {

    private String code;
    private String msg;
    private D data;
    private List<D> listData;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public D getData() {
        return data;
    }

    public void setData(D data) {
        this.data = data;
    }

    public List<D> getListData() {
        return listData;
    }

    public void setListData(List<D> listData) {
        this.listData = listData;
    }
}
