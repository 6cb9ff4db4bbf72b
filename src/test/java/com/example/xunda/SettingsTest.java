/*
 * Tests the settings flows: switching to English from the settings page and from the login page,
 * the help page and feedback form, the version check and update download, and clearing caches and
 * logging out. Each test logs in, or starts from the start page, against the seeded backend. It
 * then checks the screens shown, toasts, values under the UserInfo preferences and what the
 * backend kept.
 */
package com.example.xunda;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.example.xunda.activity.FeedbackActivity;
import com.example.xunda.activity.HelpActivity;
import com.example.xunda.activity.LoginActivity;
import com.example.xunda.activity.MainActivityAZ;
import com.example.xunda.activity.PersonalCenterActivity;
import com.example.xunda.activity.SettingsLanguageActivity;
import com.example.xunda.activity.StartActivity;
import com.example.xunda.activity.VersionInfoActivity;
import com.example.xunda.model.JsonVersionData;
import com.example.xunda.uitls.Common;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.Map;

import backend.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 第6号问题：切换语言（J5）、帮助反馈与版本更新（J20）、清除缓存与退出（J21） */
public class SettingsTest extends AppTest {

    /** J5 我的 -> 语言设置 -> English -> 保存：重启主界面（旧的关闭），界面显示英文，请求带 lang=en */
    @Test
    public void switchesToEnglish() throws Exception {
        MainActivityAZ main = login("zhangwei", "123456");
        click(main, R.id.ll_my);
        click(main, R.id.rl_settings);
        SettingsLanguageActivity settings = next(main, SettingsLanguageActivity.class);
        click(settings, R.id.ll_english);
        // Saving finishes both the settings page and the old main screen and starts a new main
        // screen, which next picks up below.
        click(settings, R.id.ll_title_right);
        assertTrue(settings.isFinishing());
        assertTrue(main.isFinishing()); // FourEvent
        assertEquals("english", prefs().getString("Language", ""));

        // The restarted main screen's views are checked to confirm that the new language took
        // effect.
        MainActivityAZ english = next(settings, MainActivityAZ.class);
        click(english, R.id.ll_my);
        click(english, R.id.rl_my_center);
        PersonalCenterActivity center = next(english, PersonalCenterActivity.class);
        assertEquals("Personal Center", text(center, R.id.tv_title_name));
        // rl_help is on the tab opened just before, so no second tab click is needed.
        click(english, R.id.rl_help);
        HelpActivity help = next(english, HelpActivity.class);
        String url = shadowOf((WebView) help.findViewById(R.id.wv_help)).getLastLoadedUrl();
        // Requests carry lang=en after the switch, and the fetched page must be the English help.
        assertTrue(url, url.endsWith("lang=en"));
        assertTrue(fetch(url).contains("<h3>Help</h3>"));
    }

    /** J5 登录页的中/英切换：重开登录页，保存语言；下次启动显示英文启动页 */
    @Test
    public void loginToggleSwitchesLanguage() {
        LoginActivity login = openLogin();
        // The toggle finishes the login page and starts a new one instead of updating its views in
        // place.
        click(login, R.id.tv_english);
        assertTrue(login.isFinishing());
        assertEquals("english", prefs().getString("Language", ""));
        next(login, LoginActivity.class);

        // A fresh start page reads the saved language: the English layout is visible and the
        // Chinese one is hidden.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(View.VISIBLE, start.findViewById(R.id.rl_english).getVisibility());
        assertEquals(View.GONE, start.findViewById(R.id.rl_chinese).getVisibility());
        assertEquals("OK", text(start, R.id.btn_ok_en));
    }

