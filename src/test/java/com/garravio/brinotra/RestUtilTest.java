/*
 * Sends five requests through RestUtil to StubServer and stores each reply or error in its own
 * slot of a shared array. The handler's generic type decides how the body is parsed: into an
 * entity, a JSONObject or the raw string. That type is fixed by an anonymous subclass at each
 * call.
 */
package com.garravio.brinotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.VolleyError;
import com.garravio.brinotra.entity.CategoryListEntity;
import com.garravio.brinotra.util.Constant;
import com.garravio.brinotra.util.http.GsonRequest;
import com.garravio.brinotra.util.http.ResponseHandler;
import com.garravio.brinotra.util.http.RestUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Requests through RestUtil to the stand-in: the reply is parsed into the handler's type.
 */
@RunWith(RobolectricTestRunner.class)
public class RestUtilTest {

    /**
     * One slot per request. A slot still null means no callback has arrived for that request.
     */
    private final Object[] replies = new Object[5];

    /**
     * Each call site subclasses this anonymously ({ }), so the concrete type argument is kept in
     * the subclass's generic superclass and survives erasure.
     */
    private class Keep<T> extends ResponseHandler<T> {
        private final int index;

        Keep(int index) {
            this.index = index;
        }

        @Override
        public void onResponse(T response) {
            replies[index] = response;
        }

        @Override
        public void onError(VolleyError error) {
            replies[index] = error;
        }
    }

    private static void send(String url, Object tag, ResponseHandler<?> handler) {
        // The tag is what cancelByTag matches later.
        GsonRequest request = new GsonRequest.Builder().needSystemParams().url(url).tag(tag).build();
        request.setResponseHandler(handler);
        RestUtil.getInstance().excute(request);
    }

    @Test
    public void repliesAreParsedByTheHandlersTypeAndCancelledOnesDropped() throws Exception {
        StubServer.start();
        send(Constant.GET_CATEGORY_LIST, this, new Keep<CategoryListEntity>(0) { });
        send(Constant.GET_CATEGORY_LIST, this, new Keep<JSONObject>(1) { });
        send(Constant.GET_CATEGORY_LIST, this, new Keep<String>(2) { });
        // An unknown path ends in onError, so slot 3 receives a VolleyError.
        send(Constant.ROOT_URL + "nowhere", this, new Keep<String>(3) { });
        send(Constant.GET_CATEGORY_LIST, "cancelled", new Keep<String>(4) { });
        // This request is cancelled right after being queued, so its handler never runs and slot 4
        // stays null. The wait below leaves slot 4 out for that reason.
        RestUtil.getInstance().cancelByTag("cancelled");
        StubServer.waitFor(() -> replies[0] != null && replies[1] != null && replies[2] != null
                && replies[3] != null);

        // All three successful replies come from the same body, seen as entity element 1, as field
        // m equal to 1, and as raw text starting with it.
        assertEquals("餐饮", ((CategoryListEntity) replies[0]).getC().get(1).getVal());
        assertEquals(1, ((JSONObject) replies[1]).getInt("m"));
        assertTrue(((String) replies[2]).startsWith("{\"m\":1"));
        assertTrue(replies[3] instanceof VolleyError);
        assertNull(replies[4]);
    }
}
