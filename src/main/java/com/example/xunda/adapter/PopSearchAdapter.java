/*
 * Lists strings for a search popup and narrows them through a Filter that keeps entries containing
 * the typed text. data is the list currently shown, and publishResults replaces it with each
 * result. For that reason, the first filter run copies data into fData, and every later run
 * searches that copy.
 */
package com.example.xunda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.example.xunda.R;

import java.util.ArrayList;
import java.util.List;

public class PopSearchAdapter  extends BaseAdapter implements Filterable{
	
	private Context context;
	private List<String> data;
	/**
	 * Full snapshot taken on the first filtering. It stays null until then, and as a copy it does
	 * not see later changes to the list passed in.
	 */
	private List<String> fData;
	private MyFilter mFilter = null;
    private final Object mLock = new Object();
	
	public PopSearchAdapter(Context context,List<String> list){
		this.context = context;
		mFilter = new MyFilter();
		this.data = list;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Filter getFilter() {
		return mFilter;
	}
	
	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_pop_search, null);
			holder = new ViewHolder();
			holder.tv_choice = (TextView) convertView.findViewById(R.id.tv_choice);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_choice.setText(data.get(position));
		
		return convertView;
	}
	
	class ViewHolder {
		TextView tv_choice;
	}
	
	private class MyFilter extends Filter{
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
        	FilterResults results = new FilterResults();
        	// Filter runs performFiltering on a worker thread. The copy is made once, before
        	// publishResults has replaced data, so it captures the unfiltered list.
        	if (fData == null) {
				synchronized (mLock) {
					fData = new ArrayList<String>(data);
				}
			}
			 
			 int count = fData.size();
			 ArrayList<String> newValues = new ArrayList<String>();
			 for (int i = 0; i < count; i++) {
				 String value = fData.get(i);
				 // This is a substring match, not a prefix match: with fData ["apple", "grape",
				 // "plum"] and "ap", the result is ["apple", "grape"]. A null constraint gives an
				 // empty result, and an empty one keeps every non-null entry.
				 if (value != null && prefix != null && value.contains(prefix)) {
					 newValues.add(value);
				 } 
			 }
			 results.values = newValues;
			 results.count = newValues.size();
			 return results;
        }
        
          @SuppressWarnings("unchecked")
          @Override
          protected void publishResults(CharSequence constraint, FilterResults results) {
        	  data = (List<String>) results.values;
             // An empty result invalidates the data set instead of only refreshing it.
             if (results.count > 0) {
                 notifyDataSetChanged();
             } else {
                 notifyDataSetInvalidated();
             }
          }
    }

}
