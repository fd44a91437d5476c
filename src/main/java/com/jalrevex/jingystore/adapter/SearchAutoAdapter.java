/*
 * Fills a search autocomplete list with the names of matching goods, showing at most the first
 * ten. Row views are reused through a tagged holder, so only the text changes for each position.
 */
package com.jalrevex.jingystore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.bean.SearchGoodsBean;

import java.util.List;

/**
 * @description: 搜索自动补全的ListView的Adapter
 */
public class SearchAutoAdapter extends BaseAdapter {
    private Context context;
    private List<SearchGoodsBean.DataBean> goodsBeanData;
    private final LayoutInflater inflater;

    public SearchAutoAdapter(Context context, List<SearchGoodsBean.DataBean> goodsBeanData) {
        this.context = context;
        this.goodsBeanData = goodsBeanData;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Caps the list at ten rows, for example 25 matches show 10 and 4 matches show 4.
        return goodsBeanData.size()<=10? goodsBeanData.size():10;
    }

    @Override
    public Object getItem(int position) {
        return goodsBeanData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflation and the view lookup happen only for new rows; recycled rows reuse the holder
        // stored in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_lv_car_brand, null);
            viewHolder.tv_AZ = (TextView) convertView.findViewById(R.id.tv_AZ);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_AZ.setText(goodsBeanData.get(position).getName());
        return convertView;
    }
    static class ViewHolder {
        TextView tv_AZ;
    }
}
