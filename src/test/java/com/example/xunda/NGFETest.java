/*
 * Drives the NG/FE staff-evaluation flow end to end under Robolectric and checks the results both
 * in the app's screens and by fetching server endpoints directly. openNGFE logs in and taps the
 * home grid, and search picks the first branch and the first subcontractor and runs the member
 * query. open taps a member row and waits until the shared Data.jsonNGFEData holds both the
 * question list and the company name. fill then passes every eligibility row and every evaluation
 * question except one, and lands on the result page. Because open fills that static Data state, it
 * must run before fill, and each test starts again from login.
 */
package com.example.xunda;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xunda.activity.AssessDetailsActivity;
import com.example.xunda.activity.EvaluateStatementActivity;
import com.example.xunda.activity.GoEvaluateActivity;
import com.example.xunda.activity.MainActivityAZ;
import com.example.xunda.activity.NGFEActivity;
import com.example.xunda.activity.ScoreTrendActivity;
import com.example.xunda.activity.StaffEvaluateActivity;
import com.example.xunda.activity.StaffEvaluateTwoActivity;
import com.example.xunda.fragment.BeCarefulFragment;
import com.example.xunda.fragment.EvaluateFragment;
import com.example.xunda.model.JsonSaveData;
import com.example.xunda.model.JsonSaveDataList;
import com.example.xunda.uitls.Common;
import com.example.xunda.uitls.Data;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J11 NG/FE员工评估：首页 -> NG/FE -> 选分公司、分包商、查询 -> 未评估的人员 -> 选项目 -> 资格验核、评估事项 -> 提交；
 * 已评估的人员 -> 评估详情 -> 评分趋势
 */
public class NGFETest extends AppTest {

    /** 王强（1003）的登录参数 */
    private static final String WANG = "u_id=1003&pwd=e10adc3949ba59abbe56e057f20f883e";

    /**
     * Submits a rating with one failed item, then checks that the failed item reaches the assessed
     * member and that the member list, the detail page and the trend page all show the new score.
     */
    @Test
    public void ratesAMemberWithAFailedItem() throws Exception {
        NGFEActivity ngfe = openNGFE();
        GoEvaluateActivity go = open(search(ngfe), 0); // 王强
        // The title's right button opens the statement page, and its WebView must load the
        // assessment HTML endpoint in Chinese.
        click(go, R.id.ll_title_right);
        EvaluateStatementActivity statement = next(go, EvaluateStatementActivity.class);
        assertEquals(Common.apiUri + "AppNGFE-getAssessmentHtml?lang=cn",
                shadowOf((WebView) statement.findViewById(R.id.wv_evaluate_statement)).getLastLoadedUrl());
        // fill is called on the GoEvaluateActivity, which is still open underneath the statement
        // page.
        StaffEvaluateTwoActivity two = fill(go);
        // Two passing sections out of three give 2 / 3 = 0.6667, shown with two decimals as
        // 66.67%.
        assertEquals("66.67%", text(two, R.id.tv_getscore)); // 三个评估大项中一项不合格
        // fill fails a single medium-risk question, so the medium-risk count is 1 and iv_mid is
        // the icon whose deadline must be set.
        assertEquals("1", text(two, R.id.tv_mid_num));
        chooseDeadline(two, R.id.iv_mid);
        click(two, R.id.btn_submit);
        // Waiting for the activity to finish lets the submit complete before the server is queried
        // below.
        waitFor(two::isFinishing);
        next(two, MainActivityAZ.class);
        // 不合格项交给被评估人改进
        assertTrue(fetch("AppHandle-getModNums?" + WANG).contains("\"ngfe_nums\":\"1\""));
        assertTrue(fetch("AppHandle-getMyNgfeList?ty=1&" + WANG).contains("浦东金融中心"));

        // Running the search again rebuilds the member list, so the first row now reflects the
        // stored rating.
        ListView members = search(ngfe);
        View row = members.getAdapter().getView(0, null, members);
        assertEquals("66.67%", text(row, R.id.tv_score));
        assertEquals(ngfe.getString(R.string.Improving), text(row, R.id.tv_mid));
        row.findViewById(R.id.ll_all).performClick();
        AssessDetailsActivity details = next(ngfe, AssessDetailsActivity.class);
        // The detail URL ends with a record id set by the server, so only its prefix is compared;
        // fetching the page confirms the failed question was stored.
        String info = loadedUrl(details.findViewById(R.id.wv_assess_detail));
        assertTrue(info, info.startsWith(Common.apiUri + "AppSelect-ngfe_info?lang=cn&id="));
        assertTrue(fetch(info).contains("进入井道前确认安全回路有效"));
        click(details, R.id.ll_title_right);
        ScoreTrendActivity trend = next(details, ScoreTrendActivity.class);
        String url = loadedUrl(trend.findViewById(R.id.wv_score_trend));
        // The trend page is keyed by the member's user id (1003), not by the record id used for
        // the detail page.
        assertEquals(Common.apiUri + "AppSelect-ngfe_trend?lang=cn&id=1003", url);
        String page = fetch(url);
        // Besides the new 66.67%, the trend page must show 82.50%, a score that has to come from
        // data present before this test.
        assertTrue(page, page.contains("王强") && page.contains("66.67%") && page.contains("82.50%"));
    }

