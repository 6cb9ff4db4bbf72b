/*
 * Robolectric tests of the UE report form: a reporter logs in, opens the form from the seventh
 * home-grid cell, fills the required fields, then submits or saves a draft. Submissions are
 * checked on the server side through fetch, querying as the assignee with the LINA parameters or
 * as another account, so stored data is verified and not only screen state. Drafts are read back
 * from the UserInfo shared preferences as JSON mapped by Gson to JsonSaveDataList, and are
 * reopened through a position extra. Tests call fill before readyToSend, which adds the event
 * type, photo and handler to the form fill started.
 */
package com.example.xunda;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.example.xunda.activity.MainActivityAZ;
import com.example.xunda.activity.NoTreatmentActivity;
import com.example.xunda.activity.UEReportActivity;
import com.example.xunda.fragment.NoImproveFragment;
import com.example.xunda.model.JsonSaveData;
import com.example.xunda.model.JsonSaveDataList;
import com.example.xunda.uitls.Common;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J10 UE报告：首页 -> UE报告 -> 填写、拍照、选整改人 -> 提交；整改人的UE待改进列表 */
public class UEReportTest extends AppTest {

    /** 整改人李娜（1002）的登录参数 */
    private static final String LINA = "u_id=1002&pwd=e10adc3949ba59abbe56e057f20f883e";

    @Test
    public void reportsWithAPhotoToTheAssignee() throws Exception {
        UEReportActivity ue = openReport();
        fill(ue);
        readyToSend(ue, "李"); // 李娜
        click(ue, R.id.btn_submit);

        waitFor(ue::isFinishing);
        assertEquals(ue.getString(R.string.bgcg), ShadowToast.getTextOfLatestToast());
        // ty=1 lists the assignee's reports; the new report is expected at index 0 with the typed
        // place and the first eventType entry chosen in readyToSend.
        JsonObject item = JsonParser.parseString(fetch("AppHandle-getMyUeList?ty=1&" + LINA)).getAsJsonObject()
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("3号井道", item.get("Event_place").getAsString());
        assertEquals(ue.getResources().getStringArray(R.array.eventType)[0], item.get("Event_type").getAsString());
        // The assignee's UE count reads 1 after this single report.
        assertTrue(fetch("AppHandle-getModNums?" + LINA).contains("\"ue_nums\":\"1\""));
        // enter=1 fetches the detail by the Id from the list; one picture and Mod_uid 1002 show
        // that both the photo and the chosen handler were sent.
        JsonObject info = JsonParser.parseString(fetch("AppHandle-getMyUeInfo?enter=1&ue_id=" + item.get("Id").getAsString()
                + "&" + LINA)).getAsJsonObject().getAsJsonObject("data");
        assertEquals(1, info.getAsJsonArray("Picpath").size());
        assertEquals("1002", info.get("Mod_uid").getAsString());
    }

    @Test
    public void withoutAPhotoNothingIsSentButTheDraftIsKept() throws Exception {
        UEReportActivity ue = openReport();
        fill(ue);
        // readyToSend was skipped, so the form has no photo and submission must be refused.
        click(ue, R.id.btn_submit);
        assertEquals("请上传证据照片", ShadowToast.getTextOfLatestToast());
        assertFalse(ue.isFinishing());
        // The empty-data text from the assignee's UE query shows that no report reached the
        // server.
        assertTrue(fetch("AppSelect-ue?lang=cn&" + LINA).contains("暂无数据"));

        // Saving the draft instead is expected to show bccg and return to the main activity.
        click(ue, R.id.btn_conservation);
        assertEquals(ue.getString(R.string.bccg), ShadowToast.getTextOfLatestToast());
        next(ue, MainActivityAZ.class);
        // With the empty default, Gson would parse to null and the next line would fail with a
        // NullPointerException instead of an assertion.
        String saved = ue.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("saveDataList", "");
        JsonSaveData draft = new Gson().fromJson(saved, JsonSaveDataList.class).saveDataList.get(0);
        // The draft is tagged with moduleID 5, the value these tests expect for UE report drafts.
        assertEquals(5, draft.moduleID);
        // 从草稿重新打开，填写的内容还在
        UEReportActivity again = Robolectric.buildActivity(UEReportActivity.class,
                new Intent(ue, UEReportActivity.class).putExtra("position", "0")).setup().get();
        // The position extra is the String "0", the draft's index in saveDataList; pending work
        // runs before the restored witness text is checked.
        idle();
        assertEquals("王五", text(again, R.id.et_event_witness));
    }

