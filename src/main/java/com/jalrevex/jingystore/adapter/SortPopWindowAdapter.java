/*
 * Lists sort option labels for a popup and marks one of them as selected. getView reuses rows
 * through a ViewHolder kept in the row's tag and compares each position with selectIndex. The
 * chosen label is drawn blue with a check icon, and the others use the normal text color.
 * selectIndex starts at 0, so the first option stays marked until setIndex changes it and the list
 * is redrawn.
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

import java.util.List;

public class SortPopWindowAdapter extends BaseAdapter {
    private Context context;
    private List<String> sortStr;
    /**
     * Kept and returned through isSearch and setSearch; getView does not read it.
     */
    private boolean isSearch;

    public void setIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    private int selectIndex;

    public boolean isSearch() {
        return isSearch;
    }

    public void setSearch(boolean search) {
        isSearch = search;
    }

    public SortPopWindowAdapter(Context context, List<String> sortStr) {
        this.context = context;
        this.sortStr = sortStr;
    }

    @Override
    public int getCount() {
        return sortStr.size();
    }

    @Override
    public Object getItem(int position) {
        return sortStr.get(position);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sort_pop, null);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvName.setText(sortStr.get(position));
        // Both branches set the color and the visibility, so a recycled row never keeps the
        // highlight of another option.
        if (selectIndex == position) {
            viewHolder.tvName.setTextColor(context.getResources().getColor(R.color.colorBlue));
            viewHolder.image.setVisibility(View.VISIBLE);
            viewHolder.image.setImageResource(R.drawable.icon_right);
        } else {
            viewHolder.tvName.setTextColor(context.getResources().getColor(R.color.textColor));
            // INVISIBLE keeps the icon's space so labels line up with the selected row, and the
            // image resource only needs setting on the branch where it is shown.
            viewHolder.image.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    static class ViewHolder {
        TextView tvName;
        ImageView image;
    }
}
