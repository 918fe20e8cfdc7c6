/*
 * Binds each comment entity to a list row. getN, getT and getC fill the name, time and content
 * views, and the reply area is switched off. The avatar is fetched through DownImage and shown
 * with rounded corners.
 */
package com.garravio.brinotra.comment.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.garravio.brinotra.R;
import com.garravio.brinotra.entity.CommentApiEntity;
import com.garravio.brinotra.util.DownImage;
import com.garravio.brinotra.util.ImageUtil;
import com.garravio.brinotra.util.adapter.BaseAdapterHelper;
import com.garravio.brinotra.util.adapter.QuickAdapter;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * 评论列表Adapter
 */
public class CommentListAdapter extends
		QuickAdapter<CommentApiEntity.CommentEntity> {

	public CommentListAdapter(Context context) {
		super(context,R.layout.item_view_list_comment);
	}

	@Override
	protected void convert(final BaseAdapterHelper helper,
			final CommentApiEntity.CommentEntity item) {
		helper.setText(R.id.user_name, item.getN());
		helper.setText(R.id.textview_time, item.getT());
		helper.setText(R.id.textView_content, item.getC());

		// The reply container is set not visible on every row, and its title and reply text get
		// the fixed literals "name" and "reply".
		helper.setVisible2(R.id.container_reply, false);

		helper.setText(R.id.textView_title, "name");
		helper.setText(R.id.textView_reply_content, "reply");

		// The avatar is requested at 75x75. Errors are ignored, and the view is updated only when
		// a bitmap arrives while the row still shows this comment. A recycled row first goes back
		// to the default avatar.
		final ImageView avatar = (ImageView) helper.getView().findViewById(R.id.imageView_avatar);
		avatar.setImageResource(R.drawable.ic_avatar);
		// The tag holds this row's item. onResponse compares it with ==, so object identity
		// decides a match, not equals.
		avatar.setTag(item);
		DownImage.getInstance().singleDownloadImg(item.getAvatar(), 75, 75,
				new ImageLoader.ImageListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
					}

					@Override
					public void onResponse(
							ImageLoader.ImageContainer imageContainer,
							boolean isImmediate) {
						if (null != imageContainer.getBitmap() && avatar.getTag() == item) {
							Bitmap bitmap = imageContainer.getBitmap();
							// Rounding runs only on a bitmap that passed the check, and the helper
							// then sets it on the same avatar view.
							bitmap = ImageUtil.getRoundedCornerBitmap(bitmap);
							helper.setImageBitmap(R.id.imageView_avatar,
									bitmap);
						}
					}
				});
	}
}
