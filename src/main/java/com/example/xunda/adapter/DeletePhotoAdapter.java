/*
 * Shows local image files as square tiles, each a third of the screen width, with a selection mark
 * drawn from a boolean array that runs parallel to the path list. setSelectPhoto flips one entry,
 * and getSelectPhoto hands the array to the caller, which reads the chosen photos by index. Images
 * are loaded by path through the Universal Image Loader singleton.
 */
package com.example.xunda.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.example.xunda.R;

import java.util.ArrayList;

public class DeletePhotoAdapter extends BaseAdapter {
	public Context context;
	public ArrayList<String> list;
	/**
	 * Sized once from the list in the constructor; entry i belongs to list entry i.
	 */
	private boolean[] isCheck;
	private int destWidth;
	private int destHeight;
	ViewHolder viewHolder;
	public DeletePhotoAdapter(Activity activity, ArrayList<String> list) {
		this.context = activity;
		this.list = list;
		int width = this.getScreenWidth(activity);
		// With a 1080-pixel-wide screen, (1080 - 20) / 3 = 353 pixels on each side.
		destWidth = (width - 20) / 3;
		destHeight = (width - 20) / 3;
		// A null list leaves isCheck null.
		if (list !=null){
			isCheck = new boolean[list.size()];
			for (int i = 0; i < list.size(); i++) {
				isCheck[i] = false;
			}
		}
	}

	private int getScreenWidth(Activity act) {
		DisplayMetrics dm = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public String getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The live array is returned, so toggles made later show up in what the caller holds.
	 */
	public boolean[] getSelectPhoto() {
		return isCheck;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		if (v == null) {
			v = LayoutInflater.from(context).inflate(
					R.layout.select_photo_adpter, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_select_photo = (ImageView) v
					.findViewById(R.id.iv_select_photo);
			viewHolder.iv_select_point = (ImageView) v
					.findViewById(R.id.iv_select_point);
			v.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) v.getTag();
		}

		// 设置布局属性
		if (viewHolder.iv_select_photo.getLayoutParams() != null) {
			// The cast requires the image's parent in the layout to be a RelativeLayout.
			RelativeLayout.LayoutParams layInfo = (RelativeLayout.LayoutParams) viewHolder.iv_select_photo
					.getLayoutParams();
			layInfo.width = destWidth;
			layInfo.height = destHeight;
			viewHolder.iv_select_photo.setLayoutParams(layInfo);
		}

		// An empty selection array draws every mark unselected without indexing into it.
		if (isCheck.length == 0) {
			viewHolder.iv_select_point
					.setImageResource(R.mipmap.no_selected);
		} else {
			if (isCheck[position]) {
				viewHolder.iv_select_point
						.setImageResource(R.mipmap.selected);

			} else {
				viewHolder.iv_select_point
						.setImageResource(R.mipmap.no_selected);

			}
		}

		// 设置图片参数
		new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.mipmap.warning)
				.showImageOnFail(R.mipmap.warning)
				.cacheInMemory(true)
				.build();
		// 异步加载图片
		ImageLoader.getInstance().displayImage("file://" + list.get(position),
				viewHolder.iv_select_photo);

		return v;
	}

	public void setSelectPhoto(int position) {

		// Only the flag changes; the mark is redrawn when the adapter next binds this row.
		isCheck[position] = !isCheck[position];
	}

	class ViewHolder {
		ImageView iv_select_photo;
		ImageView iv_select_point;
	}

}
