package com.example.xunda.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.example.xunda.Interface.ListItemClickHelp;
import com.example.xunda.R;
import com.example.xunda.model.JsonCallNameInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for rows holding a name with suggestions, an ID field, up to three photos and a
 * delete button.
 */
public class CallNameAdapter extends BaseAdapter {

	private Context context;
	private List<JsonCallNameInfo> list;
	private onItemDeleteListener itemDeleteListener;
	/**
	 * Typed names and ID text live here, keyed by list position rather than by item, so they
	 * survive view recycling.
	 */
	private SparseArray<String> sp_name = new SparseArray<>();
	private SparseArray<String> sp_idc = new SparseArray<>();
	private ListItemClickHelp callback;

	public CallNameAdapter(Context context,  List<JsonCallNameInfo> list,ListItemClickHelp callback) {
		this.context = context;
		this.list = list;
		this.callback = callback;
	}

	public int getCount() {
		// A null list is shown as empty.
		if (list == null) {
			return 0;
		}
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, final ViewGroup parent) {
		final ViewHolder holder;
		final View finalConvertView;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LinearLayout.inflate(context, R.layout.call_name_adapter, null);
			holder.et_callname_name = (AutoCompleteTextView) convertView.findViewById(R.id.et_callname_name);
			holder.rl_callname_idc = (RelativeLayout) convertView.findViewById(R.id.rl_callname_idc);
			holder.ll_callname_photo = (LinearLayout) convertView.findViewById(R.id.ll_callname_photo);
			holder.tv_callname_idc = (EditText) convertView.findViewById(R.id.et_callname_idc);
			holder.iv_callname_camera_one = (ImageView) convertView.findViewById(R.id.iv_callname_camera_one);
			holder.iv_callname_camera_two = (ImageView) convertView.findViewById(R.id.iv_callname_camera_two);
			holder.iv_callname_camera_three = (ImageView) convertView.findViewById(R.id.iv_callname_camera_three);
			holder.iv_callname_delete = (ImageView) convertView.findViewById(R.id.iv_callname_delete);
			// Kept in a final local so the click listeners below can capture it.
			finalConvertView = convertView;
			convertView.setTag(holder);
		} else {
			finalConvertView = convertView;
			holder = (ViewHolder) convertView.getTag();
		}

