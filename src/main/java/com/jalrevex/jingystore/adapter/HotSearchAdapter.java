/*
 * Shows the hot search terms in a grid, one text cell per entry, reusing cells through a holder in
 * the view tag.
 */
package com.jalrevex.jingystore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.bean.HotSearch;

import java.util.List;

/**
 * @description: 热门搜索GridView的Adapter
 */
public class HotSearchAdapter extends BaseAdapter {
    private Context context;
    private List<HotSearch.DataBean> hotSearchData;
    private final LayoutInflater inflater;

    public HotSearchAdapter(Context context, List<HotSearch.DataBean> hotSearchData) {
        this.context = context;
        this.hotSearchData = hotSearchData;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list must be non-null, since its size is read without a check.
        return hotSearchData.size();
    }

    @Override
    public Object getItem(int position) {
        return hotSearchData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a cell with no recycled view is inflated and has its TextView looked up; reused
        // cells get it back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_hot_search, parent, false);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The text is set on every call because a recycled cell still shows the term from the
        // position it held before.
        viewHolder.tvName.setText(hotSearchData.get(position).getName());
        return convertView;
    }

    static class ViewHolder {
        TextView tvName;
    }
}
