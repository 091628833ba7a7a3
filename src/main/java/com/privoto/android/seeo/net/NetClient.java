/*
 * Sends requests to endpoints built from NetConstant.API_PREFIX plus each request's API path, and
 * turns the JSON replies into typed response objects. doPost and doPostList share one flow. Each
 * creates the response object and returns early when offline. It then opens a connection through
 * getConnection, writes the JSON body, reads the whole reply and hands the parsed object to
 * convertResp or convertRespList. convertResp fills the "data" object through convertData, which
 * maps JSON keys to bean fields by reflection and recurses into nested objects. fileUpload sends
 * multipart image uploads through Apache HttpClient instead. Failures come back as requestState
 * codes and a native message on the response rather than as thrown exceptions.
 */
package com.privoto.android.seeo.net;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.privoto.android.seeo.bean.BaseData;
import com.privoto.android.seeo.bean.FileItem;
import com.privoto.android.seeo.db.CacheManager;
import com.privoto.android.seeo.net.request.ClientRequest;
import com.privoto.android.seeo.net.request.ClientUploadRequest;
import com.privoto.android.seeo.net.response.BaseResponse;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.valsavel.salvage.SalvageApplication;
import com.valsavel.salvage.permission.PermissionException;
import com.valsavel.salvage.bean.ApiField;
import com.valsavel.salvage.bean.MyFileBody;
import com.valsavel.salvage.util.Logger;
import com.valsavel.salvage.util.DeviceInfo;
import com.valsavel.salvage.tools.NetworkUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

@SuppressWarnings("unchecked")
public class NetClient {
    public final static String POST = "POST";
    public final static String GET = "GET";
    private static final int HTTP_CONNECTION_TIMEOUT = 60 * 1000;
    private static final String CTYPE = "application/x-www-form-urlencoded ";
    /**
     * getConnection sends this on every connection as the X-Service-App header.
     */
    private static final String SERVICE_APP = "YOUR_SERVICE_APP_ID";
    private static final String SERVICE_KEY = "YOUR_SERVICE_KEY";
    private static final String TAG = "NetClient";


    public static <D extends BaseData> ChildResponse process(
            NetClient netClient,
            ChildResponse responseService,
            Class<D> dataClass) {
        return null;
    }

