/*
 * Shows one shop's details. onCreate takes the card from the intent, and initData reads the shop
 * id and date extras and calls queryDate, which fetches the shop on a worker thread. Back on the
 * main thread the reply's top images are padded for a looping pager and the share fields are
 * filled; then showGG builds the image carousel and its Timer, and showinfo binds the text,
 * buttons and detail images. queryDate and toPraise share the lock and bRunning flag, so only one
 * request runs at a time and a call made while one is pending returns at once. onDestroy stops the
 * carousel and raises the static needFre flag, which makes a resumed instance reload.
 */
package com.brivotra.fivefold.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.iappa.app.AppApplication;
import com.iapps.convinient.util.DialogUtil;
import com.iapps.usecenter.acty.View_info_login;
import com.brivotra.app.BaseActivity;
import com.brivotra.dialog.Share_Dialog;
import com.brivotra.dialog.info.ShareCallBack_Son;
import com.brivotra.fivefold.entity.CardInfo;
import com.brivotra.fivefold.entity.FiveImgInfo;
import com.brivotra.fivefold.entity.FiveShopInfo;
import com.brivotra.fivefold.entity.FiveUserInfo;
import com.brivotra.fivefold.info.FiveListInfo;
import com.brivotra.fivefold.info.FivePraiseInfo;
import com.brivotra.fivefold.info.FivemainInfo;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.TopBarCommonView;
import com.brivotra.utils.ShareUtils;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.mocuz.shiyen.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
* @FileName: FivelistInfoActivity.java 
* @Description: 店家信息
*/
public class FivelistInfoActivity extends BaseActivity {
	
	/**
	 * Static, so it is shared by every instance of this screen: onDestroy of one instance sets it,
	 * and any instance resuming afterwards clears it and runs initAll again.
	 */
	public static boolean needFre = false;
	
	private ViewPager myPager;
	private LinearLayout myPager_Icon;
	private PagerAdapter mPageAdapter;
	/**
	 * Holds one dot per real image. Dot k belongs to pager position k+1, because position 0 and
	 * the last position are padding pages.
	 */
	private ArrayList<ImageView> dictorList;// 图片下小圆点集合
	private FiveListInfo info;
	private FivePraiseInfo pinfo;
	private FivemainInfo uinfo;
	private FiveUserInfo UserInfo;
	private CardInfo cardInfo;
	private ShareUtils shareUtils;
	
	private TextView info_name,info_text,info_text1,info_h,info_castnum,info_castz,info_address,info_msg;
	private LinearLayout info_call,pic_ly;
	private RelativeLayout qy_ly;
	/**
	 * Shop from the latest queryDate reply, null until that reply arrives. The carousel, the call
	 * dialog and showinfo read it.
	 */
	private FiveShopInfo myAbst=null;
	/**
	 * Shared by the phone-call dialog and the card popup; each reassigns it from
	 * NiftyDialogBuilder.getInstance before showing.
	 */
	private NiftyDialogBuilder dialogBuilder;
	private TextView card_name;
	private TextView code_username;
	private RelativeLayout card_name_ly;
	private TextView code_grage;
	private ImageView code_img;
	
