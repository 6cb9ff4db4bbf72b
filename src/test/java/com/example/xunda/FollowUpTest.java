/*
 * Robolectric tests drive the follow-up screens end to end: each record is first raised straight
 * against the backend by user 1001 with the same requests the submit screens send, then user 1003
 * improves it and user 1001 returns or closes it through the app's own screens. Navigation always
 * runs login, home grid tile, follow-up home, tab, module list, first record, and the test waits
 * for each network result before the next click. Finished child screens have their results handed
 * back to their parents so lists and counters reload. Backend state is checked afterwards with
 * direct posts, while the draft test checks the saved form list in the UserInfo preferences.
 */
package com.example.xunda;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xunda.activity.CloseInspectActivity;
import com.example.xunda.activity.ImproveActionActivity;
import com.example.xunda.activity.MainActivityAZ;
import com.example.xunda.activity.NGFEActivityGB;
import com.example.xunda.activity.NGFEActivityGJ;
import com.example.xunda.activity.NoTreatmentActivity;
import com.example.xunda.activity.PatrolObserveActivityGJ;
import com.example.xunda.activity.PreviewActivity;
import com.example.xunda.activity.SafeInspectActivityGB;
import com.example.xunda.activity.SafeInspectActivityGJ;
import com.example.xunda.activity.SafePatrolActivityGB;
import com.example.xunda.activity.SafePatrolActivityGJ;
import com.example.xunda.activity.UEReportActivity;
import com.example.xunda.activity.UEReportActivityGB;
import com.example.xunda.activity.UEReportActivityGJ;
import com.example.xunda.fragment.CloseInspectFragment;
import com.example.xunda.fragment.ImproveActionFragment;
import com.example.xunda.fragment.NoImproveFragment;
import com.example.xunda.fragment.UEReportFragment;
import com.example.xunda.model.JsonAnswerItem;
import com.example.xunda.model.JsonPendingDetailData;
import com.example.xunda.model.JsonSubmitData;
import com.example.xunda.uitls.Common;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J12 改进（指派给我的）、J13 关闭/退回（我提出的）、J14 未提交草稿。
 * 张伟（1001）提出问题、指派给王强（1003）；提出问题用提交页面发给后台的同样请求，跟进全在应用里完成。
 */
public class FollowUpTest extends AppTest {

    /**
     * MD5 of the shared test password, sent as the pwd field of every direct backend post so those
     * calls authenticate like the app does.
     */
    static final String PWD = Common.MD5("123456");
    /**
     * The question raise() fails for an inspection (q_id 102), so row 1 of either inspection
     * record screen must show this title.
     */
    static final String INS_TITLE = "新员工已完成三级安全教育"; // 检查题 102

    // ---------- J12 ----------

