/*
 * Walks the three-step patrol-observation flow. open logs in and waits for Data.patrolObserveData
 * to hold the downloaded questions. stepOne fills the observed person, the site, the business type
 * and the remote-work flag through suggestion and choice popups. stepTwo answers the four
 * questions with at most one failure and reaches the final page. The tests then submit, hit the
 * validation rules, add an extra question or save a draft, and check the results through the app's
 * detail screen and through direct server queries made with ask.
 */
package com.example.xunda;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.example.xunda.activity.AssessmentActivity;
import com.example.xunda.activity.MainActivityAZ;
import com.example.xunda.activity.NoTreatmentActivity;
import com.example.xunda.activity.PatrolObserveActivity;
import com.example.xunda.activity.PatrolObserveActivityGJ;
import com.example.xunda.activity.PatrolObserveThreeActivity;
import com.example.xunda.activity.PatrolObserveTwoActivity;
import com.example.xunda.fragment.NoImproveFragment;
import com.example.xunda.uitls.Common;
import com.example.xunda.uitls.Data;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8 巡视观察：首页 -> 第一步（巡视对象、工点）-> 第二步（逐题作答）-> 第三步（评价、提交 / 保存草稿） */
public class PatrolObserveTest extends AppTest {

    /** 登录张伟，点首页第三格进入巡视观察，等题目下载完 */
    private PatrolObserveActivity open() {
        MainActivityAZ main = login("zhangwei", "123456");
        waitFor(() -> main.findViewById(R.id.gv_home) != null);
        GridView grid = main.findViewById(R.id.gv_home);
        // A null view is passed for position 2, the third tile. The wait that follows keeps step
        // one from starting before the questions have downloaded.
        grid.performItemClick(null, 2, 2);
        PatrolObserveActivity one = next(main, PatrolObserveActivity.class);
        waitFor(() -> !Data.patrolObserveData.patrolQuestions.isEmpty());
        return one;
    }

    /** 在输入框里输入，等联想弹窗出来后选第 index 项 */
    private void type(EditText et, String text, int index) {
        // The field is focused before its text is set, as it would be when typing; choose then
        // picks item index from the suggestion popup that follows.
        et.requestFocus();
        et.setText(text);
        choose(index);
    }

    /** 第一步：巡视对象王强、工点虹桥商务广场、业务类型安装、异地作业“是” */
    private PatrolObserveTwoActivity stepOne(PatrolObserveActivity one) {
        type(one.findViewById(R.id.et_tour_name), "王强", 0);
        type(one.findViewById(R.id.et_site_name), "虹桥", 0);
        click(one, R.id.ll_business_type);
        choose(0);
        click(one, R.id.ll_remote_areas);
        // Choice 1 is the yes answer for remote work, which the detail screen later shows.
        choose(1);
        click(one, R.id.btn_next);
        return next(one, PatrolObserveTwoActivity.class);
    }

    /** 第二步各题的选项控件（按题目顺序） */
    private List<View> options(Activity activity, int id) {
        // The whole decor view is searched, so options inside every list row are found in layout
        // order and their indexes line up between the pass and fail lists.
        return views(activity.getWindow().getDecorView(), id);
    }

    /** 第二步：第 failed 题不合格（-1 为全部合格），其余合格，进入第三步 */
    private PatrolObserveThreeActivity stepTwo(PatrolObserveTwoActivity two, int failed) {
        List<View> pass = options(two, R.id.ll_eligibility);
        // The flow expects exactly four questions, so a change in the question set fails here
        // first.
        assertEquals(4, pass.size());
        for (int i = 0; i < pass.size(); i++) {
            (i == failed ? options(two, R.id.ll_no_eligibility).get(i) : pass.get(i)).performClick();
        }
        click(two, R.id.btn_next);
        return next(two, PatrolObserveThreeActivity.class);
    }

    private void submit(PatrolObserveThreeActivity three) {
        click(three, R.id.btn_submit);
        // After the submit completes, the final page finishes and the app returns to the main
        // screen.
        waitFor(three::isFinishing);
        next(three, MainActivityAZ.class);
    }

