/*
 * Fills a GridView with product images from the home data, one Fresco SimpleDraweeView per goods
 * entry. Each cell joins a fixed host prefix to the relative image path of its goods entry. The
 * view holder in the row tag lets recycled cells skip inflation and lookup.
 */
package com.jalrevex.jingystore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.bean.HomeBean;

import java.util.List;

/**
 * @description: 首页热卖推荐GridView的Adapter（商品图片）
 */
public class GVRecommendAdapter extends BaseAdapter {
    private Context context;
    private List<HomeBean.DataBean.CentextsTjBean.GoodsBeanX> goodsList;
    private final LayoutInflater inflater;

    public GVRecommendAdapter(Context context, List<HomeBean.DataBean.CentextsTjBean.GoodsBeanX> goodsList) {
        this.context = context;
        this.goodsList = goodsList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The goods list must be non-null; unlike the brand and category adapters, there is no
        // null check here.
        return goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_gv_recommend, parent, false);
            viewHolder.ivImage = (SimpleDraweeView) convertView.findViewById(R.id.iv_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Same image host as the two large recommend pictures above the grid.
        viewHolder.ivImage.setImageURI("http://static.shop.example" + goodsList.get(position).getImg());
        return convertView;
    }

    static class ViewHolder {
        SimpleDraweeView ivImage;
    }
}
