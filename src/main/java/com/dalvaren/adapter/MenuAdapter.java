/*
 * Feeds the drawer ListView from a list of ItemMenu rows, drawing each as a single TextView with
 * the row's icon at its start. Rows are matched by url: getItemMenu looks one up, and the url
 * stored by setSelectedByTag decides which row gets the selected_row background.
 */
package com.dalvaren.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvaren.dao.ItemMenu;
import com.oblelin.remoteforlg.R;

import java.util.List;

/**
 * Drawer rows, each an icon and a title; the selected row is marked by its background.
 */
public class MenuAdapter extends BaseAdapter {

	private final Context context;
	private List<ItemMenu> menu;
	private String selectedUrl;

	public MenuAdapter(Context context, List<ItemMenu> menu) {
		this.context = context;
		this.menu = menu;
	}

	public void setFullMenu(List<ItemMenu> menu) {
		this.menu = menu;
		notifyDataSetChanged();
	}

	public ItemMenu getItemAtPosition(int position) {
		return menu.get(position);
	}

	/**
	 * The row opening this url, or null when there is none.
	 */
	public ItemMenu getItemMenu(String url) {
		for (ItemMenu item : menu) {
			if (item.getUrl().equals(url)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Only stores the url; rows already on screen change when the list binds them again, as it
	 * does after setFullMenu.
	 */
	public void setSelectedByTag(String url) {
		selectedUrl = url;
	}

	@Override
	public int getCount() {
		return menu.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAtPosition(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are reused as they come, so every field below is set on each bind,
		// background included, or a reused row would keep its old look.
		TextView row = (TextView) (convertView != null ? convertView : LayoutInflater.from(context)
				.inflate(android.R.layout.simple_list_item_1, parent, false));
		ItemMenu item = getItemAtPosition(position);
		row.setText(item.getTitre());
		row.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), 0, 0, 0);
		row.setCompoundDrawablePadding(16);
		row.setBackgroundColor(item.getUrl().equals(selectedUrl) ? context.getResources().getColor(
				R.color.selected_row) : Color.TRANSPARENT);
		return row;
	}
}