		holder.iv_callname_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// setOnItemDeleteClickListener must have been called before any delete tap reaches
				// this.
				itemDeleteListener.onDeleteClick(position);
			}
		});

		// Suggestions are rebuilt on every bind from the current names of all items.
		List<String> data = new ArrayList<>();

		//调取人名字段
		for (int i = 0; i < list.size(); i++) {
			data.add(list.get(i).getName());
		}
		FilterAdapter adapter = new FilterAdapter(context, data);
		holder.et_callname_name.setAdapter(adapter);
		// The holder keeps the previous watcher so it can be removed here. A recycled row would
		// otherwise keep writing into the slot of the position it showed before.
		holder.et_callname_name.removeTextChangedListener(holder.nameWatcher);
		holder.nameWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				sp_name.put(position, s.toString());
			}
		};
		holder.et_callname_name.addTextChangedListener(holder.nameWatcher);

		//iCard字段
		holder.tv_callname_idc.removeTextChangedListener(holder.idcWatcher);
		holder.idcWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				sp_idc.put(position, s.toString());
			}
		};
		holder.tv_callname_idc.addTextChangedListener(holder.idcWatcher);

		// The watchers are already attached, so these setText calls fire afterTextChanged and
		// store the same text back under this position, "" when nothing was saved. Clearing
		// matters because a recycled row still shows the previous row's text.
		if (sp_idc.get(position) != null) {
			holder.tv_callname_idc.setText(sp_idc.get(position));
		} else {
			holder.tv_callname_idc.setText("");
		}
		if (sp_name.get(position) != null) {
			holder.et_callname_name.setText(sp_name.get(position));
		} else {
			holder.et_callname_name.setText("");
		}
		holder.iv_callname_camera_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tapped view's id is passed so the callback can tell which of the three photo
				// slots was chosen.
				callback.onItemClick(finalConvertView, parent, position, holder.iv_callname_camera_one.getId());
			}
		});
		holder.iv_callname_camera_two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onItemClick(finalConvertView, parent, position, holder.iv_callname_camera_two.getId());
			}
		});
		holder.iv_callname_camera_three.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onItemClick(finalConvertView, parent, position, holder.iv_callname_camera_three.getId());
			}
		});

		// The layout expects at most three photos. With one photo the second slot stays visible
		// but empty. Zero or more than three clears every image and hides slots two and three.
		if (list.get(position).imagePath.size() == 1) {
			// skipMemoryCache makes Glide bypass its memory cache, so each bind loads from the URI
			// again.
			Glide.with(context).load(Uri.parse(list.get(position).imagePath.get(0))).skipMemoryCache(true).into(holder.iv_callname_camera_one);
			// Recycled rows may still hold another row's bitmaps, so unused slots are cleared
			// explicitly.
			holder.iv_callname_camera_two.setImageDrawable(null);
			holder.iv_callname_camera_three.setImageDrawable(null);
			holder.iv_callname_camera_two.setVisibility(View.VISIBLE);
			holder.iv_callname_camera_three.setVisibility(View.GONE);
		} else if (list.get(position).imagePath.size() == 2) {
			Glide.with(context).load(Uri.parse(list.get(position).imagePath.get(0))).skipMemoryCache(true).into(holder.iv_callname_camera_one);
			Glide.with(context).load(Uri.parse(list.get(position).imagePath.get(1))).skipMemoryCache(true).into(holder.iv_callname_camera_two);
			holder.iv_callname_camera_one.setVisibility(View.VISIBLE);
			holder.iv_callname_camera_two.setVisibility(View.VISIBLE);
			holder.iv_callname_camera_three.setVisibility(View.VISIBLE);
		} else if (list.get(position).imagePath.size() == 3 ){
			Glide.with(context).load(Uri.parse(list.get(position).imagePath.get(0))).skipMemoryCache(true).into(holder.iv_callname_camera_one);
			Glide.with(context).load(Uri.parse(list.get(position).imagePath.get(1))).skipMemoryCache(true).into(holder.iv_callname_camera_two);
			Glide.with(context).load(Uri.parse(list.get(position).imagePath.get(2))).skipMemoryCache(true).into(holder.iv_callname_camera_three);
			holder.iv_callname_camera_one.setVisibility(View.VISIBLE);
			holder.iv_callname_camera_two.setVisibility(View.VISIBLE);
			holder.iv_callname_camera_three.setVisibility(View.VISIBLE);
		} else {
			holder.iv_callname_camera_one.setImageDrawable(null);
			holder.iv_callname_camera_two.setImageDrawable(null);
			holder.iv_callname_camera_three.setImageDrawable(null);
			holder.iv_callname_camera_two.setVisibility(View.GONE);
			holder.iv_callname_camera_three.setVisibility(View.GONE);
		}

		return convertView;
	}

	//删除item接口回调
	public void setOnItemDeleteClickListener(onItemDeleteListener deleteListener) {
		this.itemDeleteListener = deleteListener;
	}

	class ViewHolder {
		AutoCompleteTextView et_callname_name;
		RelativeLayout rl_callname_idc;
		LinearLayout ll_callname_photo;
		EditText tv_callname_idc;
		ImageView iv_callname_delete;
		/** 第一张照片 */
		ImageView iv_callname_camera_one;
		/** 第二张照片 */
		ImageView iv_callname_camera_two;
		/** 第三张照片 */
		ImageView iv_callname_camera_three;
		TextWatcher nameWatcher;
		TextWatcher idcWatcher;
	}

	public interface onItemDeleteListener {
		void onDeleteClick(int i);
	}
}
