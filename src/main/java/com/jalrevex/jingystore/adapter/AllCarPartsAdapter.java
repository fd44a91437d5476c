/*
 * Lists the parts of a quote, one row per part, and picks between two row layouts by whether the
 * part has any price entries. Rows with prices embed a nested list whose CommonAdapter draws each
 * price entry with a channel label, an arrival note, the price or a masked price, and a checked or
 * unchecked marker. Rows without prices show only name, quantity and part number. A tap on a
 * nested price row goes to OnAllCarPartsItemClickListener with the part position, the price
 * position and that price's out-of-stock flag. The only data this adapter changes is the clickable
 * flag of out-of-stock prices, which it clears while drawing them.
 */
package com.jalrevex.jingystore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.base.commomBaseAdapter.CommonAdapter;
import com.jalrevex.jingystore.base.commomBaseAdapter.ViewHolder;
import com.jalrevex.jingystore.bean.AllCarPartsDetail;
import com.jalrevex.jingystore.widegt.MyListView;

import java.util.List;

public class AllCarPartsAdapter extends BaseAdapter {
    /**
     * View type for parts with at least one price entry; it inflates the layout that holds the
     * nested price list.
     */
    private final int TYPE1 = 0;
    /**
     * View type for parts whose price list is empty; it uses the plain layout without a nested
     * list.
     */
    private final int TYPE2 = 1;
    private Context context;
    private List<AllCarPartsDetail.DataBean.ItemsBean> dataBeanList;
    /**
     * When true, every price in every nested list is shown as "***" instead of its amount; the
     * flag applies to the whole adapter, not to single items.
     */
    private boolean price_verify;
    /**
     * Read only when a nested price row is tapped, so it can be set after the rows have been
     * drawn.
     */
    private OnAllCarPartsItemClickListener listener;
    private List<AllCarPartsDetail.DataBean.ItemsBean.PricesBean> pricesBeanList;

    /**
     * The list is kept by reference, not copied, so changes the caller makes to it appear at the
     * next redraw.
     */
    public AllCarPartsAdapter(Context context, List<AllCarPartsDetail.DataBean.ItemsBean> dataBeanList, boolean price_verify) {
        this.context = context;
        this.dataBeanList = dataBeanList;
        this.price_verify = price_verify;
    }

    public OnAllCarPartsItemClickListener getListener() {
        return listener;
    }

