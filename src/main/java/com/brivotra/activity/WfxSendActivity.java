/*
 * Fills the screen through initView, initData, initViewData and initEvent, then reacts to the
 * submit and add-picture clicks. Pictures come back from the picker in onActivityResult and are
 * appended to the static drrList, so a half-written post keeps its pictures when the screen is
 * closed and reopened, until a send succeeds. send checks the text, blocks a second send while one
 * runs (the lock and bRunning flag), posts on a worker thread and reports back on the main thread
 * through mHandler.
 */
package com.brivotra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.Tools.UtilTool.Util;
import com.brivotra.adapter.WfxSelectAdapter;
import com.brivotra.app.BaseActivity;
import com.brivotra.app.URLApiInfo;
import com.brivotra.entity.HeaderBean;
import com.brivotra.entity.WfxSelectBean;
import com.brivotra.fragment.newWFX_PubuFragment;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.myviews.TopBarCommonView;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.picselect.core.pick.ImgFolderActivity;
import com.iapps.convinient.util.DialogUtil;
import com.mocuz.shiyen.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes a post: its text, the category marked in the caller's list, pictures picked into drrList;
 * sends it, sets Needtofresh so the list reloads, and closes.
 */
public class WfxSendActivity extends BaseActivity {

	/**
	 * Set to true only after a successful send; this class never resets it.
	 */
	public static boolean Needtofresh = false;
	/** The picked pictures' file paths. */
	public static ArrayList<String> drrList = new ArrayList<String>();
	/**
	 * The limit counts all picks together: the picker is asked for MAX_IMGS minus what is already
	 * picked, for example 9 − 4 = 5.
	 */
	private static final int MAX_IMGS = 9;
	private EditText sendText;
	private ListView typeListView;
	private LinearLayout imgsLayout;
	/**
	 * Copies of the caller's categories, so tapping rows here never changes the marks on the
	 * caller's HeaderBeans.
	 */
	private List<WfxSelectBean> types = new ArrayList<WfxSelectBean>();
	private WfxSelectAdapter adapter;

	/** The categories the caller offers, the chosen one marked. */
	protected List<HeaderBean> getServerDataList() {
		// initData reads this once. WfxSendTypeActivity overrides it to offer another list.
		return newWFX_PubuFragment.serverDataList;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wfx_send);
		initAll();
	}

	@Override
	public void initView() {
		myTopBar = (TopBarCommonView) findViewById(R.id.myTopBar);
		myTopBar.top_title.setText("发布分享");
		myTopBar.tv_submit.setText("发布");
		myTopBar.tv_submit.setVisibility(View.VISIBLE);
		sendText = (EditText) findViewById(R.id.wfx_send_text);
		typeListView = (ListView) findViewById(R.id.wfx_send_types);
		imgsLayout = (LinearLayout) findViewById(R.id.wfx_send_imgs);
	}

	@Override
	public void initData() {
		// Each row starts with the caller's mark. If the caller marks none or several, so do these
		// rows until the user taps one.
		for (HeaderBean bean : getServerDataList()) {
			types.add(new WfxSelectBean(bean.getName(), bean.getTypeid(), bean.isSelectFlag()));
		}
		adapter = new WfxSelectAdapter(this, types);
		typeListView.setAdapter(adapter);
	}

	@Override
	public void initViewData() {
		showImgs();
	}

	@Override
	public void initEvent() {
		myTopBar.tv_submit.setOnClickListener(this);
		findViewById(R.id.wfx_send_addimg).setOnClickListener(this);
		typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Single choice: every row is unmarked except the tapped position.
				for (int i = 0; i < types.size(); i++) {
					types.get(i).setSelectFlag(i == position);
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == myTopBar.tv_submit) {
			send();
		} else if (v.getId() == R.id.wfx_send_addimg) {
			// With 9 pictures already picked, only the toast appears. With 4, the picker may
			// return up to 5 more.
			if (drrList.size() >= MAX_IMGS) {
				toastMy.toshow("最多只能选择" + MAX_IMGS + "张图片");
			} else {
				ImgFolderActivity.startPage(this, MAX_IMGS - drrList.size(), ImgFolderActivity.ACTIVITY_RESULT_ONE);
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null) {
			// Appended, not replaced, so repeated picks add up. The cast expects the picker to
			// return an ArrayList of path strings.
			drrList.addAll((ArrayList<String>) data.getSerializableExtra(ImgFolderActivity.PHOTOS_ARRAYLIST));
			showImgs();
		}
	}

	private void showImgs() {
		imgsLayout.removeAllViews();
		for (String path : drrList) {
			ImageView iv = new ImageView(this);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imgsLayout.addView(iv, new LinearLayout.LayoutParams(120, 120));
			ImageLoader.getInstance().displayImage("file://" + path, iv);
		}
	}

	private void send() {
		final String message = sendText.getText().toString().trim();
		if (StringUtils.isEmpty(message)) {
			toastMy.toshow("请输入分享内容");
			return;
		}
		// Stays empty when no row is marked. When several are marked, the last one in list order
		// wins.
		String typeid = "";
		for (WfxSelectBean bean : types) {
			if (bean.isSelectFlag()) {
				typeid = bean.getTypeid();
			}
		}
		// The check and the set sit under one lock, so two quick taps cannot both start a request.
		// The flag is cleared on the main thread after any outcome.
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		DialogUtil.getInstance().getDialog(this).show();
		// The paths are copied, so changes to drrList while the request runs do not change what is
		// uploaded.
		final SendInfo info = new SendInfo(message, typeid, new ArrayList<String>(drrList));
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpConnect.postStringRequest(info);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (lock) {
							bRunning = false;
						}
						DialogUtil.getInstance().dismiss();
						// erroCode comes from the response's code field, which counts as -1 when
						// absent. Only 0 clears the pictures and closes the screen.
						if (info.erroCode == 0) {
							Needtofresh = true;
							drrList.clear();
							toastMy.toshow("发布成功");
							finish();
						} else {
							// A null relust means no JSON came back, which gets the network
							// message. Otherwise the server's errmsg is shown.
							toastMy.toshow(info.relust == null ? "网络链接不正常，请查看您的网络链接" : info.errMsg);
						}
					}
				});
			}
		}).start();
	}

	/** The post: text, category and each picture's bytes (base64) as pic0, pic1, … */
	static class SendInfo extends MyHttpAbst {
		private String message;
		private String typeid;
		private List<String> paths;

		SendInfo(String message, String typeid, List<String> paths) {
			this.message = message;
			this.typeid = typeid;
			this.paths = paths;
		}

		@Override
		public String getUrl() {
			return URLApiInfo.sendPost;
		}

		@Override
		public JSONObject getParams() {
			// Each file is read whole into memory. If any read fails, the later pictures are
			// skipped, but message, typeid and the pictures already added are still sent.
			JSONObject map = new JSONObject();
			try {
				map.put("message", message);
				map.put("typeid", typeid);
				for (int i = 0; i < paths.size(); i++) {
					InputStream in = new FileInputStream(paths.get(i));
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					// Copies in 4 KiB chunks until read reports the end of the file.
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
					}
					in.close();
					map.put("pic" + i, Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The common auth, version and device fields are added after the post's own fields.
			return Util.getStatisticalData(map);
		}

		@Override
		public void setData(JSONObject js) {
			// The raw response is kept so the caller can tell "no response" (null) from a server
			// error.
			this.relust = js;
			if (js != null) {
				errMsg = js.optString("errmsg");
				erroCode = js.optInt("code", -1);
			}
		}
	}
}
