/*
 * Launches the start screen under Robolectric and prints each visible non-empty text on it. start
 * runs the activity through its full setup lifecycle, then print walks the decor view tree
 * depth-first.
 */
package com.example.xunda;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xunda.activity.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * 启动应用（不是测试）：本机启动替代后台，从清单创建 XundaApplication 和启动页，打印启动页显示的文字。
 * mvn -B -ntp test -Dtest=RunApp
 */
public class RunApp extends AppTest {

    @Test
    public void start() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        print(start.getWindow().getDecorView());
    }

    /**
     * Returns at the first non-visible view, so the children of a hidden or gone container are
     * skipped even if they are themselves marked visible.
     */
    private void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
