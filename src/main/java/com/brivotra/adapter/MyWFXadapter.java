/*
 * Binds one post per list row, reusing inflated rows and resetting every field on each bind. The
 * row count comes from listData alone, so imgsData, repData and replies must each have at least
 * that many entries, or a bind throws. Each bind builds a new picture-grid adapter over a copy of
 * that post's pictures. The tap listener passes the copy and the tapped index to the viewer.
 */
package com.brivotra.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivotra.activity.ViewPagerActivity;
import com.brivotra.entity.ReplayBean;
import com.brivotra.entity.WfxImgsBean;
import com.brivotra.entity.WfxlistBean;
import com.brivotra.myviews.NoScrollGridView;
import com.brivotra.utils.SmileyParser;
import com.iappa.app.AppApplication;
import com.mocuz.shiyen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A post's row: author, time, topic, text with smileys, its pictures (a tap shows them full size),
 * praise and reply counts and its first replies (at most pagesize). The lists are the caller's,
 * in the same order.
 */
public class MyWFXadapter extends BaseAdapter {

	private Context context;
	private List<WfxlistBean> listData;
	private List<List<WfxImgsBean>> imgsData;
	private List<List<ReplayBean>> repData;
	private int pagesize;
	private List<String> replies;
	private SmileyParser parser;

	public MyWFXadapter(Context context, List<WfxlistBean> listData, List<List<WfxImgsBean>> imgsData,
			List<List<ReplayBean>> repData, int pagesize, List<String> replies) {
		this.context = context;
		this.listData = listData;
		this.imgsData = imgsData;
		this.repData = repData;
		this.pagesize = pagesize;
		this.replies = replies;
		// init runs with each new adapter's context before the shared parser instance is fetched
		// for the smiley spans.
		SmileyParser.init(context);
		parser = SmileyParser.getInstance();
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public WfxlistBean getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the posts' own ids, not positions.
		return listData.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only when there is no row to recycle. A recycled row still shows another
			// post, which is why every field below is set again.
			convertView = LayoutInflater.from(context).inflate(R.layout.wfx_list_item, parent, false);
		}
		WfxlistBean bean = listData.get(position);
		// The time line is the dateline, two spaces, "#" and the topic name. The count line takes
		// its reply number from replies at the same position, not from repData.
		AppApplication.getGameImageLoader().DisplayImage(bean.getAvatar(),
				(ImageView) convertView.findViewById(R.id.wfx_item_avatar), R.drawable.person_btn);
		((TextView) convertView.findViewById(R.id.wfx_item_author)).setText(bean.getAuthor());
		((TextView) convertView.findViewById(R.id.wfx_item_time)).setText(bean.getDateline() + "  #" + bean.getTypename());
		((TextView) convertView.findViewById(R.id.wfx_item_msg)).setText(parser.addSmileySpans(bean.getMessage()));
		((TextView) convertView.findViewById(R.id.wfx_item_count)).setText(
				"赞 " + bean.getPratimes() + "   评论 " + replies.get(position));

		// The copy is final for the listeners and is an ArrayList of Serializable beans, so
		// putExtra can carry it to the viewer.
		final ArrayList<WfxImgsBean> imgs = new ArrayList<WfxImgsBean>(imgsData.get(position));
		// A new adapter on each bind, because a recycled grid still holds the previous post's
		// pictures.
		NoScrollGridView grid = (NoScrollGridView) convertView.findViewById(R.id.wfx_item_imgs);
		grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return imgs.size();
			}

			@Override
			public Object getItem(int i) {
				return imgs.get(i);
			}

			@Override
			public long getItemId(int i) {
				return i;
			}

			@Override
			public View getView(int i, View v, ViewGroup p) {
				// Reuses the cell when given one. Every cell is 200 px tall and as wide as its
				// column, with the thumbnail centre-cropped.
				ImageView iv = v == null ? new ImageView(context) : (ImageView) v;
				iv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 200));
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				AppApplication.getGameImageLoader().DisplayImage(imgs.get(i).getThumb(), iv, R.drawable.empty_photo);
				return iv;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> p, View v, int i, long id) {
				Intent intent = new Intent(context, ViewPagerActivity.class);
				intent.putExtra("ibs", imgs);
				// The 0-based index of the tapped picture within the copied list.
				intent.putExtra("select", i);
				context.startActivity(intent);
			}
		});

		LinearLayout reps = (LinearLayout) convertView.findViewById(R.id.wfx_item_reps);
		// Cleared first, because a recycled row still holds the replies of the post it showed
		// before.
		reps.removeAllViews();
		List<ReplayBean> list = repData.get(position);
		// Shows at most pagesize replies. With 5 replies and a pagesize of 3, the first three are
		// shown; a pagesize of 0 shows none.
		for (int i = 0; i < list.size() && i < pagesize; i++) {
			TextView tv = new TextView(context);
			// Author, a full-width colon, then the message, with smiley spans applied over the
			// whole line.
			tv.setText(parser.addSmileySpans(list.get(i).getAuthor() + "：" + list.get(i).getMessage()));
			reps.addView(tv);
		}
		return convertView;
	}
}
