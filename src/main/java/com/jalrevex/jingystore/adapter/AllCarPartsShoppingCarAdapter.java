/*
 * Shows the rows of a parts shopping cart, each with title, price or masked price, quantity,
 * discount note and check marker, and turns taps into callbacks instead of changing the cart data
 * itself. Selection is held in checkList, a list of 0 and 1 values parallel to dataBeanList that
 * the caller must supply through setCheckList before the list is drawn. Tapping a row's check area
 * flips that row's entry and reports through CheckInterface whether every entry is now 1. The plus
 * and minus buttons and the quantity dialog report through ModifyCountInterface, and the caller
 * applies the actual quantity change.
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

import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.bean.AllCarPartsShoppingCarBean;
import com.jalrevex.jingystore.dialog.UpDataNumDialog;
import com.jalrevex.jingystore.utils.BigDecimalUtils;
import com.jalrevex.jingystore.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AllCarPartsShoppingCarAdapter extends BaseAdapter {
    private Context context;
    private CheckInterface checkInterface;
    private ModifyCountInterface modifyCountInterface;
    private List<AllCarPartsShoppingCarBean.DataBean> dataBeanList;
    /**
     * A shared holder field that each getView call overwrites; the listeners below capture the row
     * position, not this field.
     */
    private ViewHolder viewHolder;
    /**
     * Reassigned for every row drawn, so it holds only the item drawn most recently.
     */
    private AllCarPartsShoppingCarBean.DataBean dataBean;
    private List<Integer> checkList;//设置一个List用于选择


    /**
     * Replaces only the reference; nothing here triggers a redraw of the list.
     */
    public void setDataBeanList(List<AllCarPartsShoppingCarBean.DataBean> dataBeanList) {
        this.dataBeanList = dataBeanList;
    }

    /**
     * Kept by reference, so the toggles made by row clicks also appear in the caller's list; its
     * size must match dataBeanList.
     */
    public void setCheckList(List<Integer> checkList) {
        this.checkList = checkList;
    }

    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
    }

    public void setModifyCountInterface(ModifyCountInterface modifyCountInterface) {
        this.modifyCountInterface = modifyCountInterface;
    }

    public AllCarPartsShoppingCarAdapter(Context context, List<AllCarPartsShoppingCarBean.DataBean> dataBeanList) {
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

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // On first use the layout is inflated and its child views are cached in a holder stored as
        // the tag; recycled views reuse that holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_all_car_parts_shopping_car, parent, false);
            viewHolder.ivIsChecked = (ImageView) convertView.findViewById(R.id.iv_isChecked);
            viewHolder.llIsChecked = (LinearLayout) convertView.findViewById(R.id.ll_isChecked);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.tvNumber = (TextView) convertView.findViewById(R.id.tv_number);
            viewHolder.tvDownPrice = (TextView) convertView.findViewById(R.id.tv_down_price);
            viewHolder.ivJian = (ImageView) convertView.findViewById(R.id.iv_jian);
            viewHolder.ivAdd = (ImageView) convertView.findViewById(R.id.iv_add);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        dataBean = dataBeanList.get(position);
        // A null entry skips all binding and listener setup for this row.
        if (dataBean != null) {
            viewHolder.tvTitle.setText(dataBean.getSname());
            if (dataBean.isPrice_verify()) {
                viewHolder.tvPrice.setText("***");
            }else {
                // The price is passed through BigDecimalUtils.round before the currency sign is
                // put in front of it.
                viewHolder.tvPrice.setText("¥" + BigDecimalUtils.round(dataBean.getPrice()));
            }

            viewHolder.tvNumber.setText(String.valueOf(dataBean.getQuantity()));
            // The position is stored on the quantity view so the dialog's confirm handler can find
            // the row from that view alone.
            viewHolder.tvNumber.setTag(position);
            viewHolder.tvNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //使用强制转型
                    String b = ((TextView) v).getText().toString();
                    //把字符串的数字转成int数字
                    int shopNum = Integer.valueOf(b);
                    // The displayed quantity, for example "3", is parsed and used to prefill the
                    // dialog.
                    showDialog(shopNum, (TextView) v);
                }
            });
            //不大于0就是没有降价 所以价格前的已降价就不需要显示
            if (dataBean.getDis_price() > 0) {
                // Masking follows the item's own price_verify flag, the same way as the price
                // above.
                if (dataBean.isPrice_verify()){
                    viewHolder.tvDownPrice.setText("已降价 ***");
                }else {
                    viewHolder.tvDownPrice.setText("已降价 ¥" + dataBean.getDis_price());
                }
            } else {
                viewHolder.tvDownPrice.setText("");
            }

            //根据是否勾选 显示不通的布局
            if (checkList.get(position) == 1) {
                viewHolder.ivIsChecked.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_choosed_red));
            } else if (checkList.get(position) == 0) {
                viewHolder.ivIsChecked.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_choosed_gray));
            }

            viewHolder.llIsChecked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips this row's flag in place; for example [1,0,1] becomes [1,1,1] when
                    // position 1 is tapped.
                    if (checkList.get(position) == 0) {
                        checkList.set(position, 1);
                    } else {
                        checkList.set(position, 0);
                    }
                    //创建一个集合并且和原集合的值相等
                    List<Integer> newList = new ArrayList<>();
                    for (int i = 0; i < checkList.size(); i++) {
                        newList.add(checkList.get(i));
                    }
                    // In the example above every entry is 1, so checkItem receives true; a single
                    // 0 anywhere makes it false.
                    boolean isAllChecked = true;
                    //遍历集合里面的值  只有全部勾选的时候isAllChecked 才为true
                    for (int i = 0; i < newList.size(); i++) {
                        if (newList.get(i) == 0) {
                            isAllChecked = false;
                        }
                    }
                    // Only the callback fires here; redrawing the marker is left to the caller.
                    checkInterface.checkItem(position, isAllChecked);
                }
            });

            viewHolder.ivAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter does not change the quantity itself; the implementer updates the
                    // data and the view.
                    modifyCountInterface.doIncrease(position);
                }
            });
            viewHolder.ivJian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    modifyCountInterface.doDecrease(position);
                }
            });
        }
        return convertView;
    }

    /*
    弹出修改数量dialog
     */
    private void showDialog(final int shopNum, final TextView textNum) {

        final UpDataNumDialog selfDialog = new UpDataNumDialog(context);
        selfDialog.setTitle("温馨提示");
        // The dialog starts with the current quantity as its message, and getMessage is read back
        // as the entered value when the user confirms.
        selfDialog.setMessage(String.valueOf(shopNum));
        //没有这段代码自动弹出的输入的键盘隐藏
        selfDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard's current state, and this runs once as the
                // dialog appears.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        selfDialog.setYesOnclickListener("确定", new UpDataNumDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // An empty entry shows a prompt and keeps the dialog open.
                if (TextUtils.isEmpty(selfDialog.getMessage())) {
                    ToastUtil.showShort(context, "请输入购买数量");
                } else {
                    //把转成的字符串的数字转成int数字
                    int number = Integer.parseInt(selfDialog.getMessage());
                    // A value above 99, for example 120, shows the limit message and keeps the
                    // dialog open; a value of 99 or less goes through.
                    if (number > 99) {
                        ToastUtil.showShort(context, "最大数量为99");
                    } else {
                        // The row is taken from the tag set in getView, so it matches the row
                        // whose quantity view opened the dialog.
                        int position = (int) textNum.getTag();
                        modifyCountInterface.doUpNumber(position, number, textNum);
                        // The dialog is dismissed only for accepted input, and only after the
                        // callback has run.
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

    /**
     * Cached as the row view's tag so that findViewById runs only when the view is inflated.
     */
    static class ViewHolder {
        TextView tvTitle;
        TextView tvPrice;
        TextView tvDownPrice;
        TextView tvNumber;
        LinearLayout llIsChecked;
        ImageView ivIsChecked;
        ImageView ivAdd;
        ImageView ivJian;
    }

    /**
     * 复选框接口
     */
    public interface CheckInterface {
        /**
         * 组选框状态改变触发的事件
         *
         * @param position      元素位置
         * @param isChecked 元素选中与否
         */
        void checkItem(int position, boolean isChecked);
    }

    /**
     * 改变数量接口
     */
    public interface ModifyCountInterface {
        /**
         * 增加操作
         *
         * @param position        组元素位置
         */
        void doIncrease(int position);

        /**
         * 删减操作
         *
         * @param position        组元素位置
         */
        void doDecrease(int position);

        /**
         * 直接修改数量
         *
         * @param position      组元素位置
         * @param number        新的数量
         * @param showCountView 用于展示数量的View
         */
        void doUpNumber(int position, int number, View showCountView);
    }
}
