/*
 * Collects comment text and up to four pictures for a shop id, then hands them to
 * PostCommentPresenter. Tapping one of four thumbnails records its slot and offers a choice of
 * album or camera. The picked or taken picture comes back through onActivityResult under one of
 * the two request codes. It is saved as a PNG in the sdcard image folder and put into that slot.
 * The send button passes the id, the text and the four-slot image array to the presenter.
 */
package com.garravio.brinotra.comment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.garravio.brinotra.R;
import com.garravio.brinotra.base.BaseActivity;
import com.garravio.brinotra.comment.presenter.PostCommentPresenter;
import com.garravio.brinotra.entity.ImageEntity;
import com.garravio.brinotra.util.Common;
import com.garravio.brinotra.util.ImageUtil;
import com.garravio.brinotra.util.intent.IntentUtils;
import com.garravio.brinotra.util.io.FileUtils;
import com.garravio.brinotra.util.io.SdcardUtils;
import com.garravio.brinotra.widget.header.Header;

/**
 * 发表评论Activity
 */
public class PostCommentActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String INTENT_KEY_SHOP_ID = "shopId";
	private static final String INTENT_KEY_IS_COMMON = "isCommon";
	/**
	 * Request codes that onActivityResult switches on: 0 for an album pick, 1 for a camera shot.
	 */
	public static final int REQUEST_CODE_CHOOSE_IMAGE = 0;
	public static final int REQUEST_CODE_TAKE_PHOTOS = 1;

	/**
	 * Opens the form with isCommon false, and that value reaches the presenter.
	 */
	public static void luachMoveComment(Activity activity, int shopId) {
		Intent intent = new Intent(activity, PostCommentActivity.class);

		intent.putExtra(INTENT_KEY_IS_COMMON, false);
		intent.putExtra(INTENT_KEY_SHOP_ID, shopId);

		activity.startActivity(intent);
	}

	/**
	 * 启动普通评论
	 * 
	 * @param activity
	 * @param shopId
	 */
	public static void luachCommnComment(Activity activity, int shopId) {

		Intent intent = new Intent(activity, PostCommentActivity.class);

		intent.putExtra(INTENT_KEY_IS_COMMON, true);
		intent.putExtra(INTENT_KEY_SHOP_ID, shopId);

		activity.startActivity(intent);
	}

	private Header mHeader;
	private EditText mEditTextContent;
	private Button mButtonSend;

	/**
	 * The four thumbnail views and mImageLists share the slot index 0 to 3.
	 */
	private ImageView[] imageview = new ImageView[4];
	private PostCommentPresenter presenter;

	private int shopId; /* 店铺Id */
	/**
	 * Slot of the last thumbnail tapped. It stays -1 until a tap, and changeImage writes to this
	 * slot, so a picture result must follow a tap.
	 */
	private int currentSletctedPhoto = -1;
	/**
	 * Slots never filled stay null and go to the presenter that way.
	 */
	private ImageEntity[] mImageLists = new ImageEntity[4];
	private boolean isCommon = true;

	/**
	 * 初始化UI
	 */
	private void initViews() {

		this.mHeader = (Header) this.findViewById(R.id.header);
		this.mHeader.setHeaderText(R.string.comment_activity_v2_comment);

		this.mEditTextContent = (EditText) this
				.findViewById(R.id.editText_content);
		this.mButtonSend = (Button) this.findViewById(R.id.button_send);

		this.imageview[0] = (ImageView) this.findViewById(R.id.imageview1);
		this.imageview[1] = (ImageView) this.findViewById(R.id.imageview2);
		this.imageview[2] = (ImageView) this.findViewById(R.id.imageview3);
		this.imageview[3] = (ImageView) this.findViewById(R.id.imageview4);
	}

	/**
	 * 初始化监听
	 */
	private void initListeners() {
		this.mButtonSend.setOnClickListener(this);

		this.imageview[0].setOnClickListener(this);
		this.imageview[1].setOnClickListener(this);
		this.imageview[2].setOnClickListener(this);
		this.imageview[3].setOnClickListener(this);

	}

	private void initializePresenter() {
		presenter = new PostCommentPresenter(this, this.isCommon);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.common_comment);

		// A missing shop id becomes -1, and a missing flag defaults to a common comment.
		this.shopId = this.getIntent().getIntExtra(INTENT_KEY_SHOP_ID, -1);
		this.isCommon = this.getIntent().getBooleanExtra(INTENT_KEY_IS_COMMON,
				true);

		// Runs after the extras are read because the presenter takes isCommon when it is built.
		this.initializePresenter();
		this.initViews();
		this.initListeners();

	}

	/**
	 * 提交
	 */
	protected void postComment() {
		presenter.post(
				shopId,
				mEditTextContent.getText().toString(),
				mImageLists);
	}

	private void chooseImages() {
		String[] choiceItems = new String[] {
				getResources().getString(R.string.comment_activity_v2_choose_from_album),
				getResources().getString(R.string.comment_activity_v2_photograph)
		};

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.select_dialog_singlechoice, choiceItems);
		adapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.comment_activity_v2_choose);
		builder.setSingleChoiceItems(adapter, 0,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Item 0 is the album choice. Any other item is the camera, which also
						// gets the slot index.
						if (which == 0) {
							presenter.chooseImage();
						} else {
							presenter.takePhotos(currentSletctedPhoto);
						}
						dialog.dismiss();
					}
				});

		builder.create().show();
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.button_send) {

			postComment();
		} else if (viewId == R.id.imageview1) {
			currentSletctedPhoto = 0;
			chooseImages();
		} else if (viewId == R.id.imageview2) {
			currentSletctedPhoto = 1;
			chooseImages();
		} else if (viewId == R.id.imageview3) {
			currentSletctedPhoto = 2;
			chooseImages();
		} else if (viewId == R.id.imageview4) {
			currentSletctedPhoto = 3;
			chooseImages();
		}
	}

	/**
	 * Relies on the slot already being set. After a tap on imageview3 (slot 2), it stores the
	 * entity in mImageLists[2] and shows the thumbnail in imageview[2].
	 */
	private void changeImage(String imagePath) {

		ImageEntity imageEntity = new ImageEntity();

		imageEntity.setPath(imagePath);
		// Every entity records 640 by 640, whether the picture came from the album or the camera.
		imageEntity.setHeight(640);
		imageEntity.setWidth(640);

		mImageLists[currentSletctedPhoto] = imageEntity;
		imageview[currentSletctedPhoto]
				.setImageBitmap(Common.createImageThumbnail(imagePath));
	}

	/**
	 * 处理选择完照片后的回调
	 * 
	 * @param resultCode
	 *            返回值
	 * @param data
	 *            从相册APP取的数据
	 */
	private void handleSelectedPhoto(int resultCode, Intent data) {

		// A cancelled pick, missing data or a path that cannot be resolved leaves the slot
		// unchanged.
		if (resultCode == RESULT_OK && data != null) {
			String picturePath = IntentUtils.getImagePathFromIntent(this, data);

			if (TextUtils.isEmpty(picturePath)) {
				return;
			}

			// The copy is named by a hash of the source path, so picking the same picture again
			// reuses the file saved the first time instead of decoding it again.
			String fileNameMd5 = Common.md5shot(picturePath);

			String newImageName = SdcardUtils.getSdcardPath()
					+ "/Brinotra/img/" + fileNameMd5
					+ ".png";

			// Only a new copy is decoded at the 640 by 640 request and written.
			if (!FileUtils.isFileExists(newImageName)) {
				Bitmap bitmap = ImageUtil.createBitmapFromPath(picturePath,
						640, 640);
				FileUtils.saveBitmap(bitmap, newImageName);
			}

			changeImage(newImageName);
		}

	}

	/**
	 * 处理照相后的回调
	 * 
	 * @param resultCode
	 *            返回结果
	 * @param data
	 *            照相APP返回的数据
	 */
	private void handleTakePhoto(int resultCode, Intent data) {

		if (resultCode == RESULT_OK) {
			Bitmap photo = IntentUtils.getBitmapByCamera(data);

			if (photo != null) {
				// Named by a hash of the current nanoTime, so each shot gets its own file and is
				// always written.
				String newImageNamePath = SdcardUtils.getSdcardPath()
						+ "/Brinotra/img/"
						+ Common.md5shot(System.nanoTime() + "")
						+ ".png";

				FileUtils.saveBitmap(photo, newImageNamePath);
				changeImage(newImageNamePath);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any other request code is ignored.
		switch (requestCode) {
		/* 从相册中选择一张照片 */
		case REQUEST_CODE_CHOOSE_IMAGE:
			handleSelectedPhoto(resultCode, data);
			break;


		/* 从相机拍照片 */
		case REQUEST_CODE_TAKE_PHOTOS:
			handleTakePhoto(resultCode, data);
			break;
		default:
			break;
		}
	}
}
