/*
 * Shows the user's messages and marks them read. When online, initView asks for page 1 of the list
 * with this activity as callback, and onHttpSuccess stores the entries in list and creates the
 * adapter. Tapping an entry opens a dialog with its content. If the entry is unread ("0"),
 * readNews sends a separate request whose own callback sets it to "1" and refreshes the list,
 * hiding the red dot. list and adapter stay null until the first successful load, and before then
 * the list view has no rows to tap.
 */
package com.example.xunda.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xunda.Interface.HttpCallback;
import com.example.xunda.R;
import com.example.xunda.model.JsonNewsData;
import com.example.xunda.model.JsonNewsInfo;
import com.example.xunda.model.ResultBase;
import com.example.xunda.uitls.Data;
import com.example.xunda.uitls.GetUtil;
import com.example.xunda.uitls.NetUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的消息（未读消息显示红点，点击查看并标为已读）
 */
public class MyNewsActivity extends BaseActivity implements HttpCallback {
    private ListView lv_list;
    /**
     * Shared by the click listener, the adapter and readNews. Entries are changed in place, so the
     * adapter sees updates without needing a new list.
     */
    private ArrayList<JsonNewsInfo> list;
    private NewsAdapter adapter;
    private Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_news);
        initUI();
        if (NetUtils.isConnected(this)) {
            initView();
        } else {
            Toast.makeText(this, getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
        }
    }

    private void initUI() {
        LinearLayout ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText(R.string.my_news);
        lv_list = (ListView) findViewById(R.id.lv_list);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JsonNewsInfo info = list.get(position);
                new AlertDialog.Builder(MyNewsActivity.this).setTitle(info.getAddtime())
                        .setMessage(info.getContent())
                        .setPositiveButton(getResources().getString(R.string.confirm), null).show();
                // The dialog appears on every tap, but the read request is sent only for entries
                // whose flag is exactly "0".
                if ("0".equals(info.getIs_read())) {
                    readNews(info);
                }
            }
        });
    }

    /**
     * 消息列表
     */
    private void initView() {
        GetUtil getUtil = new GetUtil(this, this);
        HashMap<String, String> params = new HashMap<>();
        params.put("u_id", Data.u_id);
        params.put("pwd", Data.pwd);
        params.put("page", "1");
        // Any language other than "chinese" is sent as "en".
        if (Data.language.equals("chinese")) {
            params.put("lang", "cn");
        } else {
            params.put("lang", "en");
        }
        // Only the first page is requested; no later page is loaded anywhere in this screen.
        getUtil.Get("AppMember-getMyMailList", params);
    }

    /**
     * 标记为已读
     */
    private void readNews(final JsonNewsInfo info) {
        GetUtil getUtil = new GetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int type, String json, String api) {
                ResultBase resultBase = gson.fromJson(json, ResultBase.class);
                // On any other result or on an error callback nothing changes, so the dot stays
                // and the next tap sends the request again.
                if (resultBase.result == 1) {
                    info.setIs_read("1");
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onHttpError(int type, int errorCode, String errorMsg) {
            }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("u_id", Data.u_id);
        params.put("pwd", Data.pwd);
        params.put("id", info.getId());
        if (Data.language.equals("chinese")) {
            params.put("lang", "cn");
        } else {
            params.put("lang", "en");
        }
        getUtil.Get("AppMember-readMyMail", params);
    }

    @Override
    public void onHttpSuccess(int type, String json, String api) {
        JsonNewsData newsData = gson.fromJson(json, JsonNewsData.class);
        if (newsData.result == 1) {
            // A null data field becomes an empty list so getCount never reads null; a new adapter
            // is made on every successful load.
            list = newsData.getData() == null ? new ArrayList<JsonNewsInfo>() : newsData.getData();
            adapter = new NewsAdapter(this);
            lv_list.setAdapter(adapter);
        } else {
            Toast.makeText(this, newsData.msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onHttpError(int type, int errorCode, String errorMsg) {
        // Shows the error text and sets no adapter, so after a failed first load the list stays
        // empty.
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 消息列表Adapter
     */
    private class NewsAdapter extends BaseAdapter {
        private Context context;

        private NewsAdapter(Context context) {
            this.context = context;
        }

        public int getCount() {
            return list.size();
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call instead of reusing convertView.
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_my_news, null);
            TextView tv_news_content = (TextView) view.findViewById(R.id.tv_news_content);
            TextView tv_news_time = (TextView) view.findViewById(R.id.tv_news_time);
            ImageView iv_news_dot = (ImageView) view.findViewById(R.id.iv_news_dot);
            tv_news_content.setText(list.get(position).getContent());
            tv_news_time.setText(list.get(position).getAddtime());
            // 未读显示红点
            iv_news_dot.setVisibility("0".equals(list.get(position).getIs_read()) ? View.VISIBLE : View.GONE);
            return view;
        }
    }
}
