/*
 * Adds to a ClientRequest the files to upload, grouped under keys, and narrows the response class
 * to a ChildResponse type.
 */
package com.privoto.android.seeo.net.request;

import com.privoto.android.seeo.bean.BaseData;
import com.privoto.android.seeo.bean.FileItem;
import com.privoto.android.seeo.net.response.ChildResponse;

import java.util.List;
import java.util.Map;

/**
 * 客户端上传文件请求对象
 */
public interface ClientUploadRequest<T extends ChildResponse, D extends BaseData> extends ClientRequest {

    /**
     * 获取原封不动的文件
     *
     * @return 原始文件
     */
    Map<String, List<FileItem>> getRequestFile();

    @Override
    Class<T> getResponseClass();
}
