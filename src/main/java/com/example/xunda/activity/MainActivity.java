/*
 * Shows a two-tab bottom bar. The home and "my" fragments share the R.id.fl_text container and are
 * switched by hiding both, then showing or adding the chosen one in a single transaction. Each
 * fragment is created on its first selection and tagged so it can be found again after the
 * activity is recreated. The activity listens on EventBus for a FourEvent, which closes it, and
 * exits the process on a second back press within two seconds. The stored language only picks the
 * text of the exit hint.
 */
package com.example.xunda.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xunda.R;
import com.example.xunda.fragment.HomeFragment;
import com.example.xunda.fragment.MyFragment;
import com.example.xunda.info.FourEvent;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 *
 * 底部导航栏界面
 */

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_home, ll_my; // 首页, 我
    private TextView tv_home, tv_my;
    private ImageView iv_home, iv_my;
    private ImageView iv_photo; // 拍照
    private FragmentManager fragmentManager;
    /**
     * Typed as a plain Fragment because createHomeFragment may return any subclass.
     */
    private Fragment homeFragment; // 首页
    private MyFragment myFragment; // 我的
    /**
     * Time of the last back press that showed the exit hint; starting at 0 means the first press
     * always shows it.
     */
    private long exitTime = 0;
    /**
     * Read once in onCreate with default ""; only "chinese" selects the Chinese exit hint.
     */
    private String language; // 当前语言

    /*
     * 隐藏碎片
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Null checks are needed because each fragment only exists once its tab has been opened or
        // it was restored by tag.
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (myFragment != null) {
            transaction.hide(myFragment);
        }
    }

    private void initEvent() {
        ll_home.setOnClickListener(this);
        ll_my.setOnClickListener(this);
        iv_photo.setOnClickListener(this);
    }

    private void initView() {
        ll_home = (LinearLayout) findViewById(R.id.ll_home);
        ll_my = (LinearLayout) findViewById(R.id.ll_my);
        tv_home = (TextView) findViewById(R.id.tv_home);
        tv_my = (TextView) findViewById(R.id.tv_my);
        iv_home = (ImageView) findViewById(R.id.iv_home);
        iv_my = (ImageView) findViewById(R.id.iv_my);
        iv_photo = (ImageView) findViewById(R.id.iv_photo);
    }

    /**
     * 首页碎片（子类可替换）
     */
    protected Fragment createHomeFragment() {
        // Called only from setTabSelection the first time the home tab is shown; whatever it
        // returns is added under the tag "home".
        return new HomeFragment();
    }

    /**
     * 设置点击选择的按钮
     *
     * @param index 1首页，2我的
     */
    private void setTabSelection(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        // An index other than 1 or 2 commits a transaction that just hides both fragments.
        switch (index) {
            case 1:
                if (homeFragment == null) {
                    homeFragment = createHomeFragment();
                    // The tags "home" and "my" must match the lookups in onCreate, or a recreated
                    // activity would add a second copy of each fragment.
                    transaction.add(R.id.fl_text, homeFragment, "home");
                } else {
                    transaction.show(homeFragment);
                }
                break;
            case 2:
                if (myFragment == null) {
                    myFragment = new MyFragment();
                    transaction.add(R.id.fl_text, myFragment, "my");
                } else {
                    transaction.show(myFragment);
                }
                break;
        }
        // 提交事务
        transaction.commit();
    }

    /**
     * 设置透明
     *
     * @param on 是否开启透明状态栏
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Only the translucent-status bit is set or cleared; &= ~bits leaves every other
            // window flag as it was.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_home:
                // 首页标签
                setTabSelection(1);
                // Colours and icons are swapped here rather than in setTabSelection, so the
                // selection made in onCreate keeps the styling from the layout.
                tv_home.setTextColor(Color.parseColor("#dc0000"));
                iv_home.setImageResource(R.mipmap.home_red);
                tv_my.setTextColor(Color.parseColor("#aaaaaa"));
                iv_my.setImageResource(R.mipmap.my);
                break;

            case R.id.ll_my:
                // 我的标签
                setTabSelection(2);
                tv_home.setTextColor(Color.parseColor("#aaaaaa"));
                iv_home.setImageResource(R.mipmap.home);
                tv_my.setTextColor(Color.parseColor("#dc0000"));
                iv_my.setImageResource(R.mipmap.my_red);
                break;
            case R.id.iv_photo:
                // 拍照
                Toast.makeText(MainActivity.this, "去拍照", Toast.LENGTH_SHORT).show();

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // 沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The version check matches @TargetApi(19) on setTranslucentStatus; the tint manager
            // then paints the status bar area black.
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.black);
        }

        SharedPreferences sp = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        language = sp.getString("Language", "");

        // Registered here and unregistered in onDestroy, so the subscriber below only receives
        // events while the activity exists.
        EventBus.getDefault().register(this);
        fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager already holds the old fragments; picking them up
        // by tag lets setTabSelection show them instead of adding new ones.
        if (savedInstanceState != null) {
            homeFragment = fragmentManager.findFragmentByTag("home");
            myFragment = (MyFragment) fragmentManager.findFragmentByTag("my");
        }
        // Runs before initView, so it touches only the fragments and not the tab views.
        setTabSelection(1);
        initView();
        initEvent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // 接收事件
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventBackground(FourEvent four) {
        // Despite its name it is delivered on the main thread, and any FourEvent closes this
        // screen.
        finish();
    }

    /**
     * 双击返回键退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 判断用户是否点击了“返回键”
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {

            // 间隔大于2秒则提示再按一次，否则退出应用
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                // Example: a press at time t shows this hint and sets exitTime to t; a press at
                // t+1500 ms then exits, while one at t+2500 ms shows the hint again.
                if ("chinese".equals(language)) {
                    Toast.makeText(getApplicationContext(), "再按一次退出安全小助手", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Press once again, it will exit the APP",
                            Toast.LENGTH_SHORT).show();
                }
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                // System.exit ends the whole process after finishing, not just this activity.
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
