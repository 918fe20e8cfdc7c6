/*
 * Runs the search screen. It reads a search type from the launching intent, shows saved history
 * through SearchPresenter, and pre-fills the input from the mall config or the intent. When a
 * search is submitted by the keyboard action, the header's right text, the header search callback
 * or a tapped history row, the keyword goes to the result screen picked by the type. The keyword
 * is then saved as history and this screen closes. The list footer's clear button asks for
 * confirmation, and the presenter then wipes storage and calls back clear().
 */
package com.garravio.brinotra.search;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garravio.brinotra.R;
import com.garravio.brinotra.base.BaseActivity;
import com.garravio.brinotra.config.MallConfig;
import com.garravio.brinotra.db.MallConfigDB;
import com.garravio.brinotra.entity.SearchHistoryEntity;
import com.garravio.brinotra.search.adapter.SearchHistoryAdapter;
import com.garravio.brinotra.search.presenter.SearchPresenter;
import com.garravio.brinotra.search.view.SearchView;
import com.garravio.brinotra.util.SystemInfoUtil;
import com.garravio.brinotra.widget.header.SearchHeaderV2;

import java.util.List;

public class SearchActivityV2 extends BaseActivity implements TextWatcher,View.OnClickListener,View.OnKeyListener,TextView.OnEditorActionListener,AdapterView.OnItemClickListener,SearchView{

	public SearchHeaderV2 mHeader;

	public final static int SEARCH_RESULT_CODE = 1;
	public final int SUGGEST = 3;
	public final int SHOPSUGGEST = 4;
	/**
	 * Picks the result screen in startActivity(String): 1, 2, 3 and 5 each open a different
	 * activity. onCreate overwrites it from the intent's "type" extra, which defaults to 1.
	 */
	public int type = 1;
	private TextView search;
	private EditText edit;
	private ImageView cancel;
	private TextView text;
	private LinearLayout back;

	private ListView mListView;
	private SearchHistoryAdapter mAdapter;

	private SearchPresenter presenter;

	private TextView mTextViewMsg;
	private Button mButtonClearn;

	/**
	 * Must run before presenter.getHistory(), because the presenter reports back only through the
	 * view given to attachView.
	 */
	private void initializePresenter(){
		presenter = new SearchPresenter(this);
		presenter.attachView(this);
	}


	/**
	 * Must run before initViews, which looks up the edit, clean, right-text and back views inside
	 * mHeader.
	 */
	private void initHeader(){
		this.mHeader = (SearchHeaderV2) findViewById(R.id.search_header);
		this.mHeader.findViewById(R.id.search_right).setVisibility(View.GONE);
	}

	private void initViews(){

		mTextViewMsg = (TextView) findViewById(R.id.textView_msg);

		edit = (EditText) this.mHeader.findViewById(R.id.new_edit);
		edit.setVisibility(View.VISIBLE);
		text = (TextView) this.mHeader.findViewById(R.id.new_text);
		text.setVisibility(View.GONE);
		cancel = (ImageView) this.mHeader.findViewById(R.id.new_clean);
		search = (TextView) this.mHeader.findViewById(R.id.search_right_text);
		back = (LinearLayout) this.mHeader.findViewById(R.id.new_back);



		//初始化界面
		this.mListView = (ListView) this.findViewById(R.id.search_list);
		this.mListView.setOnItemClickListener(this);

		// The footer is added before setAdapter, which older Android versions require for footers.
		View footView = this.getLayoutInflater().inflate(R.layout.item_view_foot_view,null,false);
		mButtonClearn = (Button) footView.findViewById(R.id.button_clearn);
		this.mListView.addFooterView(footView);

		mAdapter = new SearchHistoryAdapter(this);
		this.mListView.setAdapter(mAdapter);

	}

	private void initListeners(){

		this.mHeader.setLeftClickListener(this);
		this.mHeader.setRightClickListener(this);
		// The header's own search trigger submits whatever text is in the edit field.
		this.mHeader.setSearchClickListener(new SearchHeaderV2.SearchClickLinstener() {
			@Override
			public void callback() {
				startActivity();
			}
		});


		this.cancel.setOnClickListener(this);
		this.search.setOnClickListener(this);
		this.back.setOnClickListener(this);

		this.edit.addTextChangedListener(this);
		this.edit.setOnEditorActionListener(this);



		this.mButtonClearn.setOnClickListener(this);

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);

		type = getIntent().getIntExtra("type",1);

		// Order matters: the presenter, header, views and listeners are set up before the history
		// load and text setup below use them.
		initializePresenter();
		initHeader();
		initViews();
		initListeners();


		presenter.getHistory();


		MallConfig mallConfig = new MallConfigDB(SearchActivityV2.this).getMallConfig();
		String str = getIntent().getStringExtra("keywords");
		// A missing or empty extra, or the literal text "null", falls back to the default hint
		// string.
		if(str == null || TextUtils.isEmpty(str) || str.equals("null")){
			str = getResources().getString(R.string.search_activity_search_shop_name);
		}
		String hint = getIntent().getStringExtra("hint");

