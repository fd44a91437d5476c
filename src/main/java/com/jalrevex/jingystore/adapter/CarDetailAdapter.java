/*
 * Lists car models as text rows and marks at most one row, the one whose position equals
 * selectIndex, in blue with a check icon. The selection lives only in this adapter, so the screen
 * sets it through setIndex and then refreshes the list to redraw the marker.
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
import com.jalrevex.jingystore.bean.CarDetailModel;

import java.util.List;

/**
 * @description: 车型弹框列表的Adapter；setIndex 标记的那一行显示为选中
 */
public class CarDetailAdapter extends BaseAdapter {
    private Context context;
    private List<CarDetailModel.DataBean> beanList;
    private final LayoutInflater inflater;
    /**
     * -1: no row is marked until the user taps one.
     */
    private int selectIndex = -1;

    public CarDetailAdapter(Context context, List<CarDetailModel.DataBean> beanList) {
        this.context = context;
        this.beanList = beanList;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only stores the index; the caller must call notifyDataSetChanged.
     */
    public void setIndex(int position) {
        this.selectIndex = position;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list.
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
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Uses the same row layout as PartsCategoryListAdapter, reading its tv_AZ text and
            // iv_down image.
            convertView = inflater.inflate(R.layout.expendlist_group, parent, false);
            viewHolder.carDetail = (TextView) convertView.findViewById(R.id.tv_AZ);
            viewHolder.ivSelect = (ImageView) convertView.findViewById(R.id.iv_down);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.carDetail.setText(beanList.get(position).getModel());
        // Both branches set the color and the icon visibility because rows are recycled. Without
        // the else, a reused view would keep the marker of the row it last held. Example: after
        // setIndex(2), only row 2 turns blue; row 0 gets the normal text color and a hidden icon.
        if (position == selectIndex) {
            viewHolder.carDetail.setTextColor(context.getResources().getColor(R.color.colorBlue));
            viewHolder.ivSelect.setVisibility(View.VISIBLE);
            viewHolder.ivSelect.setImageResource(R.drawable.icon_right);
        } else {
            viewHolder.carDetail.setTextColor(context.getResources().getColor(R.color.textColor));
            viewHolder.ivSelect.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView carDetail;
        ImageView ivSelect;
    }
}
