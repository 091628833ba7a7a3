package com.privoto.android.seeo.net.response;

/**
 * Code strings carried in responses. Values are compared as exact text, so keep each one character
 * for character, including NOT_FIND behind NOT_FOUND.
 */
public interface ResponseCode {

    /** 成功 */
    String SUCCESS                   = "SUCCESS";

    String USER_TOKEN_ERROR          = "UserTokenError";

    String DISCOUNT_NOT_EXSIST       = "DISCOUNT_NOT_EXSIST";

    String NOT_FOUND                 = "NOT_FIND";

    /** 手机号已存在 */
    String PHONE_EXSIT               = "PHONE_EXSIT";

    /** 手机号存在并绑定openId */
    String PHONE_EXSIT_WITH_OPENID   = "PHONE_EXSIT_WITH_OPENID";
}
