package com.example.xunda;

import android.widget.GridView;

import com.example.xunda.activity.LoginActivity;
import com.example.xunda.activity.MainActivityAZ;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** J1 登录：启动页 -> 登录 -> 主界面（首页宫格按角色显示） */
public class LoginTest extends AppTest {

    @Test
    public void logsInAndShowsTheRoleGrid() {
        MainActivityAZ main = login("zhangwei", "123456");
        waitFor(() -> main.findViewById(R.id.gv_home) != null);
        GridView grid = main.findViewById(R.id.gv_home);
        assertEquals(8, grid.getAdapter().getCount()); // 角色 3：八个功能
    }

    @Test
    public void wrongPasswordStaysOnLogin() {
        LoginActivity login = submitLogin("zhangwei", "654321");
        String expected = string(R.string.yhmhmm);
        waitFor(() -> expected.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(login.isFinishing());
    }
}
