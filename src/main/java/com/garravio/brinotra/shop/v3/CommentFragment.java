/*
 * Shows a shop's comment summary in a list. The shop id travels in the fragment arguments under
 * INTENT_KEY_ID and is read in onCreate. onActivityCreated uses it to request comment data from
 * CommentDataSource. In the response, the entity is appended to the adapter, the remaining count
 * goes into the text view, and the list view is resized to fit its rows. The button opens the full
 * comment list for the same shop id.
 */
package com.garravio.brinotra.shop.v3;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.garravio.brinotra.R;
import com.garravio.brinotra.comment.CommenListActivity;
import com.garravio.brinotra.entity.CommentInfoApiEntity;
import com.garravio.brinotra.shop.v3.adapter.CommentBaseInfoAdapter;
import com.garravio.brinotra.shop.v3.model.CommentDataSource;
import com.garravio.brinotra.util.http.ResponseHandler;
import com.garravio.brinotra.util.widget.ListViewUtil;

/**
 * 评论Fragment
 */
public class CommentFragment extends Fragment{

    /*** 商铺id，商户id */
    public static final String INTENT_KEY_ID = "id";

    /** 商家id */
    private int sid;

    private TextView mTextViewMoreCommentCount;

    private Button mButtonMoreCommentCount;

    private ListView mListView;

    private CommentBaseInfoAdapter commentListAdapter;

    /**
     * 评论Fragment Instance
     *
     * @param iShopID  商家id。
     * @param shopName 暂时不用
     * @return CommentFragment
     */
    public static CommentFragment newInstanceForShop(int iShopID, String shopName) {
        // The id goes into the arguments bundle so it survives fragment recreation; shopName is
        // not stored anywhere.
        CommentFragment f = new CommentFragment();
        Bundle args = new Bundle();
        args.putInt(INTENT_KEY_ID, iShopID);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments set by newInstanceForShop; a fragment created another way has
        // none to read.
        sid = getArguments().getInt(INTENT_KEY_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_shop_comment, container, false);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Uses getView(), so it is called only from onActivityCreated, after onCreateView has
        // returned the inflated layout.
        mTextViewMoreCommentCount = (TextView) getView().findViewById(R.id.textView_more_comment_count);
        mButtonMoreCommentCount = (Button) getView().findViewById(R.id.button_more_comment_count);
        mListView = (ListView) getView().findViewById(R.id.listView);
    }

    /**
     * 初始化事件。
     */
    private void initListeners() {
        mButtonMoreCommentCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommenListActivity.luachShopCommentList(getActivity(), sid);
                mListView.setAdapter(commentListAdapter);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setup happens here, not in onCreateView, because the view lookups need the returned
        // layout and the adapter needs the attached activity.
        commentListAdapter = new CommentBaseInfoAdapter(getActivity());
        initViews();
        initListeners();
        mListView.setAdapter(commentListAdapter);

        CommentDataSource dataSource = new CommentDataSource();

        Log.d("tester", "sid     ---" + sid);
        dataSource.getData(sid, new ResponseHandler<CommentInfoApiEntity>() {
            @Override
            public void onResponse(CommentInfoApiEntity response) {
                // getD supplies one summary entity, added as a single row. getC is the number
                // shown in the text, so 12 gives 还有12条评论.
                CommentInfoApiEntity.CommentBaseInfoEntity entity = response.getD();
                mTextViewMoreCommentCount.setText("还有" + response.getC() + "条评论");
                commentListAdapter.add(entity);
                // 刷新数据
                commentListAdapter.notifyDataSetChanged();
                // Height is recomputed after notifyDataSetChanged, so the newly added row is
                // included in the measurement.
                ListViewUtil.setListViewHeightBasedOnChildren(mListView);
            }
        });
    }
}