    @Test
    public void assigneeImprovesAnInspection() throws Exception {
        // Raised with a photo so the inspector's picture exists for the preview click below.
        String id = raise("ins", true);
        NoTreatmentActivity home = openFollowUp("wangqiang");
        TextView count = page(home, ImproveActionFragment.class).findViewById(R.id.tv_aqjc_num);
        // The counter is filled after a network reply, so the test waits for it to read 1 instead
        // of asserting straight away.
        waitFor(() -> "1".equals(count.getText().toString()));
        Activity list = openList(home, ImproveActionFragment.class, R.id.rl_aqjc);
        assertEquals("浦东金融中心", text(row(list, 0), R.id.tv_project_content));
        // A freshly raised record that the assignee has not acted on is listed with the
        // uncommitted label.
        assertEquals(string(R.string.uncommitted), text(row(list, 0), R.id.tv_state));
        SafeInspectActivityGJ gj = openRecord(list, SafeInspectActivityGJ.class);
        // Row 1 of the record screen is the answer row that raise() created; it is reused for
        // every click below.
        View item = row(gj, 1);
        assertEquals(INS_TITLE, text(item, R.id.tv_title));

        item.findViewById(R.id.iv_camera_one_improve).performClick(); // 检查人的照片 -> 预览
        Intent preview = shadowOf(gj).getNextStartedActivity();
        // The inspector's photo is served from the backend, so the preview path is the image base
        // URI plus the upload folder.
        assertTrue(preview.getStringExtra("preview_path").startsWith(Common.imgUri + "upload/"));
        // Building the preview screen from the captured intent shows that it starts with that
        // extra.
        Robolectric.buildActivity(PreviewActivity.class, preview).setup();

        item.findViewById(R.id.iv_camera_one).performClick(); // 加改进照片：弹窗选“相册”
        idle();
        ListView choice = latestPopup().getContentView().findViewById(R.id.lv_choice);
        // Position 1 of the choice popup is the album entry; pickInPopup(1) relies on the same
        // order.
        choice.performItemClick(null, 1, 1);
        pickPhoto(gj, "fixed.png");
        ((EditText) item.findViewById(R.id.et_evidence)).setText("已补做三级安全教育");
        gj.findViewById(R.id.btn_close).performClick();
        waitFor(gj::isFinishing);
        // The close button here submits the improvement, and the toast confirms the backend
        // accepted it.
        assertEquals("改进已提交", ShadowToast.getTextOfLatestToast());

        // The list reloads only once the finished screen's result reaches it; without backTo the
        // count check below would never pass.
        backTo(list, gj); // 列表和数量刷新
        // The only record has left the improve tab, so the list adapter drops to zero rows.
        waitFor(() -> ((ListView) list.findViewById(R.id.lv_list)).getAdapter().getCount() == 0);
        list.findViewById(R.id.ll_title_go_back).performClick();
        backTo(home, list);
        // Going back to home makes it refresh too, and the tab counter must fall from 1 to 0.
        waitFor(() -> "0".equals(count.getText().toString()));

        // Read as the raiser (enter 2) to confirm what the backend stored, not just what the
        // screens showed.
        JsonPendingDetailData detail = new Gson().fromJson(post("AppHandle-getMySafeInsInfo",
                "u_id", "1001", "pwd", PWD, "si_id", id, "enter", "2"), JsonPendingDetailData.class);
        // Status 2 means the improvement is submitted and waits for the raiser; a freshly raised
        // record reads 1, as the refusal test checks.
        assertEquals("2", detail.getData().getStatus()); // 改进已提交，等检查人关闭
        JsonAnswerItem answer = detail.getData().getAnswer().get(0);
        assertEquals("已补做三级安全教育", answer.getSubmit_Content());
        // Exactly one picture: the album photo picked above, with no duplicate upload.
        assertEquals(1, answer.getSubmit_Pic().size());
    }

    /** 没填改进说明也没有照片就提交：提示，不发请求 */
    @Test
    public void improvementWithoutEvidenceIsRefused() {
        // Raised without a photo so the answer row has no picture at all.
        String id = raise("ins", false);
        SafeInspectActivityGJ gj = openRecord(openList(openFollowUp("wangqiang"), ImproveActionFragment.class, R.id.rl_aqjc),
                SafeInspectActivityGJ.class);
        gj.findViewById(R.id.btn_close).performClick();
        idle();
        // The toast text is the improvement-required string, and the screen stays open.
        assertEquals(string(R.string.improvement), ShadowToast.getTextOfLatestToast());
        assertFalse(gj.isFinishing());
        // Status still 1 as seen by the assignee proves no improvement request reached the
        // backend.
        assertTrue(post("AppHandle-getMySafeInsInfo", "u_id", "1003", "pwd", PWD, "si_id", id, "enter", "1")
                .contains("\"Status\":\"1\""));
    }