		String dkw = mallConfig.getDefaultKeyword();
		String dkwd = mallConfig.getDefaultKeywordDesc();

		boolean hasKeyword=false,hasKeywordDesc=false;
		if(dkw!=null && !TextUtils.isEmpty(dkw) && !dkw.equals("null"))
			hasKeyword=true;
		if(dkwd!=null && !TextUtils.isEmpty(dkwd) && !dkwd.equals("null"))
			hasKeywordDesc=true;
		// The text is prefilled only when both config values are usable; for example keyword "a"
		// with description "null" leaves the edit empty and shows str as its hint.
		if(hasKeyword && hasKeywordDesc){
			edit.setText(dkwd);
			this.mHeader.setSearchText(dkwd);
		}
		else
			edit.setHint(str);

		// This runs last, so an intent's hint replaces whichever hint was set above.
		if(hint != null)
			edit.setHint(hint);
		// Puts the cursor after any prefilled text so typing continues at its end.
		if(edit.getText().length()>0){
			edit.setSelection(edit.getText().length());
		}
	}


	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Any edit hides the header's static text view.
		text.setVisibility(View.GONE);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The clean icon shows only while the field holds text.
		if(s.toString().length() == 0){
			cancel.setVisibility(View.GONE);
		}else{
			cancel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 *  清除成功
	 *  */
	@Override
	public void clear() {
			// Called by the presenter after storage is wiped, so the list and message match the
			// empty store.
			mAdapter.clear();
			mAdapter.notifyDataSetChanged();
			mTextViewMsg.setText("无历史搜索记录");
	}

	/**
	 *  显示搜索历史
	 *  */
	@Override
	public void showHistory(List<SearchHistoryEntity> dataLists) {
			// addAll appends to what the adapter already holds; the only call shown is the one in
			// onCreate.
			if (dataLists.isEmpty()) {
				mTextViewMsg.setText("无历史搜索记录");
			}else{
				mAdapter.addAll(dataLists);
				mAdapter.notifyDataSetChanged();
			}
	}


	private void showDialog(){
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle("确认清除全部历史搜索记录？")
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setNegativeButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						presenter.clearHistory();
						dialog.dismiss();
					}
				})
				.create();
		dialog.show();
	}




	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.new_clean) {// 取消
			edit.setText("");
			cancel.setVisibility(View.GONE);

		}else if (v.getId() == R.id.search_right_text) {//right
			startActivity();
		}else if (v.getId() == R.id.new_back) {//back
			// Hides the keyboard before closing so it does not stay up over the previous screen.
			SystemInfoUtil.closeBoard(SearchActivityV2.this);
			finish();
		}else if (v.getId() == R.id.button_clearn) {//clear
			showDialog();
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
		// Returns true only for search or unspecified actions so the event is consumed; other
		// actions go on to default handling.
		if(actionId == EditorInfo.IME_ACTION_SEARCH
				|| actionId == EditorInfo.IME_ACTION_UNSPECIFIED){

			startActivity();
			return true;
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SystemInfoUtil.closeBoard(SearchActivityV2.this);
		// A tapped row resubmits its stored keyword, which also moves that entry back to the top
		// of history.
		startActivity(mAdapter.getItem(position).getHistory());
	}

	public void startActivity(){
		startActivity(edit.getText().toString());
	}

	private void startActivity(String searchTag){
		//点击搜索
		if( TextUtils.isEmpty(searchTag) ){
			Toast.makeText(this, getResources().getString(R.string.search_activity_input), Toast.LENGTH_LONG).show();
		}else{

			// 搜索地图
			if (type == 3) {
				Intent intent = new Intent(SearchActivityV2.this, MapSearchResultActivity.class);
				intent.putExtra("keywords", searchTag);
				startActivity(intent);
			}
			// 搜索美食
			else if (type == 1) {
				Intent intent = new Intent(SearchActivityV2.this, FoodListSearchActivity.class);
				intent.putExtra("keywords", searchTag);
				intent.putExtra("isFromSearch", true);
				startActivity(intent);
				this.finish();
			}
			else if(type == 2){
				Intent intent = new Intent(SearchActivityV2.this, ShopListSearchActivity.class);
				intent.putExtra("keywords", searchTag);
				startActivity(intent);
				this.finish();
			}
			else if(type == 5){
				Intent intent = new Intent(SearchActivityV2.this, PromotionListSearchActivity.class);
				intent.putExtra("keywords", searchTag);
				startActivity(intent);
			}

			// 保存查询记录
			presenter.addRecord(searchTag,"北楼1F  201");
			SystemInfoUtil.closeBoard(SearchActivityV2.this);
			finish();
		}
	}

}
