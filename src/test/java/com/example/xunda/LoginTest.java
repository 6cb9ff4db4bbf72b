/*
 * Robolectric tests of login: correct credentials reach the main screen with a role-specific home
 * grid and are remembered, so a later start skips the login screen, while a wrong password leaves
 * the login screen open with the error toast.
 */
package com.example.xunda;

import android.widget.GridView;

import com.example.xunda.activity.LoginActivity;
import com.example.xunda.activity.MainActivityAZ;
import com.example.xunda.activity.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** J1 登录：启动页 -> 登录 -> 主界面（首页宫格按角色显示）；再次启动直接进入主界面 */
public class LoginTest extends AppTest {

    @Test
    public void logsInAndShowsTheRoleGrid() {
        MainActivityAZ main = login("zhangwei", "123456");
        waitFor(() -> main.findViewById(R.id.gv_home) != null);
        GridView grid = main.findViewById(R.id.gv_home);
        // The grid size depends on the account's role, eight tiles for this one.
        assertEquals(8, grid.getAdapter().getCount()); // 角色 3：八个功能

        // 再次启动：已保存账号密码，直接进入主界面
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.btn_ok).performClick();
        // The saved account lets the start screen go straight to the main screen.
        next(start, MainActivityAZ.class);
    }

    @Test
    public void wrongPasswordStaysOnLogin() {
        LoginActivity login = submitLogin("zhangwei", "654321");
        String expected = string(R.string.yhmhmm);
        // The toast appears after the backend reply; String.valueOf keeps the comparison working
        // while no toast has been shown yet.
        waitFor(() -> expected.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(login.isFinishing());
    }
}
