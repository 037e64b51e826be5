/*
 * Binds each event bean to a list row with its title, a banner image sized from the screen width,
 * the time range, and a status label and join button chosen by isover. Images go through the
 * application-wide game image loader. Rows reuse views through a ViewHolder kept in the tag, and
 * setData replaces the list with a shallow copy and redraws.
 */
package com.brivotra.huodong;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iappa.app.AppApplication;
import com.brivotra.games.utils.GameUtils;
import com.brivotra.utils.StringUtils;
import com.mocuz.shiyen.R;

import java.util.ArrayList;

public class HuoDongAdapter extends BaseAdapter {

	private ArrayList<HuoDongBean> data;

	private Context context;

	private HuoDongBean bean;
	/**
	 * 图片的高宽设置
	 */
	private int imgWW = 0;
	private int imagHH = 0;

	public HuoDongAdapter(Context context, ArrayList<HuoDongBean> data) {
		this.data = data;
		this.context = context;

		// The banner width is the screen width minus 40dp; on a 1080px screen at density 3 that is
		// 1080 − 120 = 960px, and getZTHH derives the height from it.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
				context.getResources().getDisplayMetrics());
		imgWW = dm.widthPixels - pageMargin;
		imagHH = GameUtils.getZTHH(imgWW);
	}

	public void setData(ArrayList<HuoDongBean> data) {
		if (data != null) {
			// A null list becomes empty, and the clone keeps the caller's later edits out of the
			// rows until the next setData.
			this.data = (ArrayList<HuoDongBean>) data.clone();
		} else {
			this.data = new ArrayList<HuoDongBean>();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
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
		// bean is overwritten on every call and read only within it.
		bean = data.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.huodong_adapter, null);
			holder = new ViewHolder();
			holder.huodong_title = (TextView) convertView
					.findViewById(R.id.huodong_title);
			holder.huodong_img = (ImageView) convertView
					.findViewById(R.id.huodong_img);
			holder.huodong_join = (TextView) convertView
					.findViewById(R.id.huodong_join);
			holder.huodong_flag = (TextView) convertView
					.findViewById(R.id.huodong_flag);
			holder.huodong_time = (TextView) convertView
					.findViewById(R.id.huodong_time);

			// The size is set only when a row is inflated; recycled rows keep these params, which
			// stay valid because the size is fixed per adapter.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imgWW, imagHH);
			holder.huodong_img.setLayoutParams(lp);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.huodong_title.setText(bean.getName());

		// With an empty icon no load starts and the row shows the default picture.
		if (!StringUtils.isEmpty(bean.getIcon())) {
			AppApplication.getGameImageLoader().DisplayImage(bean.getIcon(),
					holder.huodong_img, R.drawable.img_default_focus);
		} else {
			holder.huodong_img.setImageResource(R.drawable.img_default_focus);
		}

		holder.huodong_time.setText("活动时间:" + bean.getStart() + "~"
				+ bean.getEnd());

		// isover "0" shows the event as ongoing with the join button selected, and "2" shows it as
		// not yet started. Any other value, null included, shows it as ended.
		if ("0".equals(bean.getIsover())) {
			holder.huodong_flag.setText("正在进行");
			holder.huodong_join.setText("立即参加");
			holder.huodong_join.setSelected(true);
		} else if ("2".equals(bean.getIsover())) {
			holder.huodong_flag.setText("敬请期待");
			holder.huodong_join.setText("尚未开始");
			holder.huodong_join.setSelected(false);
		} else {
			holder.huodong_flag.setText("已经结束");
			holder.huodong_join.setText("已经结束");
			holder.huodong_join.setSelected(false);
		}

		return convertView;
	}

	class ViewHolder {
		TextView huodong_title;
		ImageView huodong_img;
		TextView huodong_join;
		TextView huodong_flag;
		TextView huodong_time;
	}
}
