/*
 * Shows each order line of an after-sales return request as a row with a check toggle, quantity
 * buttons, a grid of up to three return photos and a nested list of bundled items. A checkList
 * runs parallel to orderBeanList, holding 1 for selected and 0 for not selected at each row
 * position. A toggle updates both that list and the bean's selected flag. Quantity, check and
 * photo clicks are not handled here: they go to ModifyCountInterface, CheckInterface and
 * photoInterface with the row position, so the host must set all three before rows are clicked.
 */
package com.jalrevex.jingystore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.base.commomBaseAdapter.CommonAdapter;
import com.jalrevex.jingystore.base.commomBaseAdapter.ViewHolder;
import com.jalrevex.jingystore.bean.ReturnGoodsApplyBean.DataBean;
import com.jalrevex.jingystore.bean.ReturnGoodsApplyBean.DataBean.OrderBean;
import com.jalrevex.jingystore.utils.BigDecimalUtils;
import com.jalrevex.jingystore.widegt.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 售后申请Adapter
 */
public class ReturnGoodsAdapter extends BaseAdapter {
    private Context context;
    private List<OrderBean> orderBeanList;
    /**
     * Must hold one entry per row before any row is drawn, because getView reads
     * checkList.get(position) and an empty or shorter list throws IndexOutOfBoundsException.
     */
    private List<Integer> checkList = new ArrayList<>();
    private List<Integer> returnFinishedList = new ArrayList<>();
    private ModifyCountInterface modifyCountInterface;
    private CheckInterface checkInterface;
    /**
     * When true, every row shows "***" in place of its price.
     */
    public boolean price_verify;//商品的价格是否需要验证
    private photoInterface onPhoto;
    /**
     * Reassigned on every getView call, so it only refers to the row being drawn during that call;
     * the click handlers read orderBeanList by position instead.
     */
    private DataBean.OrderBean dataBean;

    public void setOrderBeanList(List<OrderBean> orderBeanList) {
        this.orderBeanList = orderBeanList;
    }

    /**
     * Keeps the caller's list itself, so later changes to it show once the host calls
     * notifyDataSetChanged.
     */
    public ReturnGoodsAdapter(Context context, List<OrderBean> orderBeanList, boolean price_verify) {
        this.context = context;
        this.orderBeanList = orderBeanList;
        this.price_verify = price_verify;
    }

    /**
     * Replaces the selection list as a whole; its size must cover getCount().
     */
    public void setCheckList(List<Integer> checkList) {
        this.checkList = checkList;
    }

