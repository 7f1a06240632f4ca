package com.mivotro.shaoxing.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表数据适配器
 */
public class ItemAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	/**
	 * The adapter keeps its own list. The constructor and addItems copy elements in and never
	 * store the caller's list.
	 */
	private List<Object> items = new ArrayList<Object>();
	private Context context;
	private int layoutRes;
	private ItemBinder binder;
	
	/**
	 * 构造函数
	 * @param context 上下文
	 * @param items 数据集合
	 * @param layoutRes 子项布局
	 * @param binder 视图绑定器
	 */
	public ItemAdapter(Context context,List<Object> items,int layoutRes,ItemBinder binder){
		this.context = context;
		this.binder = binder;
		if(items != null && items.size() > 0){
			this.items.addAll(items);
		}
		this.layoutRes = layoutRes;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * 添加数据（累加）
	 * @param otherItems 集合数据
	 */
	public void addItems(List<Object> otherItems){
		// Neither addItems nor clearItems notifies the list, so callers must call
		// notifyDataSetChanged themselves.
		if(otherItems != null && otherItems.size() > 0){
			items.addAll(otherItems);
		}
	}

	/**
	 * 清除数据
	 */
	public void clearItems(){
		if(items != null && items.size() > 0){
			items.clear();
		}
	}
	
	/**
	 * 获取集合长度（为空返回0）
	 */
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}
	/**
	 * 获取指定位置的值
	 * @param position 位置 
	 */
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}
	/**
	 * 获取指定位置的ID
	 * @param position 位置 
	 */
	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}
	
	/**
	 * 子项布局及数据绑定
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call and convertView is not reused. The binder
		// receives the whole list plus the position.
		View view = inflater.inflate(layoutRes, null);
		if(binder != null){
			binder.bindView(view, items, position);
		}
		return view;
	}
	
	/**列表视图绑定器*/
	public static interface ItemBinder{
		/**
		 * 绑定子项数据
		 * @param view 视图
		 * @param items 数据集合
		 * @param position 位置
		 */
		void bindView(View view,List<Object> items,int position);
	}
}
