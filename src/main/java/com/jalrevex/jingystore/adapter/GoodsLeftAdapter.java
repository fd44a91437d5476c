/*
 * Backs a vertical category list in which one row is highlighted. Names come from the category
 * beans passed in, and a single selected index decides the styling. getView gives the row at that
 * index blue text, a gray background and a visible side bar. Every other row gets black text, a
 * white background and no bar. Callers change the highlight with setIndex and then have the list
 * redraw, because setIndex only stores the number.
 */
package com.jalrevex.jingystore.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.bean.GoodsCategory;

import java.util.List;

public class GoodsLeftAdapter extends BaseAdapter {
    protected Context mContext;
    public List<GoodsCategory.DataBean> beanList ;
    private LayoutInflater inflater;
    /**
     * Index of the highlighted row; it starts at 0, so the first category is highlighted until
     * setIndex is called.
     */
    private int selectIndex;

    public GoodsLeftAdapter(Context context,List<GoodsCategory.DataBean> beanList ) {
        this.mContext = context;
        this.beanList = beanList;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows; getItem and getView still
        // index beanList directly.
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
        // Views are recycled: the holder is made once per inflated row and kept as the tag, so
        // later calls skip the findViewById lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_goods_left, parent, false);
            viewHolder.categoryName = (TextView) convertView.findViewById(R.id.category_name);
            viewHolder.categoryLeft = (RelativeLayout) convertView.findViewById(R.id.category_left_layout);
            viewHolder.categoryBar = (ImageView) convertView.findViewById(R.id.category_bar);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        GoodsCategory.DataBean dataBean = beanList.get(position);
        viewHolder.categoryName.setText(dataBean.getName());

        // Both branches set all three properties because a recycled row may still carry the
        // styling of the row it last showed; e.g. with selectIndex 2, a view reused from row 2 for
        // row 5 must be turned back to black text, a white background and a hidden bar.
        if(position==selectIndex){
            viewHolder.categoryName.setTextColor(mContext.getResources().getColor(R.color.colorBlue));
            viewHolder.categoryLeft.setBackgroundColor(mContext.getResources().getColor(R.color.background_gray));
            viewHolder.categoryBar.setVisibility(View.VISIBLE);
        }else{
            viewHolder.categoryName.setTextColor(Color.BLACK);
            viewHolder.categoryLeft.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            viewHolder.categoryBar.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView categoryName;
        RelativeLayout categoryLeft;
        ImageView categoryBar;
    }

    /**
     * Only stores the index; nothing is redrawn until the owning list calls notifyDataSetChanged
     * or otherwise rebinds its rows.
     */
    public void setIndex(int position){
        this.selectIndex = position;
    }
}
