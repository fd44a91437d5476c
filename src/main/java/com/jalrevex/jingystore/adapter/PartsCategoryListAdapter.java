/*
 * Lists parts from a search result as text rows and marks the selection from a second list of
 * strings kept in step with the data. Each row reads its name from data and its mark from list at
 * the same position, so both lists must keep the same length and order.
 */
package com.jalrevex.jingystore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.bean.PartsList;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the parts found by a name search; the parallel list marks selection with "1" per
 * position.
 */
public class PartsCategoryListAdapter extends BaseAdapter {
    private Context context;
    private List<PartsList.DataBean> data;
    /**
     * Starts empty, so setList must be called with an entry for each part before the first row is
     * drawn.
     */
    private List<String> list = new ArrayList<>();
    private final LayoutInflater inflater;

    public PartsCategoryListAdapter(Context context, List<PartsList.DataBean> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list itself, so later edits to it show once the list view is refreshed.
     */
    public void setList(List<String> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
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
            convertView = inflater.inflate(R.layout.expendlist_group, parent, false);
            viewHolder.partsName = (TextView) convertView.findViewById(R.id.tv_AZ);
            viewHolder.ivSelect = (ImageView) convertView.findViewById(R.id.iv_down);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.partsName.setText(data.get(position).getParts_name());

        // Only the exact string "1" marks a row; for example ["0","1","0"] marks row 1 alone. Both
        // branches set the color and the icon because rows are recycled.
        if (list.get(position).equals("1")) {
            viewHolder.partsName.setTextColor(context.getResources().getColor(R.color.colorBlue));
            viewHolder.ivSelect.setVisibility(View.VISIBLE);
            viewHolder.ivSelect.setImageResource(R.drawable.icon_right);
        } else {
            viewHolder.partsName.setTextColor(context.getResources().getColor(R.color.textColor));
            viewHolder.ivSelect.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView partsName;
        ImageView ivSelect;
    }
}
