/*
 * Builds a copy of a request with every entry of a header map added as a header, for an
 * interceptor to send. A null request yields null, and a null or empty map leaves the headers
 * unchanged.
 */
package com.rs.camera.universal.net;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import okhttp3.Request;

public class ReqHeaderHelper {
    public static Request.Builder getCommonHeaders(Request originalRequest, Map<String, Object> headMap) {
        if (null == originalRequest) {
            return null;
        }

        Request.Builder newRequestBuilder = originalRequest.newBuilder();

        if (headMap != null && headMap.size() > 0) {
            Iterator keys = headMap.keySet().iterator();
            String key = "";
            while (keys.hasNext()) {
                key = (String) keys.next();
                // addHeader appends, so a name already on the request is kept and also gets the
                // new value; a null map value makes requireNonNull throw.
                newRequestBuilder.addHeader(key, Objects.requireNonNull(headMap.get(key)).toString());
            }
        }

        // keep the original method and body
        newRequestBuilder.method(originalRequest.method(), originalRequest.body());
        return newRequestBuilder;
    }
}
