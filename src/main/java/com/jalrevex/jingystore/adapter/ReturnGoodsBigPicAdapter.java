/*
 * Supplies full-screen picture pages for a ViewPager from a list of image paths. Each page is a
 * new Fresco SimpleDraweeView, built on demand and removed when the pager discards it. The view is
 * its own page key, matched by identity.
 */
package com.jalrevex.jingystore.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalrevex.jingystore.R;

import java.util.List;

/**
 * @description: 售后详情中查看大图的Adapter（全屏弹框中的ViewPager）；图片不处理点击，点击交给弹框关闭
 */
public class ReturnGoodsBigPicAdapter extends PagerAdapter {
    private Context context;
    private List<String> imgList;

    public ReturnGoodsBigPicAdapter(Context context, List<String> imgList) {
        this.context = context;
        this.imgList = imgList;
    }

    @Override
    public int getCount() {
        return imgList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SimpleDraweeView imageView = new SimpleDraweeView(context);
        // FIT_CENTER scales the whole picture into the page, and the placeholder shows until
        // Fresco has loaded it.
        imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        imageView.getHierarchy().setPlaceholderImage(R.drawable.placeholder_image);
        // Same image host as the thumbnails in ReturnGoodsDetailActivity.
        imageView.setImageURI("http://static.store.example" + imgList.get(position));
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