    private String toast() {
        // String.valueOf turns a missing toast into the text "null", so an assertion reports a
        // mismatch and does not throw.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void observationWithAFailedItemReachesTheObservedPerson() throws Exception {
        PatrolObserveActivity one = open();
        click(one, R.id.ll_title_right); // 工具箱：巡视观察说明页
        // The title's right button opens the help page, and its WebView must load the patrol
        // assessment HTML in Chinese.
        WebView kit = next(one, AssessmentActivity.class).findViewById(R.id.wv_assessment);
        String page = shadowOf(kit).getLastLoadedUrl();
        assertEquals(Common.apiUri + "AppPatrol-getAssessmentHtml?lang=cn", page);
        assertTrue(fetch(page).contains("巡视观察说明"));

        // Question 0 fails, and a failed item needs an evaluation text before it can be submitted.
        PatrolObserveThreeActivity three = stepTwo(stepOne(one), 0); // 作业前召开班前会：不合格
        ((EditText) three.findViewById(R.id.et_evaluate)).setText("班前会未召开");
        submit(three);

        // 被观察人的待改进列表、观察人的待关闭列表里都有这条记录，不合格项只有一项
        JsonArray todo = ask("AppHandle-getMyPatrolList", "1003", "lang=cn&ty=1").getAsJsonArray("data");
        // Only failed answers are stored, so the detail holds a single Answer entry even though
        // four questions were answered.
        assertEquals(1, todo.size());
        assertEquals("虹桥商务广场", todo.get(0).getAsJsonObject().get("Project_name").getAsString());
        assertEquals(1, ask("AppHandle-getMyPatrolList", "1001", "lang=cn&ty=2").getAsJsonArray("data").size());
        // The record Id from the list is used to fetch that record's detail.
        String pid = todo.get(0).getAsJsonObject().get("Id").getAsString();
        JsonObject info = ask("AppHandle-getMyPatrolInfo", "1003", "lang=cn&pid=" + pid).getAsJsonObject("data");
        JsonArray answers = info.getAsJsonArray("Answer");
        assertEquals(1, answers.size());
        assertEquals("作业前召开班前会", answers.get(0).getAsJsonObject().get("Q_title").getAsString());

        // 被观察人打开详情（改进页的做法）：异地作业显示为所选的“是”
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PatrolObserveActivityGJ.class);
        // The detail JSON is passed as a string in the patrolObserveInfo extra, so the screen is
        // built only from what the server returned.
        intent.putExtra("patrolObserveInfo", info.toString());
        PatrolObserveActivityGJ gj = Robolectric.buildActivity(PatrolObserveActivityGJ.class, intent).setup().get();
        assertEquals("是", text(gj, R.id.tv_remote_areas));
        assertEquals("班前会未召开", text(gj, R.id.tv_remark));
    }

    @Test
    public void failedItemWithoutEvaluationIsNotSent() {
        PatrolObserveThreeActivity three = stepTwo(stepOne(open()), 1);
        click(three, R.id.btn_submit);
        assertEquals(three.getString(R.string.evaluation), toast());
        assertNull(ShadowDialog.getLatestDialog()); // 没有提交进度框：没有发出请求
        assertFalse(three.isFinishing());
    }

    /** 第三步新增的题：未填完不能提交；填完的不合格题带着标题交给被观察人 */
    @Test
    public void addedQuestionIsCheckedAndSentWithItsTitle() throws Exception {
        PatrolObserveThreeActivity three = stepTwo(stepOne(open()), -1);
        // ll_add adds a blank question, and submitting while it is still empty shows the
        // Incomplete toast.
        click(three, R.id.ll_add);
        click(three, R.id.btn_submit);
        assertEquals(three.getString(R.string.Incomplete), toast());

        ((EditText) three.findViewById(R.id.et_information)).setText("护栏缺失");
        // All four original questions passed, so the one stored answer must be the added question,
        // under the title typed for it.
        click(three, R.id.ll_no_eligibility);
        ((EditText) three.findViewById(R.id.et_evaluate)).setText("临边防护不到位");
        submit(three);
        JsonArray todo = ask("AppHandle-getMyPatrolList", "1003", "lang=cn&ty=1").getAsJsonArray("data");
        String pid = todo.get(0).getAsJsonObject().get("Id").getAsString();
        JsonArray answers = ask("AppHandle-getMyPatrolInfo", "1003", "lang=cn&pid=" + pid).getAsJsonObject("data").getAsJsonArray("Answer");
        assertEquals(1, answers.size());
        assertEquals("护栏缺失", answers.get(0).getAsJsonObject().get("Q_title").getAsString());
    }

    /** 保存草稿回到主界面；从待上传列表重新打开，内容都在，提交后草稿删除 */
    @Test
    public void draftIsKeptReopenedAndSubmitted() throws Exception {
        // Saves a draft of a rating with one failed question and its evaluation text, then reopens
        // it from the pending list and submits it.
        PatrolObserveThreeActivity three = stepTwo(stepOne(open()), 0);
        ((EditText) three.findViewById(R.id.et_evaluate)).setText("班前会未召开");
        click(three, R.id.btn_conservation);
        // Saving shows the bccg toast and returns to the main screen.
        assertEquals(three.getString(R.string.bccg), toast());
        MainActivityAZ main = next(three, MainActivityAZ.class);

        waitFor(() -> main.findViewById(R.id.gv_home) != null);
        ((GridView) main.findViewById(R.id.gv_home)).performItemClick(null, 5, 5); // 角色 3：待处理
        NoTreatmentActivity drafts = next(main, NoTreatmentActivity.class);
        click(drafts, R.id.tv_dws);
        ListView list = null;
        // The list is taken from whichever attached fragment is a NoImproveFragment; if none is
        // attached, list stays null and the assertion below fails.
        for (Fragment f : drafts.getSupportFragmentManager().getFragments()) {
            list = f instanceof NoImproveFragment ? (ListView) f.getView().findViewById(R.id.lv_list) : list;
        }
        assertEquals(1, list.getAdapter().getCount());
        // Opening the draft restores step one with the saved answers.
        list.performItemClick(null, 0, 0);
        PatrolObserveActivity one = next(drafts, PatrolObserveActivity.class);
        assertEquals("王强", text(one, R.id.et_tour_name));
        // Each step is passed without new input, which shows the saved values carry through to the
        // final page.
        click(one, R.id.btn_next);
        PatrolObserveTwoActivity two = next(one, PatrolObserveTwoActivity.class);
        click(two, R.id.btn_next);
        three = next(two, PatrolObserveThreeActivity.class);
        assertEquals("班前会未召开", text(three, R.id.et_evaluate));
        submit(three);

        assertEquals(1, ask("AppHandle-getMyPatrolList", "1003", "lang=cn&ty=1").getAsJsonArray("data").size());
        // Submitting from the draft removes it from the shared Data.saveDataList.
        assertTrue(Data.saveDataList.saveDataList.isEmpty());
    }
}
