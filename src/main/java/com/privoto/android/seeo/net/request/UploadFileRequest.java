/*
 * Adds nothing to BaseRequest; it holds only the inherited timestamp and JSON parameters.
 */
package com.privoto.android.seeo.net.request;

public class UploadFileRequest extends BaseRequest {
}