    /** UE 整改人从相册加一张改进照片并提交：后台保存这张照片 */
    @Test
    public void assigneeImprovesAUeWithAPhoto() throws Exception {
        // The UE raise returns an empty id, so the record id is looked up from the backend
        // afterwards.
        raise("ue", false);
        UEReportActivityGJ gj = openRecord(openList(openFollowUp("wangqiang"), ImproveActionFragment.class, R.id.rl_uebg),
                UEReportActivityGJ.class);
        // Album flow for the UE screen: camera icon, popup entry 1, then the picked file.
        click(gj, R.id.iv_camera_one);
        pickInPopup(1); // 相册
        pickPhoto(gj, "ue_fixed.png");
        ((EditText) gj.findViewById(R.id.et_improve_evidence)).setText("已加装防坠网");
        click(gj, R.id.btn_ok);
        waitFor(gj::isFinishing);
        // The raiser's UE list with ty=2 holds this one record, so its first entry gives the id.
        String ueId = ask("AppHandle-getMyUeList", "1001", "ty=2").getAsJsonArray("data").get(0).getAsJsonObject().get("Id").getAsString();
        JsonObject info = ask("AppHandle-getMyUeInfo", "1001", "enter=2&ue_id=" + ueId).getAsJsonObject("data");
        assertEquals("已加装防坠网", info.get("Submit_info").getAsString());
        // One stored picture means the album photo was uploaded with the improvement text.
        assertEquals(1, info.getAsJsonArray("Submit_pic").size());
    }

    // ---------- J13 ----------

    @Test
    public void raiserReturnsThenClosesTheImprovement() {
        raise("ins", false);
        // First improvement goes in without inspecting the screen, moving the record to the
        // raiser's close tab.
        improve("已补做三级安全教育", null);

        // 检查人退回，写明原因
        NoTreatmentActivity home = openFollowUp("zhangwei");
        TextView count = page(home, CloseInspectFragment.class).findViewById(R.id.tv_aqjc_num);
        waitFor(() -> "1".equals(count.getText().toString()));
        Activity list = openList(home, CloseInspectFragment.class, R.id.rl_aqjc);
        // On the close tab the submitted improvement shows the Submitted state.
        assertEquals(string(R.string.Submitted), text(row(list, 0), R.id.tv_state));
        SafeInspectActivityGB gb = openRecord(list, SafeInspectActivityGB.class);
        View item = row(gb, 1);
        assertEquals("已补做三级安全教育", text(item, R.id.tv_improve_evidence));
        // Return is chosen on the row, the reason typed, then confirmed with the row's OK button.
        item.findViewById(R.id.btn_back).performClick();
        ((EditText) item.findViewById(R.id.et_back_reason)).setText("记录缺少签字");
        item.findViewById(R.id.btn_ok).performClick();
        waitFor(gb::isFinishing);
        assertEquals(string(R.string.returned), ShadowToast.getTextOfLatestToast());
        backTo(list, gb);
        // After the result reaches the list it reloads, and the same record now shows the Returned
        // state.
        waitFor(() -> string(R.string.Returned).equals(text(row(list, 0), R.id.tv_state)));

        // 整改人看到退回原因，重新提交
        improve("已补签字", gj -> {
            // The returned record must show the raiser's reason on the assignee's row before
            // resubmitting.
            assertEquals(View.VISIBLE, row(gj, 1).findViewById(R.id.tv_reason).getVisibility());
            assertEquals("记录缺少签字", text(row(gj, 1), R.id.tv_reason));
        });

        // 检查人关闭整条记录：列表和数量清空
        NoTreatmentActivity again = openFollowUp("zhangwei");
        Activity closeList = openList(again, CloseInspectFragment.class, R.id.rl_aqjc);
        SafeInspectActivityGB improved = openRecord(closeList, SafeInspectActivityGB.class);
        // The record now carries the second evidence text, so the resubmission replaced the first.
        assertEquals("已补签字", text(row(improved, 1), R.id.tv_improve_evidence));
        // The screen-level close button closes the whole record, not a single row.
        improved.findViewById(R.id.btn_close).performClick();
        waitFor(improved::isFinishing);
        assertEquals(string(R.string.Closed), ShadowToast.getTextOfLatestToast());
        backTo(closeList, improved);
        // A closed record leaves the close tab, so its list empties.
        waitFor(() -> ((ListView) closeList.findViewById(R.id.lv_list)).getAdapter().getCount() == 0);
        closeList.findViewById(R.id.ll_title_go_back).performClick();
        backTo(again, closeList);
        // The tab view is fetched again after returning, since page() re-clicks the tab and
        // returns its current fragment view.
        TextView closeCount = page(again, CloseInspectFragment.class).findViewById(R.id.tv_aqjc_num);
        waitFor(() -> "0".equals(closeCount.getText().toString()));
    }

