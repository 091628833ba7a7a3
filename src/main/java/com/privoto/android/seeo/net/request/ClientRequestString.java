package com.privoto.android.seeo.net.request;

import com.valsavel.salvage.message.MsgResponse;

/**
 * Basic of client request
 * @param <T> Response class of request
 * @param <D> Expected return data class of request
 */
public interface ClientRequestString<T extends MsgResponse, D extends String> {
    String getApiUrl();
    /**
     * String is final, so D can only be String itself.
     */
    Class<D> getDataClass();
    String getRequestContent();
    Class<T> getResponseClass();
}
