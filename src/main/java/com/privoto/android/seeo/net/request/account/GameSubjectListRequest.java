/*
 * Describes the request to /api/subject_games, whose reply is parsed as a ChildResponse carrying
 * SubjectList. The body comes from the inherited no-argument encapsulation(). It is sent
 * unencrypted and supplies a null timestamp. A key string is kept with a getter and setter.
 */
package com.privoto.android.seeo.net.request.account;

import com.privoto.android.seeo.bean.SubjectList;
import com.privoto.android.seeo.net.request.BaseRequest;
import com.privoto.android.seeo.net.request.ClientRequest;
import com.privoto.android.seeo.net.response.ChildResponse;

import java.io.UnsupportedEncodingException;

public class GameSubjectListRequest extends BaseRequest implements ClientRequest<ChildResponse, SubjectList> {
    protected String key;

    @Override
    public Class<ChildResponse> getResponseClass() {
        return ChildResponse.class;
    }

    @Override
    public Class<SubjectList> getDataClass() {
        return SubjectList.class;
    }

    @Override
    public String getApiUrl() {
        return "/api/subject_games";
    }

    @Override
    public String getRequestContent() throws UnsupportedEncodingException {
        return encapsulation();
    }

    @Override
    public boolean isEncrypt() {
        return false;
    }

    @Override
    public String getTimestamp() {
        // A null timestamp goes with isEncrypt false here, while the encrypted requests return the
        // inherited timestamp field instead.
        return null;
    }


    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }


}
