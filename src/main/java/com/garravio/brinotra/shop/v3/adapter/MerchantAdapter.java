/*
 * Renders each MerchantEntity as one shop-list row. It starts a logo download into a
 * NetworkImageView, shows or hides the VIP tag, like count and two badge icons from integer flags,
 * and writes the shop name and a one-line description. The adapter is built on the application
 * instance, so no activity context is needed to create it.
 */
package com.garravio.brinotra.shop.v3.adapter;

import com.garravio.brinotra.BrinotraApplication;
import com.garravio.brinotra.R;
import com.garravio.brinotra.entity.MerchantEntity;
import com.garravio.brinotra.util.DownImage;
import com.garravio.brinotra.util.adapter.BaseAdapterHelper;
import com.garravio.brinotra.util.adapter.QuickAdapter;
import com.android.volley.toolbox.NetworkImageView;

/**
 * <b>商户列表Adapter</b><br/>
 */
public class MerchantAdapter extends QuickAdapter<MerchantEntity> {

    public MerchantAdapter() {
        super(BrinotraApplication.getInstance(), R.layout.item_view_shoplist);
    }

    /**
     * Joins getCn, getF and getDn into one line, and the three-space gap follows getCn only when
     * getCn is non-empty: "A","B","C" gives "A   B C", while "","B","C" gives "B C".
     */
    private String getShopDescribe(MerchantEntity merchantEntity) {
        StringBuffer sbf = new StringBuffer(merchantEntity.getCn());

        if (sbf.length() > 0) {
            sbf.append("   ");
        }
        sbf.append(merchantEntity.getF());
        sbf.append(" ");
        sbf.append(merchantEntity.getDn());

        return sbf.toString();
    }

    @Override
    protected void convert(BaseAdapterHelper helper, MerchantEntity item) {
        NetworkImageView networkImageView = (NetworkImageView) helper.getView().findViewById(R.id.imageView_shop_logo);
        DownImage.getInstance().batchDownloadImg(new DownImage(networkImageView.getContext()).getImageLoader(),
                networkImageView,
                item.getP(), 120, 120, 0, 100);

        helper.setVisible2(R.id.textView_tag,
                item.getVip() == 1);

        String desStr = getShopDescribe(item);
        helper.setText(R.id.textView_describe, desStr);

        // A count of zero or less hides the like icon and the count text.
        boolean isShowLikeIcon = item.getLc() > 0;
        helper.setVisible(R.id.imageView_zan, isShowLikeIcon);
        helper.setVisible(R.id.textView_like_count, isShowLikeIcon);
        //没有点赞则不显示
        if (isShowLikeIcon) {
            helper.setText(R.id.textView_like_count, "" + item.getLc());
        }

        // A badge shows only when its flag equals exactly 1, and any other value, such as 0 or 2,
        // hides it; the VIP tag above follows the same rule.
        boolean tuan = item.getHg() == 1;
        boolean hui = item.getHp() == 1;

        helper.setText(R.id.textView_shop_name, item.getN());
        helper.setVisible2(R.id.imageView_tuan, tuan);
        helper.setVisible2(R.id.imageView_hui, hui);
    }

}
