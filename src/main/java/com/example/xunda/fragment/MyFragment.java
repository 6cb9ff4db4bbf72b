package com.example.xunda.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xunda.Interface.HttpCallback;
import com.example.xunda.R;
import com.example.xunda.activity.HelpActivity;
import com.example.xunda.activity.InspectRecordActivity;
import com.example.xunda.activity.LoginActivity;
import com.example.xunda.activity.MyNewsActivity;
import com.example.xunda.activity.PersonalCenterActivity;
import com.example.xunda.activity.SafeNoticeActivity;
import com.example.xunda.activity.SafeProposalActivity;
import com.example.xunda.activity.SettingsLanguageActivity;
import com.example.xunda.activity.TrainActivity;
import com.example.xunda.activity.VersionInfoActivity;
import com.example.xunda.info.FirstEvent;
import com.example.xunda.model.JsonNewsNumData;
import com.example.xunda.model.JsonStaffInfo;
import com.example.xunda.model.JsonTrainCountData;
import com.example.xunda.model.JsonVersionData;
import com.example.xunda.uitls.Common;
import com.example.xunda.uitls.Data;
import com.example.xunda.uitls.GetUtil;
import com.example.xunda.uitls.GlideCacheUtil;
import com.example.xunda.uitls.ImageLoader;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.util.HashMap;

