/*
 * Draws search result rows with an image from the static host, a title, the current price and,
 * only when cost_amount is higher, an old price. Each result's own price_verify flag hides both
 * prices as "***". Row views are reused through a tagged holder, so every field is set again on
 * every call.
 */
package com.jalrevex.jingystore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.bean.SearchedResultBean;
import com.jalrevex.jingystore.utils.BigDecimalUtils;

import java.util.List;

/**
 * @description: 搜索的结果页面adapter
 */
public class SearchedAdapter extends BaseAdapter {
    /**
     * Public, so callers can read or replace the data directly.
     */
    public Context context;
    public List<SearchedResultBean.DataBean.ListBean> resultBeanData;

    public SearchedAdapter(Context context, List<SearchedResultBean.DataBean.ListBean> resultBeanData) {
        this.context = context;
        this.resultBeanData = resultBeanData;
    }

    @Override
    public int getCount() {
        return resultBeanData.size();
    }

    @Override
    public Object getItem(int position) {
        return resultBeanData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are looked up once per new row; reused rows take the holder from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_searched_result, null);
            viewHolder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.image_view);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tvNewPrice = (TextView) convertView.findViewById(R.id.tv_new_price);
            viewHolder.tvOldPrice = (TextView) convertView.findViewById(R.id.tv_old_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.imageView.setImageURI("http://static.shop.example" + resultBeanData.get(position).getPic());
        viewHolder.tvTitle.setText(resultBeanData.get(position).getSname());
        // Price masking is decided per result here, not by one flag for the whole list.
        if(resultBeanData.get(position).isPrice_verify()){
            viewHolder.tvNewPrice.setText("***");
        }else {
            viewHolder.tvNewPrice.setText("¥" + BigDecimalUtils.round(resultBeanData.get(position).getPrice()));
        }
        // The old price is set only when cost_amount is higher than price. Otherwise the text is
        // cleared, so a recycled row does not keep the old price of an earlier item.
        if(resultBeanData.get(position).getCost_amount()>resultBeanData.get(position).getPrice()){
            // A masked result hides its old price as well as its current price.
            if(resultBeanData.get(position).isPrice_verify()){
                viewHolder.tvOldPrice.setText("***");
            }else {
                viewHolder.tvOldPrice.setText("¥" + BigDecimalUtils.round(resultBeanData.get(position).getCost_amount()));
            }
        } else {
            viewHolder.tvOldPrice.setText("");
        }
        return convertView;
    }

    /**
     * Caches the four views of a result row.
     */
    static class ViewHolder {
        SimpleDraweeView imageView;
        TextView tvTitle;
        TextView tvNewPrice;
        TextView tvOldPrice;
    }

}
