/*
 * Binds shopping-cart entries to list rows and turns row taps into calls back to the host. getView
 * fills each recycled row from the DataBean at that position and reads the parallel checkList to
 * pick the checkbox image; prices are masked when price verification is set. A check tap flips
 * that row's entry in checkList and reports whether every purchasable row is now checked. Plus,
 * minus, delete and typed quantities go out through ModifyCountInterface, and the typed amount is
 * entered in an UpDataNumDialog. The host owns dataBeanList, checkList and noSellList, which must
 * stay index-aligned, and must register both callbacks before any row is tapped.
 */
package com.jalrevex.jingystore.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.base.commomBaseAdapter.CommonAdapter;
import com.jalrevex.jingystore.bean.ShoppingCarBean;
import com.jalrevex.jingystore.dialog.UpDataNumDialog;
import com.jalrevex.jingystore.utils.BigDecimalUtils;
import com.jalrevex.jingystore.utils.ToastUtil;
import com.jalrevex.jingystore.widegt.MyListView;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCarAdapter extends BaseAdapter {

    private Context context;
    private List<ShoppingCarBean.DataBean> dataBeanList;
    /**
     * Shared by every getView call and reassigned on each bind, so it only means the row being
     * bound right now; the listeners capture position rather than reading this field later.
     */
    private ViewHolder viewHolder;
    /**
     * Like viewHolder, this holds the entry of the most recent bind only.
     */
    private ShoppingCarBean.DataBean dataBean;
    /**
     * Per-row check state, indexed like dataBeanList: 1 draws the red icon, while 0 or any other
     * value draws gray.
     */
    private List<Integer> checkList;
    /**
     * When true, the next bind turns clickability back on for the plus and minus buttons, which
     * switch it off themselves on each tap.
     */
    private boolean isClickable;

    public void setDataBeanList(List<ShoppingCarBean.DataBean> dataBeanList) {
        this.dataBeanList = dataBeanList;
    }

    public void setCheckList(List<Integer> checkList) {
        this.checkList = checkList;
    }

    public void setNoSellList(List<Integer> noSellList) {
        this.noSellList = noSellList;
    }

    /**
     * In the all-checked test, these positions are overwritten with 5 in a copy of checkList, so
     * they never count as unchecked.
     */
    private List<Integer> noSellList;//不可购买商品在列表中的位置

    public void setClickable(boolean clickable) {
        isClickable = clickable;
    }

    private CheckInterface checkInterface;

    /**
     * checkItem receives the tapped position and whether, after the toggle, no purchasable row is
     * left at 0.
     */
    public interface CheckInterface {
        public void checkItem(int positionChild, boolean isChecked);
    }

    private ModifyCountInterface modifyCountInterface;

    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
    }

    public void setModifyCountInterface(ModifyCountInterface modifyCountInterface) {
        this.modifyCountInterface = modifyCountInterface;
    }

    /**
     * Each method gets the row position, and all but doDelete also get the tapped view so the host
     * can update the count or make the button clickable again.
     */
    public interface ModifyCountInterface {
        public void doIncrease(int positionChild, View showCountView);

        public void doDecrease(int positionChild, View showCountView);

        public void doUpNumber(int position, int number, View showCountView);

        public void doDelete(int positionChild);
    }

    public ShoppingCarAdapter(Context context, List<ShoppingCarBean.DataBean> dataBeanList) {
        this.context = context;
        this.dataBeanList = dataBeanList;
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

    /**
     * Views are recycled, so every state set on one branch must be reset on the other; the
     * sold-out label and reduced-price text are cleared when the item does not need them.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shopping_car, parent, false);

            viewHolder.ivIsChecked = convertView.findViewById(R.id.iv_isChecked);
            viewHolder.llIsChecked = convertView.findViewById(R.id.ll_isChecked);
            viewHolder.ivGoodsImage = (SimpleDraweeView) convertView.findViewById(R.id.iv_goods_image);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.tvNoGoods = (TextView) convertView.findViewById(R.id.tv_noGoods);
            viewHolder.tvNumber = (TextView) convertView.findViewById(R.id.tv_number);
            viewHolder.tvDownPrice = (TextView) convertView.findViewById(R.id.tv_down_price);

            viewHolder.ivJian = (ImageView) convertView.findViewById(R.id.iv_jian);
            viewHolder.ivAdd = (ImageView) convertView.findViewById(R.id.iv_add);
            viewHolder.tvDelete = convertView.findViewById(R.id.tv_delete);
            viewHolder.lv_bind_sale = (MyListView) convertView.findViewById(R.id.lv_bind_sale);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        dataBean = dataBeanList.get(position);
        if (dataBean != null) {
            viewHolder.tvTitle.setText(dataBean.getSname());
            if (dataBean.isPrice_verify()) {
                viewHolder.tvPrice.setText("***");
            } else {
                viewHolder.tvPrice.setText("¥" + BigDecimalUtils.round(dataBean.getPrice()));
            }
            viewHolder.ivGoodsImage.setImageURI("http://static.store.example" + dataBean.getPic());
            viewHolder.tvNumber.setText(String.valueOf(dataBean.getQuantity()));
            // The position tag is how showDialog later finds which row a typed number belongs to.
            viewHolder.tvNumber.setTag(position);
            viewHolder.tvNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String shopNum = ((TextView) v).getText().toString();
                    // The dialog starts from the count now on screen; for example, a row showing 3
                    // opens the dialog with 3.
                    int num = Integer.valueOf(shopNum);
                    showDialog(num, (TextView) v);
                }
            });
            if (dataBean.getDis_price() > 0) {
                // Price_verify hides the reduction amount in the same way it hides the main price.
                if (dataBean.isPrice_verify()) {
                    viewHolder.tvDownPrice.setText("已降价 ***");
                } else {
                    viewHolder.tvDownPrice.setText("已降价 ¥" + dataBean.getDis_price());
                }
            } else {
                viewHolder.tvDownPrice.setText("");
            }
            //1有货。0:下架。 2.无货。
            if (dataBean.getSflag() == 0) {
                viewHolder.tvNoGoods.setVisibility(View.VISIBLE);
                viewHolder.tvNoGoods.setText("已下架");
            } else if (dataBean.getSflag() == 2) {
                viewHolder.tvNoGoods.setVisibility(View.VISIBLE);
                viewHolder.tvNoGoods.setText("无货");
            } else {
                viewHolder.tvNoGoods.setVisibility(View.GONE);
            }

            // checkList must have an entry for every position shown, or this lookup throws.
            if (checkList.get(position) == 1) {
                viewHolder.ivIsChecked.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_choosed_red));
            } else if (checkList.get(position) == 0) {
                viewHolder.ivIsChecked.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_choosed_gray));
            } else {
                viewHolder.ivIsChecked.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_choosed_gray));
            }
            // Bundled items get a new CommonAdapter on each bind, and an empty item list hides the
            // nested list instead.
            if (dataBean.getItems().size() > 0) {
                viewHolder.lv_bind_sale.setVisibility(View.VISIBLE);
                viewHolder.lv_bind_sale.setAdapter(new CommonAdapter<ShoppingCarBean.DataBean.ItemsBean>(context, R.layout.item_order_child, dataBean.getItems()) {
                    @Override
                    protected void convert(com.jalrevex.jingystore.base.commomBaseAdapter.ViewHolder viewHolder, ShoppingCarBean.DataBean.ItemsBean item, int position) {
                        SimpleDraweeView iv_goods_image = viewHolder.getConvertView().findViewById(R.id.iv_goods_image);
                        iv_goods_image.setImageURI("http://static.store.example" + item.getPic());
                        viewHolder.setText(R.id.tv_goods_name, item.getSname());
                        viewHolder.setText(R.id.tv_number, "×" + item.getQuantity());
                    }
                });
            } else {
                viewHolder.lv_bind_sale.setVisibility(View.GONE);
            }

            viewHolder.llIsChecked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A 0 becomes 1; any other value, including the 5 used for masking, becomes 0.
                    if (checkList.get(position) == 0) {
                        checkList.set(position, 1);
                    } else {
                        checkList.set(position, 0);
                    }
                    // Working on a copy leaves checkList itself unchanged when the rows that
                    // cannot be bought are masked out below.
                    List<Integer> list = new ArrayList<>();
                    for (int i = 0; i < checkList.size(); i++) {
                        list.add(checkList.get(i));
                    }
                    // 不可购买的商品不参与全选判断
                    for (int i = 0; i < noSellList.size(); i++) {
                        list.set(noSellList.get(i), 5);
                    }
                    // Example: checkList [1,0,1] with noSellList [1] becomes [1,5,1], so
                    // isAllChecked stays true; any nonzero value counts as checked.
                    boolean isAllChecked = true;
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i) == 0) {
                            isAllChecked = false;
                        }
                    }
                    checkInterface.checkItem(position, isAllChecked);
                }
            });
            // Buttons are only turned back on here, never off, so a button switched off by its own
            // tap stays that way until a bind with isClickable true.
            if (isClickable) {
                viewHolder.ivAdd.setClickable(true);
                viewHolder.ivJian.setClickable(true);
            }
            viewHolder.ivAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switching clickability off before the callback ignores repeat taps while the
                    // change is handled, and the host gets the view so it can turn it back on.
                    v.setClickable(false);
                    modifyCountInterface.doIncrease(position, v);
                }
            });

            viewHolder.ivJian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setClickable(false);
                    modifyCountInterface.doDecrease(position, v);
                }
            });

            viewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    modifyCountInterface.doDelete(position);
                }
            });
        }

        return convertView;
    }

    /**
     * Cached child views of one row, stored as the row's tag so that recycled rows skip
     * findViewById.
     */
    static class ViewHolder {
        ImageView ivIsChecked;
        ImageView ivJian, ivAdd;
        LinearLayout llIsChecked;
        SimpleDraweeView ivGoodsImage;
        TextView tvTitle;
        TextView tvPrice;
        TextView tvNoGoods;
        TextView tvNumber;
        TextView tvDownPrice;
        TextView tvDelete;
        MyListView lv_bind_sale;
    }

    /**
     * noGood is the starting text of the dialog, and textNum supplies both the position tag and
     * the view passed back to the host.
     */
    private void showDialog(int noGood, TextView textNum) {
        final UpDataNumDialog selfDialog = new UpDataNumDialog(context);
        selfDialog.setTitle("温馨提示");
        selfDialog.setMessage(String.valueOf(noGood));
        selfDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // toggleSoftInput flips the keyboard state as the dialog appears, so the keyboard
                // opens if it was hidden.
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        selfDialog.setYesOnclickListener("确定", new UpDataNumDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // Empty input only shows a toast and leaves the dialog open.
                if (TextUtils.isEmpty(selfDialog.getMessage())) {
                    ToastUtil.showShort(context, "请输入购买数量");
                } else {
                    int number = Integer.parseInt(selfDialog.getMessage());
                    // Only counts above 99 are refused here: 120 shows a toast and keeps the
                    // dialog open, while 5 goes to doUpNumber and the dialog closes.
                    if (number > 99) {
                        ToastUtil.showShort(context, "最大数量为99");
                    } else {
                        int position = (int) textNum.getTag();
                        modifyCountInterface.doUpNumber(position, number, textNum);
                        selfDialog.dismiss();
                    }
                }
            }
        });
        selfDialog.setNoOnclickListener("取消", new UpDataNumDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                selfDialog.dismiss();
            }
        });
        selfDialog.show();
    }
}
