/*
 * Contract for one row type: its layout, whether it matches an item, and how to bind it.
 */
package com.jalrevex.jingystore.base.commomBaseAdapter;

public interface ItemViewDelegate<T> {
    int getItemViewLayoutId();//item布局

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, final int faPosition);
}
