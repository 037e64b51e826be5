/*
 * Feeds a ListView with shop rows in one of two modes fixed by the constructor: a plain list of
 * FiveMainShopInfo, or a list of FiveShopMainInfo that, depending on isp, either shows a date and
 * level badge on each row or groups rows under date headers. getView inflates five_main_iteam only
 * when no recycled row is given and keeps its views in a ViewHolder stored as the row's tag. It
 * then fills them from the list for the active mode. Tapping a row opens FivelistInfoActivity with
 * the shop's sid and name, the date in list mode, and the cardInfo held at click time.
 */
package com.brivotra.fivefold.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivotra.fivefold.activity.FivelistInfoActivity;
import com.brivotra.fivefold.entity.CardInfo;
import com.brivotra.fivefold.entity.FiveMainShopInfo;
import com.brivotra.fivefold.entity.FiveShopMainInfo;
import com.brivotra.utils.StringUtils;
import com.mocuz.shiyen.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FiveMainAdapter extends BaseAdapter  {

	private LayoutInflater mLayoutInflater;
	private Context context;
	private List<FiveMainShopInfo> shoplist;
	private CardInfo cardInfo;
	/**
	 * Holder of the row being bound; it is reassigned on every getView call, so it is meaningful
	 * only inside that call.
	 */
	private ViewHolder vHolder = null;
	/**
	 * Picks which list getCount and getView read; only the second constructor can set it, so the
	 * first always gives the FiveMainShopInfo mode.
	 */
	private boolean islist = false;
	private List<FiveShopMainInfo> fiveShopMainInfos;
	/**
	 * Consulted only when islist is true; it switches between inline dates with two badges and
	 * date group headers.
	 */
	private boolean isp = false;

	/**
	 * Plain mode: islist stays false and fiveShopMainInfos stays null, which is never read in this
	 * mode.
	 */
	public FiveMainAdapter(Context context, List<FiveMainShopInfo> shoplist,
			CardInfo cardInfo) {
		mLayoutInflater = LayoutInflater.from(context);
		this.context = context;
		this.shoplist = shoplist;
		this.cardInfo = cardInfo;
	}

	public FiveMainAdapter(Context context, boolean islist,
			List<FiveShopMainInfo> fiveShopMainInfos,boolean isp, CardInfo cardInfo) {
		mLayoutInflater = LayoutInflater.from(context);
		this.context = context;
		this.islist = islist;
		this.fiveShopMainInfos = fiveShopMainInfos;
		this.isp = isp;
		this.cardInfo = cardInfo;
	}

	@Override
	public int getCount() {
		// Counts only the active mode's list, since the other one is null.
		return islist ? fiveShopMainInfos.size() : shoplist.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.five_main_iteam,
					parent, false);
			vHolder.five_m_list_pic = (ImageView) convertView
					.findViewById(R.id.five_m_list_pic);
			vHolder.five_m_list_title = (TextView) convertView
					.findViewById(R.id.five_m_list_title);
			vHolder.five_list_info = (TextView) convertView
					.findViewById(R.id.five_list_info);
			vHolder.five_icon_n = (TextView) convertView
					.findViewById(R.id.five_icon_n);
			vHolder.five_icon_h = (TextView) convertView
					.findViewById(R.id.five_icon_h);
			vHolder.topview = (RelativeLayout) convertView
					.findViewById(R.id.topview);
			vHolder.time = (TextView) convertView.findViewById(R.id.time);
			vHolder.five_icon_time = (TextView)convertView.findViewById(R.id.five_icon_time);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		// A recycled row may still show a header from an earlier position, so it is hidden first
		// and reopened only where a branch needs it.
		vHolder.topview.setVisibility(View.GONE);
		if (islist) {
			// Level "1" shows five_icon_n and hides five_icon_h; any other level does the reverse,
			// so the two badges never show together.
			if(isp){
				vHolder.five_icon_time.setVisibility(View.VISIBLE);
				vHolder.five_icon_time.setText(fiveShopMainInfos.get(position).getDate());
				if (fiveShopMainInfos.get(position).getLevel().equals("1")) {
					vHolder.five_icon_n.setVisibility(View.VISIBLE);
					vHolder.five_icon_h.setVisibility(View.GONE);
				} else {
					vHolder.five_icon_n.setVisibility(View.GONE);
					vHolder.five_icon_h.setVisibility(View.VISIBLE);
				}
			}else{
				vHolder.topview.setVisibility(View.VISIBLE);
				// Only five_icon_h is toggled here; five_icon_n keeps whatever visibility the
				// layout or an earlier binding left it.
				if (fiveShopMainInfos.get(position).getLevel().equals("1")) {
					vHolder.five_icon_h.setVisibility(View.GONE);
				} else {
					vHolder.five_icon_h.setVisibility(View.VISIBLE);
				}
				String time = fiveShopMainInfos.get(position).getDate();
				String lastDate = "";
				if (position != 0)
					lastDate = fiveShopMainInfos.get(position - 1).getDate();
				// The date header is shown only where the date changes from the previous item
				vHolder.topview.setVisibility(View.GONE);
				// Position 0 compares against the blank lastDate, so a non-empty first date always
				// opens a header and an empty date never does; dates A, A, B give headers at
				// positions 0 and 2 only.
				if (!StringUtils.isEmpty(time))
					if (!time.equals(lastDate)) {
						vHolder.time.setText(time);
						vHolder.topview.setVisibility(View.VISIBLE);
					}
			}
			// The image loader ties the load to this ImageView, so a recycled row gets the current
			// position's picture.
			ImageLoader.getInstance().displayImage(
					fiveShopMainInfos.get(position).getPic(),
					vHolder.five_m_list_pic);
			vHolder.five_m_list_title.setText(fiveShopMainInfos.get(position).getName());
			vHolder.five_list_info.setText(fiveShopMainInfos.get(position).getShop_des());
			// A new listener is set on every bind and captures this position, so a recycled row
			// opens the shop it now shows.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,FivelistInfoActivity.class);
					intent.putExtra("sid", fiveShopMainInfos.get(position).getSid());
					intent.putExtra("title", fiveShopMainInfos.get(position).getName());
					intent.putExtra("date", fiveShopMainInfos.get(position).getDate());
					Bundle bs = new Bundle();
		    	    // cardInfo is read from the adapter field when the row is tapped, so a
		    	    // setCardInfo call made after binding still reaches the opened screen.
		    	    bs.putSerializable("ibean", cardInfo);
		    	    intent.putExtras(bs);
					context.startActivity(intent);
				}
			});
		} else {
			ImageLoader.getInstance().displayImage(
					shoplist.get(position).getPic(), vHolder.five_m_list_pic);
			vHolder.five_m_list_title.setText(shoplist.get(position).getName());
			vHolder.five_list_info.setText(shoplist.get(position)
					.getShop_des());
			// Plain mode toggles only five_icon_h; five_icon_n and five_icon_time are left as the
			// layout sets them.
			if (shoplist.get(position).getLevel().equals("1")) {
				vHolder.five_icon_h.setVisibility(View.GONE);
			} else {
				vHolder.five_icon_h.setVisibility(View.VISIBLE);
			}
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Unlike list mode, no date extra is sent here.
					Intent intent = new Intent(context,FivelistInfoActivity.class);
					intent.putExtra("sid", shoplist.get(position).getSid());
					intent.putExtra("title", shoplist.get(position).getName());
					Bundle bs = new Bundle();
		    	    bs.putSerializable("ibean", cardInfo);
		    	    intent.putExtras(bs);
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	public CardInfo getCardInfo() {
		return cardInfo;
	}

	public void setCardInfo(CardInfo cardInfo) {
		this.cardInfo = cardInfo;
	}

	class ViewHolder {
		ImageView five_m_list_pic;
		TextView five_m_list_title;
		TextView five_list_info;
		TextView five_icon_n;
		TextView five_icon_h;
		TextView time;
		RelativeLayout topview;
		TextView five_icon_time;
	}
}
