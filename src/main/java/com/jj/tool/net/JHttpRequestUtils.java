/*
 * Fetches HTTP GET responses with a shared client and turns them into Gson objects or a decoded
 * Bitmap. Each JSON method adds headers through MyHttpManager and reads the whole body line by
 * line, using the response charset or else the caller's fallback. When the body counts as empty
 * (exactly "[]" for lists, blank for single objects), the method posts NULL_VALUE to the handler
 * instead of parsing and returns null. Network, charset and parse exceptions propagate to the
 * caller. The public static context field is shared with JDialogUpdate, which writes it before
 * installing an APK.
 */
package com.jj.tool.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jj.http.MyHttpManager;
import com.jj.tool.handler.HttpHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class JHttpRequestUtils {
    /**
     * Written by JDialogUpdate.downloadAndInstallAPK and read by its installAPK; the methods below
     * take a context parameter but never assign it here.
     */
    public static Context context;
    private static final String tag = "jj";
    // 用于进行网络请求
    private static MyHttpManager myHttpManager = MyHttpManager.getMyHttpManager();
    /**
     * getBitmap sets timeout parameters on this client, and those settings stay in effect for
     * later requests made with it.
     */
    public static HttpClient httpClient = myHttpManager.getHttpClient();
    /**
     * Charset names a caller can pass as defaultCharset.
     */
    public static final String UTF8 = "UTF-8";
    public static final String GBK = "GBK";
    public static final String GB2312 = "GB2312";

    /**
     * @param url      地址
     * @param listType 返回类型
     * @param <T>      类型
     * @return 列表
     * @throws JsonSyntaxException
     * @throws ClientProtocolException
     * @throws IOException
     */
    public static <T> List<T> getGsonList(String url, Type listType,
                                          Context context, final Handler handler, String defaultCharset) throws JsonSyntaxException,
            ClientProtocolException, IOException {

        System.out.println(url);
        Log.v(tag, url);
        HttpGet httpget = new HttpGet(url);

        // addHeader returns the request to send, so the reference is replaced with its result.
        httpget = myHttpManager.addHeader(httpget);

        Log.v(tag, url);
        HttpResponse httpResponse;
        List<T> stList = null;

        httpResponse = httpClient.execute(httpget);
        // The status code is only printed; a non-200 body is still read and parsed like any other.
        System.out.println(httpResponse.getStatusLine().getStatusCode() == 200);

        HttpEntity httpEntity = httpResponse.getEntity();
        InputStream inputStream = httpEntity.getContent();

        StringBuffer sb = new StringBuffer();
        String result = null;
        System.out.println("打印返回值");

        // getContentCharSet gives the charset parameter of the Content-Type header, or null when
        // there is none. For example, with "text/html" and defaultCharset GBK, the body is decoded
        // as GBK.
        String charSet = EntityUtils.getContentCharSet(httpEntity) ;
        if(charSet == null) charSet = defaultCharset;

        // 测试用
        Log.v(tag, "charSet is:" + charSet);

        // A charset name the platform does not support makes the InputStreamReader constructor
        // throw UnsupportedEncodingException, an IOException, to the caller.
        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, charSet));


        // Each line is trimmed and appended with no separator, so "[\n  {\"a\":1}\n]" becomes
        // "[{\"a\":1}]".
        while ((result = br.readLine()) != null) {
            sb.append(result.trim());
        }
        System.out.println("完整:" + sb.toString().trim());
        Log.v(tag, "in LocService:" + sb.toString().trim());

        // Only the exact text "[]" is treated as no data; any other body goes to Gson.
        if (sb.toString().trim().equals("[]")) {
            handler.sendEmptyMessage(HttpHandler.NULL_VALUE);
        } else {
            inputStream.close();
            // 返回查询结果
            Log.v(tag, sb.toString().trim());
            Gson gson = new Gson();
            // listType must carry the element type, for example new
            // TypeToken<List<Item>>(){}.getType(), because a raw List class gives Gson nothing to
            // build the elements from.
            stList = gson.fromJson(sb.toString().trim(), listType);
        }

        // Null when NULL_VALUE was posted.
        return stList;
    }

    /**
     * 获取单个实体类
     *
     * @param url 地址
     * @param t   类型
     * @return 返回单个实体类
     * @throws JsonSyntaxException
     * @throws ClientProtocolException
     * @throws IOException
     */
    public static <T> T getGsonSingle(String url, Class<T> t, Context context,
                                      final Handler handler, String defaultCharset) throws JsonSyntaxException,
            ClientProtocolException, IOException {

        System.out.println(url);
        Log.v(tag, url);
        HttpGet httpget = new HttpGet(url);

        httpget = myHttpManager.addHeader(httpget);

        Log.v(tag, url);
        HttpResponse httpResponse;
        T st = null;

        httpResponse = httpClient.execute(httpget);
        HttpEntity httpEntity = httpResponse.getEntity();
        InputStream inputStream = httpEntity.getContent();

        StringBuffer sb = new StringBuffer();
        String result = null;
        String charSet = EntityUtils.getContentCharSet(httpEntity) ;
        if(charSet == null) charSet = defaultCharset;

        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, charSet));

        while ((result = br.readLine()) != null) {
            sb.append(result.trim());
        }
        Log.v(tag, "in LocService:" + sb.toString().trim());
        // Unlike getGsonList, emptiness here means a blank body, so "{}" or "[]" is still passed
        // to Gson.
        if (sb.toString().trim().equals("")) {
            handler.sendEmptyMessage(HttpHandler.NULL_VALUE);
        } else {
            inputStream.close();
            // 返回查询结果
            Log.v(tag, sb.toString().trim());
            Gson gson = new Gson();
            // A JsonSyntaxException from malformed text propagates to the caller; nothing is
            // posted to the handler in that case.
            st = gson.fromJson(sb.toString().trim(), t);
        }

        return st;
    }

    /**
     * 获取单个实体类
     *
     * @param url 地址
     * @param t   类型
     * @return T类型
     * @throws JsonSyntaxException
     * @throws ClientProtocolException
     * @throws IOException
     */
    public static <T> T getGsonComplex(String url, Class<T> t, Context context,
                                       final Handler handler, String defaultCharset) throws JsonSyntaxException,
            ClientProtocolException, IOException {

        // Follows the same request, decoding and empty check as getGsonSingle.
        System.out.println(url);
        Log.v(tag, url);
        HttpGet httpget = new HttpGet(url);

        httpget = myHttpManager.addHeader(httpget);

        Log.v(tag, url);
        HttpResponse httpResponse;
        T st = null;

        httpResponse = httpClient.execute(httpget);
        HttpEntity httpEntity = httpResponse.getEntity();
        InputStream inputStream = httpEntity.getContent();

        StringBuffer sb = new StringBuffer();
        String result = null;
        String charSet = EntityUtils.getContentCharSet(httpEntity) ;
        if(charSet == null) charSet = defaultCharset;
        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, charSet));

        while ((result = br.readLine()) != null) {
            sb.append(result.trim());
        }
        Log.v(tag, "in LocService:" + sb.toString().trim());
        if (sb.toString().trim().equals("")) {
            handler.sendEmptyMessage(HttpHandler.NULL_VALUE);
        } else {
            inputStream.close();
            // 返回查询结果
            Log.v(tag, sb.toString().trim());
            Gson gson = new Gson();
            st = gson.fromJson(sb.toString().trim(), t);
        }

        return st;
    }

    /**
     * 获取Bitmap类型图片
     *
     * @param url 地址
     * @return 指定图片
     * @throws ClientProtocolException
     * @throws IOException
     */
    public static synchronized Bitmap getBitmap(String url, Handler handler)
            throws ClientProtocolException, IOException {
        HttpGet httpGet = new HttpGet(url);

        httpGet = myHttpManager.addHeader(httpGet);

        // The 5000 ms connect and socket-read timeouts go on the shared client's parameters, not
        // on this request alone, so the JSON methods inherit them afterwards. The synchronized
        // modifier keeps concurrent getBitmap calls from interleaving on this client.
        httpClient.getParams().setParameter(
                CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
                5000);
        HttpResponse response = httpClient.execute(httpGet);
        // 获取状态码
        System.out.println("state code is:"
                + response.getStatusLine().getStatusCode());
        HttpEntity httpEntity = response.getEntity();
        // BufferedHttpEntity reads the whole body into memory first, so the decoder works from a
        // complete, repeatable buffer.
        BufferedHttpEntity bufferedHttpEntity = new BufferedHttpEntity(
                httpEntity);
        InputStream inputStream = bufferedHttpEntity.getContent();
        // decodeStream returns null when the bytes are not a decodable image, and that null is
        // returned unchanged.
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        inputStream.close();
        // 测试用
        System.out.println("bitmap is :" + bitmap);

        return bitmap;

    }

}
