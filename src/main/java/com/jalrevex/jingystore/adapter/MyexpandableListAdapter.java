/*
 * Shows account entries grouped by month in an expandable list. Each group bean supplies a month
 * label and a list of child entries. Group rows show the month. Child rows show the entry's type
 * name, date and signed amount, and for some entries a status. The child view picks the sign from
 * the entry's type code: types 1, 2 and 8 get a minus sign and all others a plus sign. setBeanList
 * replaces the data without redrawing, so callers must notify the list afterwards.
 */
package com.jalrevex.jingystore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.bean.AccountDetail;
import com.jalrevex.jingystore.utils.BigDecimalUtils;

import java.util.List;

public class MyexpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<AccountDetail.DataBean> beanList;
    private LayoutInflater inflater;

    public void setBeanList(List<AccountDetail.DataBean> beanList) {
        this.beanList = beanList;
    }

    public MyexpandableListAdapter(Context context, List<AccountDetail.DataBean> beanList) {
        this.context = context;
        this.beanList = beanList;
        inflater = LayoutInflater.from(context);
    }

    class GroupHolder {
        TextView tvMonth;
    }

    class ChildHolder {
        TextView tvName;
        TextView tvMoney;
        TextView tvTime;
        TextView tvStatus;
    }

    @Override
    public int getGroupCount() {
        // A null list yields zero groups, and the list then never asks for children, so the other
        // methods can index beanList directly.
        return beanList != null ? beanList.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose child list is null is shown with no children; e.g. a month bean with
        // getList() returning null expands to nothing.
        return beanList.get(groupPosition).getList() != null ? beanList.get(groupPosition).getList().size() : 0;
    }

    @Override
    public AccountDetail.DataBean getGroup(int groupPosition) {
        return beanList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return beanList.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are the child index alone, so children at the same index in different groups
        // share an id.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder gHolder;
        // Recycled group rows keep their holder in the tag, so only the month text needs to be set
        // again.
        if (convertView == null) {
            gHolder = new GroupHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_header, null);
            gHolder.tvMonth = (TextView) convertView.findViewById(R.id.tv_month);
            convertView.setTag(gHolder);
        } else {
            gHolder = (GroupHolder) convertView.getTag();
        }
        gHolder.tvMonth.setText(beanList.get(groupPosition).getMonth());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder iHolder;
        if (convertView == null) {
            iHolder = new ChildHolder();
            convertView = inflater.inflate(R.layout.view_item, null);
            iHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            iHolder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
            iHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            iHolder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
            convertView.setTag(iHolder);
        } else {
            iHolder = (ChildHolder) convertView.getTag();
        }
        iHolder.tvName.setText(beanList.get(groupPosition).getList().get(childPosition).getOtype());
        iHolder.tvTime.setText(beanList.get(groupPosition).getList().get(childPosition).getDate());

        // Hidden first so that a recycled row that showed a status does not keep it; only the type
        // 8 case below can turn it back on.
        iHolder.tvStatus.setVisibility(View.GONE);
        // A switch on a String throws NullPointerException when the value is null, so every entry
        // needs a non-null type code.
        switch (beanList.get(groupPosition).getList().get(childPosition).getType()) {
            case "1":
            case "2":
            case "8":
                // Only type 8 entries whose status differs from "成功" show their status text, and
                // getStatus() must be non-null for them; types 1 and 2 never show a status.
                if(beanList.get(groupPosition).getList().get(childPosition).getType().equals("8") && !beanList.get(groupPosition).getList().get(childPosition).getStatus().equals("成功")){
                    iHolder.tvStatus.setVisibility(View.VISIBLE);
                    iHolder.tvStatus.setText(beanList.get(groupPosition).getList().get(childPosition).getStatus());
                }else{
                    iHolder.tvStatus.setVisibility(View.GONE);
                }
                // The amount string is parsed to a double and passed through BigDecimalUtils.round
                // before the minus sign is prefixed. A non-numeric amount makes parseDouble throw
                // NumberFormatException. E.g. an amount of "12.5" under type 2 is shown as "-"
                // followed by the rounded value.
                iHolder.tvMoney.setText("-" + BigDecimalUtils.round(Double.parseDouble(beanList.get(groupPosition).getList().get(childPosition).
                        getAmount()))
                );
                break;
            default:
                iHolder.tvStatus.setVisibility(View.GONE);
                // Every other type code gets a plus sign, with the same parsing and rounding, and
                // never shows a status.
                iHolder.tvMoney.setText("+" + BigDecimalUtils.round(Double.parseDouble(beanList.get(groupPosition).getList().get(childPosition).
                        getAmount()))
                );
                break;
        }


        return convertView;
    }
}
