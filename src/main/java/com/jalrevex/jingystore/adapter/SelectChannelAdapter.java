/*
 * Fills a list or grid with one row per channel, using the expendlist_group layout and taking each
 * row's text from the channel's getValue. A separate list of "A"/"B" flags, handed in through
 * setStringList and read by position, decides each row's look. An "A" row gets blue text and a
 * visible tick icon. Any other flag gives the normal text color and a hidden icon. getCount
 * follows the channel list while getView indexes both lists, so the flag list must have an entry
 * for every channel.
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
import com.jalrevex.jingystore.bean.ChannelBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 选择渠道弹框的Adapter；标记列表中 "A" 的行显示为选中，"B" 为未选
 */
public class SelectChannelAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference, so changes the caller makes to this list show in getCount, getItem and
     * getView once the adapter redraws.
     */
    private List<ChannelBean.DataBean> channelList;
    /**
     * One "A"/"B" flag per channel, in the same order.
     */
    private List<String> stringList = new ArrayList<>();
    private final LayoutInflater inflater;

    public SelectChannelAdapter(Context context, List<ChannelBean.DataBean> channelList) {
        this.context = context;
        this.channelList = channelList;
        inflater = LayoutInflater.from(context);
    }

    public void setStringList(List<String> stringList) {
        // Replaces the flags by reference. It must be called with one flag per channel before any
        // row is drawn, because the default list is empty and get(position) on it throws
        // IndexOutOfBoundsException.
        this.stringList = stringList;
    }

    @Override
    public int getCount() {
        return channelList.size();
    }

    @Override
    public Object getItem(int position) {
        return channelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no recycled row, so the layout is inflated, its two
        // views are looked up once and the holder is stored in the tag; a recycled row takes its
        // holder back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.expendlist_group, parent, false);
            viewHolder.tvChannel = (TextView) convertView.findViewById(R.id.tv_AZ);
            viewHolder.ivSelect = (ImageView) convertView.findViewById(R.id.iv_down);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvChannel.setText(channelList.get(position).getValue());

        // Both branches set the color and the icon's visibility, so a recycled row never keeps the
        // previous row's state. With flags ["B","A"], only row 1 is blue with the tick. A null
        // flag counts as unselected.
        if ("A".equals(stringList.get(position))) {
            viewHolder.tvChannel.setTextColor(context.getResources().getColor(R.color.colorBlue));
            viewHolder.ivSelect.setVisibility(View.VISIBLE);
            viewHolder.ivSelect.setImageResource(R.drawable.icon_right);
        } else {
            viewHolder.tvChannel.setTextColor(context.getResources().getColor(R.color.textColor));
            viewHolder.ivSelect.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tvChannel;
        ImageView ivSelect;
    }
}
