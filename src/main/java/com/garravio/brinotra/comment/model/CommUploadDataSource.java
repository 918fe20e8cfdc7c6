/*
 * Builds a multipart request that uploads the file at a given path to the upload root's
 * uploadimages endpoint, with the target folder in the query string. It attaches the handler and
 * returns the request unsent, so the caller must tag and execute it.
 */
package com.garravio.brinotra.comment.model;

import com.garravio.brinotra.shop.v3.model.TasksDataSource;
import com.garravio.brinotra.util.Constant;
import com.garravio.brinotra.util.http.MultipartRequest;
import com.garravio.brinotra.util.http.ResponseHandler;
import com.android.volley.Request;

public class CommUploadDataSource implements TasksDataSource {

    public MultipartRequest upload(String path, String fileFolder, ResponseHandler<String> responseHandler){

        // The folder is concatenated straight onto the query, so fileFolder "x" gives a URL ending
        // in uploadimages?fileFolder=x.
        String url = Constant.BRINOTRA_UPLOAD_ROOT_URL + "uploadstream/uploadimages?fileFolder=" + fileFolder;


        MultipartRequest request =
                new MultipartRequest.Builder()
                .path(path)
                .url(url)
                .build();

        request.setResponseHandler(responseHandler);

        return request;
    }

    /**
     * These interface methods have empty bodies, so PostCommentPresenter.uploadImage sends the
     * returned request itself and cancels it by its own tag.
     */
    @Override
    public void excute(Request<?> request) {

    }

    @Override
    public void cancel() {

    }
}
