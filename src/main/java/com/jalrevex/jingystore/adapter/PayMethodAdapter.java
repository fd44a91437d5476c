/*
 * Draws the rows of a payment-method choice list. The row for method id 1 shows the wallet balance
 * as colored HTML text and grays that text when the balance is below the price. Ids 2 to 4 show
 * the method name from the bean. The row at selectIndex gets a red check and all others a gray
 * one. setIndex only stores the index, so the list must be redrawn afterwards.
 */
package com.jalrevex.jingystore.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.bean.EnsureCommit;
import com.jalrevex.jingystore.utils.BigDecimalUtils;

import java.util.List;

public class PayMethodAdapter extends BaseAdapter {
    private Context context;
    private List<EnsureCommit.DataBean.PayMethodBean> data;
    private double money;
    private double price;
    private LayoutInflater inflater;
    /**
     * Starts at 100 so that, in a list of at most 100 methods, no row is drawn as checked until
     * setIndex is called.
     */
    private int selectIndex = 100;

    public PayMethodAdapter(Context context, double money, double price, List<EnsureCommit.DataBean.PayMethodBean> data) {
        this.context = context;
        this.data = data;
        this.money = money;
        this.price = price;
        inflater = LayoutInflater.from(context);
    }



    public void setIndex(int index) {
        selectIndex = index;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call and convertView is never reused, so each row
        // starts from the layout's defaults and no state carries over between rows.
        View view = inflater.inflate(R.layout.item_popwindow_pay_method, null);
        ImageView ivCheck = (ImageView) view.findViewById(R.id.iv_check);
        TextView tvPayMethod = (TextView) view.findViewById(R.id.tv_payMethod);

        // Ids other than 1 to 4 match no case and leave the text as the layout defines it.
        switch (data.get(position).getId()) {

            case 1:  //精优钱包
                // The balance is passed through BigDecimalUtils.round and placed in red between
                // two dark-gray fragments, which Html.fromHtml turns into styled text.
                String html = "<font color='#333333'>精优钱包 (余额：</font>"
                        + " " + "<font color='#f23030'>¥ " + BigDecimalUtils.round(money) + "</font>"
                        + "<font color='#333333'>)</font>";
                tvPayMethod.setText(Html.fromHtml(html));
                // E.g. a balance of 50.0 against a price of 80.0 grays the text, while a balance
                // of 80.0 or more uses the normal text color. The check background set here is
                // replaced for every row by the selection step below.
                if (money < price) {
                    ivCheck.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_choosed_gray));
                    tvPayMethod.setTextColor(context.getResources().getColor(R.color.textGrayColor));
                } else {
                    tvPayMethod.setTextColor(context.getResources().getColor(R.color.textColor));
                }
                break;
            case 2:
                tvPayMethod.setText(data.get(position).getName());
                break;
            case 3:
                tvPayMethod.setText(data.get(position).getName());
                break;
            case 4:
                tvPayMethod.setText(data.get(position).getName());
                break;
        }
        // Runs after the switch, so the selected index alone decides which check image shows.
        if (selectIndex == position) {
            ivCheck.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_choosed_red));
        } else {
            ivCheck.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_choosed_gray));
        }
        return view;
    }

}
