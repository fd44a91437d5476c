/*
 * Supplies one banner page for ConvenientBanner: createView makes a center-cropped ImageView, and
 * UpdateUI loads the page's URL into that view with Glide, showing a placeholder drawable until
 * the image arrives.
 */
package com.jalrevex.jingystore.fragments;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.jalrevex.jingystore.R;

/**
 * 首页轮播图的一页：按地址加载网络图片
 */
public class NetworkImageHolderView implements Holder<String> {

    /**
     * Set in createView, so UpdateUI relies on createView having run first on the same holder.
     */
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        Glide.with(context).load(data).placeholder(R.drawable.placeholder_image).into(imageView);
    }
}
