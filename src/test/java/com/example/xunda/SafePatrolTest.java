/*
 * Drives the safety patrol flow under Robolectric. The basic info screen takes a patrolled person
 * and site chosen from suggestion pop-ups; the second screen marks each question pass or fail with
 * evidence and a photo; the third screen needs a responsible person and a deadline before submit,
 * or it can save a draft. The answer helper chains these steps and stores the picked photo in the
 * photo field, so the first test can compare its bytes with what the server returns. Pop-up lists
 * are found through the window manager shadow: the window count is taken before typing, and the
 * newest window is used once a new one appears.
 */
package com.example.xunda;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.example.xunda.activity.AssessmentActivity;
import com.example.xunda.activity.MainActivityAZ;
import com.example.xunda.activity.SafePatrolActivity;
import com.example.xunda.activity.SafePatrolThreeActivity;
import com.example.xunda.activity.SafePatrolTwoActivity;
import com.example.xunda.model.JsonSaveDataList;
import com.example.xunda.uitls.Common;
import com.example.xunda.uitls.Data;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J7 安全巡视：首页 -> 基础信息（巡视对象、工点）-> 逐项判定（照片）-> 不合格项（责任人、整改期限）-> 提交 / 保存草稿。
 * 巡视人张伟（角色 3），被巡视人分包商员工王强（1003），工点浦东金融中心。
 */
@Config(qualifiers = "h2000dp") // 第二步的题目列表一屏显示完
public class SafePatrolTest extends AppTest {
    /**
     * Backend user id of the patrolled person, used for the server queries that show what this
     * user receives.
     */
    private static final String WANG = "1003";
    /**
     * Set by answer from pickPhoto, so it holds the file from the latest answer call; only the
     * first test reads it.
     */
    private File photo;

    /**
     * Submits one failed item with a photo, then checks from the patrolled person's side: one
     * pending count, one list entry, and a detail with a single answer carrying the evidence text
     * and the same photo bytes.
     */
    @Test
    public void failedItemWithPhotoGoesToThePatrolledPerson() throws Exception {
        SafePatrolActivity one = openPatrol();
        click(one, R.id.ll_title_right); // 备注：评估说明页
        WebView page = next(one, AssessmentActivity.class).findViewById(R.id.wv_assessment);
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals(Common.apiUri + "AppSafetyPatrol-getAssessmentHtml?lang=cn", url);
        assertTrue(fetch(url).contains("安全巡视说明"));

        SafePatrolThreeActivity three = answer(one);
        ((EditText) three.findViewById(R.id.et_person)).setText("王强");
        click(three, R.id.rl_date_pick);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        click(three, R.id.btn_submit);
        // Submit uploads asynchronously, so the test waits for the screen to finish before looking
        // for the next one.
        waitFor(three::isFinishing);
        next(three, MainActivityAZ.class);

        // 被巡视人的待改进数量和列表里有这条巡视，详情里是不合格的那一题和它的照片
        assertEquals("1", ask("AppHandle-getModNums", WANG, "").getAsJsonObject("data").get("aqxs_nums").getAsString());
        JsonArray list = ask("AppHandle-getMySafetyPatrolList", WANG, "ty=1").getAsJsonArray("data");
        assertEquals(1, list.size());
        String id = list.get(0).getAsJsonObject().get("Id").getAsString();
        JsonObject info = ask("AppHandle-getMySafetyPatrolInfo", WANG, "sp_id=" + id).getAsJsonObject("data");
        assertEquals("浦东金融中心", info.get("Project_name").getAsString());
        JsonArray answers = info.getAsJsonArray("Answer");
        assertEquals(1, answers.size());
        JsonObject failed = answers.get(0).getAsJsonObject();
        assertEquals("正确佩戴安全帽", failed.get("Q_title").getAsString());
        assertEquals("未系下颌带", failed.get("Evidence").getAsString());
        // The returned picture path is relative, so it is prefixed with Common.imgUri and
        // downloaded for a byte comparison with the local file.
        assertArrayEquals(Files.readAllBytes(photo.toPath()),
                bytes(Common.imgUri + failed.getAsJsonArray("Pic").get(0).getAsString()));
    }

