/*
 * Supplies the pages of an image ViewPager. It creates a fresh ImageView for each picture when the
 * pager asks and removes it when the pager drops it. Each page is its own key object, which is why
 * isViewFromObject compares by identity. Taps report the tapped page's position to the listener
 * set through setOnPageItemClickListener.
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
 * @description: 商品详情顶部图片轮播Adapter，点击某张图片回调其位置
 */
public class GoodsDetailBannerAdapter extends PagerAdapter {
    private Context context;
    private List<GoodsDetailBean.DataBean.PicBean> picBeanList;
    private OnPageItemClickListener onPageItemClickListener;

    public GoodsDetailBannerAdapter(Context context, List<GoodsDetailBean.DataBean.PicBean> picBeanList) {
        this.context = context;
        this.picBeanList = picBeanList;
    }

    public void setOnPageItemClickListener(OnPageItemClickListener onPageItemClickListener) {
        this.onPageItemClickListener = onPageItemClickListener;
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
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(context);
        // CENTER_CROP fills the whole page, cutting off the edges of pictures whose shape differs
        // from it.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load("http://static.shop.example" + picBeanList.get(position).getUrl())
                .placeholder(R.drawable.placeholder_image).into(imageView);
        // The listener must be set before a page can be tapped. The position captured here is the
        // index into picBeanList.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPageItemClickListener.onItemClick(position);
            }
        });
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes exactly the view returned by instantiateItem, so only pages the pager still
        // holds stay attached.
        container.removeView((View) object);
    }

    public interface OnPageItemClickListener {
        void onItemClick(int position);
    }
}
