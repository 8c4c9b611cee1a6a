/*
 * Talks to an authorization service over HTTP. checkAuth sends one of the caller's keys with
 * packageName and module, reads back a status and an appid, and keeps the appid for later calls.
 * getPushUrlWithParam and getPlayUrlWithParam then send that appid as info, together with an
 * optional streamName and time, and return the "url" field of the reply. Every request runs
 * synchronously on the calling thread through OkHttp, and any exception is caught and turned into
 * false or "".
 */
package com.garviren.tencentlive;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RYLiveUtils {
    public static RYLiveUtils instance;

    /**
     * Base address that each request's path is appended to.
     */
    private String authUrl = "https://auth-service.example";
    /**
     * Set from the "appid" field of the last parsed checkAuth reply and sent as info by both URL
     * methods; it stays "" until then.
     */
    private String appId = "";

    public static RYLiveUtils getInstance() {
        if (instance == null) {
            instance = new RYLiveUtils();
        }
        return instance;
    }

    /**
     * Needs packageName and at least one of pushKey, pullKey or appId; otherwise it returns false
     * without sending a request.
     */
    public Boolean checkAuth(String path, JSONObject params) {
        if (!params.containsKey("pushKey")
                && !params.containsKey("pullKey")
                && !params.containsKey("appId")) {
            return false;
        }
        if (!params.containsKey("packageName")) {
            return false;
        }
        String packageName = params.getString("packageName");

        String module = params.getString("module");

        // path is appended straight onto authUrl, so it should start with '/'.
        String url = this.authUrl + path;
        // Each key present adds its own "?key=...&packageName=...&module=..." part, in the order
        // pushKey, pullKey, appId.
        if (params.containsKey("pushKey")) {
            url += "?";
            url += "pushKey";
            url += "=";
            url += params.getString("pushKey");

            url += "&";
            url += "packageName";
            url += "=";
            url += packageName;

            url += "&";
            url += "module";
            url += "=";
            url += module;

        }
        if (params.containsKey("pullKey")) {
            url += "?";
            url += "pullKey";
            url += "=";
            url += params.getString("pullKey");

            url += "&";
            url += "packageName";
            url += "=";
            url += packageName;

            url += "&";
            url += "module";
            url += "=";
            url += module;

        }
        if (params.containsKey("appId")) {
            url += "?";
            url += "appId";
            url += "=";
            url += params.getString("appId");

            url += "&";
            url += "packageName";
            url += "=";
            url += packageName;

            url += "&";
            url += "module";
            url += "=";
            url += module;
        }
        // 构造请求
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();

        try {
            // 发送请求并获取响应
            Response response =  client.newCall(request).execute();
            JSONObject json = JSON.parseObject(response.body().string());
            Boolean status = json.getBoolean("status");
            // The appid is stored whenever the reply parses, even if status is false.
            this.appId = json.getString("appid");

            return status;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Run checkAuth first so appId holds a value; e.g. streamName "s1" and time 60 give the path
     * followed by "?info=", appId, "&streamName=s1&time=60".
     */
    public String getPushUrlWithParam(String path, JSONObject params) {
        String pushUrl = "";

        String url = this.authUrl + path + "?info=" + this.appId;
        if (params.containsKey("streamName")) {
            url += "&streamName=" + params.getString("streamName");
        }

        if (params.containsKey("time")) {
            // getIntValue sends time as an integer.
            url += "&time=" + params.getIntValue("time");
        }

        // 构造请求
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();
        try {
            // 发送请求并获取响应
            Response response =  client.newCall(request).execute();
            JSONObject responseJson = JSON.parseObject(response.body().string());
            pushUrl = responseJson.getString("url");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any failure leaves the initial "".
        return pushUrl;
    }

    /**
     * Builds the same request as getPushUrlWithParam; only the path passed in differs.
     */
    public String getPlayUrlWithParam(String path, JSONObject params) {
        String playUrl = "";

        String url = this.authUrl + path + "?info=" + this.appId;
        if (params.containsKey("streamName")) {
            url += "&streamName=" + params.getString("streamName");
        }

        if (params.containsKey("time")) {
            url += "&time=" + params.getIntValue("time");
        }

        // 构造请求
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();
        try {
            // 发送请求并获取响应
            Response response =  client.newCall(request).execute();
            JSONObject responseJson = JSON.parseObject(response.body().string());
            playUrl = responseJson.getString("url");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return playUrl;
    }
}
