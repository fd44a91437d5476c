/*
 * Renders one name cell per sub-category in a grid, reusing cells through a holder kept in each
 * view's tag. beanList is public and read on every getCount and getView call. A caller can
 * therefore swap it and refresh the grid without building a new adapter.
 */
package com.jalrevex.jingystore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.bean.GoodsCategory;

import java.util.List;

/**
 * Grid adapter for the right column: the sub-categories of the category chosen on the left.
 */
public class GoodsRightAdapter extends BaseAdapter {
    protected Context mContext;
    public List<GoodsCategory.DataBean.ListBean> beanList;
    private LayoutInflater inflater;

    public GoodsRightAdapter(Context context, List<GoodsCategory.DataBean.ListBean> beanList) {
        this.mContext = context;
        this.beanList = beanList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid instead of an exception.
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
        // Inflates only when no recycled cell is passed in; a reused cell already holds its
        // TextView in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_goods_right, parent, false);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvName.setText(beanList.get(position).getName());
        return convertView;
    }

    class ViewHolder {
        TextView tvName;
    }
}
