/*
 * Shows a goods card from the message's GoodsTemplate. inflateContentView wraps the content view
 * in a GoodsHolder once, and each bind fills its image and text fields from the template, then
 * styles the reselect text and hides it together with its separator line.
 */
package com.qiyukf.unicorn.ui.viewholder.bot;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiyukf.ImageLoader;
import com.qiyukf.GoodsTemplate;
import com.qiyukf.ScreenUtils2;
import com.qiyukf.UiConfigManager;
import com.qiyukf.unicorn.R;

public class TemplateHolderGoods extends TemplateHolderBase {

    /**
     * Attachment of the currently bound message, replaced on each bind.
     */
    GoodsTemplate template;
    private GoodsHolder holder;
    private View viewYsfItemNessageGoodsLine;
    private TextView tvYsfItemMessageGoodsReselect;

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_goods;
    }

    @Override
    protected void inflateContentView() {
        viewYsfItemNessageGoodsLine = findViewById(R.id.ysf_holder_product_list_line);
        tvYsfItemMessageGoodsReselect = findViewById(R.id.tv_ysf_item_message_goods_reselect);
        View view = findViewById(R.id.ysf_goods_content);
        holder = new GoodsHolder(view);
    }

    @Override
    protected void bindContent() {
        // The cast assumes the message attachment is a GoodsTemplate.
        template = (GoodsTemplate)message.getAttachment();
        holder.bindData(template);
        setPorductReselectBtn();
    }

    private void setPorductReselectBtn() {
        // 需要背景且只有一个子视图时，把背景着色为白色
        if (shouldAddBg() && contentContainer.getChildCount() == 1) {
            contentContainer.getChildAt(0).getBackground().setColorFilter(context.getResources().getColor(R.color.ysf_white), PorterDuff.Mode.SRC_IN);
        }

        // The reselect text takes the theme text color when the UI config is enabled, else a fixed
        // blue.
        if (UiConfigManager.getInstance().isEnabled()) {
            tvYsfItemMessageGoodsReselect.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getTextColor()));
        } else {
            tvYsfItemMessageGoodsReselect.setTextColor(context.getResources().getColor(R.color.ysf_blue_337EFF));
        }

        // Both views are hidden on every bind, so the color set above has no visible effect here.
        viewYsfItemNessageGoodsLine.setVisibility(View.GONE);
        tvYsfItemMessageGoodsReselect.setVisibility(View.GONE);
    }

    private static class GoodsHolder {

        private ImageView ivImg;
        private TextView tvName;
        private TextView tvSku;
        private TextView tvPrice;
        private TextView tvCount;
        private TextView tvState;

        public GoodsHolder(View view) {
            ivImg = view.findViewById(R.id.ysf_iv_goods_img);
            tvName = view.findViewById(R.id.ysf_tv_goods_name);
            tvSku = view.findViewById(R.id.ysf_tv_goods_sku);
            tvPrice = view.findViewById(R.id.ysf_tv_goods_price);
            tvCount = view.findViewById(R.id.ysf_tv_goods_count);
            tvState = view.findViewById(R.id.ysf_tv_goods_state);
        }

        public void bindData(GoodsTemplate goods) {
            // The image is loaded at 60dp square, converted to pixels, for example 180 px at a
            // density of 3.
            int size = ScreenUtils2.dp2px(null, 60.0F);
            ImageLoader.load(goods.getImageUrl(), ivImg, size, size);
            tvName.setText(goods.getName());
            tvSku.setText(goods.getSku());
            tvPrice.setText(goods.getPrice());
            tvCount.setText(goods.getCount());
            tvState.setText(goods.getState());
        }

    }
}