    /** J20 帮助 -> 意见反馈：后台保存留言；版本信息页加载 getVersionHtml */
    @Test
    public void helpFeedbackAndVersion() throws Exception {
        MainActivityAZ main = login("zhangwei", "123456");
        click(main, R.id.ll_my);
        click(main, R.id.rl_help);
        HelpActivity help = next(main, HelpActivity.class);
        String helpUrl = shadowOf((WebView) help.findViewById(R.id.wv_help)).getLastLoadedUrl();
        assertEquals(Common.apiUri + "AppMember-getHelpHtml?lang=cn", helpUrl);
        assertTrue(fetch(helpUrl).contains("忘记密码怎么办？"));

        click(help, R.id.ll_title_right);
        FeedbackActivity feedback = next(help, FeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.et_advice)).setText("希望增加夜间模式");
        // Sending is asynchronous; the page finishes after the backend accepts the message.
        click(feedback, R.id.btn_ok);
        waitFor(feedback::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> kept = Server.feedback();
        assertEquals(1, kept.size());
        // The backend kept the sender's uid, 1001 for the logged-in seed user, together with the
        // typed text.
        assertEquals("1001", kept.get(0).get("uid"));
        assertEquals("希望增加夜间模式", kept.get(0).get("content"));

        // main is still alive under the help pages, so its version row is clicked directly.
        click(main, R.id.rl_version);
        VersionInfoActivity version = next(main, VersionInfoActivity.class);
        String versionUrl = shadowOf((WebView) version.findViewById(R.id.wv_version)).getLastLoadedUrl();
        assertEquals(Common.apiUri + "AppComm-getVersionHtml?lang=cn", versionUrl);
        assertTrue(fetch(versionUrl).contains("首个版本"));
    }

    /** J20 的错误：反馈内容为空，提示，不发请求 */
    @Test
    public void emptyFeedbackIsNotSent() {
        MainActivityAZ main = login("zhangwei", "123456");
        click(main, R.id.ll_my);
        click(main, R.id.rl_help);
        HelpActivity help = next(main, HelpActivity.class);
        click(help, R.id.ll_title_right);
        FeedbackActivity feedback = next(help, FeedbackActivity.class);
        // Validation is synchronous, so no wait is needed: the hint toast shows, the page stays
        // open and the backend holds no feedback.
        click(feedback, R.id.btn_ok);
        assertEquals(string(R.string.hint_opinion), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        assertTrue(Server.feedback().isEmpty());
    }

    /** J20 版本检查：后台版本号不大于应用的 versionCode 时不显示下载行；安装的是旧版本时显示，点击确认打开后台给的地址 */
    @Test
    public void updateRowShowsOnlyForANewerVersion() throws Exception {
        MainActivityAZ main = login("zhangwei", "123456");
        click(main, R.id.ll_my);
        // Lets the version-check reply arrive first, so GONE reflects the reply and not the state
        // before it.
        settle();
        assertEquals(View.GONE, main.findViewById(R.id.rl_download).getVisibility()); // 种子版本 1 = versionCode 1

        PackageInfo installed = shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName());
        // Lowering the installed versionCode below the seed's version 1 makes the backend's
        // version the newer one.
        installed.versionCode = 0; // 装的是旧版本：再次启动应用
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // With the login still saved, the start page goes straight to the main screen.
        start.findViewById(R.id.btn_ok).performClick();
        MainActivityAZ older = next(start, MainActivityAZ.class);
        click(older, R.id.ll_my);
        // The row turns visible only after the version reply has been handled.
        waitFor(() -> older.findViewById(R.id.rl_download).getVisibility() == View.VISIBLE);
        click(older, R.id.rl_download);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent view = shadowOf(older).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The expected address is whatever the backend's update endpoint returns, so the test does
        // not depend on one fixed value.
        String latest = fetch(Common.apiUri + "AppComm-update?ty=2");
        assertEquals(new Gson().fromJson(latest, JsonVersionData.class).getData().getUrl(), view.getDataString());
    }

    /** J21 我的 -> 清除缓存（WebView、Glide、图片），退出登录：删除 uname 和 pwd，打开登录页 */
    @Test
    public void clearsCachesAndLogsOut() throws Exception {
        MainActivityAZ main = login("zhangwei", "123456");
        click(main, R.id.ll_my);
        // A file is placed under cacheDir/images, and clearing must delete it.
        File cached = new File(main.getCacheDir(), "images/123");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        click(main, R.id.btn_clear);
        assertEquals(string(R.string.Cleared), ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());

        click(main, R.id.btn_out);
        assertTrue(main.isFinishing());
        next(main, LoginActivity.class);
        // Logout removes the stored user name and password; with them gone, the start page leads
        // to login again.
        assertFalse(prefs().contains("uname"));
        assertFalse(prefs().contains("pwd"));
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.btn_ok).performClick();
        next(start, LoginActivity.class);
    }

    /**
     * The app's own preferences file, which holds the language and login values.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
    }
}
