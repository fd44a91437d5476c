/*
 * Shows a list of product attributes. Each row holds the attribute name, the current selection
 * text when the attribute is checked, and a grid of its values; each value gets a selected or
 * unselected background from its choose flag. A tap on a grid cell is reported to
 * OnGvItemClickListener as the row position and the cell position. The adapter changes no flags
 * itself, so the caller updates the beans and asks for a redraw.
 */
package com.jalrevex.jingystore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.base.commomBaseAdapter.CommonAdapter;
import com.jalrevex.jingystore.bean.BrandAttributeBean;

import java.util.List;

public class BrandAttributeAdapter extends BaseAdapter{


	private Context context;
	private List<BrandAttributeBean.DataBean.PropsBean> propsBeanList;
	/**
	 * A shared holder field that each getView call overwrites; listeners capture the row position
	 * instead.
	 */
	private ViewHolder viewHolder = null;
	/**
	 * Overwritten for each row drawn; each grid keeps the adapter it was given, so this field
	 * refers only to the last one built.
	 */
	private CommonAdapter<BrandAttributeBean.DataBean.PropsBean.VlistBean> gvAdapter;
	/**
	 * Supplied by the three-argument constructor or by setGvOnItem, and read only when a cell is
	 * tapped.
	 */
	private OnGvItemClickListener onGvItemListener;

	public BrandAttributeAdapter(Context context,List<BrandAttributeBean.DataBean.PropsBean> propsBeanList) {
		super();
		this.context = context;
		this.propsBeanList = propsBeanList;
	}

	public BrandAttributeAdapter(Context context, List<BrandAttributeBean.DataBean.PropsBean> propsBeanList,OnGvItemClickListener onGvItemListener) {
		super();
		this.context = context;
		this.propsBeanList = propsBeanList;
		this.onGvItemListener = onGvItemListener;
	}

	public void setGvOnItem(OnGvItemClickListener onGvItemListener){
		this.onGvItemListener = onGvItemListener;
	}
	@Override
	public int getCount() {
		return propsBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return propsBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.lv_adapter, null);
			viewHolder.tv_lv_name = (TextView) convertView.findViewById(R.id.tv_lv_name);
			viewHolder.tv_lv_gv_name = (TextView) convertView.findViewById(R.id.tv_lv_gv_name);
			viewHolder.gv = (GridView) convertView.findViewById(R.id.gview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The name text is set only when the attribute has at least one value.
		if (propsBeanList.get(position).getVlist().size()>0){
			viewHolder.tv_lv_name.setText(propsBeanList.get(position).getName());
		}

		// The selection text is visible only for checked attributes; GONE removes it from the
		// layout otherwise.
		if (propsBeanList.get(position).isChecked()){
			viewHolder.tv_lv_gv_name.setVisibility(View.VISIBLE);
			viewHolder.tv_lv_gv_name.setText(propsBeanList.get(position).getSeletionName());
		}else {
			viewHolder.tv_lv_gv_name.setVisibility(View.GONE);
		}


		// A new grid adapter is built on every draw, over this row's value list.
		gvAdapter = new CommonAdapter<BrandAttributeBean.DataBean.PropsBean.VlistBean>(context, R.layout.item_brand_search_gv, propsBeanList.get(position).getVlist()) {
			@Override
			protected void convert(final com.jalrevex.jingystore.base.commomBaseAdapter.ViewHolder viewHolder, final BrandAttributeBean.DataBean.PropsBean.VlistBean item, int position) {
				viewHolder.setText(R.id.tv_brand_search, item.getName());
				if (item.isChoose()){
					viewHolder.setBackgroundRes(R.id.tv_brand_search,R.drawable.goods_attr_selected_shape);
				}else {
					viewHolder.setBackgroundRes(R.id.tv_brand_search,R.drawable.goods_attr_unselected_shape);
				}

			}
		};
		viewHolder.gv.setAdapter(gvAdapter);
		// Reattached on every draw so that the captured position refers to the row now using this
		// recycled view.
		viewHolder.gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int cPosition, long id) {
				onGvItemListener.onGvItemClick(position,cPosition);

			}
		});

		return convertView;
	}

	static class ViewHolder {
		TextView tv_lv_name;
		TextView tv_lv_gv_name;
		GridView gv;
	}

	/**
	 * parentPosition indexes propsBeanList and childPosition indexes that attribute's value list.
	 */
	public  interface OnGvItemClickListener{
		void onGvItemClick(int parentPosition, int childPosition);
	}
}