    /**
     * Posts the request's JSON body and converts the reply's "data" object into the request's data
     * class. The response is instantiated first so that the offline branch and the catch blocks
     * have an object to record a state on. requestState is 3000 on success and offline, 3001 for
     * refused or timed-out connections, 3002 for a bad URL and 3003 for other I/O failures. It is
     * 3005 or 3006 for reflection failures and 3008 for anything else.
     */
    public <T extends ChildResponse, D extends BaseData> T doPost(
            ClientRequest<T, D> req
    ) {

        HttpURLConnection conn = null;
        T returnResp = null;
        try {
            DataOutputStream out;
            returnResp = req.getResponseClass().newInstance();
            // The offline branch also reports requestState 3000, so callers tell it apart from
            // success only by the code 20000001.
            if (!NetworkUtil.isNetworkConnected()) {
                returnResp.setCode("20000001");
                returnResp.setMsg("网络异常，请稍后再试呢～");
                returnResp.setRequestState(3000);
                return returnResp;
            }
            StringBuilder url = new StringBuilder(NetConstant.API_PREFIX);
            url.append(req.getApiUrl());
            String fullUrl = url.toString();
            Logger.debug(this, "fullUrl: " + fullUrl);
            // getConnection fixes the method to POST, sets 30-second timeouts and adds the auth
            // headers; the content type passed here becomes the Content-Type header.
            conn = getConnection(new URL(fullUrl), "application/json;charset=UTF-8", req);
            String jsonBody = req.getRequestContent();
            Logger.debug(this, "content:" + req.getRequestContent());
            out = new DataOutputStream(conn.getOutputStream());
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, "utf-8"));
            // An empty body writes nothing, but out is still flushed and closed below, which
            // completes the request before the reply is read.
            if (!StringUtils.isEmpty(jsonBody)) {
                writer.write(jsonBody);
                writer.flush();
                writer.close();
            }
            out.flush();
            out.close();
            // HttpURLConnection throws an IOException here for error statuses such as 404 or 500,
            // so those land in the 3003 branch.
            InputStream in = new BufferedInputStream(conn.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String line;
            StringBuilder result = new StringBuilder();
            // readLine strips line terminators, so a multi-line JSON reply is joined into one
            // string without newlines, which is still valid JSON.
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
            Logger.debug(this, "timestamp:" + conn.getHeaderField("X-Service-Timestamp"));
            Logger.debug(this, "out:" + result);
            JSONObject jObject = JSONObject.parseObject(result.toString());
            // convertResp builds its own response instance, which replaces the one created above;
            // requestState is set only after conversion.
            returnResp = this.<T, D>convertResp(req, jObject);
            in.close();
            returnResp.setRequestState(3000);
        } catch (ConnectException e) {
            e.printStackTrace();
            returnResp.setRequestState(3001);
            returnResp.setNativeMsg("服务器繁忙，请稍后再试呢～");
        } catch (ConnectTimeoutException e) {
            returnResp.setRequestState(3001);
            returnResp.setNativeMsg("连接超时～");
        } catch (SocketTimeoutException e) {
            returnResp.setRequestState(3001);
            returnResp.setNativeMsg("连接超时～");
        } catch (MalformedURLException e) {
            e.printStackTrace();
            returnResp.setRequestState(3002);
            returnResp.setNativeMsg("网络异常，请稍后再试呢～");
        } catch (IOException e) {
            e.printStackTrace();
            returnResp.setRequestState(3003);
            returnResp.setNativeMsg("网络异常，请稍后再试呢～");
        } catch (InstantiationException e) {
            e.printStackTrace();
            returnResp.setRequestState(3005);
            returnResp.setNativeMsg("网络异常，请稍后再试呢～");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            returnResp.setRequestState(3006);
            returnResp.setNativeMsg("网络异常，请稍后再试呢～");
        } catch (Exception e) {
            e.printStackTrace();
            returnResp.setRequestState(3008);
            returnResp.setNativeMsg("网络异常，请稍后再试呢～");
        } finally {
            // conn is still null when the offline branch returns, so disconnect runs only when a
            // connection was actually opened.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return returnResp;
    }

