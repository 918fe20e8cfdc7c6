/*
 * Shows one shop's details; the shop id arrives through the "shopId" extra. onCreate binds the
 * views first, then attaches itself to ShopDeatilPresenter and starts three requests. Their
 * answers come back through the ShopDeatilView callbacks, which fill the text views and append
 * product and promotion lines. The fav and like flags and the like count live here: clicks pass
 * the current flag to the presenter, and the flags flip only when the presenter calls
 * changeFavShop or showLikeShopAnimation. The comment preview is a CommentFragment in its own
 * container, and onStop forwards to the presenter.
 */
package com.garravio.brinotra.shop.v3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garravio.brinotra.R;
import com.garravio.brinotra.base.BaseFragmentActivity;
import com.garravio.brinotra.entity.CardAndPromotionApiEntity;
import com.garravio.brinotra.entity.NewProductApiEntity;
import com.garravio.brinotra.entity.ShopDeatilApiEntity;
import com.garravio.brinotra.shop.v3.presenter.ShopDeatilPresenter;
import com.garravio.brinotra.shop.v3.views.ShopDeatilView;
import com.garravio.brinotra.widget.header.Header;

/**
 * 商铺详情: base info, new products, cards and promotions, fav and like, and the comment preview.
 */
public class ShopDetailsActivity extends BaseFragmentActivity implements ShopDeatilView, View.OnClickListener {

    /**
     * Key shared by luachShopActivity and onCreate; a missing extra reads as shop id 0.
     */
    private static final String INTENT_KEY_SHOP_ID = "shopId";

    private ShopDeatilPresenter presenter;

    private Header mHeader;
    private TextView mTextViewName;
    private TextView mTextViewFloor;
    private TextView mTextViewLikeCount;
    private Button mButtonFav;
    private Button mButtonLike;
    private LinearLayout mProducts;
    private LinearLayout mPromotions;

    /**
     * Local copies of the server's fav and like state, set by updateBaseInfo and later flipped by
     * the presenter callbacks.
     */
    private boolean hasFaved;
    private boolean hasLiked;
    private int likeCount;

    public static void luachShopActivity(Activity activity, int shopId) {
        Intent intent = new Intent(activity, ShopDetailsActivity.class);
        intent.putExtra(INTENT_KEY_SHOP_ID, shopId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_details);
        int shopId = getIntent().getIntExtra(INTENT_KEY_SHOP_ID, 0);

        mHeader = (Header) findViewById(R.id.header);
        mHeader.setRightVisibility(View.GONE);
        mTextViewName = (TextView) findViewById(R.id.textView_shop_name);
        mTextViewFloor = (TextView) findViewById(R.id.textView_floor);
        mTextViewLikeCount = (TextView) findViewById(R.id.textView_like_count);
        mButtonFav = (Button) findViewById(R.id.button_fav);
        mButtonLike = (Button) findViewById(R.id.button_like);
        mProducts = (LinearLayout) findViewById(R.id.container_products);
        mPromotions = (LinearLayout) findViewById(R.id.container_promotions);
        mButtonFav.setOnClickListener(this);
        mButtonLike.setOnClickListener(this);

        // The view is attached before the requests start, so every callback has a view to write
        // to.
        presenter = new ShopDeatilPresenter(shopId);
        presenter.attachView(this);
        presenter.getShopBaseInfo();
        presenter.getNewProducts();
        presenter.getCardAndPromotions();

        repalceFragment(R.id.comment_container, CommentFragment.newInstanceForShop(shopId, ""));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_fav) {
            // The current flag goes to the presenter, and the flip itself waits for the
            // presenter's callback.
            presenter.favShop(hasFaved);
        } else if (v.getId() == R.id.button_like) {
            presenter.likeShop(hasLiked);
        }
    }

    @Override
    public void updateBaseInfo(ShopDeatilApiEntity response) {
        ShopDeatilApiEntity.ShopEntity shop = response.getD();
        mHeader.setHeaderText(shop.getN());
        mTextViewName.setText(shop.getN());
        mTextViewFloor.setText(shop.getCn() + "   " + shop.getF() + " " + shop.getDn());
        // Only the value 1 counts as faved or liked.
        hasFaved = shop.getIsfav() == 1;
        hasLiked = shop.getIslike() == 1;
        likeCount = shop.getLc();
        showState();
    }

    private void showState() {
        mTextViewLikeCount.setText(likeCount + "");
        mButtonFav.setText(hasFaved ? R.string.shop_details_faved : R.string.shop_details_fav);
        mButtonLike.setText(hasLiked ? R.string.shop_details_liked : R.string.shop_details_like);
    }

    private void addLine(LinearLayout container, String text) {
        TextView textView = new TextView(this);
        textView.setText(text);
        container.addView(textView);
    }

    @Override
    public void showNewProducts(NewProductApiEntity response) {
        for (NewProductApiEntity.ProductEntity product : response.getC()) {
            // Lines are added after whatever the container already holds, e.g. "Tea   ¥12".
            addLine(mProducts, product.getN() + "   ¥" + product.getPr());
        }
    }

    @Override
    public void showCardAndPromotions(CardAndPromotionApiEntity response) {
        // Cards and promotions share one container, with all cards first.
        for (CardAndPromotionApiEntity.ItemEntity card : response.getC()) {
            addLine(mPromotions, card.getN());
        }
        for (CardAndPromotionApiEntity.ItemEntity promotion : response.getP()) {
            addLine(mPromotions, promotion.getN());
        }
    }

    @Override
    public void changeFavShop() {
        hasFaved = !hasFaved;
        showState();
    }

    @Override
    public void favShop(String msg) {
        // The message follows hasFaved as it is now, so it shows the flipped state only when
        // changeFavShop ran before it.
        Toast.makeText(this, hasFaved ? R.string.shop_details_faved : R.string.shop_details_unfaved,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLikeShopAnimation() {
        hasLiked = !hasLiked;
        // Example: 12 likes and not liked becomes liked with 13, and tapping again goes back to
        // 12.
        likeCount += hasLiked ? 1 : -1;
        showState();
        // Grows the count text from full size to 1.5 times around its centre, with the pivots
        // given in pixels within the view. Without fillAfter it returns to normal size after 300
        // ms.
        ScaleAnimation animation = new ScaleAnimation(1f, 1.5f, 1f, 1.5f,
                mTextViewLikeCount.getWidth() / 2f, mTextViewLikeCount.getHeight() / 2f);
        animation.setDuration(300);
        mTextViewLikeCount.startAnimation(animation);
    }

    @Override
    public void likeShop(String msg) {
        Toast.makeText(this, hasLiked ? R.string.shop_details_liked : R.string.shop_details_unliked,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onStop();
    }
}
