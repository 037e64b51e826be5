/*
 * Shows one game's details. The request object lives in the shared static GameStatic.myAbst and
 * takes its id from GameStatic.pid. queryData sends the request on a background thread, then posts
 * back to mHandler to fill the header, tags, HTML description, screenshot strip and up to three
 * related games. Tapping a related game finishes the activity held in GameStatic.mycontext and
 * opens a new Game_Detial_Activity with that game's pid. The lock and bRunning flag keep more than
 * one request from running at a time.
 */
package com.brivotra.games.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iapps.convinient.util.DialogUtil;
import com.brivotra.app.BaseFragment;
import com.brivotra.entity.ImagePageBean;
import com.brivotra.games.acty.Game_Detial_Activity;
import com.brivotra.games.entity.GameCommonBean;
import com.brivotra.games.info.Game_Detial_Abst;
import com.brivotra.games.utils.GameStatic;
import com.brivotra.games.utils.GameUtils;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.myviews.RoundImageView;
import com.brivotra.myviews.xmfpubu.utils.images.ImageFetcher;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.mocuz.shiyen.R;

import java.util.ArrayList;
import java.util.List;

public class Game_Detial_Fragment extends BaseFragment implements OnClickListener {

	// View
	private View myView;
	
	// widget
	private ImageView game_img;
	private TextView game_name,game_info,type1,type2,type3;
    private WebView detial_content;
    
    private LinearLayout aad_ll_gameImgs;
    
    private LinearLayout game1, game2, game3;
    private RoundImageView game_img1, game_img2, game_img3;
	private TextView game_name1, game_name2, game_name3;
	
	/**
	 * Both fetchers decode to the same target size; imgf_90 differs only in having flag90 set, and
	 * setGameImgs picks between them per screenshot.
	 */
	private ImageFetcher imgf_90,imgf;
	
	/**
	 * Screenshot width and height in pixels, computed once in onCreateView and applied to every
	 * screenshot view.
	 */
	private int imgWW=0;
    private int imgHH=0;
    
    /**
     * Rebuilt by setGameImgs and handed whole to the image viewer, so a tap can page through every
     * screenshot.
     */
    private List<ImagePageBean> imageList = new ArrayList<ImagePageBean>();
	
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		myView = inflater.inflate(R.layout.game_detial_fragment, container, false);
		
		// A fresh request object replaces whatever an earlier detail screen left in the shared
		// static field.
		GameStatic.myAbst = new Game_Detial_Abst();
		GameStatic.myAbst.pid = GameStatic.pid;
		
