/*
 * End-to-end tests of the meeting flow. Each test logs in through the real start and login screens
 * and opens the meeting screen from a tile on the home grid. It then walks the fragments in order,
 * project info, roll call and record, and submits. After the success toast, it checks that the
 * main screen was started and reads the backend's meeting page to confirm what arrived. The list
 * rows are reached through row(), which forces a layout so rows exist as child views. Person
 * search, device editing and photo picking run as result-returning screens, whose results are
 * delivered by hand with receiveResult. The open meeting screen is kept in a field so that @After
 * can destroy it before the next test.
 */
package com.example.xunda;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.example.xunda.activity.ClassMeetingActivity;
import com.example.xunda.activity.EvaluateEditActivity;
import com.example.xunda.activity.MainActivityAZ;
import com.example.xunda.activity.PersonSearchActivity;
import com.example.xunda.fragment.CallNameFragment;
import com.example.xunda.fragment.CallNameWBFragment;
import com.example.xunda.fragment.MeetingRecordFragment;
import com.example.xunda.fragment.MeetingRecordWBFragment;
import com.example.xunda.fragment.ProjectInfoFragment;
import com.example.xunda.fragment.ProjectInfoWBFragment;
import com.example.xunda.uitls.Data;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J9 班前会：安装（项目信息 -> 成员点名 -> 会议记录）和检维修（项目信息 -> 成员点名 -> 会议记录 -> 编辑设备记录），
 * 提交后回到主界面，后台的项目班前会页面（AppSelect-mtg_h5）列出这次会议。
 */
public class ClassMeetingTest extends AppTest {

    /**
     * openMeeting sets this field. It stays null in a test that never opens the meeting screen,
     * and then closeMeeting does nothing.
     */
    private ActivityController<ClassMeetingActivity> meetingScreen;

