/*
 * Supplies full-screen picture pages for a ViewPager. It builds a new ImageView per position on
 * demand and removes it when the pager discards it. The returned ImageView doubles as the page key
 * and is matched by identity in isViewFromObject.
 */
package com.jalrevex.jingystore.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.bean.GoodsDetailBean;

import java.util.List;

/**
 * @description: 商品详情大图浏览Adapter（全屏弹框中的ViewPager）；图片不处理点击，点击交给弹框关闭
 */
public class GoodsDetailBannerScanAdapter extends PagerAdapter {
    private Context context;
    private List<GoodsDetailBean.DataBean.PicBean> picBeanList;

    public GoodsDetailBannerScanAdapter(Context context, List<GoodsDetailBean.DataBean.PicBean> picBeanList) {
        this.context = context;
        this.picBeanList = picBeanList;
    }

    @Override
    public int getCount() {
        return picBeanList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // FIT_CENTER shows the whole picture scaled inside the page, unlike the cropped pages of
        // the banner.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The placeholder shows until Glide has loaded the picture from the host prefix plus the
        // entry's url path.
        Glide.with(context).load("http://static.shop.example" + picBeanList.get(position).getUrl())
                .placeholder(R.drawable.placeholder_image).into(imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