    /** 当场整改：选了处理人后又改了姓名，没有重新选人，不提交 */
    @Test
    public void aTypedHandlerMustBeChosen() {
        UEReportActivity ue = openReport();
        fill(ue);
        readyToSend(ue, "李");
        ((EditText) ue.findViewById(R.id.et_event_actor)).append("娜");
        // A character was appended after the handler was picked, so the typed name no longer
        // matches the chosen person and action_name_hint is expected.
        click(ue, R.id.btn_submit);
        assertEquals(ue.getString(R.string.action_name_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(ue.isFinishing());
    }

    /** 带照片和处理人（周杰）的草稿：从未提交页重新打开，显示处理人姓名，提交后交到周杰手里 */
    @Test
    public void reopenedDraftReachesItsHandler() throws Exception {
        UEReportActivity ue = openReport();
        fill(ue);
        readyToSend(ue, "周"); // 周杰
        click(ue, R.id.btn_conservation);
        MainActivityAZ main = next(ue, MainActivityAZ.class);

        ((GridView) main.findViewById(R.id.gv_home)).performItemClick(null, 5, 5); // 待处理
        // Grid item 5 opens the pending-work screen, and tv_dws switches to the drafts tab, whose
        // list sits in NoImproveFragment.
        NoTreatmentActivity home = next(main, NoTreatmentActivity.class);
        click(home, R.id.tv_dws);
        ListView drafts = FollowUpTest.fragment(home, NoImproveFragment.class).getView().findViewById(R.id.lv_list);
        // getChildAt(0) is the first laid-out row, so the draft list must already be on screen for
        // this click.
        drafts.performItemClick(drafts.getChildAt(0), 0, 0);
        UEReportActivity reopened = next(home, UEReportActivity.class);
        idle();
        // The reopened form shows the handler from the draft, and the submission must still reach
        // that handler's account.
        assertEquals("周杰", text(reopened, R.id.et_event_actor));
        click(reopened, R.id.btn_submit);
        waitFor(reopened::isFinishing);
        assertEquals(ue.getString(R.string.bgcg), ShadowToast.getTextOfLatestToast());
        // Queries as the handler's account, 1008, with the password hashed by Common.MD5.
        JsonObject item = JsonParser.parseString(fetch("AppHandle-getMyUeList?ty=1&u_id=1008&pwd=" + Common.MD5("123456")))
                .getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("3号井道", item.get("Event_place").getAsString());
    }

    /** 张伟登录（角色3），点首页第7格“UE报告” */
    private UEReportActivity openReport() {
        MainActivityAZ main = login("zhangwei", "123456");
        // The grid can appear only after the login work finishes, so the wait comes before the
        // lookup.
        waitFor(() -> main.findViewById(R.id.gv_home) != null);
        GridView grid = main.findViewById(R.id.gv_home);
        // A real row view is built for position 6 and passed with the click, which is expected to
        // open the UE report.
        grid.performItemClick(grid.getAdapter().getView(6, null, grid), 6, 6);
        UEReportActivity ue = next(main, UEReportActivity.class);
        idle();
        return ue;
    }

    /** 选事件类型，从相册加一张照片，交人整改：按姓名搜索处理人并选第一个 */
    private void readyToSend(UEReportActivity ue, String handler) {
        click(ue, R.id.ll_event_type);
        pickInPopup(0);
        click(ue, R.id.iv_camera_one);
        pickInPopup(1); // 从相册选择
        pickPhoto(ue, "ue.png");
        click(ue, R.id.ll_isImprove);
        pickInPopup(1); // 是
        ((EditText) ue.findViewById(R.id.et_event_actor)).setText(handler);
        // Typing the name is expected to start a server search; index 0 picks its first match.
        waitFor(() -> latestPopup().isShowing()); // AppUe-getModPerson 的结果
        pickInPopup(0);
    }

    /** 选城市（AppUe-getCityList），填写必填项 */
    private void fill(UEReportActivity ue) {
        click(ue, R.id.rl_choose_city);
        // The city list comes from the server, so the popup can be missing at first, and the null
        // check keeps the wait from failing before it appears.
        waitFor(() -> latestPopup() != null && latestPopup().isShowing());
        pickInPopup(0);
        ((EditText) ue.findViewById(R.id.et_event_witness)).setText("王五");
        ((EditText) ue.findViewById(R.id.et_event_place)).setText("3号井道");
        ((EditText) ue.findViewById(R.id.et_event_name)).setText("刘洋");
        ((EditText) ue.findViewById(R.id.et_event_age)).setText("30");
        ((EditText) ue.findViewById(R.id.et_event_company)).setText("沪安电梯");
        ((EditText) ue.findViewById(R.id.et_event_reason)).setText("井道内作业未系安全带");
    }
}
