/*
 * Shows each DownBean as a single text row with its get_id value. setData copies the incoming list
 * and refreshes the view.
 */
package com.brivotra.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivotra.games.entity.DownBean;
import com.brivotra.myviews.xmfpubu.utils.images.ImageFetcher;
import com.mocuz.shiyen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统适配器
 */
public class ModeAdapter extends BaseAdapter{
	
	private Context context;
	private List<DownBean> data;
	private DownBean bean;
	private ImageFetcher imgf;
	
	public ModeAdapter(Context context,List<DownBean> data){
		this.data = data;
		this.context = context;
		imgf = new ImageFetcher(context, 100, 75);
		imgf.setLoadingImage(R.drawable.estate_default);
		imgf.setExitTasksEarly(false);
	}
	
	public void setData(ArrayList<DownBean> data){
		if(data!=null){
			// ArrayList.clone copies only the list, so later changes to the caller's list are not
			// seen. The beans themselves are still shared.
			this.data = (ArrayList<DownBean>) data.clone();
		}else{
			// A null argument gives an empty list, so getCount returns 0 instead of throwing.
			this.data = new ArrayList<DownBean>();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the bean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Overwritten on every bind, so this field only refers to the row being bound.
		bean = data.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.mode_item, parent, false);
			holder = new ViewHolder();
			holder.tp_name = (TextView) convertView.findViewById(R.id.tp_name);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		holder.tp_name.setText(bean.get_id());
		return convertView;
	}
	
	class ViewHolder{
		TextView tp_name;
	}
}
