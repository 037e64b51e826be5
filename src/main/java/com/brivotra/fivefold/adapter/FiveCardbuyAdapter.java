/*
 * Renders a list of BuyCardInfo records as card_buy_item rows. Each row shows the duration in
 * days, the start time with an activation or purchase label chosen by type, and the end time. Rows
 * reuse a ViewHolder kept in the row's tag, and getItem returns null for every position.
 */
package com.brivotra.fivefold.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivotra.fivefold.entity.BuyCardInfo;
import com.mocuz.shiyen.R;

import java.util.List;

public class FiveCardbuyAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private List<BuyCardInfo> buyInfos;
	private Context context;
	private ViewHolder vHolder = null;

	public FiveCardbuyAdapter(Context mContext, List<BuyCardInfo> buyInfos) {
		super();
		mLayoutInflater = LayoutInflater.from(mContext);
		this.buyInfos = buyInfos;
	}

	public int getCount() {
		return buyInfos.size();
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// The row is inflated and its three views are looked up only when no recycled row is
		// offered. Otherwise the holder comes from the tag.
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.card_buy_item,
					parent, false);
			vHolder.opentime = (TextView) convertView
					.findViewById(R.id.opentime);
			vHolder.opentime_day = (TextView) convertView
					.findViewById(R.id.opentime_day);
			vHolder.opentime_day_over = (TextView) convertView
					.findViewById(R.id.opentime_day_over);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		// Duration is followed by the day unit, so 30 becomes "30天".
		vHolder.opentime.setText(buyInfos.get(position).getDuration() + "天");
		// Type "1" is shown as an activation; any other type is shown as a purchase.
		if (buyInfos.get(position).getType().equals("1")) {
			vHolder.opentime_day.setText(buyInfos.get(position).getStart_time()
					+ " "+"激活高级权益");
		}else {
			vHolder.opentime_day.setText(buyInfos.get(position).getStart_time()
					+ " "+"购买高级权益");
		}
		
		vHolder.opentime_day_over.setText(buyInfos.get(position).getEnd_time()
				+ " "+"失效");

		return convertView;
	}

	class ViewHolder {
		TextView opentime;
		TextView opentime_day;
		TextView opentime_day_over;
	}
}
