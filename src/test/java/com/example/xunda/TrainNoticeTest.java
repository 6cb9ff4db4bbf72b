/*
 * Robolectric tests that drive the app through the shared AppTest helpers: each test logs in,
 * clicks its way from the main activity, picks up every started activity with next, and asserts on
 * views, toasts, dialogs or WebView content. The training tests reach the three-levels list by
 * calling the Java object registered as "home" on the training WebView. They then work on single
 * rows: choose a date in the latest DatePickerDialog, attach a gallery photo and submit. Because
 * lists change only after later work, counts are awaited with waitFor before rows are read. The
 * scan test grants the camera permission, then feeds a synthetic NV21 preview frame carrying an
 * encoded QR code through the shadow camera.
 */
package com.example.xunda;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.example.xunda.activity.MainActivityAZ;
import com.example.xunda.activity.MyNewsActivity;
import com.example.xunda.activity.NoticeDetailsActivity;
import com.example.xunda.activity.SafeNoticeActivity;
import com.example.xunda.activity.SafeProposalActivity;
import com.example.xunda.activity.ThreeLevelsActivity;
import com.example.xunda.activity.TrainActivity;
import com.example.xunda.widget.PullToRefreshListView;
import com.example.xunda.zxing.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 问题15：三级教育（J18）、通知与消息、安全建议（J19）、扫一扫（J22） */
public class TrainNoticeTest extends AppTest {

    /** 登录张伟（u_ty 1），切到“我的” */
    private MainActivityAZ openMy() {
        // Returns the main activity already switched to the My tab, where the badge, red dot and
        // entry rows used by the tests are looked up.
        MainActivityAZ main = login("zhangwei", "123456");
        click(main, R.id.ll_my);
        return main;
    }

    /** 我的 -> 三级教育（培训记录页） -> 页面上的“三级安全教育任务”（JS home.myedu） */
    private ThreeLevelsActivity openTasks(TrainActivity train) throws Exception {
        // Checks that the training page really offers the home.myedu link before calling it, so
        // the test fails if the page stops linking to it. The call itself goes straight to the
        // Java interface object, not through page JavaScript.
        assertTrue(pageOf(train.findViewById(R.id.wv_train)).contains("javascript:home.myedu()"));
        ((TrainActivity.JavascriptHomeInterface) shadowOf((WebView) train.findViewById(R.id.wv_train))
                .getJavascriptInterface("home")).myedu();
        // The interface call is expected to start ThreeLevelsActivity from the training activity.
        return next(train, ThreeLevelsActivity.class);
    }

    /** 我的 -> 三级教育任务，等公司级的两条（刘洋、赵磊） */
    private ThreeLevelsActivity openCompanyTasks() throws Exception {
        MainActivityAZ main = openMy();
        click(main, R.id.rl_my_train);
        ThreeLevelsActivity levels = openTasks(next(main, TrainActivity.class));
        // Two rows is the company-level count in the test data, and waiting for it ensures the
        // adapter is filled before callers read rows.
        waitFor(() -> tasks(levels).getAdapter().getCount() == 2);
        return levels;
    }

    /**
     * The pull-to-refresh widget wraps the real ListView, and adapter counts and rows are read
     * from that inner view.
     */
    private ListView tasks(ThreeLevelsActivity levels) {
        return ((PullToRefreshListView) levels.findViewById(R.id.lv_three_levels)).getRefreshableView();
    }

