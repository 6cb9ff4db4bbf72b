package com.example.xunda;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.xunda.activity.LoginActivity;
import com.example.xunda.activity.MainActivityAZ;
import com.example.xunda.activity.StartActivity;
import com.example.xunda.uitls.Common;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import backend.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 测试基类：在应用设置的地址（本机）启动替代后台（stubs/server），每个测试前重置为种子数据；
 * 从启动页开始走应用自己的流程。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startBackend() {
        Server.start(Uri.parse(Common.apiUri).getPort(), "stubs/seed.json"); // 端口取自应用的设置 api_uri
        Server.reset();
    }

    /** 启动页 -> 确定 -> 登录页 */
    protected LoginActivity openLogin() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.btn_ok).performClick();
        return next(start, LoginActivity.class);
    }

    /** 输入账号密码并登录，返回登录页（结果由调用者等待） */
    protected LoginActivity submitLogin(String user, String password) {
        LoginActivity login = openLogin();
        ((EditText) login.findViewById(R.id.et_login_user)).setText(user);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.btn_ok).performClick();
        return login;
    }

    /** 从启动页登录到主界面 */
    protected MainActivityAZ login(String user, String password) {
        LoginActivity login = submitLogin(user, password);
        waitFor(login::isFinishing);
        return next(login, MainActivityAZ.class);
    }

    /** 取出 from 启动的下一个界面，检查类型并创建它 */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** 点击界面上的控件 */
    protected void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        idle();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 网络回调在 okhttp 线程返回后才投递到主线程：循环空转主线程直到条件成立（最多 15 秒） */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** FileProvider 把各 authority 的路径规则缓存在静态表里，而每个测试的外部存储目录不同：测试前清空 */
    @Before
    public void resetFileProvider() {
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    /** 最近弹出的PopupWindow（选项列表） */
    protected PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** 在最近弹出的选项列表（lv_choice）中点选第 position 项 */
    protected void pickInPopup(int position) {
        ListView list = latestPopup().getContentView().findViewById(R.id.lv_choice);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** 等 WebView 加载页面，返回后台对该地址的应答正文（非ASCII字符按浏览器的方式编码） */
    protected String pageOf(WebView webView) throws Exception {
        waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
        URL u = new URL(shadowOf(webView).getLastLoadedUrl());
        URI uri = new URI(u.getProtocol(), null, u.getHost(), u.getPort(), u.getPath(), u.getQuery(), null);
        try (InputStream in = new URL(uri.toASCIIString()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