    @Test
    public void installMeetingIsSubmitted() throws Exception {
        ClassMeetingActivity meeting = openMeeting("wangqiang", 2); // 角色 4：第三个宫格，默认安装班前会
        ProjectInfoFragment info = installProject(meeting, 0); // 浦东金融中心：首次开会，要工作见证
        assertEquals("王强", text(info.getView(), R.id.tv_project_teamleader));
        ((EditText) info.getView().findViewById(R.id.et_start_ev)).setText("脚手架已验收");
        // The click moves on to roll call. fragment() runs the looper first, so the new fragment
        // is attached before it is searched for.
        click(info.getView().findViewById(R.id.btn_next));

        // 点名：首次开会只有自己，再搜索添加一人，每人一张照片
        CallNameFragment callName = fragment(meeting, CallNameFragment.class);
        // The list reference stays valid as rows change, so the waitFor below can re-check it on
        // every pass.
        ListView names = callName.getView().findViewById(R.id.lv_callname_list);
        waitFor(() -> names.getAdapter() != null && names.getAdapter().getCount() == 2); // 自己 + 添加行
        // Each call adds one row and fills it through the search screen, so after both there are
        // three people in rows 0 to 2 plus the add row.
        addPerson(meeting, callName, 1, "陈");
        addPerson(meeting, callName, 2, "刘");
        click(row(names, 1).findViewById(R.id.iv_callname_delete)); // 删去陈静：刘洋上移，新加的行是空的
        click(callName.getView().findViewById(R.id.ll_callname_add));
        // A fresh row showing empty text proves that the values of the deleted row were not left
        // behind at the old index.
        assertEquals("", text(row(names, 2), R.id.et_callname_name));
        // This empty row is removed again, so only two people remain to photograph.
        click(row(names, 2).findViewById(R.id.iv_callname_delete));
        for (int i = 0; i < 2; i++) {
            click(row(names, i).findViewById(R.id.iv_callname_camera_one));
            // Item 1 of the camera popup is the gallery choice. pickPhoto(Activity) checks that an
            // ACTION_PICK request is pending.
            pickInPopup(1);
            pickPhoto(meeting);
        }
        // The row shows the masked form, 4 visible characters, 10 asterisks and 4 visible
        // characters, while the next assertion checks that the stored data keeps the full number.
        assertEquals("3201**********4567", text(row(names, 1), R.id.et_callname_idc));
        assertEquals("320102199204044567", Data.projectData.getCallNameData().getData().get(1).getIdc()); // 提交完整号码
        click(callName.getView().findViewById(R.id.btn_next));

        // 会议记录：两台设备，各选作业项目；第一台只拍照，第二台只写说明（不录音）；删去中间的空行，第二台带着数据上移
        MeetingRecordFragment record = fragment(meeting, MeetingRecordFragment.class);
        ListView jsa = record.getView().findViewById(R.id.lv_jsa);
        // Two clicks add two rows to the one already there, so rows 0 to 2 exist.
        click(record.getView().findViewById(R.id.ll_record_add));
        click(record.getView().findViewById(R.id.ll_record_add));
        // With i += 2 and i < 3, the loop runs for i = 0 and i = 2, leaving the middle row empty
        // on purpose.
        for (int i = 0; i < 3; i += 2) {
            click(row(jsa, i).findViewById(R.id.ll_jsa_contract));
            pickInPopup(0); // 未选的设备中的第一台
            click(row(jsa, i).findViewById(R.id.ll_jsa_build));
            // This ticks the first job in the multi-select popup and confirms it.
            multiple(0);
        }
        click(row(jsa, 0).findViewById(R.id.iv_jsa_camera_one));
        pickInPopup(1);
        pickPhoto(meeting);
        ((EditText) row(jsa, 2).findViewById(R.id.et_write)).setText("检查导轨");
        // Deleting the empty middle row should move the third row's device and station data up to
        // index 1, which the two assertions check.
        click(row(jsa, 1).findViewById(R.id.iv_jsa_delete));
        assertEquals("E301-02", text(row(jsa, 1), R.id.tv_jsa_contract));
        assertEquals("32层30站", text(row(jsa, 1), R.id.tv_jsa_station)); // 第二台设备自己的楼层站数
        click(record.getView().findViewById(R.id.btn_submit));
        // Comparing with the resource string keeps the check independent of the app's language.
        waitFor(() -> string(R.string.tjcg).equals(ShadowToast.getTextOfLatestToast()));
        // next() fails if the submit did not start the main screen.
        next(meeting, MainActivityAZ.class);

        // The path is resolved against apiUri by fetch.
        String page = fetch("AppSelect-mtg_h5/301");
        // The page is the assertion message, so a failure prints what the backend actually shows.
        assertTrue(page, page.contains("王强,刘洋") && page.contains("脚手架已验收"));
    }

    @Test
    public void maintenanceMeetingIsSubmitted() throws Exception {
        ClassMeetingActivity meeting = openMeeting("zhangwei", 3); // 角色 3：第四个宫格，只有检维修班前会
        ProjectInfoWBFragment info = maintenanceProject(meeting, 0); // 徐家汇商城：首次开会，要工作见证
        // The project number appears once a project is chosen, which shows the maintenance info
        // fragment has loaded its data.
        assertEquals("WB-2023-002", text(info.getView(), R.id.tv_project_no));
        ((EditText) info.getView().findViewById(R.id.et_start_ev)).setText("井道已清理");
        click(info.getView().findViewById(R.id.btn_next));

        CallNameWBFragment callName = fragment(meeting, CallNameWBFragment.class);
        ListView names = callName.getView().findViewById(R.id.lv_callname_list);
        waitFor(() -> names.getAdapter() != null && names.getAdapter().getCount() == 2);
        // There is only one person here, so only row 0 needs a photo before moving on.
        click(row(names, 0).findViewById(R.id.iv_callname_camera_one));
        pickInPopup(1);
        pickPhoto(meeting);
        click(callName.getView().findViewById(R.id.btn_next));

        MeetingRecordWBFragment record = fragment(meeting, MeetingRecordWBFragment.class);
        ListView devices = record.getView().findViewById(R.id.lv_wb_jsa);
        // recordDevice returns the first job the editor offered, so this checks that the job list
        // follows the chosen device's type.
        assertEquals(jobs(R.array.elevator_type2), recordDevice(meeting, devices)); // 扶梯的作业
        // The device number chosen in the editor must appear in the record list after the result
        // comes back.
        assertEquals("S304-01", text(row(devices, 0), R.id.tv_num));

        click(record.getView().findViewById(R.id.btn_submit));
        waitFor(() -> string(R.string.tjcg).equals(ShadowToast.getTextOfLatestToast()));
        next(meeting, MainActivityAZ.class);

        String page = fetch("AppSelect-mtg_h5/304");
        // Matching a whole table cell avoids a match against other parts of the page.
        assertTrue(page, page.contains("<td>张伟</td>") && page.contains("井道已清理"));
    }

