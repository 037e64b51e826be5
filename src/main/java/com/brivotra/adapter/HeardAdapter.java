package com.brivotra.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivotra.entity.HeaderBean;

import java.util.List;

/** The tab headers' names. */
public class HeardAdapter extends BaseAdapter {

	private Context context;
	private List<HeaderBean> list;

	public HeardAdapter(Context context, List<HeaderBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public HeaderBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = convertView == null ? new TextView(context) : (TextView) convertView;
		tv.setText(list.get(position).getName());
		return tv;
	}
}
