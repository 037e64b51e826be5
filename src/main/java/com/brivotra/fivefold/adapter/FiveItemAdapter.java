/*
 * Shows each ShopinfoArea in a five_item row by its area name, reusing rows through a ViewHolder
 * kept in the row's tag.
 */
package com.brivotra.fivefold.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivotra.fivefold.entity.ShopinfoArea;
import com.mocuz.shiyen.R;

import java.util.List;

public class FiveItemAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
    private List<ShopinfoArea> ares;
    private Context context;
    private ViewHolder vHolder = null;
    
    public FiveItemAdapter(Context mContext, List<ShopinfoArea> ares){
        super();
        mLayoutInflater = LayoutInflater.from(mContext);
        this.context = mContext;
        this.ares = ares;
    }
    
	public int getCount() {
		return ares.size();
	}

	/**
	 * Unlike getItem in the sibling adapters, this returns the actual entry, so a click handler
	 * can get the area by position.
	 */
	public ShopinfoArea getItem(int arg0) {
		return ares.get(arg0);
	}

	/**
	 * Returns 0 for every row. The area id is carried in the text view's tag instead.
	 */
	public long getItemId(int arg0) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		
        if (convertView == null) {
            vHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.five_item,parent, false);
            vHolder.item=(TextView)convertView.findViewById(R.id.item);
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }
        
        vHolder.item.setText(ares.get(position).getArea_name());
        // Stores the area id on the text view, so code holding only the view can recover which
        // area it shows.
        vHolder.item.setTag(ares.get(position).getId());
		
        return convertView;
	}
	class ViewHolder {
		TextView item;
	}
	
}