    // ---------- 各模块的改进 / 关闭页都打开自己的记录 ----------

    @Test
    public void everyModuleOpensItsRecord() {
        // One record of each of the five kinds so every module list has a first row to open.
        for (String kind : new String[]{"ins", "sp", "pat", "ngfe", "ue"}) {
            raise(kind, false);
        }
        // Each row holds the module tile id, the screen class that must open, and the expected
        // question title, or null for UE, which has no question list.
        Object[][] improve = {
                {R.id.rl_aqjc, SafeInspectActivityGJ.class, INS_TITLE},
                {R.id.rl_aqxs, SafePatrolActivityGJ.class, "正确佩戴安全帽"},
                {R.id.rl_xsgc, PatrolObserveActivityGJ.class, "遵守井道作业规程"},
                {R.id.rl_ngfe, NGFEActivityGJ.class, "按规定佩戴个人防护用品"},
                {R.id.rl_uebg, UEReportActivityGJ.class, null}};
        // The assignee opens the improve tab once and each module is checked from the same home
        // screen.
        NoTreatmentActivity home = openFollowUp("wangqiang");
        for (Object[] m : improve) {
            checkRecord(home, ImproveActionFragment.class, m);
        }
        // Four modules are checked on the close tab, each expecting its own close screen class.
        Object[][] close = {
                {R.id.rl_aqjc, SafeInspectActivityGB.class, INS_TITLE},
                {R.id.rl_aqxs, SafePatrolActivityGB.class, "正确佩戴安全帽"},
                {R.id.rl_ngfe, NGFEActivityGB.class, "按规定佩戴个人防护用品"},
                {R.id.rl_uebg, UEReportActivityGB.class, null}};
        // The raiser logs in again to reach the close tab with the same records.
        home = openFollowUp("zhangwei");
        for (Object[] m : close) {
            checkRecord(home, CloseInspectFragment.class, m);
        }
    }

    @SuppressWarnings("unchecked")
    private void checkRecord(NoTreatmentActivity home, Class<? extends Fragment> tab, Object[] m) {
        // The table rows are Object arrays, so the tile id and screen class are cast back here.
        Activity screen = openRecord(openList(home, tab, (Integer) m[0]), (Class<? extends Activity>) m[1]);
        if (m[2] != null) {
            assertEquals(m[2], text(row(screen, 1), R.id.tv_title));
        } else { // UE：事件地点
            // For UE the event place is checked instead; the two UE screens use different view ids
            // for it.
            assertEquals("3号井道", text(screen, screen instanceof UEReportActivityGB ? R.id.tv_place : R.id.tv_event_place));
        }
    }

