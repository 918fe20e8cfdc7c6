/*
 * Declares the reply's target type through the subclass's generic argument, which GsonRequest
 * reads to choose a parser.
 */
package com.garravio.brinotra.util.http;

import com.android.volley.VolleyError;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Receives a request's reply on the main thread, parsed into T: String, JSONObject or a Gson
 * entity, as the subclass names it.
 */
public abstract class ResponseHandler<T> {

    public abstract void onResponse(T response);

    public void onError(VolleyError error) {
    }

    Type getType() {
        Class<?> c = getClass();
        // Climbs past subclasses that add no type argument. For an anonymous MerchantHandler it
        // stops at MerchantHandler and returns List<MerchantEntity>, so some class in the chain
        // must give a concrete type.
        while (!(c.getGenericSuperclass() instanceof ParameterizedType)) {
            c = c.getSuperclass();
        }
        return ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
