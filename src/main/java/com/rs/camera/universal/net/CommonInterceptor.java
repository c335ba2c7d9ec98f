package com.rs.camera.universal.net;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Adds the configured headers to every request, then reads the whole response body into a string
 * before passing on a rebuilt response.
 */
public class CommonInterceptor implements Interceptor {
    public static String  TAG="okhttp";
    public Map<String, Object> headMap = null;

    public CommonInterceptor(Map<String, Object> headMap) {
        this.headMap = headMap;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        //先拿到请求
        Request.Builder newReq = ReqHeaderHelper.getCommonHeaders(chain.request(), headMap);
        Response origin = chain.proceed(newReq.build());
        String bodyString="";
        if(origin!=null && origin.body()!=null){
            // string() reads and closes the body, so it can be read only once; a response with a
            // null body passes on an empty one.
            bodyString=origin.body().string();
            try {
                // only checks that the body parses as JSON
                new JSONObject(bodyString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // the original body has been consumed, so pass on a copy carrying the read content
        return origin.newBuilder().body(ResponseBody.create(null, bodyString)).build();
    }

}
