/*
 * Base class for the app's Robolectric tests. Before each test it starts the local backend on the
 * port of the app's API address, resets it to seed data and clears FileProvider's static path
 * cache. Helpers drive the app through its own screens, starting from the start page, and hand
 * each newly started activity to the next step through next. Network replies arrive on OkHttp
 * threads and are posted to the main looper, so tests wait with waitFor, which idles the looper in
 * a loop. settle runs after every test and drains outstanding app requests.
 */
package com.example.xunda;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.xunda.activity.LoginActivity;
import com.example.xunda.activity.MainActivityAZ;
import com.example.xunda.activity.StartActivity;
import com.example.xunda.uitls.Common;
import com.example.xunda.uitls.GetUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Server;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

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
        // Reset runs every time, so data written by an earlier test, such as feedback or a
        // submitted inspection, does not carry into this one.
        Server.reset();
    }

    /** 启动页 -> 确定 -> 登录页 */
    protected LoginActivity openLogin() {
        // setup() takes the activity through create, start and resume, so its views are ready to
        // click.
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
        // Login is asynchronous. The login page finishes itself once the reply is handled, and
        // that is the signal that the next screen has been started.
        waitFor(login::isFinishing);
        return next(login, MainActivityAZ.class);
    }

    /** 取出 from 启动的下一个界面，检查类型并创建它 */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so calling next twice for one
        // start fails the null check.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        // Compares class names through the intent's component, so the started intent must name its
        // class explicitly.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** 点击界面上的控件 */
    protected void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        // Idling runs the work the click posted to the main looper; replies from the network still
        // need waitFor.
        view.performClick();
        idle();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 网络回调在 okhttp 线程返回后才投递到主线程：循环空转主线程直到条件成立（最多 15 秒） */
    protected void waitFor(BooleanSupplier condition) {
        // The deadline is 15 seconds from now. Each pass idles, checks the condition, then sleeps
        // 20 ms, so a condition that becomes true on the last pass still succeeds.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Reached only after the condition fails, so a wait that runs past the deadline
            // reports "timed out" instead of looping forever.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** 等 GetUtil、PostUtil 发出的请求都有了答复，再执行主线程上的回调；每个测试结束时也等，免得回调落到下一个测试里 */
    @After
    public void settle() {
        // Reads GetUtil's private static OkHttpClient by reflection; only calls made through that
        // client's dispatcher are waited for.
        Dispatcher requests = ((OkHttpClient) ReflectionHelpers.getStaticField(GetUtil.class, "client")).dispatcher();
        // Both counts must reach zero, because a call can sit queued before it runs.
        waitFor(() -> requests.runningCallsCount() == 0 && requests.queuedCallsCount() == 0);
        // A last idle runs the main-thread callbacks that the final reply posted, so they do not
        // land in the next test.
        idle();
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

    /** 在最近弹出的选项列表（弹窗里的 ListView）中点选第 position 项 */
    protected void pickInPopup(int position) {
        ListView list = listIn(latestPopup().getContentView());
        // Passes a real row view built by the adapter, for listeners that read the clicked view;
        // choose passes null instead.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** view 中（含其自身）的第一个 ListView */
    private ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // Depth-first. The instanceof test in the loop condition means a leaf view visits no
        // children, so null comes back when no ListView exists.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** 等选择弹窗出现，在它的列表中点第 index 项（不带行视图） */
    protected void choose(int index) {
        // A popup that was shown earlier and then dismissed fails the isShowing check, so the wait
        // continues until a popup is actually on screen.
        waitFor(() -> latestPopup() != null && latestPopup().isShowing());
        // No row view is passed, so the item listener gets null as its view; both position and id
        // are index.
        listIn(latestPopup().getContentView()).performItemClick(null, index, index);
        idle();
    }

    /** root 下所有带该 id 的视图，按显示顺序 */
    protected List<View> views(View root, int id) {
        List<View> out = new ArrayList<>();
        // Pre-order: the root comes before its children, and the children come in index order.
        if (root.getId() == id) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return out;
    }

    /** 界面上文字控件的内容 */
    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** 视图中文字控件的内容 */
    protected String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** 应用的字符串资源 */
    protected String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** 在缓存目录写一张小照片（4x4 PNG） */
    protected File photo(String name) {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 4x4 ARGB bitmap compressed as PNG makes a tiny, valid image file. An IOException
            // fails the test.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }

    /** 相册返回照片 name：作为 activity 最近为结果启动的界面（相册）的结果交回，返回照片文件 */
    protected File pickPhoto(Activity activity, String name) {
        File file = photo(name);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
        return file;
    }

    /** 后台对某地址（完整地址，或 apiUri 之后的部分）的应答正文 */
    protected String fetch(String url) throws IOException {
        return new String(bytes(url), StandardCharsets.UTF_8);
    }

    /** 后台对某地址（完整地址，或 apiUri 之后的部分）的应答内容 */
    protected byte[] bytes(String url) throws IOException {
        // new URL(base, spec) resolves url against apiUri. A path such as "AppComm-update?ty=2" is
        // resolved after the base path, while a full address replaces it.
        try (InputStream in = new URL(new URL(Common.apiUri), url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** 以用户 uid（种子密码 123456）向后台发 GET：api?u_id=..&pwd=..&query，返回应答的 JSON */
    protected JsonObject ask(String api, String uid, String query) throws IOException {
        // Sends the MD5 of the seed password, as the app does. query goes after an &, so it must
        // not start with one.
        return JsonParser.parseString(fetch(api + "?u_id=" + uid + "&pwd=" + Common.MD5("123456") + "&" + query)).getAsJsonObject();
    }

    /** 直接向后台发表单（与应用的 PostUtil 相同），返回应答 */
    protected String post(String api, String... kv) {
        FormBody.Builder body = new FormBody.Builder();
        // kv is read as key/value pairs. An odd count throws ArrayIndexOutOfBoundsException on the
        // last key, before any request is sent.
        for (int i = 0; i < kv.length; i += 2) {
            body.add(kv[i], kv[i + 1]);
        }
        Request request = new Request.Builder().url(Common.apiUri + api).post(body.build()).build();
        // Uses a fresh client executed synchronously, so these calls never appear in the
        // dispatcher that settle waits on. Any failure becomes an AssertionError.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** 等 WebView 加载页面，返回后台对该地址的应答正文（非ASCII字符按浏览器的方式编码） */
    protected String pageOf(WebView webView) throws Exception {
        waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
        URL u = new URL(shadowOf(webView).getLastLoadedUrl());
        // The seven-argument URI constructor quotes characters that are illegal in each part.
        // toASCIIString then percent-encodes non-ASCII characters as UTF-8, as a browser does
        // before sending.
        return fetch(new URI(u.getProtocol(), null, u.getHost(), u.getPort(), u.getPath(), u.getQuery(), null).toASCIIString());
    }
}