    public void setReturnFinishedList(List<Integer> returnFinishedList) {
        this.returnFinishedList = returnFinishedList;
    }

    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
    }

    public void setModifyCountInterface(ModifyCountInterface modifyCountInterface) {
        this.modifyCountInterface = modifyCountInterface;
    }

    public void setOnPhoto(photoInterface onPhoto) {
        this.onPhoto = onPhoto;
    }

    @Override
    public int getCount() {
        return orderBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return orderBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so nothing from a recycled row carries over and
        // layout defaults apply to each row.
        View view = LayoutInflater.from(context).inflate(R.layout.item_return_goods, parent, false);
        ImageView iv_isChecked = (ImageView) view.findViewById(R.id.iv_isChecked);
        LinearLayout ll_isChecked = (LinearLayout) view.findViewById(R.id.ll_isChecked);
        ImageView iv_goods_image = (ImageView) view.findViewById(R.id.iv_goods_image);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
        TextView tv_noGoods = (TextView) view.findViewById(R.id.tv_noGoods);
        TextView tv_number = (TextView) view.findViewById(R.id.tv_number);
        LinearLayout ll_pic = (LinearLayout) view.findViewById(R.id.ll_pic);
        TextView tv_no_goods = (TextView) view.findViewById(R.id.tv_no_goods);
        TextView tv_return_number = (TextView) view.findViewById(R.id.tv_return_number);
        final ImageView iv_jian = (ImageView) view.findViewById(R.id.iv_jian);
        final ImageView iv_add = (ImageView) view.findViewById(R.id.iv_add);
        MyListView lv_bind_sale = (MyListView) view.findViewById(R.id.lv_bind_sale);
        GridView gvImage = (GridView) view.findViewById(R.id.gvImage);
        dataBean = orderBeanList.get(position);
        if (dataBean == null) return null;
        // The limit of 3 photos per row; while a row has fewer, the picture grid adds one trailing
        // add slot.
        ReturnGoodsPicAdapter adapter = new ReturnGoodsPicAdapter(context, orderBeanList.get(position).getImgList(), 3);
        adapter.setOnFreshImg(new ReturnGoodsPicAdapter.FreshImgCallBack() {

            @Override
            public void previewImg(int pos) {
                // Preview taps only log the row and photo slot.
                System.out.println("=====position====" + position + "=====pos======" + pos);
            }

            //更新GridView显示
            @Override
            public void updateGvImgShow(int pos) {
                // A delete tap on a photo slot is passed on with the row position, the whole list
                // and the slot, so the host chooses which photo to remove.
                onPhoto.camelPhoto(position, orderBeanList,pos);
            }

            //打开相册
            @Override
            public void openGallery(int pos) {
                // A tap on the add slot is passed on in the same form, for the host to pick a new
                // photo.
                onPhoto.openCame(position, orderBeanList,pos);
            }
        });
        gvImage.setAdapter(adapter);
        if (orderBeanList.get(position).getPic() != null) {
            Glide.with(context).load("http://static.shop.example" + orderBeanList.get(position).getPic()).into(iv_goods_image);
        }
        tv_title.setText(orderBeanList.get(position).getSname());
        if (price_verify) {
            tv_price.setText("***");
        } else {
            tv_price.setText("¥" + BigDecimalUtils.round(orderBeanList.get(position).getPrice()));
        }
        // A row with nothing left to return hides its photo area and has its chosen quantity
        // forced to 0. For example, return_count 0 shows "0" in tv_number even if the bean held 2.
        if (orderBeanList.get(position).getReturn_count()<=0) {
            tv_noGoods.setVisibility(View.VISIBLE);
            ll_pic.setVisibility(View.GONE);
            tv_no_goods.setVisibility(View.VISIBLE);
            orderBeanList.get(position).setNumber(0);
            tv_return_number.setText("可退 " + dataBean.getReturn_count() + " 件");
        }
        if (orderBeanList.get(position).getReturn_count() > 0) {
            ll_pic.setVisibility(View.VISIBLE);
            tv_no_goods.setVisibility(View.GONE);
            tv_return_number.setText("可退 " + dataBean.getReturn_count() + " 件");
        }
        // Runs after the zeroing above, so a row that cannot be returned always shows 0 here.
        tv_number.setText(String.valueOf(orderBeanList.get(position).getNumber()));//用户输入的商品件数
        System.out.println("=====checkList====" + checkList);
        // Values other than 0 or 1 leave the layout's own background in place.
        if (checkList.get(position) == 1) {
            iv_isChecked.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_choosed_red));
        } else if (checkList.get(position) == 0) {
            iv_isChecked.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_choosed_gray));
        }
        // getItems() must not be null; each bundled item is drawn with its image, name and "×"
        // plus quantity.
        if (dataBean.getItems().size() > 0) {
            lv_bind_sale.setAdapter(new CommonAdapter<DataBean.OrderBean.ItemsBean>(context, R.layout.item_order_child, dataBean.getItems()) {
                @Override
                protected void convert(ViewHolder viewHolder, DataBean.OrderBean.ItemsBean item, int position) {
                    SimpleDraweeView iv_goods_image = (SimpleDraweeView) viewHolder.getConvertView().findViewById(R.id.iv_goods_image);
                    iv_goods_image.setImageURI("http://static.shop.example" + item.getPic());
                    viewHolder.setText(R.id.tv_goods_name, item.getSname());
                    viewHolder.setText(R.id.tv_number, "×" + item.getQuantity());
                }
            });
        }
        ll_isChecked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection can only toggle while return_count > 0; otherwise a tap always clears
                // it. checkItem is called in both cases so the host can react.
                if (orderBeanList.get(position).getReturn_count() > 0) {
                    if (checkList.get(position) == 0) {
                        checkList.set(position, 1);
                        orderBeanList.get(position).setSelected(true);
                    } else if (checkList.get(position) == 1) {
                        checkList.set(position, 0);
                        orderBeanList.get(position).setSelected(false);
                    }
                } else {
                    checkList.set(position, 0);
                    orderBeanList.get(position).setSelected(false);
                }
                checkInterface.checkItem(position);
            }
        });

        //数量加
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped button is handed to the host together with the row position; the
                // adapter does not change the number itself.
                modifyCountInterface.doIncrease(position, iv_add);
            }
        });
        //数量减
        iv_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyCountInterface.doDecrease(position, iv_jian);
            }
        });
        return view;
    }

    //数量加减的回调
    public interface ModifyCountInterface {
        void doIncrease(int position, View view);//增加操作

        void doDecrease(int position, View view);//删减操作
    }

    //选中状态的响应
    public interface CheckInterface {
        void checkItem(int position);
    }

    //图片的响应
    public interface photoInterface {
        void camelPhoto(int position, List<OrderBean> orderBeanList, int curImgListPosition);

        void openCame(int position, List<OrderBean> orderBeanList,int curImgListPosition);//开相册
    }
}