    /** 有不合格项而未选整改期限：不提交；前一次评估选过的期限不能带到这一次 */
    @Test
    public void eachRatingNeedsItsOwnDeadline() throws Exception {
        NGFEActivity ngfe = openNGFE();
        StaffEvaluateTwoActivity first = fill(open(search(ngfe), 0)); // 王强
        // The first rating gets a deadline and is submitted, so a date has been chosen once in
        // this process before the second rating starts.
        chooseDeadline(first, R.id.iv_mid);
        click(first, R.id.btn_submit);
        waitFor(first::isFinishing);

        // Row 1 is a different member from row 0, so the second rating starts from a fresh
        // GoEvaluateActivity.
        StaffEvaluateTwoActivity second = fill(open(search(ngfe), 1)); // 刘洋
        click(second, R.id.btn_submit);
        // With no deadline chosen, submit only shows the limit toast, and the activity stays open.
        assertEquals(second.getString(R.string.limit), ShadowToast.getTextOfLatestToast());
        assertFalse(second.isFinishing());
        // The second member's (user 1004) pending list is still empty, which shows no rating was
        // stored for them.
        assertTrue(fetch("AppHandle-getMyNgfeList?ty=1&u_id=1004&pwd=e10adc3949ba59abbe56e057f20f883e").contains("\"data\":[]"));
    }

    /** 通知项目选“是”记为 1：被评估人只有一个项目时也一样 */
    @Test
    public void projectNotificationIsYesOrNo() {
        // Popup position 1 is the yes choice, and the shared NGFE data must hold it as the string
        // "1", not as display text.
        GoEvaluateActivity go = open(search(openNGFE()), 1); // 刘洋
        click(go, R.id.ll_project_notification);
        pickInPopup(1); // 是
        assertEquals("1", Data.jsonNGFEData.getProject_notification());
    }

