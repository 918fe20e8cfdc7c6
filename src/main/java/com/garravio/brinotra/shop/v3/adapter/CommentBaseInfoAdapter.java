/*
 * Binds each CommentInfoApiEntity.CommentBaseInfoEntity to one row inflated from
 * item_view_list_comment, filling the user name, time and content text from getN, getT and getC,
 * and hiding the reply container.
 */
package com.garravio.brinotra.shop.v3.adapter;

import android.content.Context;

import com.garravio.brinotra.R;
import com.garravio.brinotra.entity.CommentInfoApiEntity;
import com.garravio.brinotra.util.adapter.BaseAdapterHelper;
import com.garravio.brinotra.util.adapter.QuickAdapter;

public class CommentBaseInfoAdapter extends QuickAdapter<CommentInfoApiEntity.CommentBaseInfoEntity> {

    public CommentBaseInfoAdapter(Context context) {
        super(context, R.layout.item_view_list_comment);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, CommentInfoApiEntity.CommentBaseInfoEntity item) {
        helper.setText(R.id.user_name, item.getN());
        helper.setText(R.id.textview_time, item.getT());
        helper.setText(R.id.textView_content, item.getC());

        // 回复部分暂不显示，使用占位文字
        helper.setVisible2(R.id.container_reply, false);
        // These fixed strings fill the reply views inside the hidden container and do not come
        // from the item.
        helper.setText(R.id.textView_title, "name");
        helper.setText(R.id.textView_reply_content, "reply");
    }

}
