/*
 * Grid adapter that shows one thumbnail per image URL string, loaded with Glide, and an
 * add-picture icon when the last entry is empty. notifyData swaps in a new list and redraws.
 */
package cn.pelbedex.image.activity.personal;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.pelbedex.image.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class MyGridViewAdapter extends BaseAdapter{

	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<String> mSelectImgList;

	/**
	 * Replaces the list by reference; a null list makes getCount report zero.
	 */
	public void notifyData(ArrayList<String> mSelectImgList) {
		this.mSelectImgList = mSelectImgList;
		notifyDataSetChanged();
	}

	public MyGridViewAdapter(Context mContext, ArrayList<String> mSelectImgList) {
		this.mContext = mContext;
		if(mSelectImgList==null){
			mSelectImgList = new ArrayList<>();
		}
		this.mSelectImgList = mSelectImgList;
		mInflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		return mSelectImgList != null ? mSelectImgList.size() : 0;
	}

	@Override
	public String getItem(int position) {
		// Out-of-range positions and null entries both map to an empty string.
		return mSelectImgList.size() > position && mSelectImgList.get(position) != null ? mSelectImgList.get(position) : "";
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a fresh view on every call and ignores convertView, so no Holder is ever
		// reused.
		convertView = mInflater.inflate(R.layout.grid_adapter_item,null);
		Holder holder = new Holder();
		holder.imageView = (ImageView) convertView.findViewById(R.id.imageViewThumb);
		// An empty last entry acts as the add slot. For three URLs plus one empty string, position
		// 3 gets the icon and positions 0 to 2 load images.
		if(mSelectImgList.size()-1==position&&TextUtils.isEmpty(mSelectImgList.get(position))){
			holder.imageView.setBackgroundResource(R.mipmap.icon_add_pic);
		}else{
			String url = getItem(position);
			if(url!=null&&!"".equals(url)){
				Glide.with(mContext).load(url).into(holder.imageView);
			}
		}
		return convertView;
	}

	private class Holder{
		private ImageView imageView;
	}
}