    /**
     * Saves a draft instead of submitting, then checks what was written to preferences and that
     * the draft can be reopened.
     */
    @Test
    public void savesTheRatingAsADraft() {
        NGFEActivity ngfe = openNGFE();
        StaffEvaluateTwoActivity two = fill(open(search(ngfe), 0));
        click(two, R.id.btn_conservation);
        assertEquals(two.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
        next(two, MainActivityAZ.class);
        // The draft is read straight from the UserInfo preferences, so the test checks what was
        // persisted and not the in-memory Data state.
        String saved = two.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("saveDataList", "");
        JsonSaveData draft = new Gson().fromJson(saved, JsonSaveDataList.class).saveDataList.get(0);
        // The first saved draft must carry module id 6, and its NGFE data must keep the assessed
        // member's id as Tid.
        assertEquals(6, draft.moduleID);
        assertEquals("1003", draft.getJsonNGFEData().getTid());
        // 从草稿重新打开，被评估人和项目还在
        GoEvaluateActivity again = Robolectric.buildActivity(GoEvaluateActivity.class,
                new Intent(two, GoEvaluateActivity.class).putExtra("position", "0")).setup().get();
        assertEquals("王强", text(again, R.id.tv_assessed_name));
        assertEquals("浦东金融中心", text(again, R.id.et_project_name));
    }

    /** 张伟登录（角色3），点首页第8格“NG/FE” */
    private NGFEActivity openNGFE() {
        MainActivityAZ main = login("zhangwei", "123456");
        // The home grid appears only after login completes, so the test waits for it before
        // clicking.
        waitFor(() -> main.findViewById(R.id.gv_home) != null);
        GridView grid = main.findViewById(R.id.gv_home);
        // Position 7 is the eighth tile; a view built from the adapter is passed so the click
        // handler receives a real item view.
        grid.performItemClick(grid.getAdapter().getView(7, null, grid), 7, 7);
        return next(main, NGFEActivity.class);
    }

    /** 选上海分公司（AppNGFE-getCompany）、沪安（AppNGFE-getSubcontractor），查询（AppNGFE-getMemberList） */
    private ListView search(NGFEActivity ngfe) {
        click(ngfe, R.id.ll_branches);
        // Each popup opens only after its data has loaded, so the test waits for one that is
        // showing before picking item 0. The subcontractor popup is handled the same way.
        waitFor(() -> latestPopup() != null && latestPopup().isShowing());
        pickInPopup(0);
        click(ngfe, R.id.ll_units);
        waitFor(() -> latestPopup() != null && latestPopup().isShowing());
        pickInPopup(0);
        ListView members = ngfe.findViewById(R.id.lv_list);
        // The search installs a new adapter when results arrive, so a change in adapter identity
        // marks the query as done.
        Object before = members.getAdapter();
        click(ngfe, R.id.btn_search);
        waitFor(() -> members.getAdapter() != before);
        return members;
    }

    /** 点第 row 个人员（未评估），等项目（AppNGFE-getMyProject）和题目（AppNGFE-getNGFEQuestion）载入 */
    private GoEvaluateActivity open(ListView members, int row) {
        // A row view is built from the adapter and its ll_all container is clicked, the same
        // target a user taps.
        members.getAdapter().getView(row, null, members).findViewById(R.id.ll_all).performClick();
        GoEvaluateActivity go = next((NGFEActivity) members.getContext(), GoEvaluateActivity.class);
        // The project data and the question list arrive from separate requests, so both must be
        // present before fill reads them.
        waitFor(() -> Data.jsonNGFEData.getEvItemList() != null && Data.jsonNGFEData.getCampany_name() != null);
        return go;
    }

    /** 选第一个项目，资格验核全部合格，评估事项除“确认安全回路”（中风险）外合格，到结果页 */
    private StaffEvaluateTwoActivity fill(GoEvaluateActivity go) {
        click(go, R.id.rl_project);
        // The first project in the popup is the one used in every rating.
        pickInPopup(0);
        click(go, R.id.btn_next);
        StaffEvaluateActivity staff = next(go, StaffEvaluateActivity.class);
        ListView careful = list(staff, BeCarefulFragment.class);
        // Every row on the qualification-check list is marked as eligible.
        for (int i = 0; i < careful.getAdapter().getCount(); i++) {
            careful.getAdapter().getView(i, null, careful).findViewById(R.id.ll_eligibility).performClick();
        }
        // The activity's next button moves from the qualification fragment to the evaluation
        // fragment.
        click(staff, R.id.btn_next);
        ListView evaluate = list(staff, EvaluateFragment.class);
        List<View> items = new ArrayList<>();
        // Questions sit three levels deep in the evaluation list, so collect walks each top-level
        // row and gathers only the question rows.
        for (int i = 0; i < evaluate.getAdapter().getCount(); i++) {
            collect(evaluate.getAdapter().getView(i, null, evaluate), items);
        }
        for (View item : items) {
            TextView name = item.findViewById(R.id.question_name);
            // A prefix match is used because the displayed name can carry more text after the
            // question title.
            if (name.getText().toString().startsWith("进入井道前确认安全回路有效")) {
                // The failed question also gets a remark and an improvement action.
                item.findViewById(R.id.ll_no_eligibility).performClick();
                ((EditText) item.findViewById(R.id.et_remark)).setText("未短接测试安全回路");
                ((EditText) item.findViewById(R.id.et_improve_action)).setText("重新进行井道作业培训");
            } else {
                item.findViewById(R.id.ll_eligibility).performClick();
            }
        }
        // The button that finishes the evaluation lives in EvaluateFragment's own view, so it is
        // found there and not through the activity.
        fragment(staff, EvaluateFragment.class).getView().findViewById(R.id.btn_next).performClick();
        return next(staff, StaffEvaluateTwoActivity.class);
    }

    /** 点日期图标，在日期框中确认今天 */
    private void chooseDeadline(StaffEvaluateTwoActivity two, int icon) {
        // 让框架的时钟（日期框用）对上应用的 new Date()：真机上日期框创建在应用取当前时间之后
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + 1000);
        // Clicking the icon opens a DatePickerDialog, and its positive button confirms the preset
        // date.
        click(two, icon);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle lets the date callback update the page before the caller submits.
        idle();
    }

    /**
     * A WebView's URL is set asynchronously after the activity opens, so the test waits until one
     * has been loaded.
     */
    private String loadedUrl(WebView webView) {
        waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
        return shadowOf(webView).getLastLoadedUrl();
    }

    /**
     * Returns the first attached fragment of the given type, and fails the test with that type's
     * simple name if none is attached.
     */
    private static Fragment fragment(StaffEvaluateActivity staff, Class<?> type) {
        for (Fragment f : staff.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    private ListView list(StaffEvaluateActivity staff, Class<?> type) {
        // idle runs any fragment transaction started by the previous click, so that the fragment's
        // view exists.
        idle();
        return fragment(staff, type).getView().findViewById(R.id.lv_list);
    }

    /** 评估事项三级列表中的每一题（含 ll_eligibility 的行） */
    private static void collect(View view, List<View> out) {
        // A view counts as a question only if it contains an eligibility option and its direct
        // parent is ll_third_layout, so higher-level section rows that contain questions are not
        // collected themselves.
        if (view.findViewById(R.id.ll_eligibility) != null && view.getParent() != null
                && ((View) view.getParent()).getId() == R.id.ll_third_layout) {
            out.add(view);
        }
        // The recursion covers only ViewGroups; for any other view the instanceof check ends the
        // loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
