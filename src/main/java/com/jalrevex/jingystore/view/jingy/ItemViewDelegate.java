/*
 * Contract for one item view type: its layout, which items it matches, and how it binds them.
 */
package com.jalrevex.jingystore.view.jingy;

public interface ItemViewDelegate<T>
{

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);

}