	private Share_Dialog shareDialog;
	/**
	 * These three and shareIcon keep their initial values until queryDate replaces them from the
	 * shop reply. shareMoreDialog copies them into the dialog each time it opens, so a share
	 * before the reply uses the initial values.
	 */
	public String shareTitile = "这是分享的内容";   //分享的标题
	public String shareNeiRong="这是分享的内容"; //分享的内容
	public String shareLink="https://www.baidu.com/";//分享的链接url
	private String shareIcon;//分享的图标 
	/**
	 * Shop id from the intent, sent with both the shop query and the praise request.
	 */
	private String sid;
	/**
	 * Sent with the shop query. showinfo compares it with today's date formatted as yyyy-MM-dd,
	 * and a mismatch disables the benefit button.
	 */
	private String date;
	/**
	 * Created while the activity is constructed on the main thread, so runnables the worker
	 * threads post to it run on the UI thread.
	 */
	private Handler myHandler = new Handler();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.five_listinfo);
		// Card passed under "ibean"; it may be null, which initPop checks. The buy and open
		// screens receive it unchanged.
		cardInfo=(CardInfo) getIntent().getSerializableExtra("ibean");
		initAll();
	}

	@Override
	public void onClick(View v) {

	}

	 
	@Override
	public void initView() {
		myTopBar=(TopBarCommonView) findViewById(R.id.myTopBar_msg);
		myTopBar.tv_right_share.setVisibility(View.VISIBLE);
		myTopBar.tv_right_share.setOnClickListener(new View.OnClickListener() { 
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				shareMoreDialog();
			}
		});
		myTopBar.top_title.setText(getIntent().getStringExtra("title"));
		myPager=(ViewPager) findViewById(R.id.myPager);
		myPager_Icon=(LinearLayout) findViewById(R.id.myPager_Icon);
		
		
		info_name=(TextView) findViewById(R.id.info_name);
		info_text=(TextView) findViewById(R.id.info_text);
		info_text1=(TextView) findViewById(R.id.info_text1);
		info_h=(TextView) findViewById(R.id.info_h);
		info_castnum=(TextView) findViewById(R.id.info_castnum);
		info_castz=(TextView) findViewById(R.id.info_castz);
		info_msg=(TextView) findViewById(R.id.info_msg);
		info_address=(TextView) findViewById(R.id.info_address);
		info_call=(LinearLayout) findViewById(R.id.info_call);
		pic_ly=(LinearLayout) findViewById(R.id.pic_ly);
		qy_ly=(RelativeLayout) findViewById(R.id.qy_ly);
	}
	@SuppressWarnings("deprecation")
	private void shareMoreDialog() {
		// Built once and reused; its callbacks do nothing on this screen.
		if (shareDialog == null) {
			shareDialog = new Share_Dialog(context, R.style.dialog_2);
			shareDialog.setClearData1();
			shareDialog.shareUtils.setBackSon(new ShareCallBack_Son() {
				@Override
				public void fonetSize() {
				}
				@Override
				public void collect() {
				}
			});
		}
		// An empty icon leaves the dialog's previous image in place, while title, content and link
		// are overwritten on every open.
		if(!StringUtils.isEmpty(shareIcon)){
			shareDialog.shareUtils.setUMImage(shareIcon);
		}
		shareDialog.shareUtils.shareTitile = shareTitile;
		shareDialog.shareUtils.shareNeiRong = shareNeiRong;
		shareDialog.shareUtils.shareLink = shareLink;
		shareDialog.show();
	}
	@SuppressWarnings("unchecked")
	@Override
	public void initData() {
		dictorList = new ArrayList<ImageView>();
		sid=getIntent().getStringExtra("sid");
		date=getIntent().getStringExtra("date");
		queryDate(getIntent().getStringExtra("sid"));
		// Keeps the dots in step with swipes and lets the padded pager wrap around.
		myPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// 首尾两页是循环用的占位页，不对应圆点
				for (int i = 1; i < myAbst.getTop_pic().size() -1; i++) {
					// Position i lights dot i-1. Positions 0 and n+1 match no dot, so all dots go
					// dim until the idle jump below selects the matching real page.
					if (i == position) {
						dictorList.get(i - 1)
								.setImageResource(
										R.drawable.botique_app_theme_dot_selected);
					} else {
						dictorList.get(i - 1)
								.setImageResource(
										R.drawable.botique_app_theme_dot_normal);
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				switch (state) {

				//如果滑到新建的view，则立即切换到原始view
				case ViewPager.SCROLL_STATE_IDLE:

					// With two images the list is [B,A,B,A] and the count is 4. Resting on
					// position 3 jumps to 1, and resting on 0 jumps to 2, each showing the same
					// image; smoothScroll false hides the jump.
					if (myPager.getCurrentItem() == myPager.getAdapter()
							.getCount() - 1) {
						myPager.setCurrentItem(1, false);
					} else if (myPager.getCurrentItem() == 0) {
						myPager.setCurrentItem(myPager.getAdapter().getCount() - 2, false);
					}

					break;
				}
			}
		});
	}

	
	@Override
	public void initViewData() {
		
	}

	
	@Override
	public void initEvent() {
		
	}
	private void showCall() {
		
		 dialogBuilder = NiftyDialogBuilder.getInstance(this);
		 View view= LayoutInflater.from(this).inflate(R.layout.five_call_bg, null);;
		 view.findViewById(R.id.five_call_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogBuilder.dismiss();
			}
		});
		 LinearLayout dia_ly= (LinearLayout) view.findViewById(R.id.dia_ly);
		 // One row per number in the shop's tel list. The number is also kept as the row's tag so
		 // the click listener knows which one to dial.
		 for(int i=0;i<myAbst.getTel().size();i++){
			View view1= LayoutInflater.from(this).inflate(R.layout.five_call_item, null);;
			TextView tx=(TextView) view1.findViewById(R.id.five_call);
			tx.setText(myAbst.getTel().get(i));
			tx.setTag(myAbst.getTel().get(i));
			tx.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String tel= v.getTag().toString();
					// ACTION_CALL places the call directly instead of opening the dialer first.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
					startActivity(intent);
					dialogBuilder.dismiss();
				}
			});
			dia_ly.addView(view1);
		 }
		 // Builds and shows the dialog only when the builder is not already on screen.
		 if(!dialogBuilder.isShowing()){
			 dialogBuilder.initButton();
			 dialogBuilder
			 .withEffect(Effectstype.RotateBottom)
		         .setCustomView(view, this,R.drawable.fangchan_dia_bg)
		         .isCancelableOnTouchOutside(false)
		         .show();
		 	}
		
		
		
	}
	/**
	 * Advances the carousel one page per tick, with m = list size minus 2 real images. With m = 3
	 * it starts at 1, then goes to 2, then to 3 (3 % 3 == 0 sets it to m). Then 4 % 3 == 1 resets
	 * it to 1, so it cycles 1, 2, 3 and never lands on a padding page. With m = 2, the value 2 is
	 * left as is and 3 resets to 1. With m = 1 every value divides evenly, so it stays on 1.
	 */
	Runnable updateThread = new Runnable() {
		@Override
		public void run() {
			currentindex++;
			Log.i("ccc", "currentindex==" + currentindex);
 
			if (currentindex % (myAbst.getTop_pic().size() - 2) == 0) {
				if (myAbst.getTop_pic().size() - 2 == 2 && currentindex == 2) {
					;
				} else {
					currentindex = myAbst.getTop_pic().size() - 2;
				}
			} else if (currentindex % (myAbst.getTop_pic().size() - 2) == 1) {
				currentindex = 1;
			}
			// No animation, so returning from the last real page to the first does not scroll
			// across the pages in between.
			myPager.setCurrentItem(currentindex, false);
 
		} 
	};

	

	// 当前轮播页的索引
	private int currentindex = 1;
	/**
	 * Started by showGG. Its tasks run on the Timer's own thread, not the main thread.
	 */
	private Timer timer;

	class MyTask extends TimerTask {
		@Override
		public void run() {
			// Views may only change on the main thread, so each tick is handed over with
			// runOnUiThread.
			runOnUiThread(updateThread);
		}
	}

	/**
	 * Rebuilds one dot per real image (padded size minus 2): five entries give three dots. The
	 * first is marked selected to match the starting position 1.
	 */
	public void updataDot() {
		try {
			dictorList.clear();
			myPager_Icon.removeAllViews();
			for (int i = 0; i < myAbst.getTop_pic().size() - 2 ; i++) {
				ImageView dictor = new ImageView(this);
				dictor.setPadding(5, 0, 5, 0);
				dictor.setImageResource(R.drawable.botique_app_theme_dot_normal);
				myPager_Icon.addView(dictor);
				dictorList.add(dictor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		dictorList.get(0).setImageResource(R.drawable.botique_app_theme_dot_selected);
	}

	/**
	 * Shows the user's card popup: name and level come from the logged-in user, card name and
	 * colour from cardInfo, and the code image from the user. Level "1" shows the ordinary benefit
	 * label and any other value the premium one. Tapping anywhere on the popup closes it.
	 */
	private void initPop() {
		View view= LayoutInflater.from(this).inflate(R.layout.five_code_pop, null);;
		card_name=(TextView) view.findViewById(R.id.card_name);
		code_username=(TextView) view.findViewById(R.id.code_username);
		card_name_ly=(RelativeLayout) view.findViewById(R.id.card_name_ly);
		code_grage=(TextView) view.findViewById(R.id.code_grage);
		code_img=(ImageView) view.findViewById(R.id.code_img);
		code_username.setText(AppApplication.getUserItem().getUsername());
		if(AppApplication.getUserItem().getLevel().equals("1")){
			code_grage.setText("普通权益");
		}else{
			code_grage.setText("高级权益");
		}
		if(cardInfo!=null){
			card_name.setText(cardInfo.getName());
			// Color.parseColor throws on a string it cannot parse, so the card colour has to be in
			// a form such as #RRGGBB. The drawable set below replaces this plain background.
			card_name_ly.setBackgroundColor(Color.parseColor(cardInfo.getColor()));
		}
		if(cardInfo!=null){
			int strokeWidth = 1; // 边框宽度
			int roundRadius = 15; // 圆角半径
			int strokeColor =  Color.parseColor("#BBBBBB");//边框颜色
			int fillColor =  Color.parseColor(cardInfo.getColor());//内部填充颜色
			
			GradientDrawable gd = new GradientDrawable();//创建drawable
			gd.setColor(fillColor);
			// Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left. Only
			// the two top corners get a 15 px radius; the bottom ones stay square.
			gd.setCornerRadii(new float[] { roundRadius, roundRadius,roundRadius,
					roundRadius, 0, 0, 0, 0 });
			gd.setStroke(strokeWidth, strokeColor);
			card_name_ly.setBackgroundDrawable(gd);
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogBuilder.dismiss();
			}
		});
		ImageLoader.getInstance().displayImage(AppApplication.getUserItem().getCode_image(),
				code_img);
		 dialogBuilder = NiftyDialogBuilder.getInstance(this);
		 dialogBuilder
         .setCustomView(view, this,R.drawable.fangchan_dia_bg)
         .isCancelableOnTouchOutside(false)
         .show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing the flag before initAll means one raise causes exactly one reload.
		if(needFre){
			needFre=false;
			initAll();
		}
	}

	/**
	 * Binds the fetched shop to the screen on the main thread, after showGG. It can run again on a
	 * reload, so each call replaces the listeners it set before.
	 */
	private void showinfo() {
		info_name.setText(myAbst.getName());
		info_text.setText(myAbst.getLevel1_des());
		info_text1.setText(myAbst.getLevel2_des());
		// No user, or an empty auth value, counts as logged out: the button opens the login screen
		// and keeps its layout text.
		if(AppApplication.userItem==null||TextUtils.isEmpty(AppApplication.userItem.getAuth())){
			info_h.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					context.startActivity(new Intent(context,
							View_info_login.class));
				}
			});
		}else if(AppApplication.getUserItem().getLevel().equals("1")){
			info_h.setText("购买权益");
			info_h.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the buy screen when FiveMainActivity.isopen is set and the open screen
					// otherwise. Both get the card under the same "ibean" key this screen reads.
					if(FiveMainActivity.isopen){
						Intent intent=new Intent(FivelistInfoActivity.this,FiveBuyActivity.class);
						Bundle bs=new Bundle();
						bs.putSerializable("ibean", cardInfo);
						intent.putExtras(bs);
						startActivity(intent);
					}else{
						Intent intent=new Intent(FivelistInfoActivity.this,FiveOpenActivity.class);
						Bundle bs=new Bundle();
						bs.putSerializable("ibean", cardInfo);
						intent.putExtras(bs);
						startActivity(intent);
					}
				}
			});
		}else{
			info_h.setText("高级权益");
			info_h.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					initPop();
				}
			});
		}
		// Shop level "1" hides the benefit block; any other level shows it.
		if(myAbst.getLevel().equals("1")){
			qy_ly.setVisibility(View.GONE);
		}else{
			qy_ly.setVisibility(View.VISIBLE);
		}
		info_castnum.setText(myAbst.getBuy_num()+"人消费");
		info_castz.setText(myAbst.getPraise_num());
		info_castz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("ccc", "myAbst.getPraised()=="+myAbst.getPraised());
				if (AppApplication.userItem == null || TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
					context.startActivity(new Intent(context,
							View_info_login.class));
				}else if(myAbst.getPraised().equals("1")){
					toastMy.toshow("您今天已经点过赞了。");
				}else{
					toPraise();
				}
			}
		});
		// Restores the praise button's look from the reply each time the shop is bound.
		if(myAbst.getPraised().equals("1")){
			info_castz.setBackgroundDrawable(getResources().getDrawable(R.drawable.five_list_zan_true));
			info_castz.setTextColor(Color.parseColor("#FF9810"));
		}else{
			info_castz.setBackgroundDrawable(getResources().getDrawable(R.drawable.five_list_zan_fasle));
		}
		info_address.setText(myAbst.getAddress());
		info_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent1=new Intent(FivelistInfoActivity.this,FiveMapActivity.class);
				intent1.putExtra("title", "商家地图");
				// loc is split on commas: the part before the first comma goes as "l" and the next
				// part as "h", so "a,b" gives l=a and h=b. A value with no comma throws on index
				// 1.
				intent1.putExtra("l", myAbst.getLoc().split(",")[0]);
				intent1.putExtra("h",  myAbst.getLoc().split(",")[1]);
				startActivity(intent1);
			}
		});
		info_msg.setText(myAbst.getMessage());
		info_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCall();
			}
		});
		// A reload from onResume shows the detail images anew, not after the earlier ones.
		pic_ly.removeAllViews();
		// isList is true when there are no images, as showGG's hide check also relies on.
		if(!StringUtils.isList(myAbst.getMessage_pic())){
			for(int i=0;i<myAbst.getMessage_pic().size();i++){
				View view= LayoutInflater.from(this).inflate(R.layout.five_img_item, null);
				ImageView image = (ImageView) view.findViewById(R.id.five_item_image);
				final String img =myAbst.getMessage_pic().get(i).getUrl();
				if (img != null) {
					AppApplication.getGameImageLoader().DisplayImage(img, image,
							R.drawable.img_default_focus);
					image.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
					// Width and height arrive as strings and are used as pixel sizes.
					// Integer.parseInt throws NumberFormatException on a non-numeric value.
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							Integer.parseInt(myAbst.getMessage_pic().get(i).getWidth()), Integer.parseInt(myAbst.getMessage_pic().get(i).getHeight()));
					
					image.setLayoutParams(layoutParams); 
					pic_ly.addView(image);
				}
			}
		}
		
		// SimpleDateFormat uses the device's default time zone, so "today" is the local date. A
		// date extra one day earlier greys out the button.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String date1 = sdf.format(new Date());
		if(date!=null){
			if(!date.equals(date1)){
				// setOnClickListener makes a view clickable again, so this has to come after the
				// listener was set above for taps to be ignored.
				info_h.setClickable(false);
				int strokeWidth = 1; // 边框宽度
				int roundRadius = 15; // 圆角半径
				int strokeColor =  Color.parseColor("#FFFFFF");//边框颜色
				int fillColor =  Color.parseColor("#F5F5F6");//内部填充颜色
				
				GradientDrawable gd = new GradientDrawable();//创建drawable
				gd.setColor(fillColor);
				gd.setCornerRadii(new float[] { roundRadius, roundRadius,roundRadius,
						roundRadius, roundRadius, roundRadius,roundRadius,roundRadius });
				gd.setStroke(strokeWidth, strokeColor);
				info_h.setBackgroundDrawable(gd);
			}
		}
		
	}
	/**
	 * Sends the praise on a worker thread and updates the screen on success without refetching. A
	 * count of "12" becomes 13, and praised becomes "1", so later taps only show the toast.
	 */
	private void toPraise(){
		DialogUtil.getInstance().getDialog(FivelistInfoActivity.this);
		// Uses the same guard as queryDate, so a tap while the shop is still loading sends
		// nothing.
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					
					pinfo=new FivePraiseInfo(sid);					
					HttpConnect.postStringRequest_No(pinfo);
					// The result is handled through myHandler because views may only change on the
					// UI thread. bRunning is cleared there, once the request has returned.
					myHandler.post(new Runnable() {
						@Override
						public void run() {
							synchronized (lock) {
								bRunning = false;
							}
							DialogUtil.getInstance().dismiss();
							// erroCode 0 means success; otherwise the message carried in pinfo is
							// shown.
							if(pinfo.erroCode==0){
								info_castz.setBackgroundDrawable(getResources().getDrawable(R.drawable.five_list_zan_true));
								toastMy.toshow("点赞成功");
								info_castz.setText((Integer.parseInt(myAbst.getPraise_num())+1)+"");
								myAbst.setPraised("1");
								info_castz.setTextColor(Color.parseColor("#FF9810"));
							}else{
								toastMy.toshow(pinfo.errMsg);
							}
						}
					});
				}
			}).start();
		} catch (Exception ex) {
			ex.printStackTrace();
			synchronized (lock) {
				bRunning = false;
			}
		}
		
	}
	private void showGG(){
		// Pages map straight onto the padded list, so getCount is n+2 for n images.
		mPageAdapter = new PagerAdapter() {
			
			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
 
			@Override
			public int getCount() {
				return myAbst.getTop_pic()!= null ?myAbst.getTop_pic().size(): 0;
			}
 
			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewGroup) container).removeView((View) object);
			}
 
			@Override
			public Object instantiateItem(View container, int position) {
				if(myAbst.getTop_pic()==null||myAbst.getTop_pic().size()==0)return null;
				View view= LayoutInflater.from(FivelistInfoActivity.this).inflate(R.layout.image_item, null);
				ImageView image = (ImageView) view
						.findViewById(R.id.viewpager_item_image);
				final String img = myAbst.getTop_pic().get(position).getUrl();
				if (img != null) {
					AppApplication.getGameImageLoader().DisplayImage(img, image,
							R.drawable.img_default_focus);
					image.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
					((ViewGroup) container).addView(image);
				}
				// Returns the same view it added to the container, which is what the identity
				// check in isViewFromObject relies on.
				return image;
			}
		};

		// 说明没有图片
		if (myAbst == null || StringUtils.isList(myAbst.getTop_pic())) {
			myPager.setVisibility(View.GONE);
		} else {
			updataDot();
			myPager.setVisibility(View.VISIBLE);
			myPager.setAdapter(mPageAdapter);
			// Keeps every page alive, so the unanimated jumps between padding and real pages find
			// them already built.
			myPager.setOffscreenPageLimit(myAbst.getTop_pic().size());
			// currentindex starts at 1, the first real image.
			myPager.setCurrentItem(currentindex, false);
		}
 
		/****************** 初始化轮播图 *******************/
		// The first tick comes after 3 s and then one every 3 s. A reload's showGG cancels the
		// Timer it started before, and onDestroy cancels the last one.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		timer.scheduleAtFixedRate(new MyTask(), 3000, 3000);
 
	}
	/**
	 * Loads the shop for sid and date off the main thread. It returns at once while a request
	 * guarded by the same flag is running.
	 */
	private void queryDate(String sid){
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					
					// The info object carries the request and, once postStringRequest_No returns,
					// the reply read below.
					info=new FiveListInfo(sid,date);					
					HttpConnect.postStringRequest_No(info);
					myHandler.post(new Runnable() {
						@Override
						public void run() {
							synchronized (lock) {
								bRunning = false;
							}
							DialogUtil.getInstance().dismiss();
							myAbst=info.getShopInfos();
							// No shop came (no answer, or the server's message): what went wrong is shown.
							if(myAbst==null){
								new JsonErroMsg(FivelistInfoActivity.this, null).checkJson_new(info);
								return;
							}
							// 首尾各加一张占位图，用于循环轮播
							List<FiveImgInfo>top_pic=new ArrayList<FiveImgInfo>();
							// The list is padded with the last image in front and the first image
							// at the end, so [A,B,C] becomes [C,A,B,C,A]. Real images sit at pager
							// positions 1 to n, and positions 0 and n+1 exist only so the loop can
							// wrap. A shop without images keeps its empty list, and showGG hides
							// the pager.
							if(!StringUtils.isList(myAbst.getTop_pic())){
								top_pic.add(myAbst.getTop_pic().get(myAbst.getTop_pic().size() - 1));
								top_pic.addAll(myAbst.getTop_pic());
								top_pic.add(myAbst.getTop_pic().get(0));
								myAbst.getTop_pic().clear();
								myAbst.setTop_pic(top_pic);
							}
							//分享
							shareTitile=myAbst.getShare_text();   //分享的标题
							shareNeiRong="请点击查看详情。"; //分享的内容
							shareLink=myAbst.getShare_url();//分享的链接url
							shareIcon=myAbst.getPic();//分享的图标 
							// The padding above has to happen first: showGG's adapter, dots and
							// Timer all assume the list is n+2 long.
							showGG();
							showinfo();
						}
					});
				}
			}).start();
		} catch (Exception ex) {
			ex.printStackTrace();
			synchronized (lock) {
				bRunning = false;
			}
		}
		
	}
	//分享授权登录等操作的回调
	private final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the ticks so none reaches this destroyed activity, and raises needFre for other
		// instances.
		if (timer != null) {
			timer.cancel();
		}
		needFre=true;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Hands the share platform's login result to the SSO handler registered for this
			// request code. Codes with no handler are ignored, and exceptions are only printed.
			UMSsoHandler ssoHandler = mController.getConfig()
					.getSsoHandler(requestCode);
			if (ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
}
