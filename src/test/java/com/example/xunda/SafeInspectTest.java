/*
 * End-to-end tests of the safety inspection flow against the seeded backend. open logs in and
 * opens the inspection from the home grid; chooseProject and chooseWorker fill the first page
 * through popups and dialogs. stepTwo reaches the item pages, where answer clicks an option on the
 * item whose name starts with a given prefix in the visible part, and toScore moves to the score
 * page. The tests check the computed score and background, what the assignee sees after submission
 * (through direct backend queries), the toast when no assignee is set, and draft saving and
 * replacement in shared preferences.
 */
package com.example.xunda;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.example.xunda.activity.AssessmentActivity;
import com.example.xunda.activity.MainActivityAZ;
import com.example.xunda.activity.MapViewActivity;
import com.example.xunda.activity.NoTreatmentActivity;
import com.example.xunda.activity.SafeInspectActivity;
import com.example.xunda.activity.SafeInspectThreeActivity;
import com.example.xunda.activity.SafeInspectTwoActivity;
import com.example.xunda.model.JsonSaveDataList;
import com.example.xunda.uitls.Common;
import com.example.xunda.uitls.Data;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J6 安全检查：首页 -> 基本信息 -> 四部分检查项 -> 评分、提交（或保存草稿）；不合格项交给整改人 */
public class SafeInspectTest extends AppTest {

