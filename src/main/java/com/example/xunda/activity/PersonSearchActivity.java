/*
 * Lets the user look up a person by typed name and hand the choice back to the screen that opened
 * this one. Each non-empty edit of the text field posts the text, with the stored user id and
 * password, to a person-lookup endpoint, and a reply with result 1 and data replaces both the list
 * and its adapter. Tapping a row returns that person's name and id number with result code 3. The
 * title back button and the hardware back key return the raw typed text instead. Every returned
 * intent carries the "position" value received at start, so the caller can tell which slot the
 * answer belongs to.
 */
package com.example.xunda.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.example.xunda.Interface.HttpCallback;
import com.example.xunda.R;
import com.example.xunda.adapter.SearchPersonAdapter;
import com.example.xunda.model.JsonSafePatrolPerson;
import com.example.xunda.model.JsonSafePatrolPersonData;
import com.example.xunda.uitls.Data;
import com.example.xunda.uitls.NetUtils;
import com.example.xunda.uitls.PostUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

public class PersonSearchActivity extends BaseActivity {
    private ListView lv_search_person;
    /**
     * Holds the latest search reply; item clicks index into it by row position, so it must be the
     * same list the current adapter was built from.
     */
    private List<JsonSafePatrolPerson> personList;
    private EditText et_person;
    /**
     * Slot index supplied by the caller, or -1 when none was passed; it is echoed back unchanged
     * in every result.
     */
    private int personPosition;


    /**
     * 初始化数据
     */
    private void initData(){
        //点击 listview item选中人员
        lv_search_person.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position maps directly to personList because the adapter shown was
                // created from this same list.
                String Aname = personList.get(position).getTname();
                String idc = personList.get(position).getIdc();
                Intent intent=new Intent();
                intent.putExtra("name", Aname);
                intent.putExtra("idc", idc);
                intent.putExtra("position", personPosition);
                // Result code 3 carries the picked name and id number, plus the caller's slot,
                // then closes the screen.
                setResult(3, intent);
                finish();
            }
        });

        //输入框人员变化监听
        et_person.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Clearing the field sends nothing, so the previous results stay listed.
                if (charSequence.toString().length() > 0) {
                    if (!NetUtils.isConnected(PersonSearchActivity.this)) {
                        Toast.makeText(PersonSearchActivity.this, getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
                    } else {
                        // Each keystroke builds a new PostUtil and request, and every successful
                        // reply replaces the list, so the list shows whichever reply arrived last.
                        PostUtil postUtil = new PostUtil(PersonSearchActivity.this, new HttpCallback() {
                            @Override
                            public void onHttpSuccess(int tag, String json, String url) {
                                Gson gson = new Gson();
                                JsonSafePatrolPersonData data = gson.fromJson(json, JsonSafePatrolPersonData.class);
                                // Only result 1 with non-null data updates the list; any other
                                // reply, and any HTTP error, leaves the current list as it is.
                                if (data.result == 1) {
                                    if (data.getData() != null) {
                                        personList = data.getData();
                                        SearchPersonAdapter searchPersonAdapter = new SearchPersonAdapter(PersonSearchActivity.this, personList);
                                        lv_search_person.setAdapter(searchPersonAdapter);
                                    }
                                }
                            }

                            @Override
                            public void onHttpError(int tag, int code, String json) {
                            }
                        });
                        HashMap<String, String> params = new HashMap<>();
                        params.put("u_id", Data.u_id);
                        params.put("pwd", Data.pwd);
                        params.put("name", charSequence.toString());
                        // The language setting picks the lang query value: exactly "chinese" gives
                        // cn, anything else gives en.
                        if (Data.language.equals("chinese")) {
                            postUtil.Post("AppUe-getModPerson" + "?lang=cn", params);
                        } else {
                            postUtil.Post("AppUe-getModPerson" + "?lang=en", params);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * 初始化控件
     */
    private void initUI(){
        lv_search_person=(ListView) findViewById(R.id.lv_search_person);
        et_person=(EditText) findViewById(R.id.et_person);
        LinearLayout ll_title_go_back=(LinearLayout) findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field means there is nothing to return, so the screen closes without
                // setting a result.
                if(et_person.getText().toString().isEmpty()||et_person.getText().toString().equals("")){
                    finish();
                }else {
                    // Non-empty text goes back as the name with no idc extra, so the caller
                    // receives free text rather than a picked person.
                    Intent intent = new Intent();
                    intent.putExtra("name", et_person.getText().toString());
                    intent.putExtra("position", personPosition);
                    setResult(3, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_search);
        personPosition=getIntent().getIntExtra("position",-1);
        // initUI must run first because initData attaches its listeners to the views that initUI
        // finds.
        initUI();
        initData();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key always returns result 3 with the typed text, even when it is empty, unlike
        // the title button. Returning true consumes the event, so the default back handling never
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 监听返回键
            Intent intent=new Intent();
            intent.putExtra("name",et_person.getText().toString());
            intent.putExtra("position", personPosition);
            setResult(3, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