    /** 删除的行带走自己的数据：检维修点名删去中间一人、会议记录删去一行设备，后台只收到留下的；直梯的作业项目 */
    @Test
    public void removedRowsTakeTheirDataAlong() throws Exception {
        ClassMeetingActivity meeting = openMeeting("zhaolei", 2);
        // This user's meeting screen opens on the install tab, so the maintenance tab must be
        // chosen before picking a project.
        click(meeting, R.id.ll_maintenance);
        // Next is pressed without entering any start-of-work text.
        click(maintenanceProject(meeting, 0).getView().findViewById(R.id.btn_next)); // 静安嘉里中心：直梯 E303-03

        CallNameWBFragment callName = fragment(meeting, CallNameWBFragment.class);
        ListView names = callName.getView().findViewById(R.id.lv_callname_list);
        waitFor(() -> names.getAdapter() != null && names.getAdapter().getCount() == 2);
        addPerson(meeting, callName, 1, "陈");
        addPerson(meeting, callName, 2, "刘");
        click(row(names, 1).findViewById(R.id.iv_callname_delete));
        // After row 1 is deleted, the person from row 2 now fills row 1, so the data moved up with
        // the rows.
        assertEquals("刘洋", text(row(names, 1), R.id.et_callname_name));
        for (int i = 0; i < 2; i++) {
            click(row(names, i).findViewById(R.id.iv_callname_camera_one));
            pickInPopup(1);
            pickPhoto(meeting);
        }
        click(callName.getView().findViewById(R.id.btn_next));

        MeetingRecordWBFragment record = fragment(meeting, MeetingRecordWBFragment.class);
        ListView devices = record.getView().findViewById(R.id.lv_wb_jsa);
        // Unlike the earlier maintenance test, this project's device is of the other type, so the
        // first job comes from the other array.
        assertEquals(jobs(R.array.elevator_type1), recordDevice(meeting, devices)); // 直梯的作业

        click(record.getView().findViewById(R.id.ll_record_add)); // 加一行设备再长按删去
        // The long-click listener is called directly with row 1 and its position. The confirm
        // dialog that follows is accepted through its positive button.
        devices.getOnItemLongClickListener().onItemLongClick(devices, row(devices, 1), 1, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The looper is run so the confirmed delete has updated the list before submitting.
        idle();
        click(record.getView().findViewById(R.id.btn_submit));
        waitFor(() -> string(R.string.tjcg).equals(ShadowToast.getTextOfLatestToast()));
        String page = fetch("AppSelect-mtg_h5/303");
        // The name list must hold exactly the two kept people, and the deleted person must not
        // appear anywhere on the page.
        assertTrue(page, page.contains("赵磊,刘洋") && !page.contains("陈静"));
    }

    @Test
    public void noGoNeedsAReasonThenIsSubmittedFromProjectInfo() throws Exception {
        ClassMeetingActivity meeting = openMeeting("wangqiang", 2);
        ProjectInfoFragment info = installProject(meeting, 1); // 虹桥商务广场
        click(info.getView().findViewById(R.id.ll_project_state));
        pickInPopup(1); // 停工：项目信息页直接提交
        // Submitting from the project page without a stop reason must be refused.
        click(info.getView().findViewById(R.id.btn_submit));
        assertEquals(string(R.string.upload), ShadowToast.getTextOfLatestToast()); // 没有停工说明或照片
        // No screen may start after the refused submit. The check also empties the
        // started-activity queue before the next submit.
        assertNull(shadowOf(meeting).getNextStartedActivity());

        ((EditText) info.getView().findViewById(R.id.et_stop_ev)).setText("井道积水");
        click(info.getView().findViewById(R.id.btn_submit));
        waitFor(() -> string(R.string.tjcg).equals(ShadowToast.getTextOfLatestToast()));
        next(meeting, MainActivityAZ.class);
        String page = fetch("AppSelect-mtg_h5/302");
        // The page must show both the stop state and the typed reason.
        assertTrue(page, page.contains("NO GO") && page.contains("井道积水"));
    }

    @Test
    public void maintenanceRollCallIsTheLeadersTeam() {
        ClassMeetingActivity meeting = openMeeting("zhaolei", 2); // 角色 4：安装、检维修两个标签
        click(meeting, R.id.ll_maintenance);
        ProjectInfoWBFragment info = maintenanceProject(meeting, 0); // 静安嘉里中心：两个班组，赵磊的班组在前
        click(info.getView().findViewById(R.id.btn_next));

        CallNameWBFragment callName = fragment(meeting, CallNameWBFragment.class);
        ListView names = callName.getView().findViewById(R.id.lv_callname_list);
        // This waits only for the adapter to exist, so extra rows from the other team make the
        // count assertion fail instead of being waited out.
        waitFor(() -> names.getAdapter() != null);
        assertEquals(2, names.getAdapter().getCount()); // 赵磊 + 添加行，没有另一班组的陈静
        assertEquals("赵磊", text(row(names, 0), R.id.et_callname_name));
    }

    @Test
    public void voiceNoteStopsAtTheTimeLimitAndIsKept() {
        ClassMeetingActivity meeting = openMeeting("wangqiang", 2);
        click(installProject(meeting, 1).getView().findViewById(R.id.btn_next));
        click(fragment(meeting, CallNameFragment.class).getView().findViewById(R.id.btn_next));
        MeetingRecordFragment record = fragment(meeting, MeetingRecordFragment.class);
        ListView jsa = record.getView().findViewById(R.id.lv_jsa);
        // The permission is granted before the voice button is pressed, so the recorder can start
        // instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        click(row(jsa, 0).findViewById(R.id.tv_voice));
        View voice = latestPopup().getContentView();
        // The toast count is taken before recording, so the later assertion counts only toasts
        // from this recording.
        int toasts = ShadowToast.shownToastCount();
        voice.findViewById(R.id.voice_start).performClick(); // Robolectric 的时钟让 300 秒的计时立即走完
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 15000;
        // The loop steps through queued tasks one at a time, so the timer's delayed ticks run, and
        // it stops at the first time-limit toast. The 15-second bound keeps a missing toast from
        // hanging the test.
        while (!string(R.string.Record).equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            // runOneTask is only called when work is queued. Otherwise the loop just spins until
            // the toast or the deadline.
            if (!looper.isIdle()) {
                looper.runOneTask();
            }
        }
        // Confirming after the limit must keep the recording, which the visibility check on the
        // row confirms.
        voice.findViewById(R.id.voice_ok).performClick();
        idle();
        // Exactly one extra toast shows that reaching the limit warned once and the confirm click
        // added no toast of its own.
        assertEquals(toasts + 1, ShadowToast.shownToastCount()); // 到时只提示一次
        assertEquals(View.VISIBLE, row(jsa, 0).findViewById(R.id.ll_step_show).getVisibility()); // 录音留在记录里
    }

    // ---- helpers ----

    /** 登录并点击首页宫格第 n 项，进入班前会 */
    private ClassMeetingActivity openMeeting(String user, int n) {
        // Every user in these tests logs in with the seed password, the same one ask() hashes.
        MainActivityAZ main = login(user, "123456");
        waitFor(() -> main.findViewById(R.id.gv_home) != null);
        ((GridView) main.findViewById(R.id.gv_home)).performItemClick(null, n, n);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ClassMeetingActivity.class.getName(), intent.getComponent().getClassName());
        // The controller is kept, not just the activity, so closeMeeting can run the later
        // lifecycle steps.
        meetingScreen = Robolectric.buildActivity(ClassMeetingActivity.class, intent).setup();
        return meetingScreen.get();
    }

