/*
 * Shows the user's message list. initData starts quaryWFXmsg, which posts a WFXmessageGet request
 * on a worker thread and then, on the main thread, stores the returned list and attaches a new
 * adapter. Each row shows name and time plus either the reply text or a praise marker, depending
 * on isprise. Tapping a row opens WfxTypeinfoActivity with the message's ids and detail URL.
 */
package com.brivotra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brivotra.app.BaseActivity;
import com.brivotra.entity.WFX_Message;
import com.brivotra.entity.WFXmessageGet;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.TopBarCommonView;
import com.mocuz.shiyen.R;

import java.util.List;

/**
 * 微分享消息列表
 */
public class WFX_MessageActivity extends BaseActivity {
	private TopBarCommonView myTopBar;
	private WFXmessageGet msginfo;
	private ListView wfx_msg;
	private List<WFX_Message> msgList;
	private WFX_MessageAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wfx_message_ly);
		initAll();
	}

	@Override
	public void initView() {
		myTopBar = (TopBarCommonView) findViewById(R.id.myTopBar_msg);
		myTopBar.top_title.setText("消息列表");
		myTopBar.tv_submit.setText("清空");
		myTopBar.tv_submit.setVisibility(View.GONE);
		myTopBar.tv_submit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
			}
		});
		wfx_msg = (ListView) findViewById(R.id.wfx_msg);
	}

	@Override
	public void initData() {
		quaryWFXmsg();
		
	}
	
	/**
	 * msgList and the adapter are assigned together in the posted runnable, so getCount never runs
	 * before msgList is set.
	 */
	private void quaryWFXmsg() {
		try {
			new Thread(new Runnable() {

				@Override
				public void run() {
					msginfo = new WFXmessageGet(false);
					HttpConnect.postStringRequest(msginfo);
					myHandler.post(new Runnable() {
						@Override
						public void run() {
							msgList = msginfo.getList();
							adapter = new WFX_MessageAdapter();
							wfx_msg.setAdapter(adapter);
						}
					});
				}
			}).start();
		} catch (Exception e) {
			// Only a failure to start the thread is caught; errors inside the request are not
			// handled here.
			e.printStackTrace();
		}
	}
	
	
	private Handler myHandler = new Handler();
	
	
	/**
	 * Row views cached in each recycled view's tag, so findViewById runs once per inflated row.
	 */
	class HoldView{
		TextView msg_name ;
		TextView msg_time;
		TextView msg_content;
		TextView msg_prise;
	}
	
	class WFX_MessageAdapter extends BaseAdapter{
		private HoldView holdView;
		private LayoutInflater mLayoutInflater = LayoutInflater.from(context);
		@Override
		public int getCount() {
			return msgList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A recycled row reuses its cached views; a new row is inflated without attaching it
			// to the parent.
			if (convertView == null) {
				holdView = new HoldView();
				convertView = mLayoutInflater.inflate(R.layout.wfx_message_adapter, parent,false);
				holdView.msg_name = (TextView) convertView.findViewById(R.id.msg_name);
				holdView.msg_time = (TextView) convertView.findViewById(R.id.msg_time);
				holdView.msg_content = (TextView) convertView.findViewById(R.id.msg_content);
				holdView.msg_prise = (TextView) convertView.findViewById(R.id.msg_prise);
				convertView.setTag(holdView);
			}
			else {
				holdView = (HoldView) convertView.getTag();
			}
			holdView.msg_name.setText(msgList.get(position).getName());
			holdView.msg_time.setText(msgList.get(position).getTime());
			
			// An isprise of "0" marks a reply and shows "回复你：" plus the message; any other value
			// shows the praise view instead.
			if(msgList.get(position).getIsprise().equals("0")){
				holdView.msg_content.setVisibility(View.VISIBLE);
				holdView.msg_prise.setVisibility(View.GONE);
				holdView.msg_content.setText("回复你："+msgList.get(position).getMessage());
			}else{
				holdView.msg_content.setVisibility(View.GONE);
				holdView.msg_prise.setVisibility(View.VISIBLE);
			}
			// A new listener on each bind captures this row's position.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(WFX_MessageActivity.this, WfxTypeinfoActivity.class);//详情页面
					intent.putExtra("name", "详情");
					// "praid" is null for replies, otherwise the isprise value; the position is
					// passed along with tid and url.
					intent.putExtra("praid","0".equals(msgList.get(position).getIsprise())?
							null:msgList.get(position).getIsprise());
					intent.putExtra("tid",	msgList.get(position).getTid());
					intent.putExtra("url",msgList.get(position).getDetailurl());
					intent.putExtra("position",position);
					 startActivity(intent);
				}
			});
			return convertView;
		}
	}

	@Override
	public void onClick(View arg0) {
		
	}
	
	

	@Override
	public void initViewData() {
		
	}

	@Override
	public void initEvent() {
		
	}



}
