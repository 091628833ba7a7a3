/*
 * Holds a request's JSON parameters. Callers fill jsonObject through addParam or toJsonObject, and
 * a subclass serializes it in getRequestContent through encapsulation. Encapsulation adds source
 * and, in its hasToken form, the logged-in userId. The object is changed in place, so values added
 * before serializing are sent with it.
 */
package com.privoto.android.seeo.net.request;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.privoto.android.seeo.db.CacheManager;
import com.valsavel.salvage.SalvageApplication;
import com.valsavel.salvage.util.DeviceInfo;

/**
 * BaseRequest
 */
public class BaseRequest  {

    /**
     * Fixed at construction; subclasses either return it from getTimestamp or ignore it.
     */
    protected String timestamp;
    protected JSONObject jsonObject;
    protected String content;

    public BaseRequest() {
        timestamp = System.currentTimeMillis() + "";
        jsonObject = new JSONObject();
    }

    protected String encapsulation() {
        ClientRequest  request = (ClientRequest) this;
        jsonObject.put("source", DeviceInfo.getInstance().getMetaData(SalvageApplication.getAppContext(), "UMENG_CHANNEL"));
        return jsonObject.toJSONString();
    }
    /**
     * userId is added only when hasToken is true and the cached Login is logged in. Otherwise a
     * userId set earlier with addParam is sent unchanged.
     */
    protected String encapsulation(boolean hasToken) {
        ClientRequest  request = (ClientRequest) this;
        jsonObject.put("source", DeviceInfo.getInstance().getMetaData(SalvageApplication.getAppContext(), "UMENG_CHANNEL"));
        if (CacheManager.getInstance().getLogin().isLogin() && hasToken) {
            jsonObject.put("userId", CacheManager.getInstance().getLogin().getUserId());
        }
        return jsonObject.toJSONString();
    }

    public <T> void addParam(String key, T value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces jsonObject with a round-trip copy of t, so any parameters added before this call
     * are lost; call it before addParam.
     */
    public <T> void toJsonObject(T t) {
        jsonObject = JSONObject.parseObject(JSONObject.toJSONString(t));
    }

    public Object getParam(String key) {
        Object value = null;
        try {
            value = jsonObject.get(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }
    protected String loginCommonParameters() {
        jsonObject.put("terminal","android");
        return jsonObject.toString();
    }

    protected String commonParameters(JSONObject jsonObject) {
        return jsonObject.toString();
    }

}
