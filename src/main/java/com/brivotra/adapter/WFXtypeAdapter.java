/*
 * Binds each TypeBean to a row showing its name after a "#", up to three thumbnails and two
 * counts, and opens WFXTypeActivity for a tapped row. The constructor first goes through the
 * caller's list and changes it in place. Any bean whose image list StringUtils.isList flags gets
 * three empty strings, so every one of those rows reaches all three image cases in getView.
 * getView reuses row views through a ViewHolder kept in the view's tag, and it loads thumbnails
 * with the shared ImageLoader instance.
 */
package com.brivotra.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivotra.activity.WFXTypeActivity;
import com.brivotra.entity.TypeBean;
import com.brivotra.myviews.NoScrollGridView;
import com.brivotra.utils.StringUtils;
import com.mocuz.shiyen.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 微风向适配器
 */
public class WFXtypeAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Shared by every getView call and reassigned at the start of each one, so it only holds the
	 * current row's views during a single call.
	 */
	private ViewHolder vHolder = null;
	private LayoutInflater mLayoutInflater;
	private List<TypeBean> typeList;
	
	public WFXtypeAdapter(Context context,List<TypeBean> typeList){
		this.typeList = typeList;
		for(int i=typeList.size()-1;i>=0;i--){
			// The check is per bean, and the new list is set on the caller's own bean objects, not
			// on copies.
			if(StringUtils.isList(typeList.get(i).getImagelist())){
				ArrayList<String> imagelist = new ArrayList<String>();
				imagelist.add("");
				imagelist.add("");
				imagelist.add("");
				typeList.get(i).setImagelist(imagelist);
			}
		}
		this.context = context;
		mLayoutInflater= LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return typeList.size();
	}

	@Override
	public TypeBean getItem(int position) {
		return typeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.wfx_type_item, parent, false);
			vHolder.type_title = (TextView) convertView.findViewById(R.id.type_title);
			vHolder.picnum = (TextView) convertView.findViewById(R.id.picnum);
			vHolder.zannum = (TextView) convertView.findViewById(R.id.zannum);
			vHolder.type_GridView = (NoScrollGridView) convertView.findViewById(R.id.type_GridView);
			vHolder.type_ly = (LinearLayout) convertView.findViewById(R.id.type_ly);
			vHolder.img1 = (ImageView) convertView.findViewById(R.id.img1);
			vHolder.img2 = (ImageView) convertView.findViewById(R.id.img2);
			vHolder.img3 = (ImageView) convertView.findViewById(R.id.img3);
			
		    convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag(); 
		}
		
		vHolder.type_title.setText("#"+typeList.get(position).getName());
		// Case 0 shows img1 and hides img2 and img3, and later cases show them again. A two-entry
		// list leaves img3 hidden, and entries after index 2 are ignored.
		for(int i = 0;i<typeList.get(position).getImagelist().size();i++){
			switch (i) {
			case 0:
				ImageLoader.getInstance().displayImage(typeList.get(position).getImagelist().get(0), vHolder.img1);
				vHolder.img1.setVisibility(View.VISIBLE);
				vHolder.img2.setVisibility(View.INVISIBLE);
				vHolder.img3.setVisibility(View.INVISIBLE);
				break;
			case 1:
				ImageLoader.getInstance().displayImage(typeList.get(position).getImagelist().get(1), vHolder.img2);
				vHolder.img2.setVisibility(View.VISIBLE);
				break;
			case 2:
				ImageLoader.getInstance().displayImage(typeList.get(position).getImagelist().get(2), vHolder.img3);
				vHolder.img3.setVisibility(View.VISIBLE);
				break;
			}
		}
		// An empty or null count shows as "0" instead of a blank label.
		if(StringUtils.isEmpty(typeList.get(position).getTotal_num())){
			vHolder.picnum.setText("0");
		}else{
			vHolder.picnum.setText(typeList.get(position).getTotal_num());
		}
		if(StringUtils.isEmpty(typeList.get(position).getTotal_pratimes())){
			vHolder.zannum.setText("0");
		}else{
			vHolder.zannum.setText(typeList.get(position).getTotal_pratimes());
		}
		
		// A new listener is set on each bind, and the position it captures picks the bean from the
		// list when the row is tapped.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,WFXTypeActivity.class);
				intent.putExtra("typeid", typeList.get(position).getTypeid());
				// The TypeBean is passed as Serializable, so it must implement that interface.
				intent.putExtra("bean", typeList.get(position));
				intent.putExtra("title", typeList.get(position).getName());
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}

	/**
	 * Holds the row's child views so findViewById runs once per inflated row, not on every rebind.
	 */
	class ViewHolder{
		TextView type_title ;//微风向标题
		TextView picnum;//微风向总帖子数
		TextView zannum;//微风向总点赞数
		NoScrollGridView type_GridView;//微风向图片数
		LinearLayout type_ly;//微风向的整条内容
		ImageView img1;
		ImageView img2;
		ImageView img3;
	}
	
}
