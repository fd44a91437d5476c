/*
 * Feeds a ListView with one text row per brand name and maps an index letter to the first brand
 * that starts with it. Rows reuse their inflated view through a ViewHolder kept in the view's tag.
 * getPositionForSection scans the same list that getView renders, so a found index is a valid list
 * position.
 */
package com.jalrevex.jingystore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.bean.CarBrandSeries;

import java.util.List;

/**
 * @description: 车型品牌列表的Adapter，配合右侧字母索引条使用
 */
public class CarBrandListViewAdapter extends BaseAdapter {
    private Context context;
    private List<CarBrandSeries.DataBean> beanList;
    private final LayoutInflater inflater;

    public CarBrandListViewAdapter(Context context, List<CarBrandSeries.DataBean> beanList) {
        this.context = context;
        this.beanList = beanList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list instead of throwing.
        return null != beanList ? beanList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return beanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates only when the ListView has no recycled row; otherwise the holder stored in the
        // tag gives the TextView without another findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_lv_car_brand, parent, false);
            viewHolder.tv_AZ = (TextView) convertView.findViewById(R.id.tv_AZ);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_AZ.setText(beanList.get(position).getName());
        return convertView;
    }

    /**
     * Position of the first brand whose name starts with the letter (case ignored), or -1 when
     * none does. Only names that begin with a Latin letter can match.
     */
    public int getPositionForSection(char section) {
        // Scans from the top, so the first match wins: with names Audi, BMW, Benz, the letter 'b'
        // gives 1.
        for (int i = 0; i < getCount(); i++) {
            String name = beanList.get(i).getName();
            if (name != null && name.length() > 0
                    && Character.toUpperCase(name.charAt(0)) == Character.toUpperCase(section)) {
                return i;
            }
        }
        return -1;
    }

    static class ViewHolder {
        TextView tv_AZ;
    }
}
