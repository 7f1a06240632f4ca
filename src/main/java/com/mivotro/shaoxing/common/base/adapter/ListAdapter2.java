/*
 * Backs an Android list view with a list of arbitrary objects. Each row is inflated from one
 * layout resource and then filled in by a pluggable renderer, which is handed the whole list plus
 * the row position. When the framework passes back an old row view, that view is reused, so the
 * renderer must reset every view it changes.
 */
package com.mivotro.shaoxing.common.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class ListAdapter2 extends BaseAdapter {
    private Context context;
    /**
     * The constructor replaces this empty list with its argument, which may be null; getCount then
     * reports zero rows.
     */
    private List<Object> items = new ArrayList<Object>();
    private LayoutInflater inflater;
    private ItemRenderer renderer;
    private int layoutId;

    public ListAdapter2(Context context, List<Object> items,
            int layoutId, ItemRenderer renderer) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.renderer = renderer;
    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // With a null parent, the layout's root layout parameters are not resolved against the
            // list.
            convertView = inflater.inflate(layoutId, null);
        }

        if (renderer != null) {
            // With no renderer, the row shows the layout as inflated, or a recycled row unchanged.
            renderer.render(convertView, items, position);
        }

        return convertView;
    }

    public interface ItemRenderer {
        public void render(View container, List<Object> items, int position);
    }
}