    /** 基础信息：没填姓名不能下一步；被巡视人不在的工点查不到，工点为空也不能下一步 */
    @Test
    public void basicInfoNeedsNameAndAKnownSite() {
        SafePatrolActivity one = openPatrol();
        // No name has been entered yet, so next shows only the write-name toast.
        click(one, R.id.btn_next);
        assertEquals(one.getString(R.string.write_name), ShadowToast.getTextOfLatestToast());

        pickWang(one);
        String notExist = one.getString(R.string.not_exist);
        // For a site the person is not assigned to, the lookup reports not_exist instead of
        // offering a choice, so the site field never gets a selected site.
        type(one, R.id.et_obj_site, "嘉里"); // 静安嘉里中心：王强不在该项目
        waitFor(() -> notExist.equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) one.findViewById(R.id.et_obj_age)).setText("30");
        ((EditText) one.findViewById(R.id.et_obj_year_business)).setText("5");
        ((EditText) one.findViewById(R.id.et_obj_year_xunda)).setText("3");
        // The remaining fields are filled, so the site is the only missing value and the site hint
        // toast is expected, with nothing started.
        click(one, R.id.btn_next);
        assertEquals(one.getString(R.string.gdmc_hint), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(one).getNextStartedActivity());
    }

    /** 不合格项：没填责任人、没选整改期限都不提交，后台没有记录 */
    @Test
    public void failedItemNeedsAPersonAndADeadline() throws Exception {
        SafePatrolThreeActivity three = answer(openPatrol());
        // The responsible person is checked first, and its toast is the failed question's title
        // followed by the Incomplete_ text.
        click(three, R.id.btn_submit);
        assertEquals("正确佩戴安全帽" + three.getString(R.string.Incomplete_), ShadowToast.getTextOfLatestToast());

        ((EditText) three.findViewById(R.id.et_person)).setText("王强");
        // With a person entered, the missing deadline is reported next.
        click(three, R.id.btn_submit);
        assertEquals(three.getString(R.string.closing_date_hint), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog()); // 没有上传进度框
        // The close count for user 1001 stays "0", which confirms that nothing reached the server.
        assertEquals("0", ask("AppHandle-getCloseNums", "1001", "").getAsJsonObject("data").get("aqxs_nums").getAsString());
    }

    /** 保存草稿回到主界面；从草稿打开（草稿列表传 position）时表单带回原值，可直接下一步 */
    @Test
    public void saveKeepsADraftThatReopens() {
        SafePatrolThreeActivity three = answer(openPatrol());
        click(three, R.id.btn_conservation);
        assertEquals(three.getString(R.string.bccg), ShadowToast.getTextOfLatestToast());
        next(three, MainActivityAZ.class);

        String saved = three.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("saveDataList", "");
        // moduleID 2 marks a patrol draft, where the inspection test expects 1.
        assertEquals(2, new Gson().fromJson(saved, JsonSaveDataList.class).saveDataList.get(0).moduleID);
        // position is a String extra; "0" reopens the first draft, and its name and site fields
        // come back filled.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SafePatrolActivity.class).putExtra("position", "0");
        SafePatrolActivity draft = Robolectric.buildActivity(SafePatrolActivity.class, intent).setup().get();
        assertEquals("王强", text(draft, R.id.et_obj_name));
        assertEquals("浦东金融中心", text(draft, R.id.et_obj_site));
        click(draft, R.id.btn_next);
        next(draft, SafePatrolTwoActivity.class);
        // Answer 2 on the first question is the fail recorded before saving, reloaded into the
        // static patrol data once next is pressed.
        assertEquals(2, Data.safePatrolData.patrolQuestion.get(0).Sub.get(0).Item.get(0).answer);
    }

    // ---- 步骤 ----

    /** 张伟登录，点首页第二格“安全巡视”，等题目加载 */
    private SafePatrolActivity openPatrol() {
        MainActivityAZ main = login("zhangwei", "123456");
        waitFor(() -> main.findViewById(R.id.gv_home) != null);
        ((GridView) main.findViewById(R.id.gv_home)).performItemClick(null, 1, 1);
        SafePatrolActivity one = next(main, SafePatrolActivity.class);
        // patrol_id turning non-null is taken as the sign that the patrol questions have loaded.
        waitFor(() -> Data.safePatrolData.patrol_id != null);
        return one;
    }

    /** 巡视对象：分包商员工，输入“王”联想出王强并选中 */
    private void pickWang(SafePatrolActivity one) {
        click(one, R.id.ll_staff);
        choose(one, 1);
        // The window count is taken before typing so that the wait below reacts to the new
        // suggestion pop-up and not to one already open.
        int windows = windows(one).size();
        type(one, R.id.et_obj_name, "王");
        waitFor(() -> windows(one).size() > windows);
        choose(one, 0);
    }

    /** 填基础信息下一步；第二步第一题不合格（证据、照片、整改措施），其余合格；下一步到第三步 */
    private SafePatrolThreeActivity answer(SafePatrolActivity one) {
        pickWang(one);
        int windows = windows(one).size();
        type(one, R.id.et_obj_site, "浦东");
        waitFor(() -> windows(one).size() > windows);
        choose(one, 0);
        ((EditText) one.findViewById(R.id.et_obj_age)).setText("30");
        click(one, R.id.ll_business_type);
        choose(one, 0);
        ((EditText) one.findViewById(R.id.et_obj_year_business)).setText("5");
        ((EditText) one.findViewById(R.id.et_obj_year_xunda)).setText("3");
        click(one, R.id.btn_next);
        SafePatrolTwoActivity two = next(one, SafePatrolTwoActivity.class);

        // Collects the pass buttons of all rows. Five are expected, and all rows are laid out
        // because of the tall screen qualifier on the class.
        List<View> items = views(two.findViewById(R.id.lv_list), R.id.ll_eligibility);
        assertEquals(5, items.size());
        for (View pass : items.subList(1, items.size())) {
            pass.performClick();
        }
        // The parent of the first pass button is taken as that question's row, which holds its
        // fail button, remark, improvement field and camera button.
        View failed = (View) items.get(0).getParent();
        failed.findViewById(R.id.ll_no_eligibility).performClick();
        ((EditText) failed.findViewById(R.id.et_remark)).setText("未系下颌带");
        ((EditText) failed.findViewById(R.id.et_improve_action)).setText("班前检查安全帽");
        failed.findViewById(R.id.iv_camera_one).performClick();
        // Lets the photo-source pop-up attach so that choose finds it as the newest window.
        idle();
        choose(two, 1); // 从相册选择
        photo = pickPhoto(two, "patrol.png");
        click(two, R.id.btn_next);
        return next(two, SafePatrolThreeActivity.class);
    }

    // ---- 工具 ----

    /** 聚焦输入框再输入（联想查询按获得焦点的输入框发出） */
    private void type(Activity activity, int id, String text) {
        EditText edit = activity.findViewById(id);
        edit.requestFocus();
        edit.setText(text);
    }

    /** 在最新弹出的选择列表中点第 position 项 */
    private void choose(Activity activity, int position) {
        // Takes the last attached window as the newest pop-up and expects an lv_choice list in it;
        // position is passed as both the item position and its id.
        List<View> windows = windows(activity);
        ListView choice = windows.get(windows.size() - 1).findViewById(R.id.lv_choice);
        choice.performItemClick(null, position, position);
        idle();
    }

    private List<View> windows(Activity activity) {
        // Lists the views attached through the activity's window manager via its Robolectric
        // shadow, which includes pop-ups and dialogs opened from that activity.
        return ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
    }
}