public class MyFragment extends Fragment implements View.OnClickListener {
    private RelativeLayout rl_news,rl_my_center,rl_my_record,rl_safe_notice,rl_safe_proposal,rl_version,rl_settings
    ,rl_help,tv_listitem_re2,rl_my_train,rl_download;
    private TextView tv_listitem_tv2;
    private Button btn_clear,btn_out;
    private SharedPreferences sp;
    private Gson gson;
    private View v_my_download;
    private ImageView iv_news;
    private String download_url = "http://sj.qq.com/myapp/detail.htm?apkName=com.example.xunda";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        sp = getContext().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        Data.staffInfo= new Gson().fromJson(sp.getString("staffInfo", ""), JsonStaffInfo.class);
        Data.pwd=sp.getString("pwd", "");
        String u_ty = sp.getString("u_ty", null);   //用户类别
        gson=new Gson();
        initUI(view);
        initEvent();
        if(u_ty!=null&&u_ty.equals("1"))							//查询培训次数
            inLoadData();
        getVersonCode();
    }

    @Override
    public void onResume() {
        super.onResume();
        getNews();
    }

    //初始化UI
    private void initUI(View v)
    {

        rl_news=(RelativeLayout) v.findViewById(R.id.rl_news);
        rl_my_center=(RelativeLayout) v.findViewById(R.id.rl_my_center);
        rl_my_record=(RelativeLayout) v.findViewById(R.id.rl_my_record);
        rl_safe_notice=(RelativeLayout) v.findViewById(R.id.rl_safe_notice);
        rl_safe_proposal=(RelativeLayout) v.findViewById(R.id.rl_safe_proposal);
        rl_version=(RelativeLayout) v.findViewById(R.id.rl_version);
        rl_settings=(RelativeLayout) v.findViewById(R.id.rl_settings);
        rl_help=(RelativeLayout) v.findViewById(R.id.rl_help);
        tv_listitem_re2=(RelativeLayout) v.findViewById(R.id.tv_listitem_re2);
        rl_my_train=(RelativeLayout) v.findViewById(R.id.rl_my_train);
        rl_download=(RelativeLayout) v.findViewById(R.id.rl_download);
        tv_listitem_tv2 = (TextView) v.findViewById(R.id.tv_listitem_tv2);
        btn_clear = (Button) v.findViewById(R.id.btn_clear);
        v_my_download = v.findViewById(R.id.v_my_download);
        btn_out = (Button) v.findViewById(R.id.btn_out);
        iv_news = (ImageView) v.findViewById(R.id.iv_news);
    }

    //初始化按钮等事件
    private void initEvent()
    {
        rl_news.setOnClickListener(this);
        rl_my_center.setOnClickListener(this);
        rl_my_record.setOnClickListener(this);
        rl_safe_notice.setOnClickListener(this);
        rl_safe_proposal.setOnClickListener(this);
        rl_version.setOnClickListener(this);
        rl_settings.setOnClickListener(this);
        rl_help.setOnClickListener(this);
        btn_clear.setOnClickListener(this);
        btn_out.setOnClickListener(this);
        rl_my_train.setOnClickListener(this);
        rl_download.setOnClickListener(this);
    }

    //查询培训次数
    private void inLoadData(){
        GetUtil util=new GetUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpError(int requestCode, int errorCode, String msg) {

            }
            @Override
            public void onHttpSuccess(int requestCode, String jsonStr, String msg) {
                if(jsonStr!=null){
                    JsonTrainCountData jsonTrainCountData=new JsonTrainCountData();
                    jsonTrainCountData=gson.fromJson(jsonStr, JsonTrainCountData.class);
                    if(jsonTrainCountData.result==1){

                        if(jsonTrainCountData.getData().equals("0")){
                            tv_listitem_re2.setVisibility(View.GONE);
                        }else {
                            tv_listitem_re2.setVisibility(View.VISIBLE);
                            tv_listitem_tv2.setText(String.valueOf(jsonTrainCountData.getData()));
                        }
                    }
                }
            }
        });
        HashMap<String, String> param = new HashMap<>();
        param.put("u_id", Data.u_id);
        param.put("pwd", Data.pwd);
        if(Data.language.equals("chinese")){
            param.put("lang","cn");
        }else {
            param.put("lang","en");
        }
        util.Get("AppMember-getMyTeachCount", param);
    }

    //是否有消息
    private void getNews(){
        GetUtil mUtil = new GetUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpError(int requestCode, int errorCode, String msg) {

            }
            @Override
            public void onHttpSuccess(int requestCode, String jsonStr, String msg) {
                JsonNewsNumData jsonData = new JsonNewsNumData();
                jsonData = gson.fromJson(jsonStr,JsonNewsNumData.class);
                if(jsonData != null && jsonData.result == 1){
                    if(jsonData.getData()<=0){
                        iv_news.setVisibility(View.GONE);
                    }else {
                        iv_news.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("u_id", Data.u_id);
        param.put("pwd", Data.pwd);
        if(Data.language.equals("chinese"))
            param.put("lang", "cn");
        else
            param.put("lang", "en");
        mUtil.Get("AppMember-getMyMailNums", param);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_news:  //消息
                Intent news_intent =new Intent(getActivity(), MyNewsActivity.class);
                startActivity(news_intent);
                break;
            case R.id.rl_my_center:  //个人中心
                Intent my_intent =new Intent(getContext(), PersonalCenterActivity.class);
                startActivity(my_intent);
                break;
            case R.id.rl_my_record:  //记录
                Intent my_inspect_intent =new Intent(getActivity(), InspectRecordActivity.class);
                startActivity(my_inspect_intent);
                break;
            case R.id.rl_safe_notice:  //通知
                Intent safe_notice_intent =new Intent(getActivity(), SafeNoticeActivity.class);
                startActivity(safe_notice_intent);
                break;
            case R.id.rl_safe_proposal:  //建议
                Intent safe_proposal_intent =new Intent(getActivity(), SafeProposalActivity.class);
                startActivity(safe_proposal_intent);
                break;
            case R.id.rl_version:  //版本
                Intent version_intent =new Intent(getActivity(), VersionInfoActivity.class);
                startActivity(version_intent);
                break;
            case R.id.rl_settings:  //设置
                Intent settings_intent =new Intent(getActivity(), SettingsLanguageActivity.class);
                startActivity(settings_intent);
                break;
            case R.id.rl_help:  //帮助
                Intent help_intent =new Intent(getActivity(), HelpActivity.class);
                startActivity(help_intent);
                break;
            case R.id.rl_my_train:  //培训记录
                Intent train_intent =new Intent(getContext(), TrainActivity.class);
                startActivity(train_intent);
                break;
            case R.id.rl_download:
                download();
                break;
            case R.id.btn_clear:  //清除缓存
                // 清除图片缓存
                GlideCacheUtil mGlideCacheUtil = new GlideCacheUtil();
                clearWebViewCache();
                new ImageLoader(getActivity()).clearCache();
                mGlideCacheUtil.clearImageDiskCache(getContext());
                mGlideCacheUtil.clearImageMemoryCache(getContext());
                Toast.makeText(getContext(), getActivity().getResources().getString(R.string.Cleared), Toast.LENGTH_SHORT).show();

                break;
            case R.id.btn_out:  //退出
                SharedPreferences.Editor editor = sp.edit();
                editor.remove("uname");
                editor.remove("pwd");
                editor.apply();
                getActivity().finish();
                Intent out_intent =new Intent(getActivity(), LoginActivity.class);     //退出登录界面
                startActivity(out_intent);
                break;
        }
    }

    private int packageCode(Context context) {
        PackageManager manager = context.getPackageManager();
        int code = 0;
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(),
                    0);
            code = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }


    private void download(){
        final AlertDialog dialog; // 创建对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getResources().getString(R.string.download));    // 设置参数
        builder.setTitle(R.string.Notes);
        builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(download_url);
                intent.setData(content_url);
                startActivity(intent);
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog= builder.create();
        dialog.show();
    }
    /**
     * 获取版本号
     */
    private void getVersonCode(){
        GetUtil mUtil = new GetUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpError(int requestCode, int errorCode, String msg) {

            }
            @Override
            public void onHttpSuccess(int requestCode, String jsonStr, String msg) {
                if(jsonStr!=null) {

                    JsonVersionData jsonVersionData = new JsonVersionData();
                    jsonVersionData = gson.fromJson(jsonStr, JsonVersionData.class);
                    if (jsonVersionData.result == 1) {
                        if(packageCode(getActivity())<Integer.valueOf(jsonVersionData.getData().getVersion())){
                            rl_download.setVisibility(View.VISIBLE);
                            v_my_download.setVisibility(View.VISIBLE);
                            download_url = jsonVersionData.getData().getUrl();
                        }else {
                            rl_download.setVisibility(View.GONE);
                            v_my_download.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        HashMap<String, String> param = new HashMap<>();
        param.put("ty", "2");
        mUtil.Get("AppComm-update", param);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void clearWebViewCache() {

        //清理Webview缓存数据库
        try {
            getContext().deleteDatabase("webview.db");
            getContext().deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }

        //WebView 缓存文件
        File appCacheDir = new File(getContext().getExternalCacheDir()+ Common.WEB_CACAHE);
        File cacheDir = getContext().getCacheDir();
        File webviewCacheDir = new File(getContext().getExternalCacheDir()
                + "/webviewCache");

        //删除webview 缓存目录
        if (webviewCacheDir.exists()) {
            deleteFile(webviewCacheDir);
        }

        //删除应用缓存目录
        if (cacheDir.exists()) {
            deleteFile(cacheDir);
        }
    }

    public void deleteFile(File file) {

        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            file.delete();
        }
    }



    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventBackground(FirstEvent firstEvent) {
    }



}