    public void setListener(OnAllCarPartsItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return dataBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types make ListView recycle a view only into a row of the same type, which
        // keeps the getTag casts in getView matching the holder class.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // A part whose price list has, for example, 3 entries gets TYPE1 and one with 0 entries
        // gets TYPE2; getPrices must return a list, not null.
        return dataBeanList.get(position).getPrices().size() > 0 ? TYPE1 : TYPE2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recomputed from the data so that it agrees with the type ListView used when it chose
        // which convertView to hand in.
        int type = getItemViewType(position);
        ViewHolder1 viewHolder1 = null;
        ViewHolder2 viewHolder2 = null;
        switch (type) {
            case TYPE1:
                // On first use the layout is inflated and its child views are cached in a holder
                // stored as the tag; recycled views reuse that holder.
                if (convertView == null) {
                    viewHolder1 = new ViewHolder1();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_all_car_parits_tell_parice2, parent, false);
                    viewHolder1.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                    viewHolder1.tvNum = (TextView) convertView.findViewById(R.id.tv_number);
                    viewHolder1.tvPartsNum = (TextView) convertView.findViewById(R.id.tv_parts_num);
                    viewHolder1.lvInner = (MyListView) convertView.findViewById(R.id.lv_inner);
                    convertView.setTag(viewHolder1);
                } else {
                    viewHolder1 = (ViewHolder1) convertView.getTag();
                }
                viewHolder1.tvName.setText(dataBeanList.get(position).getParts_name());
                viewHolder1.tvNum.setText("×" + dataBeanList.get(position).getQuantity());
                // A null or empty part number shows the fallback text after the label instead of
                // leaving it blank.
                if (dataBeanList.get(position).getParts_num()==null || "".equals(dataBeanList.get(position).getParts_num())){
                    viewHolder1.tvPartsNum.setText("零件号："+"无");
                }else {
                    viewHolder1.tvPartsNum.setText("零件号："+dataBeanList.get(position).getParts_num());
                }
                // This field is overwritten for every TYPE1 row, so the inner adapter below keeps
                // its own reference to the list taken when it is built.
                pricesBeanList = dataBeanList.get(position).getPrices();
               // A new inner adapter is built each time this row is drawn, over the current part's
               // price list.
               final CommonAdapter<AllCarPartsDetail.DataBean.ItemsBean.PricesBean> adapter = new CommonAdapter<AllCarPartsDetail.DataBean.ItemsBean.PricesBean>(context, R.layout.item_all_car_parts_inner_cb, pricesBeanList) {
                    private final List<AllCarPartsDetail.DataBean.ItemsBean.PricesBean> pricesBeanList = AllCarPartsAdapter.this.pricesBeanList;

                    @Override
                    protected void convert(ViewHolder viewHolder, AllCarPartsDetail.DataBean.ItemsBean.PricesBean item, int mPosition) {
                        // Out-of-stock prices hide the price text, put the out-of-stock note in
                        // the arrival field and always show the grey marker, whatever their
                        // selected flag says.
                        if (pricesBeanList.get(mPosition).isWithout()) {
                            // Each of the four channel codes maps to a fixed label; out-of-stock
                            // rows show the label without the brand.
                            switch (pricesBeanList.get(mPosition).getChannel()) {
                                case "1":
                                    viewHolder.setText(R.id.tv_name, "品牌件");
                                    break;
                                case "2":
                                    viewHolder.setText(R.id.tv_name, "配套正厂");
                                    break;
                                case "3":
                                    viewHolder.setText(R.id.tv_name, "正厂件");
                                    break;
                                case "4":
                                    viewHolder.setText(R.id.tv_name, "副厂件");
                                    break;
                            }
                            viewHolder.setInVisible(R.id.tv_price,false);
                            viewHolder.setText(R.id.tv_arrive,"缺货");
                            // Marks this price as not clickable as a side effect of drawing it, so
                            // the flag is set only once the row has been displayed.
                            pricesBeanList.get(mPosition).setCliable(false);
                            viewHolder.setBackgroundRes(R.id.iv_isChecked,R.drawable.icon_choosed_gray);
                        } else {
                            // In-stock rows make the price view visible again, since a recycled
                            // inner view may come from an out-of-stock row that hid it.
                            viewHolder.setInVisible(R.id.tv_price,true);
                            switch (pricesBeanList.get(mPosition).getChannel()) {
                                case "1":
                                    // For channel "1" a non-empty brand is appended in brackets,
                                    // so brand X gives the label followed by "(X)".
                                    if (item.getBrand()==null || "".equals(item.getBrand())){
                                        viewHolder.setText(R.id.tv_name, "品牌件");
                                    }else {
                                        viewHolder.setText(R.id.tv_name, "品牌件"+"(" + item.getBrand()+")");
                                    }
                                    break;
                                case "2":
                                    viewHolder.setText(R.id.tv_name, "配套正厂");
                                    break;
                                case "3":
                                    viewHolder.setText(R.id.tv_name, "正厂件");
                                    break;
                                case "4":
                                    viewHolder.setText(R.id.tv_name, "副厂件");
                                    break;
                            }

                            // A buy_day of "0" hides the arrival line; any other value, such as
                            // "3", is shown as that number followed by the arrival text. The value
                            // must not be null.
                            if (item.getBuy_day().equals("0")) {
                                viewHolder.setVisible(R.id.tv_arrive, false);
                            } else {
                                viewHolder.setVisible(R.id.tv_arrive, true);
                                viewHolder.setText(R.id.tv_arrive, item.getBuy_day() + "天后到货");
                            }

                            if (price_verify) {
                                viewHolder.setText(R.id.tv_price, "***");
                            } else {
                                viewHolder.setText(R.id.tv_price, "¥" + pricesBeanList.get(mPosition).getPrice());
                            }

                            // The marker follows the selected flag stored in the price bean, so
                            // selection changes made by the listener appear only after the list is
                            // redrawn.
                            if (pricesBeanList.get(mPosition).isSelected()) {
                                viewHolder.setBackgroundRes(R.id.iv_isChecked, R.drawable.icon_choosed_red);
                            } else {
                                viewHolder.setBackgroundRes(R.id.iv_isChecked, R.drawable.icon_choosed_gray);
                            }
                        }
                    }
                };
                // Reattached on every draw so that the captured position matches the row now using
                // this recycled view.
                viewHolder1.lvInner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int cPosition, long id) {
                        // The out-of-stock flag is read from dataBeanList at tap time, not from
                        // the list captured by the inner adapter.
                        listener.onlvItemClick(position,cPosition,dataBeanList.get(position).getPrices().get(cPosition).isWithout());
                    }
                });
                viewHolder1.lvInner.setAdapter(adapter);
                break;
            case TYPE2:
                // Uses the same holder caching as TYPE1, without the nested list.
                if (convertView == null) {
                    viewHolder2 = new ViewHolder2();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_all_parts, parent, false);
                    viewHolder2.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                    viewHolder2.tvNum = (TextView) convertView.findViewById(R.id.tv_number);
                    viewHolder2.tvPartsNum = (TextView) convertView.findViewById(R.id.tv_parts_num);
                    convertView.setTag(viewHolder2);
                } else {
                    viewHolder2 = (ViewHolder2) convertView.getTag();
                }
                viewHolder2.tvName.setText(dataBeanList.get(position).getParts_name());
                viewHolder2.tvNum.setText("×" + dataBeanList.get(position).getQuantity());

                if (dataBeanList.get(position).getParts_num()==null || "".equals(dataBeanList.get(position).getParts_num())){
                    viewHolder2.tvPartsNum.setText("零件号："+"无");
                }else {
                    viewHolder2.tvPartsNum.setText("零件号："+dataBeanList.get(position).getParts_num());
                }
                break;
        }
        return convertView;
    }

    /**
     * Holder for TYPE1 rows, kept as the row view's tag so that findViewById runs only when the
     * view is inflated.
     */
    static class ViewHolder1 {
        TextView tvName;
        TextView tvNum;
        TextView tvPartsNum;
        MyListView lvInner;
    }

    /**
     * Holder for TYPE2 rows; getView fills only the three text fields.
     */
    static class ViewHolder2 {
        TextView tvName;
        TextView tvNum;
        TextView tvPartsNum;
        TextView tvNoGoods;

    }

    /**
     * isQuehuo carries the tapped price's isWithout value, which is true when that price is out of
     * stock.
     */
    public interface OnAllCarPartsItemClickListener {
        public void onlvItemClick(int parentPosition, int childPosition, boolean isQuehuo);

    }
}
