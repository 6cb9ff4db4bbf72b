// Stand-in for Android-PickerView's OptionsPickerView (obfuscated as a_2, not available here): shows the options in list dialogs and calls back with the chosen indexes.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.util.List;

public class a_2 {

    /** 选择回调 (OnOptionsSelectListener) */
    public interface b {
        /**
         * In this stub it is always called with null as the view and 0 as the third index.
         */
        void onOptionsSelect(int options1, int option2, int options3, View v);
    }

    /** 构建器 (Builder)：样式参数在列表对话框里不用，只保留标题和默认选中项 */
    public static class a {
        private Context context;
        private b listener;
        private String title;
        private int option1;
        private int option2;

        public a(Context context, b listener) {
            this.context = context;
            this.listener = listener;
        }

        /** 标题 */
        public a a(String title) {
            this.title = title;
            return this;
        }

        /** 默认选中项 */
        public a a(int option1, int option2) {
            this.option1 = option1;
            this.option2 = option2;
            return this;
        }

        /** 文字大小 */
        public a g(int size) {
            return this;
        }

        /** 分割线颜色 */
        public a h(int color) {
            return this;
        }

        /** 滚轮背景颜色 */
        public a d(int color) {
            return this;
        }

        /** 标题栏背景颜色 */
        public a e(int color) {
            return this;
        }

        /** 标题文字颜色 */
        public a f(int color) {
            return this;
        }

        /** 取消按钮文字颜色 */
        public a b(int color) {
            return this;
        }

        /** 确定按钮文字颜色 */
        public a a(int color) {
            return this;
        }

        /** 选中项文字颜色 */
        public a i(int color) {
            return this;
        }

        /** 是否只显示中间选中项的label */
        public a a(boolean centerLabel) {
            return this;
        }

        /** 三级的单位label */
        public a a(String label1, String label2, String label3) {
            return this;
        }

        /** 遮罩背景颜色 */
        public a c(int color) {
            return this;
        }

        /** build */
        public a_2 a() {
            return new a_2(this);
        }
    }

    private a builder;
    private List<String> options1Items;
    private List<List<String>> options2Items;

    private a_2(a builder) {
        this.builder = builder;
    }

    /** setPicker：一级、二级选项 */
    public void a(List<String> options1Items, List<List<String>> options2Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
    }

    /** show：先选一级，二级有多项时再选二级 */
    public void e() {
        // Calls back as soon as an item is tapped, rather than on a confirm button as the
        // library's wheel picker does; closing a dialog without picking calls nothing.
        if (options1Items == null) {
            return;
        }
        new AlertDialog.Builder(builder.context)
                .setTitle(builder.title)
                .setSingleChoiceItems(options1Items.toArray(new String[0]), builder.option1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showSecond(which);
                    }
                })
                .show();
    }

    private void showSecond(final int options1) {
        final List<String> items = options2Items == null ? null : options2Items.get(options1);
        // When the chosen first item has one sub-item or none, no second list is shown and 0 is
        // reported as the second index.
        if (items == null || items.size() <= 1) {
            builder.listener.onOptionsSelect(options1, 0, 0, null);
            return;
        }
        int checked = builder.option2 < items.size() ? builder.option2 : 0;
        new AlertDialog.Builder(builder.context)
                .setTitle(options1Items.get(options1))
                .setSingleChoiceItems(items.toArray(new String[0]), checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        builder.listener.onOptionsSelect(options1, which, 0, null);
                    }
                })
                .show();
    }
}