    @Test
    public void inspectsAndTheAssigneeGetsTheFailedItem() throws Exception {
        SafeInspectActivity one = open();
        click(one, R.id.ll_title_right); // 评分说明
        AssessmentActivity help = next(one, AssessmentActivity.class);
        // The shadow WebView only records the URL, so the page is fetched directly to check its
        // content.
        String page = shadowOf((WebView) help.findViewById(R.id.wv_assessment)).getLastLoadedUrl();
        assertEquals(Common.apiUri + "AppSafetyIns-getAssessmentHtml?lang=cn", page);
        assertTrue(fetch(page).contains("NO GO"));

        chooseProject(one);
        click(one, R.id.ll_project_address); // 地图选址
        // The map screen is started for a result. Robolectric does not run it, so it is built from
        // the same intent and its result is handed back by hand with receiveResult.
        Intent mapIntent = shadowOf(one).getNextStartedActivityForResult().intent;
        MapViewActivity map = Robolectric.buildActivity(MapViewActivity.class, mapIntent).setup().get();
        ((MapView) map.findViewById(R.id.mv_address)).getMap().performMapClick(new LatLng(31.2243, 121.448));
        ((EditText) map.findViewById(R.id.et_address)).setText("南京西路1515号");
        // The map click moves the camera. Confirming then returns the typed address and the centre
        // as longitude,latitude.
        click(map, R.id.ll_title_right);
        // Passing the map's own result code and intent means the address check fails if confirming
        // was rejected and RESULT_OK was never set.
        shadowOf(one).receiveResult(mapIntent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("南京西路1515号", text(one, R.id.tv_address));
        chooseWorker(one);
        click(one, R.id.btn_next);
        SafeInspectTwoActivity two = next(one, SafeInspectTwoActivity.class);

        // 第二部分（先显示）：一项合格、一项不合格（拍照）、其余不适用
        ((EditText) answer(two, "井道口", R.id.ll_eligibility).findViewById(R.id.et_remark)).setText("护栏完好");
        View fail = answer(two, "临时配电箱", R.id.ll_no_eligibility);
        ((EditText) fail.findViewById(R.id.et_improve_action)).setText("更换漏电保护器");
        // The camera icon opens a source-choice popup. Option 1 picks from the gallery, whose
        // result pickPhoto supplies.
        fail.findViewById(R.id.iv_camera_one).performClick();
        choose(1); // 从相册选择
        pickPhoto(two, "inspect.png");
        answer(two, "轿顶作业", R.id.ll_no_applicable);
        answer(two, "电缆", R.id.ll_no_applicable);
        click(two, R.id.ll_aptitude);
        answer(two, "作业人员", R.id.ll_no_applicable);
        answer(two, "新员工", R.id.ll_no_applicable);
        click(two, R.id.ll_manage);
        answer(two, "班前会", R.id.ll_no_applicable);
        answer(two, "JSA", R.id.ll_no_applicable);
        SafeInspectThreeActivity three = toScore(two, "现场消防");
        // The passed item counts 5 and the failed item 3, so 5 / (5 + 3) = 0.625, shown as 62.5.
        assertEquals("62.5 分", text(three, R.id.tv_score)); // 5 / (5 + 3)

        // A failed item needs a rectification deadline, so a date is set before submitting.
        click(three, R.id.rl_revise_date); // 有不合格项：须选整改期限
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Date picker months are zero-based, so month 0 comes back in the backend's Modtime as
        // month 1.
        date.updateDate(2030, 0, 15);
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
        click(three, R.id.btn_submit);
        // Submission is asynchronous; the page finishes only after the backend replies, and by
        // then the main screen has been started.
        waitFor(three::isFinishing);
        assertEquals(MainActivityAZ.class.getName(), shadowOf(three).getNextStartedActivity().getComponent().getClassName());

        // 整改人赵磊（1006）的待整改数和列表、详情
        assertEquals("1", ask("AppHandle-getModNums", "1006", "lang=cn").getAsJsonObject("data").get("aqjc_nums").getAsString());
        JsonObject item = ask("AppHandle-getMySafetyInsList", "1006", "lang=cn&ty=1").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("静安嘉里中心", item.get("Project_name").getAsString());
        assertEquals("2030-1-15", item.get("Modtime").getAsString());
        JsonObject info = ask("AppHandle-getMySafeInsInfo", "1006", "lang=cn&enter=1&si_id=" + item.get("Id").getAsString())
                .getAsJsonObject("data");
        assertEquals("南京西路1515号", info.get("Project_Address").getAsString());
        JsonObject failed = info.getAsJsonArray("Answer").get(0).getAsJsonObject();
        // The first Answer entry is the failed item, with its question id, the improvement text
        // typed above and the one photo picked.
        assertEquals("105", failed.get("Q_id").getAsString());
        assertEquals("更换漏电保护器", failed.get("Mod").getAsString());
        assertEquals(1, failed.getAsJsonArray("Pic").size());
    }

    @Test
    public void withoutAWorkerTheFormStays() {
        SafeInspectActivity one = open();
        chooseProject(one);
        click(one, R.id.btn_next);
        // The check happens on the click with no network round trip, so the toast is already there
        // and no next page was started.
        assertEquals(one.getString(R.string.choice_worker), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(one).getNextStartedActivity());
    }

    /** 得分 = 合格分 / (合格分 + 不合格分)，按风险取分值，不适用不计；NO GO 项不合格时整条变红 */
    @Test
    public void scoresByRiskAndAFailedNoGoItemTurnsRed() {
        SafeInspectTwoActivity two = stepTwo();
        answer(two, "井道口", R.id.ll_eligibility);        // 高 5
        click(two, R.id.ll_information);
        answer(two, "现场消防", R.id.ll_no_eligibility);   // 中 3（第四部分也计分）
        SafeInspectThreeActivity three = toScore(two, null);
        assertEquals("62.5 分", text(three, R.id.tv_score));
        // With no failed NO GO item, the score area keeps a GradientDrawable background whose
        // colour follows the score band.
        assertEquals(0xfffabd2e, ((GradientDrawable) three.findViewById(R.id.ll_score).getBackground()).getColor().getDefaultColor());

        // The same item pages are reused. Changing this answer to a pass moves its 3 points from
        // fail to pass before a NO GO item is failed.
        answer(two, "现场消防", R.id.ll_eligibility);
        click(two, R.id.ll_examine);
        answer(two, "轿顶作业", R.id.ll_no_eligibility);    // NO GO，高 5
        three = toScore(two, null);
        // Passes are 5 + 3 = 8 and the fail is 5, so 8 / 13 = 0.61538…, shown rounded to two
        // decimals as 61.54.
        assertEquals("61.54 分", text(three, R.id.tv_score)); // 8 / 13，分数段仍为黄色
        // A failed NO GO item swaps the background for a plain ColorDrawable in text_red.
        assertEquals(three.getResources().getColor(R.color.text_red),
                ((ColorDrawable) three.findViewById(R.id.ll_score).getBackground()).getColor());
    }

    /** 保存：草稿存入 saveDataList 回到首页；从草稿打开再保存时替换原草稿，回到未提交列表 */
    @Test
    public void savesADraftAndReplacesItWhenSavedAgain() {
        SafeInspectTwoActivity two = stepTwo();
        ((EditText) answer(two, "临时配电箱", R.id.ll_no_eligibility).findViewById(R.id.et_improve_action)).setText("更换");
        SafeInspectThreeActivity three = toScore(two, "现场消防");
        // Saving does not submit: it stores the draft locally, shows the saved toast and returns
        // to the main screen.
        click(three, R.id.btn_conservation);
        assertEquals(three.getString(R.string.bccg), ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivityAZ.class.getName(), shadowOf(three).getNextStartedActivity().getComponent().getClassName());
        JsonSaveDataList drafts = drafts();
        assertEquals(1, drafts.saveDataList.size());
        assertEquals(1, drafts.saveDataList.get(0).moduleID);
        // The failed item is stored with answer code 2, in Question_2's first part, second
        // sub-group, first item.
        assertEquals(2, drafts.saveDataList.get(0).safeInspectData.getQuestion_2().get(0).Sub.get(1).Item.get(0).answer);

        // 未提交列表点开草稿（position 0）：表单和答案恢复
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SafeInspectActivity.class).putExtra("position", "0");
        SafeInspectActivity one = Robolectric.buildActivity(SafeInspectActivity.class, intent).setup().get();
        assertEquals("静安嘉里中心", text(one, R.id.tv_project_name));
        click(one, R.id.btn_next);
        two = next(one, SafeInspectTwoActivity.class);
        three = toScore(two, null);
        click(three, R.id.btn_conservation);
        Intent back = shadowOf(three).getNextStartedActivity();
        // Saving a draft that was opened from the list goes to NoTreatmentActivity with index 2,
        // not to the main screen.
        assertEquals(NoTreatmentActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(2, back.getIntExtra("index", 0));
        // There is still one draft: the reopened one is replaced rather than appended, and it
        // keeps its improvement text.
        assertEquals(1, drafts().saveDataList.size());
        assertEquals("更换", drafts().saveDataList.get(0).safeInspectData.getQuestion_2().get(0).Sub.get(1).Item.get(0).improve_action);
    }

    /** 英文界面里选维保类型 Subcontracted，也按分包维保人员找整改人 */
    @Test
    public void englishSubcontractFindsSubcontractWorkers() {
        // commit() writes synchronously, so the language is stored before login and the inspection
        // pages start.
        RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", Context.MODE_PRIVATE)
                .edit().putString("Language", "english").commit();
        SafeInspectActivity one = open();
        chooseProject(one);
        // No assertion of its own: chooseWorker fails unless the subcontract choice in the English
        // interface still yields assignee 1006.
        chooseWorker(one);
    }

    // ---- 步骤 ----

    /** 登录，从首页宫格打开安全检查，等检查题目载入 */
    private SafeInspectActivity open() {
        MainActivityAZ main = login("zhangwei", "123456");
        // The test waits until the home grid can be found instead of reading it at once.
        waitFor(() -> main.findViewById(R.id.gv_home) != null);
        ((GridView) main.findViewById(R.id.gv_home)).performItemClick(null, 0, 0);
        SafeInspectActivity one = next(main, SafeInspectActivity.class);
        // The questions live in the static Data.safeInspectData and are filled from the backend;
        // the item pages are empty until question 2 has entries.
        waitFor(() -> Data.safeInspectData.getQuestion_2().size() > 0);
        return one;
    }

    /** 维保、直梯、华东区上海、上海分公司，输入“静安”选项目 */
    private void chooseProject(SafeInspectActivity one) {
        click(one, R.id.ll_work_type);
        // choose waits for each popup, so each selection can follow its click with no extra wait.
        // Indices follow the order of the seed data's lists.
        choose(1);
        click(one, R.id.ll_elevator_type);
        choose(0);
        click(one, R.id.ll_region);
        // The region picker is a dialog shown twice, first for the area and then for the city.
        pick(0);
        pick(0);
        click(one, R.id.ll_company);
        choose(0);
        ((EditText) one.findViewById(R.id.tv_project_name)).setText("静安");
        // Typing part of a name opens a popup of matching projects. Choosing the first fills the
        // field with its full name.
        choose(0);
        assertEquals("静安嘉里中心", text(one, R.id.tv_project_name));
    }

    /** 维保类型“分包”，输入“赵”选分包维保人员赵磊为整改人 */
    private void chooseWorker(SafeInspectActivity one) {
        click(one, R.id.ll_watch_type);
        choose(1);
        ((EditText) one.findViewById(R.id.tv_wb_name)).setText("赵");
        choose(0);
        // The assignee is read from the shared static inspection data, not from the view.
        assertEquals("1006", Data.safeInspectData.getMod_uid());
    }

    private SafeInspectTwoActivity stepTwo() {
        SafeInspectActivity one = open();
        chooseProject(one);
        chooseWorker(one);
        click(one, R.id.btn_next);
        return next(one, SafeInspectTwoActivity.class);
    }

    /** 到第四部分（可先答一项不适用），下一步到评分页 */
    private SafeInspectThreeActivity toScore(SafeInspectTwoActivity two, String notApplicable) {
        click(two, R.id.ll_information);
        if (notApplicable != null) {
            answer(two, notApplicable, R.id.ll_no_applicable);
        }
        // The next button belongs to the part's layout, so it is looked up in the visible
        // fragment's view.
        shown(two).getView().findViewById(R.id.btn_next).performClick();
        return next(two, SafeInspectThreeActivity.class);
    }

    /** 在当前部分里点选名称以 name 开头的检查项的一个答案，返回该项的视图 */
    private View answer(SafeInspectTwoActivity two, String name, int option) {
        // Searching only the visible part keeps an item with the same name in a hidden part from
        // matching.
        View item = find(shown(two).getView(), name);
        assertTrue("no item " + name, item != null);
        item.findViewById(option).performClick();
        idle();
        return item;
    }

    private View find(View view, String name) {
        // Matches the question_name text by prefix and returns its parent, the item row whose
        // option views answer clicks.
        if (view.getId() == R.id.question_name && ((TextView) view).getText().toString().startsWith(name)) {
            return (View) view.getParent();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** 当前显示的检查部分 */
    private Fragment shown(SafeInspectTwoActivity two) {
        for (Fragment f : two.getSupportFragmentManager().getFragments()) {
            // The support fragment list may hold null entries, hence the check. The first visible
            // fragment is the part on screen.
            if (f != null && f.isVisible()) {
                return f;
            }
        }
        throw new AssertionError("no part shown");
    }

    // ---- 弹窗、数据 ----

    /** 等地区选择器（对话框）出现，点第 index 项 */
    private void pick(int index) {
        // The region picker is an AlertDialog rather than a PopupWindow, so choose cannot be used
        // for it.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(index);
        idle();
    }

    private JsonSaveDataList drafts() {
        // Drafts are read straight from the app's UserInfo preferences and parsed with the app's
        // own model class.
        String json = RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", Context.MODE_PRIVATE)
                .getString("saveDataList", "");
        return new Gson().fromJson(json, JsonSaveDataList.class);
    }
}
