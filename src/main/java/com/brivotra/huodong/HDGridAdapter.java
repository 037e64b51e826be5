/*
 * Supplies the header grid of linked events, where each cell shows a bean's icon above its name.
 * Icons load through an ImageLoader that this adapter owns, and cells are reused through a
 * ViewHolder kept in the view's tag. setData swaps in a copy of the given list and tells the grid
 * to redraw.
 */
package com.brivotra.huodong;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.httpApi.imageloader.ImageLoader;
import com.mocuz.shiyen.R;

import java.util.ArrayList;

public class HDGridAdapter extends BaseAdapter {

	private ArrayList<HuoDongBean> data;

	private Context context;

	private ImageLoader imageLoader = new ImageLoader();

	private HuoDongBean bean;

	public HDGridAdapter(Context context, ArrayList<HuoDongBean> data) {
		this.data = data;
		this.context = context;
	}

	/**
	 * Keeps a shallow clone, so later changes to the caller's list stay hidden until setData is
	 * called again. A null list becomes an empty one.
	 */
	public void setData(ArrayList<HuoDongBean> data) {
		if (data != null) {
			this.data = (ArrayList<HuoDongBean>) data.clone();
		} else {
			this.data = new ArrayList<HuoDongBean>();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Null data, as passed by the activity at creation, counts as zero cells.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		try {
			return data.get(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reached only for positions below getCount, so data is non-null here.
		bean = data.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.huodong_item_new, null);
			holder = new ViewHolder();
			holder.huodong_img = (ImageView) convertView
					.findViewById(R.id.conv_modelitem_image);
			holder.huodong_title = (TextView) convertView
					.findViewById(R.id.conv_modelitem_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		imageLoader.DisplayImage(bean.getIcon(), holder.huodong_img,
				R.drawable.img_default_focus);
		holder.huodong_title.setText(bean.getName());

		return convertView;
	}

	class ViewHolder {
		private ImageView huodong_img;
		private TextView huodong_title;
	}
}
