/*
 * Backs an ExpandableListView of part categories: each top-level DataBean is a group, and the
 * entries of its list are the children. Counts and rows read the same nested lists, so a child
 * index valid for getChildrenCount is also valid for getChild and getChildView. Group rows use the
 * same group layout as the car series list, while children have their own layout.
 */
package com.jalrevex.jingystore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.bean.PartsCategory;

import java.util.List;

/**
 * 配件分类列表：每个分组是一级分类，子条目是它的二级分类
 */
public class PartsCategoryAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<PartsCategory.DataBean> beanList;
    private LayoutInflater inflater;

    public PartsCategoryAdapter(Context context, List<PartsCategory.DataBean> beanList) {
        this.context = context;
        this.beanList = beanList;
        inflater = LayoutInflater.from(context);
    }

    class GroupHolder {
        TextView tvName;
    }

    class ChildHolder {
        TextView tvName;
    }

    @Override
    public int getGroupCount() {
        // A null list shows no groups.
        return beanList != null ? beanList.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A category whose list is null counts as having no children and expands to nothing.
        return beanList.get(groupPosition).getList() != null ? beanList.get(groupPosition).getList().size() : 0;
    }

    @Override
    public PartsCategory.DataBean getGroup(int groupPosition) {
        return beanList.get(groupPosition);
    }

    @Override
    public PartsCategory.DataBean.ListBean getChild(int groupPosition, int childPosition) {
        return beanList.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions within their group and repeat across groups. hasStableIds
        // returns false, so they are not treated as stable identities.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be clicked and reported to a child click listener.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder gHolder;
        // Groups and children keep separate holder types, each stored in the tag of the view
        // inflated for it, so the cast on a recycled view matches its layout.
        if (convertView == null) {
            gHolder = new GroupHolder();
            convertView = inflater.inflate(R.layout.adapter_expandable_group, parent, false);
            gHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(gHolder);
        } else {
            gHolder = (GroupHolder) convertView.getTag();
        }
        gHolder.tvName.setText(beanList.get(groupPosition).getName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder cHolder;
        if (convertView == null) {
            cHolder = new ChildHolder();
            convertView = inflater.inflate(R.layout.adapter_parts_category_child, parent, false);
            cHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(cHolder);
        } else {
            cHolder = (ChildHolder) convertView.getTag();
        }
        cHolder.tvName.setText(beanList.get(groupPosition).getList().get(childPosition).getName());
        return convertView;
    }
}
