package com.privoto.android.seeo.net.request;

import com.privoto.android.seeo.bean.BaseData;
import com.valsavel.salvage.message.MsgResponse;

import java.io.UnsupportedEncodingException;

/**
 * Basic of client request
 *
 * @param <T> Response class of request
 * @param <D> Expected return data class of request
 */
public interface ClientRequest<T extends MsgResponse, D extends BaseData> {

    /**
     * 获取请求对象的json格式，用于直接post提交（body格式）
     *
     * @return 指定请求参数的JSON串
     */
    String getRequestContent() throws UnsupportedEncodingException;

    /**
     * 获取响应类的Class对象
     *
     * @return 请求访问的响应类的Class对象
     */
    Class<T> getResponseClass();

    /**
     * 获取data类的Class对象
     *
     * @return data类的Class对象
     */
    Class<D> getDataClass();

    /**
     * 获取请求对应的URL位置
     *
     * @return 请求URL
     */
    String getApiUrl();

    /**
     * @return 是否加密
     */
    boolean isEncrypt();

    /**
     * In these implementations, requests with isEncrypt false return null and encrypted ones
     * return a millisecond string.
     */
    String getTimestamp();
}
