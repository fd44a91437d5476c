/*
 * Renders the same payment-choice rows as PayMethodAdapter but reads from PayMethod beans. Method
 * id 1 is the wallet row. Its text carries the rounded balance and turns gray when that balance
 * cannot cover the price. Ids 2, 3 and 4 show the bean's name. A single selectIndex picks which
 * row gets the red check, and setIndex just records it for the next redraw.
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
import com.jalrevex.jingystore.bean.PayMethod;
import com.jalrevex.jingystore.utils.BigDecimalUtils;

import java.util.List;

public class PayMethodOtherAdapter extends BaseAdapter {
    private Context context;
    /**
     * Package-visible rather than private, so classes in the same package can read or swap the
     * list; getCount assumes it is non-null.
     */
    List<PayMethod.DataBean> data;
    private double money;
    private double price;
    private LayoutInflater inflater;
    /**
     * The initial value 100 leaves every row of a list with 100 or fewer entries unchecked until
     * setIndex runs.
     */
    private int selectIndex = 100;

    public PayMethodOtherAdapter(Context context, double money, double price, List<PayMethod.DataBean> data) {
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
        // Inflated anew for every position, ignoring convertView, so nothing from a previously
        // shown row has to be reset.
        View view = inflater.inflate(R.layout.item_popwindow_pay_method, null);
        ImageView ivCheck = (ImageView) view.findViewById(R.id.iv_check);
        TextView tvPayMethod = (TextView) view.findViewById(R.id.tv_payMethod);

        switch (data.get(position).getId()) {

            case 1:  //精优钱包
                String html = "<font color='#333333'>精优钱包 (余额：</font>"
                        + " " + "<font color='#f23030'>¥ " + BigDecimalUtils.round(money) + "</font>"
                        + "<font color='#333333'>)</font>";
                tvPayMethod.setText(Html.fromHtml(html));
                // With money 30.0 and price 45.0 the wallet row is grayed. With money equal to the
                // price it is not, because the test is strictly less-than.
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
        // Overrides any check background chosen in the switch, so even a grayed wallet row shows
        // the red check once its index is selected.
        if (selectIndex == position) {
            ivCheck.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_choosed_red));
        } else {
            ivCheck.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_choosed_gray));
        }
        return view;
    }

}