    /**
     * Builds a new row from the adapter with no recycled view, so what it shows reflects the
     * adapter's current data for that position rather than an on-screen child.
     */
    private View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** 选教育时间 2023-6-day */
    private void pickDate(View row, int day) {
        row.findViewById(R.id.ll_company_time).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 5 is June; with day 9 the row is expected to
        // read 2023-6-9.
        dialog.updateDate(2023, 5, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void j18_recordsATrainingWithPhotos() throws Exception {
        MainActivityAZ main = openMy();
        TextView badge = main.findViewById(R.id.tv_listitem_tv2);
        // Four unfinished three-level tasks are expected for this account before anything is
        // submitted.
        waitFor(() -> "4".equals(badge.getText().toString())); // 未完成的三级教育
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_listitem_re2).getVisibility());
        click(main, R.id.rl_my_train);
        ThreeLevelsActivity levels = openTasks(next(main, TrainActivity.class));
        ListView list = tasks(levels);
        waitFor(() -> list.getAdapter().getCount() == 2); // 公司级：刘洋、赵磊
        click(levels, R.id.rl_select_train);
        // Index 1 of the level filter selects department level, which leaves one task.
        pickInPopup(1); // 部门级
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("刘洋", text(row(list, 0), R.id.tv_company_person));

        // Both a date and a photo are set before submitting; the photo-less test shows that a date
        // alone is refused.
        pickDate(row(list, 0), 2);
        row(list, 0).findViewById(R.id.iv_company_one).performClick();
        pickInPopup(1); // 从相册选择
        pickPhoto(levels, "train.png");
        row(list, 0).findViewById(R.id.sumit_company).performClick();
        // After a successful submit the row disappears locally and the tjcg toast is shown.
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals(levels.getString(R.string.tjcg), ShadowToast.getTextOfLatestToast());

        // Switching to company level and back to department level reloads the list, so an empty
        // department list shows that the submission was kept, not only hidden on screen.
        click(levels, R.id.rl_select_train);
        pickInPopup(0);
        waitFor(() -> list.getAdapter().getCount() == 2);
        click(levels, R.id.rl_select_train);
        pickInPopup(1);
        waitFor(() -> list.getAdapter().getCount() == 0); // 后台的部门级任务已完成
    }

    /** 上一行提交后，下面的行上移，所选的时间随行显示 */
    @Test
    public void aRowKeepsItsDateWhenTheRowAboveIsSubmitted() throws Exception {
        ThreeLevelsActivity levels = openCompanyTasks();
        ListView list = tasks(levels);
        // Both rows get different days before row 0 is submitted, so after the list shifts up the
        // remaining row must still show its own day 9. This only holds if the date is kept with
        // the task and not with the row view.
        pickDate(row(list, 0), 2);
        pickDate(row(list, 1), 9);
        row(list, 0).findViewById(R.id.iv_company_one).performClick();
        pickInPopup(1);
        pickPhoto(levels, "train.png");
        row(list, 0).findViewById(R.id.sumit_company).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("赵磊", text(row(list, 0), R.id.tv_company_person));
        // Day 9 was picked for this task while it was row 1; day 2 belonged to the submitted row.
        assertEquals("2023-6-9", text(row(list, 0), R.id.tv_company_time));
    }