    /** NG/FE：评估时没拍照、改进时拍了照，检查人和整改人都能预览改进照片 */
    @Test
    public void ngfeImprovementPhotoWithoutRatingPhotoPreviews() {
        String id = raise("ngfe", false);
        // The detail read as the assignee (enter 1) gives the id of the single answer, which keys
        // the picture field below.
        String answerId = new Gson().fromJson(post("AppHandle-getMyNgfeInfo", "u_id", "1003", "pwd", PWD, "n_id", id, "enter", "1"),
                JsonPendingDetailData.class).getData().getAnswer().get(0).getId();
        // The record was raised without a photo, so only this improvement picture exists, under
        // the key pic_<answerId>_1.
        post("AppHandle-upMyNgfeModInfo?lang=cn", "u_id", "1003", "pwd", PWD, "pid", id, "n_id", answerId, // NGFEActivityGJ 发的请求
                "pic_" + answerId + "_1", png());

        NGFEActivityGB gb = openRecord(openList(openFollowUp("zhangwei"), CloseInspectFragment.class, R.id.rl_ngfe), NGFEActivityGB.class);
        row(gb, 1).findViewById(R.id.iv_camera_one_improve).performClick();
        // Opening the improvement photo on the close screen previews the uploaded file.
        assertTrue(shadowOf(gb).getNextStartedActivity().getStringExtra("preview_path").startsWith(Common.imgUri + "upload/"));
        // The record is returned so it goes back to the assignee's improve tab for the second
        // check.
        row(gb, 1).findViewById(R.id.btn_back).performClick();
        ((EditText) row(gb, 1).findViewById(R.id.et_back_reason)).setText("照片看不清");
        row(gb, 1).findViewById(R.id.btn_ok).performClick();
        waitFor(gb::isFinishing);

        NGFEActivityGJ gj = openRecord(openList(openFollowUp("wangqiang"), ImproveActionFragment.class, R.id.rl_ngfe), NGFEActivityGJ.class);
        row(gj, 1).findViewById(R.id.iv_camera_one).performClick();
        // On the assignee's screen the same camera icon opens a preview because an improvement
        // photo already exists.
        assertTrue(shadowOf(gj).getNextStartedActivity().getStringExtra("preview_path").startsWith(Common.imgUri + "upload/"));
    }

    // ---------- J14 ----------