    /**
     * Same flow, state codes and messages as doPost, except that the reply's "data" is read as a
     * JSON array into the response's list data.
     */
    public <T extends ChildResponse, D extends BaseData> T doPostList(
            ClientRequest<T, D> req
    ) {

        HttpURLConnection conn = null;
        T returnResp = null;
        try {
            returnResp = req.getResponseClass().newInstance();
            if (!NetworkUtil.isNetworkConnected()) {
                returnResp.setCode("20000001");
                returnResp.setMsg("网络异常，请稍后再试呢～");
                returnResp.setRequestState(3000);
                return returnResp;
            }
            StringBuilder url = new StringBuilder(NetConstant.API_PREFIX);
            url.append(req.getApiUrl());
            String fullUrl = url.toString();
            Logger.debug(this, "fullUrl: " + fullUrl);
            conn = getConnection(new URL(fullUrl), "application/json;charset=UTF-8", req);
            DataOutputStream out = new DataOutputStream(
                    conn.getOutputStream());
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, "utf-8"));
            String jsonBody = req.getRequestContent();
            Logger.debug(this, "content:" + jsonBody);
            if (!StringUtils.isEmpty(jsonBody)) {
                writer.write(jsonBody);
                writer.flush();
                writer.close();
            }
            out.flush();
            out.close();
            InputStream in = new BufferedInputStream(conn.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String line;
            StringBuilder result = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
            Logger.debug(this, "timestamp:" + conn.getHeaderField("X-Service-Timestamp"));
            Logger.debug(this, "out:" + result);
            JSONObject jObject = JSONObject.parseObject(result.toString());
            // The list is parsed by convertRespList; the per-field type checks of convertData do
            // not apply to its elements.
            returnResp = this.<T, D>convertRespList(req, jObject);
            in.close();
            returnResp.setRequestState(3000);
        } catch (ConnectException e) {
            e.printStackTrace();
            returnResp.setRequestState(3001);
            returnResp.setNativeMsg("服务器繁忙，请稍后再试呢～");
        } catch (ConnectTimeoutException e) {
            returnResp.setRequestState(3001);
            returnResp.setNativeMsg("连接超时～");
        } catch (SocketTimeoutException e) {
            returnResp.setRequestState(3001);
            returnResp.setNativeMsg("连接超时～");
        } catch (MalformedURLException e) {
            e.printStackTrace();
            returnResp.setRequestState(3002);
            returnResp.setNativeMsg("网络异常，请稍后再试呢～");
        } catch (IOException e) {
            e.printStackTrace();
            returnResp.setRequestState(3003);
            returnResp.setNativeMsg("网络异常，请稍后再试呢～");
        } catch (InstantiationException e) {
            e.printStackTrace();
            returnResp.setRequestState(3005);
            returnResp.setNativeMsg("网络异常，请稍后再试呢～");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            returnResp.setRequestState(3006);
            returnResp.setNativeMsg("网络异常，请稍后再试呢～");
        } catch (Exception e) {
            e.printStackTrace();
            returnResp.setRequestState(3008);
            returnResp.setNativeMsg("网络异常，请稍后再试呢～");
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return returnResp;
    }

