/*
 * Sends a form POST built by Builder and turns the reply body into the type its ResponseHandler
 * declares. Builder sets the URL, tag, parameters and headers. The handler comes separately
 * through setResponseHandler and must be set before the queue parses the reply. getParams merges
 * in the system parameters at send time, parseNetworkResponse picks a parser by the handler's
 * type, and both success and failure go back to the handler.
 */
package com.garravio.brinotra.util.http;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.brinotra.map.util.Utils;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A form POST to the mall API whose reply is parsed into the type of its ResponseHandler.
 */
public class GsonRequest extends Request<Object> {

    private static final Gson GSON = new Gson();

    /**
     * This is a raw type, so the parsed Object reaches onResponse unchecked. The handler's type
     * argument must match what parsing produced.
     */
    private ResponseHandler responseHandler;

    private boolean needSystemParams;

    private Map<String, String> requestParams;

    private Map<String, String> headers;

    public static class Builder {

        protected String url;
        protected Map<String, String> params;
        protected boolean needSystemParams;
        protected Object tag;
        protected Map<String, String> headers;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        /** Adds the app's own parameters (os, appver) to the request's. */
        public Builder needSystemParams() {
            this.needSystemParams = true;
            return this;
        }

        public Builder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder headers(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public GsonRequest build() {
            // Always a POST. The handler is null here and must be set afterwards.
            GsonRequest request = new GsonRequest(Method.POST, url, null);
            request.setNeedSystemParams(needSystemParams);
            request.setTag(tag);
            request.setRequestParams(params);
            request.setHeaders(headers);
            return request;
        }
    }

    public GsonRequest(int method, String url, ResponseHandler responseHandler) {
        super(method, url, null);
        this.responseHandler = responseHandler;
        // Volley never caches these replies.
        setShouldCache(false);
    }

    public void setResponseHandler(ResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
    }

    public void setNeedSystemParams(boolean needSystemParams) {
        this.needSystemParams = needSystemParams;
    }

    public void setRequestParams(Map<String, String> requestParams) {
        this.requestParams = requestParams;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns an empty map when no headers were set.
        return headers == null ? new HashMap<String, String>() : headers;
    }

    @Override
    protected Map<String, String> getParams() {
        // A fresh map, so the caller's map is never changed. System parameters go in last, so they
        // replace any "os" or "appver" the caller supplied.
        Map<String, String> params = new HashMap<>();
        if (requestParams != null) {
            params.putAll(requestParams);
        }
        if (needSystemParams) {
            params.put("os", "android");
            params.put("appver", Utils.getAppVersion());
        }
        return params;
    }

    @Override
    protected Response<Object> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, or UTF-8 if the header names none.
            String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            Type type = responseHandler.getType();
            Object result;
            // The declared type is compared by identity with String and JSONObject. Anything else,
            // such as List<MerchantEntity>, goes to Gson.
            if (type == String.class) {
                result = body;
            } else if (type == JSONObject.class) {
                result = new JSONObject(body);
            } else {
                result = GSON.fromJson(body, type);
            }
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Any failure becomes a ParseError, which Volley delivers to deliverError. That
            // includes a body that does not parse or a handler that was never set.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void deliverResponse(Object response) {
        // With no handler set, delivery does nothing.
        if (responseHandler != null) {
            responseHandler.onResponse(response);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        if (responseHandler != null) {
            responseHandler.onError(error);
        }
    }
}