    /** 测试结束时关闭班前会（碎片注销 EventBus，不再响应下一个测试的切换事件） */
    @After
    public void closeMeeting() {
        if (meetingScreen != null) {
            // Pause, stop and destroy run in lifecycle order, so the fragments' teardown code runs
            // as on a device.
            meetingScreen.pause().stop().destroy();
        }
    }

    /** 点名：加一行，在第 n 行搜索姓名并选第一个人 */
    private void addPerson(ClassMeetingActivity meeting, Fragment callName, int n, String name) {
        ListView names = callName.getView().findViewById(R.id.lv_callname_list);
        // The new row appears at index n only when n equals the number of people before the click.
        click(callName.getView().findViewById(R.id.ll_callname_add));
        // The name field opens the search screen on a touch, not a click, so a down event and an
        // up event are sent.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) { // 一次点按
            // Both events are at (0, 0) with no meta state, and their down time is 0.
            row(names, n).findViewById(R.id.et_callname_name).dispatchTouchEvent(
                    MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 0, 0, 0));
        }
        // The intent is only peeked here, so next() can still take it, and this copy becomes the
        // key that routes the result back.
        Intent request = shadowOf(meeting).peekNextStartedActivity();
        PersonSearchActivity search = next(meeting, PersonSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_person)).setText(name);
        ListView persons = search.findViewById(R.id.lv_search_person);
        // The adapter is set once the search reply arrives, so the test waits for it before
        // clicking row 0.
        waitFor(() -> persons.getAdapter() != null);
        persons.performItemClick(null, 0, 0);
        // The search screen's result intent is handed back with result code 3, the same code
        // recordDevice uses.
        shadowOf(meeting).receiveResult(request, 3, shadowOf(search).getResultIntent());
    }

    /** 安装班前会：等项目列表到达，选第 n 个项目 */
    private ProjectInfoFragment installProject(ClassMeetingActivity meeting, int n) {
        ProjectInfoFragment info = fragment(meeting, ProjectInfoFragment.class);
        // The area text fills only after the project list reply arrives, so it marks that the data
        // can be chosen.
        waitFor(() -> text(info.getView(), R.id.tv_project_area).length() > 0);
        click(info.getView().findViewById(R.id.rl_project_name));
        pickInPopup(n);
        return info;
    }

    /** 检维修班前会：等项目列表到达，选第 n 个项目 */
    private ProjectInfoWBFragment maintenanceProject(ClassMeetingActivity meeting, int n) {
        ProjectInfoWBFragment info = fragment(meeting, ProjectInfoWBFragment.class);
        waitFor(() -> text(info.getView(), R.id.tv_project_area).length() > 0);
        click(info.getView().findViewById(R.id.rl_project_name));
        // The maintenance project list opens as an AlertDialog, not a PopupWindow, so it is picked
        // through the dialog's shadow.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(n);
        return info;
    }

    /** 界面中某类碎片（含子碎片） */
    private <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Running the looper first commits pending fragment transactions, so a fragment just shown
        // can be found.
        idle();
        T found = find(activity.getSupportFragmentManager().getFragments(), type);
        assertNotNull(type.getSimpleName(), found);
        return found;
    }

    private <T extends Fragment> T find(List<Fragment> list, Class<T> type) {
        // A null fragment list counts as empty.
        for (Fragment f : list == null ? List.<Fragment>of() : list) {
            // A null entry gives null and the search goes on. A fragment of another type is
            // searched through its child fragments, depth-first.
            T found = type.isInstance(f) ? type.cast(f) : f == null ? null : find(f.getChildFragmentManager().getFragments(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void click(View view) {
        // The assertion makes a missing view fail with a clear message before the click is
        // attempted.
        assertNotNull(view);
        view.performClick();
        idle();
    }

    /** 列表第 n 行（布局后的行） */
    private View row(ListView list, int n) {
        idle();
        // A fixed 480x4000 measure and layout makes the ListView create its rows as children,
        // which it does not do before a layout pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // Children are counted from the first visible position. A row below the 4000-pixel area
        // has no child view, so the assertion fails.
        View row = list.getChildAt(n - list.getFirstVisiblePosition());
        assertNotNull("row " + n, row);
        return row;
    }

    /**
     * 检维修会议记录：点第一行设备进入编辑，选设备和作业项目，填当日工作和两个步骤（不录音），
     * 返回作业项目弹框列出的第一项
     */
    private String recordDevice(ClassMeetingActivity meeting, ListView devices) {
        // A real row view is passed with position 0, which opens the device editor for the first
        // device.
        devices.performItemClick(row(devices, 0), 0, 0);
        // The intent is peeked so next() can still take it and receiveResult can later route the
        // editor's result back.
        Intent request = shadowOf(meeting).peekNextStartedActivity();
        EvaluateEditActivity edit = next(meeting, EvaluateEditActivity.class);
        click(edit, R.id.ll_edit_num);
        pickInPopup(0);
        click(edit, R.id.ll_edit_step);
        // The first job's label is read before it is ticked, so the caller can compare it with the
        // expected array entry.
        ListView jobs = latestPopup().getContentView().findViewById(R.id.lv_multiple);
        String firstJob = (String) jobs.getAdapter().getItem(0);
        multiple(0);
        ((EditText) edit.findViewById(R.id.et_today_work)).setText("更换门机皮带");
        // The add-step click gives each step list a second row, which the nested loop below fills.
        click(edit, R.id.ll_add_step2);
        for (int i = 0; i < 2; i++) {
            // Both lists get the same text in rows 0 and 1.
            for (int id : new int[]{R.id.lv_list1, R.id.lv_list2}) { // 作业步骤、安全措施
                ((EditText) row(edit.findViewById(id), i).findViewById(R.id.et_step)).setText("断电挂牌");
            }
        }
        // Row 0 of the process list gets a photo and row 1 gets text, so both kinds of step entry
        // are covered.
        click(row(edit.findViewById(R.id.lv_list3), 0).findViewById(R.id.iv_step_camera_one)); // 过程：第一步拍照，第二步写说明
        pickInPopup(1);
        pickPhoto(edit);
        ((EditText) row(edit.findViewById(R.id.lv_list3), 1).findViewById(R.id.et_step)).setText("皮带已更换");
        // The title bar's right button ends editing, and its result intent is then delivered to
        // the meeting screen.
        click(edit, R.id.tv_title_right);
        shadowOf(meeting).receiveResult(request, 3, shadowOf(edit).getResultIntent());
        return firstJob;
    }

    /** 作业项目列表的第一项 */
    private String jobs(int array) {
        // Index 0 of the resource array is the first job, the one the editor should list first.
        return RuntimeEnvironment.getApplication().getResources().getStringArray(array)[0];
    }

    /** 多选弹出框：勾选第 n 项并确定 */
    private void multiple(int n) {
        View content = latestPopup().getContentView();
        ListView list = content.findViewById(R.id.lv_multiple);
        // The clicked row view comes from the adapter, as in pickInPopup.
        list.performItemClick(list.getAdapter().getView(n, null, list), n, n);
        // The confirm click goes through the checked click helper, which also runs the looper.
        click(content.findViewById(R.id.btn_confirm));
    }

    /** 从相册返回一张照片 */
    private void pickPhoto(Activity activity) {
        // This only peeks, so the gallery request stays queued for pickPhoto(activity, name) to
        // take.
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).peekNextStartedActivityForResult().intent.getAction());
        // The nanoTime file name gives each photo its own file, so no earlier picture is
        // overwritten.
        pickPhoto(activity, System.nanoTime() + ".png");
    }
}