    @Test
    public void draftListsReopensAndDeletes() {
        // UE报告表单“保存”一份草稿
        MainActivityAZ main = loginAs("zhangwei");
        // The home grid appears only after login completes, so the click waits for it.
        waitFor(() -> main.findViewById(R.id.gv_home) != null);
        ((GridView) main.findViewById(R.id.gv_home)).performItemClick(null, 6, 6);
        // Grid position 6 opens the UE report form for this account.
        UEReportActivity form = next(main, UEReportActivity.class);
        View fields = fragment(form, UEReportFragment.class).getView();
        ((EditText) fields.findViewById(R.id.et_event_place)).setText("3号井道");
        // The save button stores a draft locally instead of submitting it.
        fields.findViewById(R.id.btn_conservation).performClick();
        idle();
        assertEquals(string(R.string.bccg), ShadowToast.getTextOfLatestToast());
        // Saving closes the form and returns to the main screen.
        next(form, MainActivityAZ.class);

        // 未提交页列出草稿；点开回到填好的表单
        NoTreatmentActivity home = openFollowUp("zhangwei");
        // The follow-up home shows an uncommitted tab label for this account.
        assertEquals(string(R.string.uncommitted), text(home, R.id.tv_dws));
        home.findViewById(R.id.tv_dws).performClick();
        idle();
        ListView drafts = fragment(home, NoImproveFragment.class).getView().findViewById(R.id.lv_list);
        // Exactly one draft, the form saved above.
        assertEquals(1, drafts.getAdapter().getCount());
        View draft = drafts.getChildAt(0);
        // The draft row is labelled with the UE report name.
        assertEquals(string(R.string.uebg), text(draft, R.id.tv_name));
        drafts.performItemClick(draft, 0, 0);
        UEReportActivity reopened = next(home, UEReportActivity.class);
        // Reopening restores the place typed before saving.
        assertEquals("3号井道", text(fragment(reopened, UEReportFragment.class).getView(), R.id.et_event_place));

        // 长按删除
        draft.performLongClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, drafts.getAdapter().getCount());
        // Deleting rewrites the stored draft list as an empty JSON array rather than removing the
        // key.
        assertEquals("{\"saveDataList\":[]}", RuntimeEnvironment.getApplication()
                .getSharedPreferences("UserInfo", 0).getString("saveDataList", ""));
    }

    // ---------- helpers ----------

    /**
     * 张伟提出一条不合格项，指派给王强：与提交页面发给后台的请求相同（"...be" 开记录，"...ed" 传一道不合格的题）。
     * 返回记录 id。
     */
    String raise(String kind, boolean photo) {
        // A UE record is raised in one request with a handler user, and the reply is not read, so
        // an empty id is returned.
        if (kind.equals("ue")) { // UEReportFragment：当场不能整改，交给处理人
            post("AppUe-upUE", "u_id", "1001", "pwd", PWD, "addtime", "2024-05-01", "witness", "张伟", "Cid", "101", "event_type", "高处坠物",
                    "event_object", "1", "event_place", "3号井道", "party", "王强", "sex", "0", "age", "36", "unit", "沪安", "equipment", "E301-01",
                    "happen", "扳手坠落", "punish", "0", "has_mod", "1", "mod_uid", "1003");
            return "";
        }
        // be holds the begin endpoint at index 0 followed by field name and value pairs; ed is the
        // item endpoint and q the failed question id.
        String[] be;
        String ed, q;
        switch (kind) {
            case "ins": // SafeInspectThreeActivity
                be = new String[]{"AppSafetyIns-upSafetyInsbe", "pid", "301", "score", "80", "mod_uid", "1003", "patrol_id", "1", "modtime", "2024-06-01"};
                ed = "AppSafetyIns-upSafetyInsed";
                q = "102";
                break;
            case "sp": // SafePatrolThreeActivity
                be = new String[]{"AppSafetyPatrol-upSafetyPatrolbe", "ty", "1", "patrol_pid", "1003", "place_id", "301", "patrol_id", "2",
                        "business_type", "1", "evaluate", "", "modtime", "2024-06-01"};
                ed = "AppSafetyPatrol-upSafetyPatroled";
                q = "201";
                break;
            case "pat": // PatrolObserveThreeActivity
                be = new String[]{"AppPatrol-upPatrolbe", "patrol_pid", "1003", "project_id", "301", "business_type", "1", "far", "0", "patrol_id", "3"};
                ed = "AppPatrol-upPatroled";
                q = "303";
                break;
            default: // StaffEvaluateTwoActivity
                be = new String[]{"AppNGFE-upNGFEbe", "tid", "1003", "project_id", "301", "ty", "1", "score", "80", "patrol_id", "4",
                        "mod_time_1", "2024-06-01"};
                ed = "AppNGFE-upNGFEed";
                q = "411";
        }
        // Fields shared by every begin request, with nums 1 for a single answer item.
        List<String> begin = new ArrayList<>(Arrays.asList("u_id", "1001", "pwd", PWD, "addtime", "2024-05-01", "nums", "1"));
        // Index 0 is the endpoint, so only the pairs are appended; for "ins" this adds pid 301
        // through modtime.
        begin.addAll(Arrays.asList(be).subList(1, be.length));
        // The begin reply's data field is the new record id, which the item request and the caller
        // both need.
        String id = new Gson().fromJson(post(be[0], begin.toArray(new String[0])), JsonSubmitData.class).getData();
        // One answer: order 1, question q, answer value 2 with evidence and a fix request, which
        // makes it a failed item assigned for improvement.
        List<String> item = new ArrayList<>(Arrays.asList("u_id", "1001", "pwd", PWD, "l_id", id, "morder", "1", "q_id_1", q,
                "step_1", "1", "q_answer_1", "2", "evidence_1", "现场发现问题", "mod_1", "限期整改"));
        if (photo) {
            // The optional photo travels as a Base64 PNG under the first image key of answer 1.
            item.addAll(Arrays.asList("answer_1_img_1", png()));
        }
        post(ed, item.toArray(new String[0]));
        return id;
    }

    /** 王强在应用里打开安全检查改进页，（可先检查页面）填改进说明并提交 */
    void improve(String evidence, Consumer<SafeInspectActivityGJ> check) {
        SafeInspectActivityGJ gj = openRecord(openList(openFollowUp("wangqiang"), ImproveActionFragment.class, R.id.rl_aqjc),
                SafeInspectActivityGJ.class);
        // The check runs after the record screen opens and before the evidence is typed, so it
        // sees the screen as returned.
        if (check != null) {
            check.accept(gj);
        }
        ((EditText) row(gj, 1).findViewById(R.id.et_evidence)).setText(evidence);
        // Waiting for the screen to finish makes sure the submit reply arrived before the caller
        // logs in as someone else.
        gj.findViewById(R.id.btn_close).performClick();
        waitFor(gj::isFinishing);
    }

    /** 换人登录（清掉记住的账号，同退出登录），从首页宫格进“待处理” */
    NoTreatmentActivity openFollowUp(String user) {
        // Logging in afresh each time lets one test switch between the raiser and the assignee.
        MainActivityAZ main = loginAs(user);
        waitFor(() -> main.findViewById(R.id.gv_home) != null);
        // The follow-up tile sits at different grid positions for the two accounts' roles, 3 for
        // the assignee and 5 for the raiser.
        int tile = user.equals("wangqiang") ? 3 : 5; // 角色 4 / 角色 3 宫格中的位置
        ((GridView) main.findViewById(R.id.gv_home)).performItemClick(null, tile, tile);
        NoTreatmentActivity home = next(main, NoTreatmentActivity.class);
        idle();
        return home;
    }

    MainActivityAZ loginAs(String user) {
        // Removing the remembered name and password mimics logging out, so the new login starts
        // clean instead of reusing the previous account.
        RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", 0).edit().remove("uname").remove("pwd").commit();
        return login(user, "123456");
    }

    /** 切到某一页卡，返回其 Fragment 的界面 */
    View page(NoTreatmentActivity home, Class<? extends Fragment> tab) {
        // The close tab is selected by its own header, and every other tab class by the improve
        // header.
        home.findViewById(tab == CloseInspectFragment.class ? R.id.tv_jcgb : R.id.tv_gjxd).performClick();
        idle();
        return fragment(home, tab).getView();
    }

    /** 页卡上点模块，等列表到 */
    Activity openList(NoTreatmentActivity home, Class<? extends Fragment> tab, int tile) {
        page(home, tab).findViewById(tile).performClick();
        // The close tab opens the close list screen, and any other tab opens the improve list
        // screen.
        Activity list = tab == CloseInspectFragment.class ? next(home, CloseInspectActivity.class) : next(home, ImproveActionActivity.class);
        // The adapter is set only once the list request returns, so waiting for it means rows
        // exist to click.
        waitFor(() -> ((ListView) list.findViewById(R.id.lv_list)).getAdapter() != null);
        return list;
    }

    /** 点列表第一条，等详情请求回来后打开的页面 */
    <T extends Activity> T openRecord(Activity list, Class<T> type) {
        row(list, 0).findViewById(R.id.ll_all).performClick();
        // The record screen starts only after the detail request returns, so the test waits for
        // the start intent to appear.
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        return next(list, type);
    }

    /** 子页面结束：把它的结果交回打开它的页面（或其 Fragment） */
    void backTo(Activity parent, Activity child) {
        // The child's result code and intent are delivered to the parent's onActivityResult
        // through the shadow, then pending work is run.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    static View row(Activity screen, int index) {
        // getChildAt counts visible rows only, which holds here because each list is short and
        // unscrolled.
        return ((ListView) screen.findViewById(R.id.lv_list)).getChildAt(index);
    }

    static <T extends Fragment> T fragment(android.support.v4.app.FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // Fails the test when no attached fragment is of the requested type.
        throw new AssertionError("no " + type.getSimpleName());
    }

    static String png() {
        // A tiny 4x4 bitmap is enough for the backend to store a real image file.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // NO_WRAP keeps the Base64 text on one line so it can go into a single form field.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