    /**
     * "code" is required: if it is missing, toString throws, and the outer catch returns the new
     * instance with nothing set. For example, {"code":0,"msg":"ok","data":{"id":5}} gives code
     * "0", msg "ok" and a data bean whose int id is 5.
     */
    public static <T extends BaseResponse, D extends BaseData> T convertResp(
            ClientRequest<T, D> req,
            JSONObject jsonObject
    ) {
        T resp = null;
        D baseData;
        try {
            resp = req.getResponseClass().newInstance();
            resp.setCode(jsonObject.get("code").toString());
            if(jsonObject.get("msg")!=null)
                resp.setMsg(jsonObject.get("msg").toString());
            // When "data" cannot be parsed as a JSON object, the fallback maps the top-level
            // object itself into the data class, so fields sitting beside code and msg are still
            // picked up.
            try {
                if (jsonObject.get("data") != null) {
                    JSONObject subObject = JSONObject.parseObject(jsonObject.get("data").toString());
                    baseData = convertData(req.getDataClass(), subObject);
                    resp.setData(baseData);
                }
            } catch (Exception e) {
                resp.setData(convertData(req.getDataClass(), jsonObject));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resp;
    }

    /**
     * Header parsing and list parsing sit in separate try blocks. A failure reading code or msg
     * returns at once, while a failure parsing the list only leaves the list unset and keeps code
     * and msg.
     */
    public static <T extends BaseResponse, D extends BaseData> T convertRespList(
            ClientRequest<T, D> req,
            JSONObject jsonObject
    ) {
        T resp = null;
        try {
            resp = req.getResponseClass().newInstance();
            resp.setCode(jsonObject.get("code").toString());
            if(jsonObject.get("msg")!=null)
                resp.setMsg(jsonObject.get("msg").toString());
            Logger.debug("NetClient", "respList:" + jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return resp;
        }
        try {
            if (jsonObject.get("data") != null) {
                // fastjson maps each array element directly into the data class, so every element
                // must have the shape of that class.
                List<D> dataList = JSONArray.parseArray(jsonObject.get("data").toString(), req.getDataClass());
                resp.setListData(dataList);
            }
        } catch (Exception e) {
        }
        return resp;
    }

    /**
     * Creates clazz through its no-arg constructor and fills only the fields clazz itself
     * declares, not inherited ones. It sets a field only when a public setXxx method takes exactly
     * the field's type. Any exception is printed and swallowed, so the caller receives the
     * instance filled up to the failing field, or null if construction failed.
     */
    public static <D> D convertData(Class<D> clazz, JSONObject jsonObject) {
        D data = null;
        try {
            data = clazz.newInstance();
            // Only classes that directly extend BaseResponse get code and msg copied through the
            // inherited setters.
            if (clazz.getSuperclass() == BaseResponse.class) {
                clazz.getSuperclass().getMethod("setCode", new Class[]{String.class}).invoke(data,
                        jsonObject.get("code"));
                clazz.getSuperclass().getMethod("setMsg", new Class[]{String.class}).invoke(data,
                        jsonObject.get("msg"));
                jsonObject.get("data").toString();
            }

            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                String name = field.getName();

                Method setter = null;
                // isAccessible is false for ordinary private fields, so this check passes for most
                // fields. A missing setter is swallowed and the field is simply skipped.
                if (!field.isAccessible() && !"serialVersionUID".equals(name)) {
                    try {
                        setter = clazz.getMethod(getSetterName(name), new Class[]{field.getType()});
                    } catch (Exception e) {
                    }
                }

                // A key that is absent or null in the JSON leaves the field at its default value.
                if ((setter != null) && (jsonObject.get(name) != null)) {
                    Field key = clazz.getDeclaredField(name);
                    ApiField apiFieldAnnotation = key.getAnnotation(ApiField.class);

                    Class fieldType = key.getType();
                    Object value = jsonObject.get(name);
                    String stringValue = value == null ? "" : value.toString();

                    // Each branch checks the runtime type fastjson produced. On a mismatch it
                    // throws PermissionException, which the outer catch swallows, so every later
                    // field stays unset. For example, an int field "age" given "18" as a string
                    // stops the conversion there.
                    if (String.class.isAssignableFrom(fieldType)) {
                        if (value instanceof String) {
                            setter.invoke(data, new Object[]{stringValue});
                        } else {
                            throw new PermissionException(name + "is not a String");
                        }
                    } else if (Long.TYPE.isAssignableFrom(fieldType)) {
                        // fastjson parses integer literals that fit in an int as Integer, so long
                        // fields accept both types. Conversion goes through the text form, for
                        // example 42 to "42" to 42L.
                        if ((value instanceof Long) || (value instanceof Integer)) {
                            setter.invoke(data, new Object[]{Long.valueOf(stringValue)});
                        } else {
                            throw new PermissionException(name + "is not a Number(Long)");
                        }
                    } else if (Integer.TYPE.isAssignableFrom(fieldType)) {
                        if (value instanceof Integer) {
                            setter.invoke(data, new Object[]{Integer.valueOf(stringValue)});
                        } else {
                            throw new PermissionException(name + "is not a Number(Integer)");
                        }
                    } else if (Boolean.TYPE.isAssignableFrom(fieldType)) {
                        if (value instanceof Boolean) {
                            setter.invoke(data, new Object[]{Boolean.valueOf(stringValue)});
                        } else {
                            throw new PermissionException(name + "is not a Boolean");
                        }
                    } else if (Double.TYPE.isAssignableFrom(fieldType)) {
                        // fastjson yields decimal literals as BigDecimal by default, so 3.5
                        // arrives as a BigDecimal and becomes Double.valueOf("3.5"). An integer
                        // too large for an int arrives as Long and is rejected.
                        if ((value instanceof Double) || (value instanceof Integer) || (value instanceof BigDecimal)) {
                            setter.invoke(data, new Object[]{Double.valueOf(stringValue)});
                        } else {
                            throw new PermissionException(name + "is not a Double");
                        }
                    } else if (Float.TYPE.isAssignableFrom(fieldType)) {
                        if ((value instanceof Float) || (value instanceof Integer) || (value instanceof BigDecimal)) {
                            setter.invoke(data, new Object[]{Float.valueOf(stringValue)});
                        } else {
                            throw new PermissionException(name + "is not a Float");
                        }
                    } else if (List.class.isAssignableFrom(fieldType)) {
                        // The element class comes from the field's generic parameter. Raw lists,
                        // or parameters that are not plain classes, leave the field unset without
                        // an error.
                        Type childType = key.getGenericType();
                        if (childType instanceof ParameterizedType) {
                            Type[] childTypes = ((ParameterizedType) childType).getActualTypeArguments();
                            if ((null != childTypes) && (childTypes.length > 0) && (childTypes[0] instanceof Class)) {
                                List childList = JSONArray.parseArray(stringValue, (Class) childTypes[0]);
                                if (null != childList)
                                    setter.invoke(data, new Object[]{childList});
                            }
                        }
                    } else {
                        // Any other field type is treated as a nested JSON object and converted
                        // recursively with the field's own class. Text that is not an object makes
                        // parseObject throw and ends the conversion.
                        JSONObject subJObject = JSONObject.parseObject(stringValue);
                        if (subJObject instanceof JSONObject) {
                            Object sub = convertData(fieldType, subJObject);
                            setter.invoke(data, new Object[]{sub});
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Uploads every FileItem in the request map as a multipart part named "image" with type
     * image/jpeg; the map keys are not used as part names. It bypasses getConnection, so none of
     * its headers are sent. On status 200 the reply keys are retCode, retMsg and data, unlike the
     * code and msg read by convertResp, and data is stored as raw text.
     */
    public <T extends ChildResponse, D extends BaseData> T fileUpload(ClientUploadRequest<T, D> req) {
        HttpResponse response;
        T returnResp = null;
        try {
            returnResp = req.getResponseClass().newInstance();
            HttpClient client = new DefaultHttpClient();
            StringBuilder url = new StringBuilder(NetConstant.API_PREFIX);
            url.append(req.getApiUrl());
            String fullUrl = url.toString();
            Logger.debug(this, "uri:" + fullUrl);
            HttpPost httppost = new HttpPost(fullUrl);
            Map<String, List<FileItem>> files = req.getRequestFile();
            MultipartEntity entity = new MultipartEntity();
            if (files != null && files.size() > 0) {
                for (String key : files.keySet()) {
                    List<FileItem> fileItemList = files.get(key);
                    if (fileItemList != null && fileItemList.size() > 0) {
                        Logger.error(this, "files.size(): " + fileItemList.size());
                        for (FileItem fileItem : fileItemList) {
                            MyFileBody file = new MyFileBody(fileItem.getFile(), "image/jpeg");
                            entity.addPart("image",file);
                        }
                    }
                }

            }
            httppost.setEntity(entity);
            response = client.execute(httppost);
            String resultStr = null;
            // Any status other than 200, including other 2xx codes, is reported as code 20000001
            // with requestState 3007.
            if (response.getStatusLine().getStatusCode() == 200) {
                resultStr = EntityUtils.toString(response.getEntity());
                Logger.debug(this, "response:" + resultStr);
                JSONObject jObject = JSONObject.parseObject(resultStr);
                // A reply missing retCode, retMsg or data throws on toString and ends in the
                // generic catch with state 3007.
                returnResp.setCode(jObject.get("retCode").toString());
                returnResp.setMsg(jObject.get("retMsg").toString());
                returnResp.setData(jObject.get("data").toString());
                returnResp.setRequestState(3000);
            } else {
                returnResp.setCode("20000001");
                returnResp.setMsg("网络连接错误");
                returnResp.setRequestState(3007);
                returnResp.setNativeMsg("服务器繁忙，请稍后再试呢～");
            }
        } catch (ConnectException e) {
            returnResp.setRequestState(3001);
            returnResp.setNativeMsg("服务器繁忙，请稍后再试呢～");
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            returnResp.setRequestState(3008);
            returnResp.setNativeMsg("连接超时，请稍后再试~");
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            returnResp.setRequestState(3008);
            returnResp.setNativeMsg("连接超时，请稍后再试~");
        } catch (Exception e) {
            e.printStackTrace();
            returnResp.setRequestState(3007);
            returnResp.setNativeMsg("网络状态不佳，请稍候再试~");
        }
        return returnResp;
    }

    /**
     * Capitalises only the first character, so "userName" gives "setUserName" and "URL" gives
     * "setURL". An empty name makes substring throw, which convertData swallows.
     */
    public static String getSetterName(String fieldName) {
        return "set" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
    }

    /**
     * Configures but does not open the connection; the caller's getOutputStream opens it. The
     * timestamp header is added only for requests marked as encrypted. While logged in, both token
     * headers carry the user id, except for paths containing api/apk_version or api/index.
     */
    private static HttpURLConnection getConnection(URL url, String contentType, ClientRequest req) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod("POST");

        conn.setRequestProperty("Accept", "application/json;charset=UTF-8");
        conn.setRequestProperty("Content-Type", contentType);
        conn.setRequestProperty("Charset", "UTF-8");
        conn.setRequestProperty("X-Service-App", SERVICE_APP);
        // The "source" header carries a channel value read from the application's manifest
        // meta-data through DeviceInfo.
        conn.setRequestProperty("source", DeviceInfo.getInstance().getMetaData(SalvageApplication.getAppContext(), "UMENG_CHANNEL"));
        if (req.isEncrypt()) {
            conn.setRequestProperty("X-Service-Timestamp", req.getTimestamp());
        }
        if (CacheManager.getInstance().getLogin().isLogin() && !req.getApiUrl().contains("api/apk_version")
                && !req.getApiUrl().contains("api/index")) {
            conn.setRequestProperty("token", CacheManager.getInstance().getLogin().getUserId());
            conn.setRequestProperty("X-Service-Token", CacheManager.getInstance().getLogin().getUserId());
        }
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(30000);

        return conn;
    }

    /**
     * Builds one multipart part header followed by its value. For field "name" and value x this
     * gives the Content-Disposition line, a Content-Type:application/json line, a blank line and
     * then x. Boundary lines are not included and must be written around it.
     */
    private static byte[] getTextEntry(String fieldName, Object fieldValue, String charset) throws UnsupportedEncodingException {
        StringBuilder entry;
        entry = new StringBuilder();
        entry.append("Content-Disposition:form-data;name=\"")
                .append(fieldName)
                .append("\"\r\nContent-Type:application/json\r\n\r\n")
                .append(fieldValue);

        return entry.toString().getBytes(charset);
    }


    /**
     * Builds only the header of a file part, ending in the blank line; the file bytes and
     * boundaries follow separately.
     */
    private static byte[] getFileEntry(String fieldName, String fileName, String mimeType, String charset) throws UnsupportedEncodingException {
        StringBuilder entry;
        entry = new StringBuilder();
        entry.append("Content-Disposition:form-data;name=\"")
                .append(fieldName)
                .append("\";filename=\"")
                .append(fileName)
                .append("\"\r\nContent-Type:")
                .append(mimeType)
                .append("\r\n\r\n");

        return entry.toString().getBytes(charset);
    }

    /**
     * Reads the body as UTF-8 in 256-character chunks until read returns -1. The stream is closed
     * in finally even when reading fails.
     */
    private static String getResponseAsString(HttpURLConnection conn) throws IOException {
        InputStream es = conn.getInputStream();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(es, "UTF-8"));
            StringWriter writer = new StringWriter();
            char[] chars = new char[256];
            int count;
            while ((count = reader.read(chars)) > 0) {
                writer.write(chars, 0, count);
            }
            return writer.toString();
        } finally {
            if (es != null) {
                es.close();
            }
        }
    }

}
