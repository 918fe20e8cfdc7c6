/*
 * Declares how a data source sends Volley requests and cancels all the requests it has sent.
 */
package com.garravio.brinotra.shop.v3.model;

import com.android.volley.Request;

/**
 * A data source that sends its own requests and can cancel them all.
 */
public interface TasksDataSource {

    void excute(Request<?> request);

    void cancel();
}
