/*
 * Volley POST request that uploads one file as a multipart form, adding text parts for the file's
 * name and absolute path. The Builder collects the URL and file, then copies the inherited
 * settings (system-param flag, tag, params, headers) onto the request. The entity is built once in
 * the constructor; when Volley calls getBodyContentType and getBody, both read that same entity.
 */
package com.garravio.brinotra.util.http;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class MultipartRequest extends GsonRequest {

	// the POST parameter name for the image
	public static final String KEY_PICTURE = "name";
	public static final String KEY_IMAGE_NAME = "filename";
	public static final String KEY_IMAGE_FOLDER = "fileFolder";

	/**
	 * Content type and body must come from this one entity, because the content type carries the
	 * boundary used inside the body.
	 */
	private HttpEntity mHttpEntity;

	public static class Builder extends GsonRequest.Builder {

		private File mFile;

		public Builder() {
		}

		@Override
		public Builder url(String url) {
			this.url = url;
			return this;
		}

		public Builder path(String filePath) {
			this.mFile = new File(filePath);
			return this;
		}

		public Builder file(File file) {
			this.mFile = file;
			return this;
		}

		@Override
		public MultipartRequest build() {
			// path or file must be called first, since the constructor reads the file's name and
			// path at once.
			MultipartRequest request = new MultipartRequest(url, mFile);
			request.setNeedSystemParams(needSystemParams);
			request.setTag(tag);
			request.setRequestParams(params);
			request.setHeaders(headers);
			return request;
		}

	}

	public MultipartRequest(String url, File file) {
		super(Method.POST, url, null);
		mHttpEntity = buildMultipartEntity(file);
	}

	private HttpEntity buildMultipartEntity(File file) {
		MultipartEntity entity = new MultipartEntity();
		String fileName = file.getName();
		String fileFolder = file.getAbsolutePath();
		FileBody fileBody = new FileBody(file);

		entity.addPart(KEY_PICTURE, fileBody);
		try {
			// If encoding fails, the two text parts are dropped but the file part is still sent.
			StringBody contentFileName = new StringBody(fileName);
			entity.addPart(KEY_IMAGE_NAME, contentFileName);
			StringBody contentFileFolder = new StringBody(fileFolder);
			entity.addPart(KEY_IMAGE_FOLDER, contentFileFolder);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return entity;
	}

	@Override
	public String getBodyContentType() {
		// The value includes the generated boundary, as in multipart/form-data; boundary=....
		return mHttpEntity.getContentType().getValue();
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		// The whole file is copied into memory on every call.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			mHttpEntity.writeTo(bos);
		} catch (IOException e) {
			// On failure nothing is sent: the request fails and its error listener is told.
			VolleyLog.e("IOException writing to ByteArrayOutputStream");
			throw new AuthFailureError("IOException writing the multipart body", e);
		}
		return bos.toByteArray();
	}

}