		// Worked example: windowWidth 1080 and 30dp at density 3 give mWidthE 90; the first pass
		// gives (1080-90)/2 = 495, the second (990-82)/2 = 454, using integer division throughout.
		int mWidthE = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,getResources().getDisplayMetrics());
		imgWW = (windowWidth - mWidthE) / 2;
		imgWW = (windowWidth - mWidthE - (imgWW/6)) / 2;

		// The height comes from GameUtils for the computed width, so the screenshot's proportions
		// follow that helper.
		imgHH = GameUtils.getGGame_Detail_HH(imgWW);
		
		imgf = new ImageFetcher(myActivity, 240, GameUtils.getGGame_Detail_HH(240));
		imgf.setLoadingImage(R.drawable.estate_default);
        imgf.setAnim(false);
        
        imgf_90 = new ImageFetcher(myActivity, 240, GameUtils.getGGame_Detail_HH(240));
        imgf_90.flag90 = true;
        imgf_90.setLoadingImage(R.drawable.estate_default);
        imgf_90.setAnim(false);
        
		initAll();
		
		// Called last, so the request object and both image fetchers above already exist when the
		// request starts.
		queryData();
		
		return myView;
	}

	@Override
	public void initData() {

		myErroView = (ErroView) myView.findViewById(R.id.myErroView);
		
		game_img = (ImageView) myView.findViewById(R.id.game_img);
		game_name = (TextView) myView.findViewById(R.id.game_name);
		game_info = (TextView) myView.findViewById(R.id.game_info);
		type1 = (TextView) myView.findViewById(R.id.type1);
		type2 = (TextView) myView.findViewById(R.id.type2);
		type3 = (TextView) myView.findViewById(R.id.type3);

		detial_content = (WebView) myView.findViewById(R.id.detial_content);
		// Looks up game_name a second time; the result matches the lookup above.
		game_name = (TextView) myView.findViewById(R.id.game_name);

		aad_ll_gameImgs = (LinearLayout) myView.findViewById(R.id.aad_ll_gameImgs);
		
		game1 = (LinearLayout) myView.findViewById(R.id.game1);
		game2 = (LinearLayout) myView.findViewById(R.id.game2);
		game3 = (LinearLayout) myView.findViewById(R.id.game3);
		game_img1 = (RoundImageView) myView.findViewById(R.id.game_img1);
		game_img2 = (RoundImageView) myView.findViewById(R.id.game_img2);
		game_img3 = (RoundImageView) myView.findViewById(R.id.game_img3);
		game_name1 = (TextView) myView.findViewById(R.id.game_name1);
		game_name2 = (TextView) myView.findViewById(R.id.game_name2);
		game_name3 = (TextView) myView.findViewById(R.id.game_name3);
	}

	@Override
	public void initEvent() {
		game1.setOnClickListener(this);
		game2.setOnClickListener(this);
		game3.setOnClickListener(this);
		// The error view's button retries the whole request; queryData ignores a tap while a
		// request is still running.
		myErroView.getMyBtn().setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				queryData();
			}});
	}
	
	private void setGameImgs() {
		
		// Runs only when StringUtils.isList reports false for the screenshot list; otherwise it
		// returns before any view is added.
		imageList.clear();
		
		if (!StringUtils.isList(GameStatic.myAbst.getImageList())) {
			
			for (int i=0; i<GameStatic.myAbst.getImageList().size(); i++) {

				ImagePageBean ibean = new ImagePageBean();
				ibean.setImgUrl(GameStatic.myAbst.getImageList().get(i).getThumb());
				imageList.add(ibean);
			}
		} else {
			return;
		}
		
		if (GameStatic.myAbst.getImageList()!=null && GameStatic.myAbst.getImageList().size()>0) {
			
			for (int i=0; i<GameStatic.myAbst.getImageList().size(); i++) {
				
				View view = LayoutInflater.from(myActivity).inflate(R.layout.item_image, null);
				
				ImageView imageView = (ImageView) view.findViewById(R.id.ii_iv_image);
				
				int mWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,getResources().getDisplayMetrics());
				
				LinearLayout.LayoutParams lp  = new LinearLayout.LayoutParams(imgWW,imgHH);
				// Every screenshot gets a 10dp left and bottom margin; only the last one also gets
				// a right margin, so the strip ends with the same gap it starts with.
				if (i==GameStatic.myAbst.getImageList().size()-1) {
					lp.setMargins(mWidth, 0, mWidth, mWidth);
				} else {
					lp.setMargins(mWidth, 0, 0, mWidth);
				}
				
				imageView.setLayoutParams(lp);
				
				// A final copy of the loop index, which the click listener needs to capture.
				final int j = i;
				
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						
						ContentData.toImgDetial(myActivity, imageList, GameStatic.myAbst.getImageList().get(j).getThumb());
					}
				});
				
				// getWH() on the screenshot chooses the fetcher: true uses imgf, false uses the
				// flag90 fetcher.
				if (GameStatic.myAbst.getImageList().get(j).getWH()) {
					imgf.loadImage(GameStatic.myAbst.getImageList().get(i).getThumb(), imageView);
				} else {
					imgf_90.loadImage(GameStatic.myAbst.getImageList().get(i).getThumb(), imageView);
				}
				
				aad_ll_gameImgs.addView(view);
			}
		}
	}
	
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	
    	// Drops the inflated screenshot views and calls clearCaseAll on both fetchers when the
    	// fragment is destroyed.
    	aad_ll_gameImgs.removeAllViews();
    	imgf.clearCaseAll();
    	imgf_90.clearCaseAll();
    }
	
	private void setHotGames() {
		
		if (!StringUtils.isList(GameStatic.myAbst.getListBean())) {
			// Only entries 0 to 2 fill the three fixed slots; later entries fall to the default
			// case and are ignored. A slot with no entry keeps its layout content.
			for (int i = 0; i < GameStatic.myAbst.getListBean().size(); i++) {
				
				GameCommonBean ibean = GameStatic.myAbst.getListBean().get(i);
				
				switch (i) {
				case 0:
					imgf.loadImage(ibean.getIcon(), game_img1);
					game_name1.setText(ibean.getName());
					break;
				case 1:
					imgf.loadImage(ibean.getIcon(), game_img2);
					game_name2.setText(ibean.getName());
					break;
				case 2:
					imgf.loadImage(ibean.getIcon(), game_img3);
					game_name3.setText(ibean.getName());
					break;

				default:
					break;
				}
			}
		}
	}
	
	private void setHotGamesClick(final int index) {
		
		// The size check keeps a tap on an empty slot from reading past the list.
		if (!StringUtils.isList(GameStatic.myAbst.getListBean()) && index < GameStatic.myAbst.getListBean().size()) {
			Intent intent = new Intent(myActivity,Game_Detial_Activity.class);
			
			GameCommonBean ibean = GameStatic.myAbst.getListBean().get(index);
			
			switch (index) {
			case 0:
				intent.putExtra("pid", ibean.getPid());
				break;
			case 1:
				intent.putExtra("pid", ibean.getPid());
				break;
			case 2:
				intent.putExtra("pid", ibean.getPid());
				break;
			default:
				break;
			}
			
			// Finishes the activity held in GameStatic.mycontext before starting the new detail
			// activity.
			GameStatic.mycontext.finish();
			startActivity(intent);
		}
	}

	public void queryData() {
		
		// Checking and setting the flag under the lock means a second call made while a request
		// runs returns at once.
		synchronized (lock) {
			if (bRunning) {
				return;
			} else {
				bRunning = true;
			}
		}
		
		// The bottom layout stays hidden until a response passes the JSON check.
		GameStatic.bom_layout.setVisibility(View.GONE);
		DialogUtil.getInstance().gameLoadDialog(myActivity).show();
		
		try {
			myErroView.setVisibility(View.GONE);
			myErroView.pauGif();

			new Thread(new Runnable() {
				@Override
				public void run() {

					// The request object is registered in myAbstList while in flight and removed
					// again in the posted callback.
					myAbstList.add(GameStatic.myAbst);
					GameStatic.myAbst.setCheck();
					// Blocks this worker thread until the response is in; the results are read
					// only inside the mHandler callback below.
					HttpConnect.postStringRequest(GameStatic.myAbst);
					
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							
							try {
								synchronized (lock) {
									// The flag is cleared first, so a retry is possible even if
									// later UI updates throw.
									bRunning = false;
								}

								// 关闭等待
								DialogUtil.getInstance().dismiss();

								if (!StringUtils.isList(myAbstList)) {
									myAbstList.remove(GameStatic.myAbst);
								}

								JsonErroMsg myJsonErro = new JsonErroMsg(myActivity,myErroView);
								// Only a response that passes checkJson_new fills the screen;
								// JsonErroMsg receives myErroView for the other cases.
								if (myJsonErro.checkJson_new(GameStatic.myAbst)) {

									GameStatic.bom_layout.setVisibility(View.VISIBLE);
									
									imgf.loadImage(GameStatic.myAbst.gameBean.getIcon(), game_img); 
									game_name.setText(GameStatic.myAbst.gameBean.getName());
									// Download count and size are joined with " | " into one line.
									game_info.setText(GameStatic.myAbst.gameBean.getDownload_count() + " | " + GameStatic.myAbst.gameBean.getSize());
									
									// Each tag shows only for the exact string "1"; any other
									// value, including null, hides it, because equals is called on
									// the literal.
									if ("1".equals(GameStatic.myAbst.gameBean.getIs_network())) {
										type1.setVisibility(View.VISIBLE);
									} else {
										type1.setVisibility(View.GONE);
									}
									
									if ("1".equals(GameStatic.myAbst.gameBean.getAdflag())) {
										type2.setVisibility(View.VISIBLE);
									} else {
										type2.setVisibility(View.GONE);
									}
									
									if ("1".equals(GameStatic.myAbst.gameBean.getIsChineseSupport())) {
										type3.setVisibility(View.VISIBLE);
									} else {
										type3.setVisibility(View.GONE);
									}

									setContent();
									setGameImgs();
									setHotGames();
									
									((Game_Detial_Activity)myActivity).rigits();
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}).start();

		} catch (Exception ex) {
			// Clears the flag when starting the request throws, so later calls are not blocked for
			// good.
			ex.printStackTrace();
			
			synchronized (lock) {
				bRunning = false;
			}
		}
	}

	@SuppressLint("SetJavaScriptEnabled") 
	private void setContent() {
		
		if (detial_content != null) {
			// JavaScript is turned off for the description page.
			detial_content.getSettings().setJavaScriptEnabled(false);
			String conString = GameStatic.myAbst.gameBean.getDescription();
			StringBuffer customHtml = new StringBuffer();  
			// Wraps the description in a minimal HTML page with grey text and loads it with a null
			// base URL as UTF-8 text/html.
			customHtml.append("<html><body><font color='");
			customHtml.append("#888A8A");
			customHtml.append("'>");
			customHtml.append(conString);
			customHtml.append("</font></body></html>");
			detial_content.loadDataWithBaseURL(null, customHtml.toString(), "text/html", "utf-8", null);  
			detial_content.addJavascriptInterface(this, "ncp");
		}
	}

	@Override
	public void onClick(View v) {
		
		// Maps the three related-game rows to list indices 0, 1 and 2.
		switch (v.getId()) {
		case R.id.game1:
			setHotGamesClick(0);
			break;
		case R.id.game2:
			setHotGamesClick(1);
			break;
		case R.id.game3:
			setHotGamesClick(2);
			break;

		default:
			break;
		}
	}
}
