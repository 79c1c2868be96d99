/*
 * Static HTTP GET helpers that fetch a URL with the Apache HttpClient, read the whole response
 * body and parse it as JSON. Each call creates its own DefaultHttpClient and shuts its connection
 * manager down in a finally block, whether the call returns or throws. urlConnection expects an
 * object. urlConnection2 expects an array and turns object bodies or nested-array bodies that fail
 * to parse into custom exceptions. urlConnection3 appends form-encoded query parameters and
 * decodes the response as GBK. In all three, any status other than 200 becomes WrongUrlException.
 */
package com.bradara.isite.async;

import com.bradara.isite.utils.JSONClassCastException;
import com.bradara.isite.utils.WrongArrayException;
import com.bradara.isite.utils.WrongUrlException;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")

public class ConnectUtils {

    /**
     * Connection method for an object URL.
     * @param url String: server-side URL
     * @param params JSONObject: GET JSONObject --null now
     * @return JSONObject -- JSONObject to be parsed
     * @throws Exception
     */
    public static JSONObject urlConnection(String url, JSONObject params) throws Exception {
        HttpClient httpClient = new DefaultHttpClient();
        // Only spaces are escaped, so "a b" becomes "a%20b". Any other character that is illegal
        // in a URI makes the HttpGet constructor throw.
        String url1 = url.replaceAll(" ", "%20"); //对空格转码
        HttpGet httpPost = new HttpGet(url1);
        // 设置 Socket 超时为5s。
        BasicHttpParams httpParameters = new BasicHttpParams();
        // Limits each wait for data on the socket to 5000 ms.
        HttpConnectionParams.setSoTimeout(httpParameters, 5000);
        httpPost.setParams(httpParameters);
        // 设置请求头内容格式
        httpPost.addHeader("Content-type", "application/json;charset=gbk");
        try {
        HttpResponse response = httpClient.execute(httpPost);
        int res = response.getStatusLine().getStatusCode();
        // Server-side URL disabled.
        if (res != 200) {
            throw new WrongUrlException("url disabled.");
        }
        HttpEntity e = response.getEntity();
        InputStream is = e.getContent();
        StringBuilder builder = new StringBuilder();
        // Lines are joined without their line breaks, which JSON parsing does not need.
        BufferedReader br = new BufferedReader(
                new InputStreamReader(is, "utf-8"));
        String line = br.readLine();
        while (line != null) {
            builder.append(line);
            line = br.readLine();
        }
        System.out.println("####" + builder.toString());
        // Throws JSONException when the body is not a JSON object, for example an empty body or a
        // top-level array.
        JSONObject result = new JSONObject(builder.toString());
        return result;
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Connection method for an array URL.
     * @param url String: server-side URL
     * @param params JSONObject: GET JSONObject -- null now
     * @return JSONArray: JSONArray to be parsed
     * @throws Exception
     */
    public static JSONArray urlConnection2(String url, JSONObject params) throws Exception {
        JSONArray result = null;
        HttpClient httpClient = new DefaultHttpClient();
        String url1 = url.replaceAll(" ", "%20"); //转码
        HttpGet httpPost = new HttpGet(url1);
        // 设置 Socket 超时为5s。
        BasicHttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setSoTimeout(httpParameters, 5000);
        httpPost.setParams(httpParameters);
        //这里注意使用的编码格式,以上使用了gbk
        httpPost.addHeader("Content-type", "application/json;charset=gbk");
        try {
        HttpResponse response = httpClient.execute(httpPost);
        int res = response.getStatusLine().getStatusCode();
        // 服务端地址断开
        if (res != 200) {
            throw new WrongUrlException("url disabled.");
        }
        HttpEntity e = response.getEntity();
        InputStream is = e.getContent();

        StringBuilder builder = new StringBuilder();
        BufferedReader br = new BufferedReader(
                new InputStreamReader(is, "utf-8"));
        String line = br.readLine();
        while (line != null) {
            builder.append(line);
            line = br.readLine();
        }
        System.out.println("####" + builder.toString());
        // An object body is treated as a server error, and its info field becomes the
        // JSONClassCastException message. If info is missing, getString throws JSONException
        // instead.
        if (builder.toString().trim().startsWith("{")) {
            JSONObject jsonObj = new JSONObject(builder.toString());
            String message = jsonObj.getString("info");
            throw new JSONClassCastException(message);
        }
        // 此种写法可以使http请求当server-side为空时依然安全,不会crash
        try {
            result = new JSONArray(builder.toString());
        } catch (JSONException e1) {
            // 解析失败且内容为嵌套数组形式时抛出 WrongArrayException, 其余情况返回 null
            if (builder.toString().trim().startsWith("[[{") && builder.toString().trim().endsWith("}]]") && builder.toString().trim().contains("},{")) {
                throw new WrongArrayException(builder.toString());
            }
        }
        // Null here means the body failed to parse and did not match the nested-array shape.
        return result;
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
    }

    public static JSONObject urlConnection3(String url, JSONObject params,
                                            List<BasicNameValuePair> param) throws Exception {
        HttpClient httpClient = new DefaultHttpClient();
        //对空格转码
        String url1 = url.replaceAll(" ", "%20");
        //URL拼接
        StringBuilder sb = new StringBuilder();
        // Appends "?" and the pairs form-encoded in GBK. For example, [a=1, b=x y] gives
        // "?a=1&b=x+y", and an empty list still leaves a trailing "?".
        sb.append(url1).append("?").append(URLEncodedUtils.format(param, "gbk"));
        HttpGet httpPost = new HttpGet(sb.toString());
        // 设置 Socket 超时为5s。
        BasicHttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setSoTimeout(httpParameters, 5000);
        httpPost.setParams(httpParameters);
        // 设置请求头内容格式
        httpPost.addHeader("Content-type", "application/json;charset=gbk");
        try {
        HttpResponse response = httpClient.execute(httpPost);
        if (response.getStatusLine().getStatusCode() != 200) {
            throw new WrongUrlException("url disabled.");
        }
        HttpEntity e = response.getEntity();
        InputStream is = e.getContent();
        StringBuilder builder = new StringBuilder();
        // Unlike the other two methods, this body is decoded as GBK, matching the query encoding.
        BufferedReader br = new BufferedReader(
                new InputStreamReader(is, "gbk"));
        String line = br.readLine();
        while (line != null) {
            builder.append(line);
            line = br.readLine();
        }
        System.out.println("####" + builder.toString());
        JSONObject result = new JSONObject(builder.toString());
        return result;
        } finally {
            // Shutting the manager down here releases the connection even when parsing throws
            // after the body has been read.
            httpClient.getConnectionManager().shutdown();
        }
    }
}
