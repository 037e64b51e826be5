/*
 * Shows each WfxSelectBean as a name with a selected or unselected background, chosen by the
 * bean's select flag. The list is held by reference and can be swapped with setData.
 */
package com.brivotra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivotra.entity.WfxSelectBean;
import com.mocuz.shiyen.R;

import java.util.List;

public class WfxSelectAdapter extends BaseAdapter{
	private List<WfxSelectBean> data;
	/**
	 * Holds the bean of the row bound most recently, and it is overwritten on every getView call.
	 */
	private WfxSelectBean bean;
	private Context context;
	
	public WfxSelectAdapter(Context context,List<WfxSelectBean> data){
		this.data = data;
		this.context = context;
	}
	
	/**
	 * Does not call notifyDataSetChanged, so rows on screen keep their old content until the
	 * adapter is next notified or redrawn.
	 */
	public void setData(List<WfxSelectBean> data){
		this.data = data;
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the bean, so callers have to index data on their own.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		bean = data.get(position);
		if (convertView == null) {
			
			// Inflated with no parent, so layout parameters on the item's root are not applied
			// from a parent.
			convertView= LayoutInflater.from(context).inflate(R.layout.wfx_select_adapter,null);
			holder = new ViewHolder();
			holder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
			holder.tv_select = (TextView)convertView.findViewById(R.id.tv_select);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		/**
		 * 设置选中状态  boolean selectFlag; 
		 */
		if(bean.isSelectFlag()){
			// The drawable is looked up again on every bind, so toggling a bean's flag and
			// rebinding switches the indicator.
			holder.tv_select.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.select));
		}else{
			holder.tv_select.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.unselect));
		}
		
		holder.tv_name.setText(bean.getMyName());
		return convertView;
	}
	class ViewHolder{
		TextView tv_name;
		TextView tv_select;
	}
}