    /** 没有照片不能提交：提示上传照片，不发请求，任务仍在 */
    @Test
    public void trainingNeedsAPhoto() throws Exception {
        ThreeLevelsActivity levels = openCompanyTasks();
        ListView list = tasks(levels);
        pickDate(row(list, 0), 2);
        // No photo was attached, so the submit is expected to stop at the upload_photos toast.
        row(list, 0).findViewById(R.id.sumit_company).performClick();
        assertEquals(levels.getString(R.string.upload_photos), ShadowToast.getTextOfLatestToast());
        // Running pending work first shows that nothing removed the task later, so both company
        // rows remain.
        idle();
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void j19_noticeOpensItsPage() throws Exception {
        MainActivityAZ main = openMy();
        click(main, R.id.rl_safe_notice);
        SafeNoticeActivity notices = next(main, SafeNoticeActivity.class);
        ListView list = notices.findViewById(R.id.lv_list);
        waitFor(() -> list.getAdapter() != null);
        // The test data holds four notices, and row 0 is expected to be the newest.
        assertEquals(4, list.getAdapter().getCount());
        View first = row(list, 0); // 最新的在前
        assertEquals("NG/FE评估年度计划", text(first, R.id.tv_title));
        // The click goes to the row's ll_all container, which is expected to open the details page
        // with the notice text in its WebView.
        first.findViewById(R.id.ll_all).performClick();
        NoticeDetailsActivity details = next(notices, NoticeDetailsActivity.class);
        assertTrue(pageOf(details.findViewById(R.id.wv_notice_deatil)).contains("请各项目经理在季度内完成所辖人员的NG/FE安全绩效评估"));
    }

    /** 未读消息：“我的”上显示红点；打开消息后标为已读，回到“我的”红点消失 */
    @Test
    public void j19_readingAMessageClearsTheRedDot() {
        MainActivityAZ main = openMy();
        View dot = main.findViewById(R.id.iv_news);
        // The dot appears only while an unread message exists, so it must be visible before the
        // message is opened.
        waitFor(() -> dot.getVisibility() == View.VISIBLE);
        click(main, R.id.rl_news);
        MyNewsActivity news = next(main, MyNewsActivity.class);
        ListView list = news.findViewById(R.id.lv_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.iv_news_dot).getVisibility());
        // Item click on position 0 is expected to show the message in an alert and mark it read;
        // the row dot hides once the list refreshes.
        list.performItemClick(row(list, 0), 0, 0);
        assertEquals("浦东金融中心有一条安全检查待您关注。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        waitFor(() -> row(list, 0).findViewById(R.id.iv_news_dot).getVisibility() == View.GONE);

        // Pausing and then resuming the main activity imitates returning to it, which is expected
        // to re-check unread messages and hide the dot.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main); // 回到“我的”
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        waitFor(() -> dot.getVisibility() == View.GONE);
    }

    @Test
    public void j19_proposalIsSent() {
        MainActivityAZ main = openMy();
        click(main, R.id.rl_safe_proposal);
        SafeProposalActivity proposal = next(main, SafeProposalActivity.class);
        ((EditText) proposal.findViewById(R.id.et_proposal)).setText("井道口增设夜间警示灯");
        click(proposal, R.id.btn_ok);
        // isFinishing turning true shows that the activity closed itself after a successful send.
        waitFor(proposal::isFinishing);
        assertEquals("提交成功，感谢您的建议", ShadowToast.getTextOfLatestToast());
    }

    /** 扫一扫：相机权限后打开扫码页；相机送来含二维码的预览帧（NV21），页面显示识别出的内容 */
    @Test
    public void j22_scanReadsAQrCodeFromThePreview() throws Exception {
        MainActivityAZ main = login("lina", "123456");
        click(main, R.id.ll_saoma);
        // Clicking scan is expected to ask for CAMERA first instead of opening the scanner
        // straight away.
        ShadowActivity.PermissionsRequest ask = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, ask.requestedPermissions[0]);
        // The grant is recorded in the shadow application before the result callback, so any
        // permission check made inside the callback sees it as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA); // 用户允许
        main.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        CaptureActivity capture = next(main, CaptureActivity.class);

        // Reads CaptureActivity's private camera field by reflection so that its Robolectric
        // shadow can deliver preview frames.
        Camera camera = ReflectionHelpers.getField(capture, "camera"); // 设备的相机
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code is square with the preview height as its side, so it fits the shorter side of a
        // landscape frame; a 640x480 preview gives a 480x480 code.
        BitMatrix qr = new QRCodeWriter().encode("XUNDA-PROJECT-303", BarcodeFormat.QR_CODE, size.height, size.height);
        // NV21 holds width*height luminance bytes followed by width*height/2 interleaved chroma
        // bytes, so 640x480 needs 640*480*3/2 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2]; // Y 平面 + 交错的 VU（128 = 无色）
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Only the Y plane at y*width+x is rewritten: dark modules become 0, everything
                // else 255, and columns beyond the code's width stay white.
                frame[y * size.width + x] = (byte) (x < qr.getWidth() && qr.get(x, y) ? 0 : 255);
            }
        }
        // Hands the frame to the preview callback the activity registered, which is expected to
        // decode it and show the text in tv_result.
        shadowOf(camera).invokePreviewCallback(frame);
        assertEquals("XUNDA-PROJECT-303", text(capture, R.id.tv_result));
    }
}
