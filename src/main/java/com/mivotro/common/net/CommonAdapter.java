/*
 * Feeds a list view from an internal list of objects, inflating one layout per row and passing
 * each row to an ItemBinder that fills it in. The list view recycles rows, so the binder gets
 * reused views and must set every field it shows.
 */
package com.mivotro.common.net;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器
 */
public class CommonAdapter extends BaseAdapter {
	
	private List<Object> items = new ArrayList<Object>();
	private Context context;
	private int layoutId;
	private ItemBinder binder;
	private LayoutInflater inflater;
	
	public CommonAdapter(Context context, List<Object> items, int layoutId, ItemBinder binder) {
		this.context = context;
		this.binder = binder;
		// The given list's entries are copied into the adapter's own list, so later changes to the
		// caller's list do not show up here.
		if (items != null && items.size() > 0) {
			this.items.addAll(items);
		}
		this.layoutId = layoutId;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * 添加项目
	 * @param items
	 */
	public void addItems(List<Object> items) {
		// Neither adding nor clearing notifies the list view; it redraws only after the caller
		// calls notifyDataSetChanged.
		if (items != null && items.size() > 0) {
			this.items.addAll(items);
		}
	}
	
	/**
	 * Returns the live backing list, so edits through it change what the adapter shows.
	 */
	public List<Object> getItems() {
		return items;
	}
	
	public void clear() {
		if (items != null && items.size() > 0) {
			items.clear();
		}
	}
	
	@Override
	public int getCount() {
		return (items != null ? items.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(layoutId, null);
		}
		
		// All three hooks run on every call in this order; each is empty by default, so only the
		// overridden one has effect.
		if (binder != null) {
			binder.bind(convertView, items, position);
			binder.bindView(convertView, items, position);
			binder.bindItem(convertView, items, position);
		}
		
		return convertView;
	}
	
	/** 绑定者实现bind、bindView或bindItem之一 */
	public interface ItemBinder {
		/**
		 * 为View Holder绑定数据
		 * @param v
		 * @param items 数据列表
		 * @param position 当前列表项位置索引
		 */
		public default void bind(View v, List<Object> items, int position) {
		}

		public default void bindView(View v, List<Object> items, int position) {
		}

		public default void bindItem(View v, List<Object> items, int position) {
		}
	}

}
