package com.jalrevex.jingystore.base.commomBaseAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List/grid adapter over one row layout; subclasses fill each row in convert.
 * The list is kept by reference, so callers may change it and call notifyDataSetChanged.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    private Context context;
    private int layoutId;
    private List<T> mList;

    public CommonAdapter(Context context, int layoutId, List<T> mList) {
        this.context = context;
        this.layoutId = layoutId;
        this.mList = mList;
    }

    /**
     * Replaces the list without a redraw; call notifyDataSetChanged afterwards.
     */
    public void setmList(List<T> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of throwing.
        return null != mList ? mList.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Returns the recycled row's holder, or a new one that inflates layoutId.
        ViewHolder viewHolder = ViewHolder.get(context, convertView, parent, layoutId);
        convert(viewHolder, getItem(position), position);
        return viewHolder.getConvertView();
    }

    /**
     * Runs for every row shown, new or recycled, so each view it changes must be set in both
     * states.
     */
    protected abstract void convert(ViewHolder viewHolder, T item, int position);
}
