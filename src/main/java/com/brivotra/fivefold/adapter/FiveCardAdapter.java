/*
 * Renders a list of CardBuyInfo records as card_rights_items rows. Each row shows the name, the
 * discounted and original prices, the time and the serial number, plus one of two icons chosen by
 * level. Rows are recycled through a ViewHolder stored as the row's tag.
 */
package com.brivotra.fivefold.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivotra.fivefold.entity.CardBuyInfo;
import com.mocuz.shiyen.R;

import java.util.List;

public class FiveCardAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private List<CardBuyInfo> buyInfos;
	private Context context;
	/**
	 * Reassigned on every getView call, so it refers to the current row only during that call.
	 */
	private ViewHolder vHolder = null;

	/**
	 * Keeps the given list itself, so the count and the rows reflect its contents whenever the
	 * list view asks.
	 */
	public FiveCardAdapter(Context mContext, List<CardBuyInfo> buyInfos) {
		super();
		mLayoutInflater = LayoutInflater.from(mContext);
		this.buyInfos = buyInfos;
	}

	public int getCount() {
		return buyInfos.size();
	}

	/**
	 * Returns null for every position, so callers must read entries from the list they passed in.
	 */
	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its views are looked up only once. Recycled rows reuse the
		// holder from their tag.
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.card_rights_items,
					parent, false);
			vHolder.card_item_name = (TextView) convertView
					.findViewById(R.id.card_item_name);
			vHolder.card_item_pay = (TextView) convertView
					.findViewById(R.id.card_item_pay); // 折后价
			vHolder.card_item_pay_be = (TextView) convertView
					.findViewById(R.id.card_item_pay_be); // 原价
			vHolder.five_icon_n=(TextView) convertView.findViewById(R.id.five_icon_n);
			vHolder.five_icon_h=(TextView) convertView.findViewById(R.id.five_icon_h);
			vHolder.card_item_time = (TextView) convertView
					.findViewById(R.id.card_item_time);
			vHolder.card_item_type = (TextView) convertView
					.findViewById(R.id.card_item_type);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		vHolder.card_item_name.setText(buyInfos.get(position).getName());
		vHolder.card_item_pay.setText("折后价：￥"
				+ buyInfos.get(position).getDiscount_price());
		vHolder.card_item_pay_be.setText("￥" + buyInfos.get(position).getPrice());
		vHolder.card_item_time.setText(buyInfos.get(position).getCreate_time());
		vHolder.card_item_type.setText("流水号："+buyInfos.get(position).getNumber());
		// Both icons are set every time because a recycled row keeps the visibility from its
		// previous entry. Level "1" shows five_icon_n, and any other level shows five_icon_h.
		if (buyInfos.get(position).getLevel().equals("1")) {
			vHolder.five_icon_n.setVisibility(View.VISIBLE);
			vHolder.five_icon_h.setVisibility(View.GONE);
		}else {
			vHolder.five_icon_h.setVisibility(View.VISIBLE);
			vHolder.five_icon_n.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView card_item_name;
		TextView card_item_pay;
		TextView card_item_pay_be;
		TextView card_item_time;
		TextView card_item_type;
		TextView five_icon_n;
		TextView five_icon_h;
	}
}
