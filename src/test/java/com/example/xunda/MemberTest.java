/*
 * Robolectric tests of account screens: password recovery with a backend code, password change
 * that forces a new login, and the personal centre with its staff info, camera avatar upload and
 * phone screen. Each flow reaches its screen through login or the login page, then checks both the
 * toasts and the backend state through direct fetches. Recovery reads the code the backend prints
 * to standard output, and the avatar test writes the camera's photo itself before delivering the
 * camera result.
 */
package com.example.xunda;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.example.xunda.activity.FindPasswordActivity;
import com.example.xunda.activity.LoginActivity;
import com.example.xunda.activity.MainActivityAZ;
import com.example.xunda.activity.MyPhoneActivity;
import com.example.xunda.activity.PasswordActivity;
import com.example.xunda.activity.PersonalCenterActivity;
import com.example.xunda.activity.StartActivity;
import com.example.xunda.uitls.Common;
import com.example.xunda.uitls.TakePictureManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 第5号问题：找回密码（J2）、修改密码（J3）、个人中心与头像（J4） */
public class MemberTest extends AppTest {

    /** J2 登录页 -> 忘记密码：取验证码（后台打印），重设密码；新密码能登录，旧密码不能 */
    @Test
    public void recoversThePasswordWithTheCodeFromTheBackend() throws Exception {
        FindPasswordActivity find = openFindPassword();
        String code = requestCode(find, "13800000001");
        // The code just read from the backend output is typed in, with the new password entered
        // twice.
        fill(find, R.id.et_login_yzm, code);
        fill(find, R.id.et_new_pwd, "654321");
        fill(find, R.id.et_new_pwd_confirm, "654321");
        find.findViewById(R.id.btn_ok).performClick();
        waitFor(find::isFinishing);
        assertEquals("密码已重置", ShadowToast.getTextOfLatestToast());

        // Both directions are checked: the old password is now refused and the new one logs in.
        assertLoginFails("zhangwei", "123456");
        login("zhangwei", "654321");
    }

    /** J2 的错误：手机号太短、两次密码不一致（都不发请求），验证码错误（后台拒绝，密码不变） */
    @Test
    public void findPasswordRejectsMistakes() throws Exception {
        FindPasswordActivity find = openFindPassword();
        fill(find, R.id.et_login_user, "138");
        // A three-digit phone number is refused before any code is requested.
        find.findViewById(R.id.tv_yzm).performClick();
        assertEquals(string(R.string.phone_num), ShadowToast.getTextOfLatestToast());

        String code = requestCode(find, "13800000001");
        fill(find, R.id.et_login_yzm, code);
        fill(find, R.id.et_new_pwd, "654321");
        fill(find, R.id.et_new_pwd_confirm, "654320");
        find.findViewById(R.id.btn_ok).performClick();
        // Mismatched passwords are refused on the screen, so the code stays unused.
        assertEquals(string(R.string.inconsistent), ShadowToast.getTextOfLatestToast());

        // Any code different from the real one will do; choosing by comparison guarantees they
        // differ.
        fill(find, R.id.et_login_yzm, code.equals("000000") ? "111111" : "000000");
        fill(find, R.id.et_new_pwd_confirm, "654321");
        find.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(find.isFinishing());
        // The refused reset left the original password working.
        login("zhangwei", "123456");
    }

    /** J3 我的 -> 个人中心 -> 修改密码：后台改密码，pwdischanged=1 使下次启动回到登录页 */
    @Test
    public void changesThePasswordAndMustLogInAgain() {
        PersonalCenterActivity center = openPersonalCenter();
        center.findViewById(R.id.rl_password).performClick();
        PasswordActivity password = next(center, PasswordActivity.class);
        fill(password, R.id.et_old_pwd, "123456");
        fill(password, R.id.et_new_pwd, "abc123");
        fill(password, R.id.et_new_pwd_again, "abc123");
        password.findViewById(R.id.btn_ok).performClick();
        waitFor(password::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // After the change the app moves to the login screen.
        next(password, LoginActivity.class);

        // 再次启动：虽然保存了账号和密码，仍要求登录
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The backend flag set by the change makes the start screen ask for login despite the
        // saved credentials.
        start.findViewById(R.id.btn_ok).performClick();
        next(start, LoginActivity.class);
        assertLoginFails("zhangwei", "123456");
        login("zhangwei", "abc123");
    }

    /** J3 的错误：原密码不对、新密码与原密码相同：提示，不发请求，密码不变 */
    @Test
    public void passwordScreenRejectsMistakes() throws Exception {
        PersonalCenterActivity center = openPersonalCenter();
        center.findViewById(R.id.rl_password).performClick();
        PasswordActivity password = next(center, PasswordActivity.class);
        fill(password, R.id.et_old_pwd, "111111");
        fill(password, R.id.et_new_pwd, "abc123");
        fill(password, R.id.et_new_pwd_again, "abc123");
        password.findViewById(R.id.btn_ok).performClick();
        // A wrong old password is rejected on the screen before any request.
        assertEquals(string(R.string.wrong), ShadowToast.getTextOfLatestToast());

        fill(password, R.id.et_old_pwd, "123456");
        fill(password, R.id.et_new_pwd, "123456");
        fill(password, R.id.et_new_pwd_again, "123456");
        password.findViewById(R.id.btn_ok).performClick();
        // A new password equal to the old one gets its own message.
        assertEquals(string(R.string.old), ShadowToast.getTextOfLatestToast());
        assertFalse(password.isFinishing());
        assertNull(shadowOf(password).getNextStartedActivity());
        // The backend still accepts the original password, so nothing was changed.
        assertTrue(fetch("AppMember-getInfo?u_id=1001&pwd=" + Common.MD5("123456")).contains("\"result\":1"));
    }

    /** J4 个人中心：显示 getInfo 的员工信息；拍照换头像 -> setFace，getInfo 的 Face 即新照片，界面加载它；电话行打开我的电话 */
    @Test
    public void showsStaffInfoChangesAvatarAndOpensPhone() throws Exception {
        PersonalCenterActivity center = openPersonalCenter();
        ImageView head = center.findViewById(R.id.iv_headimg);
        // The seeded account has no face picture, so nothing is drawn yet.
        assertNull(head.getDrawable()); // 种子数据没有头像
        assertEquals("张伟", text(center, R.id.tv_name));
        assertEquals("安全经理", text(center, R.id.tv_position));
        assertEquals("3101**********1234", text(center, R.id.tv_idc));

        // 拍照：相机把照片写到应用给的文件后返回
        Intent camera = openCamera(center);
        // The photo must be written before the result arrives, since the app reads its own output
        // file on RESULT_OK.
        byte[] photo = writePhoto(center);
        shadowOf(center).receiveResult(camera, Activity.RESULT_OK, null);
        waitFor(() -> string(R.string.modify_s).equals(ShadowToast.getTextOfLatestToast()));

        // The regex keeps only the Face value from the raw getInfo JSON text.
        String face = fetch("AppMember-getInfo?u_id=1001&pwd=" + Common.MD5("123456")).replaceAll("(?s).*\"Face\":\"([^\"]*)\".*", "$1");
        assertTrue(face, face.startsWith("upload/"));
        // The stored file must match the written JPEG byte for byte.
        assertArrayEquals(photo, bytes(Common.imgUri + face));
        waitFor(() -> head.getDrawable() != null);
        Bitmap shown = ((GlideBitmapDrawable) head.getDrawable()).getBitmap();
        // The image is scaled to the view, so only the 4:3 ratio of the 40x30 photo is checked:
        // width times 3 equals height times 4.
        assertEquals(shown.getWidth() * 3, shown.getHeight() * 4); // 新照片 40x30，按控件缩放

        center.findViewById(R.id.rl_phone).performClick();
        MyPhoneActivity phone = next(center, MyPhoneActivity.class);
        // The phone screen fills its number after a request, so the test waits for it.
        waitFor(() -> "13800000001".equals(text(phone, R.id.tv_phone)));
    }

    /** J4 的错误：相机取消，不上传，头像不变 */
    @Test
    public void cancelledCameraKeepsTheAvatar() throws Exception {
        PersonalCenterActivity center = openPersonalCenter();
        Intent camera = openCamera(center);
        int toasts = ShadowToast.shownToastCount();
        shadowOf(center).receiveResult(camera, Activity.RESULT_CANCELED, null);
        idle();
        // An unchanged toast count shows the cancelled result triggered no upload message.
        assertEquals(toasts, ShadowToast.shownToastCount());
        // The Face field is still empty on the backend.
        assertTrue(fetch("AppMember-getInfo?u_id=1001&pwd=" + Common.MD5("123456")).contains("\"Face\":\"\""));
    }

    // ---- 本类的步骤 ----

    private FindPasswordActivity openFindPassword() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.tv_find_psd).performClick();
        return next(login, FindPasswordActivity.class);
    }

    /** 输入手机号取验证码：短信发不出，后台把验证码打印出来，从输出中读取 */
    private String requestCode(FindPasswordActivity find, String phone) {
        // Standard output is swapped for a buffer while the code is requested, then restored in
        // finally even if waiting fails.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            fill(find, R.id.et_login_user, phone);
            find.findViewById(R.id.tv_yzm).performClick();
            waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setOut(out);
        }
        // The printed line holds the phone and digits; the group captures the code only.
        Matcher m = Pattern.compile("code for " + phone + ": (\\d+)").matcher(printed.toString());
        // On failure the message shows everything printed, to see what the backend wrote.
        assertTrue(printed.toString(), m.find());
        return m.group(1);
    }

    private PersonalCenterActivity openPersonalCenter() {
        MainActivityAZ main = login("zhangwei", "123456");
        // The my tab is opened first, then its personal centre row.
        click(main, R.id.ll_my);
        click(main, R.id.rl_my_center);
        return next(main, PersonalCenterActivity.class);
    }

    /** 头像行 -> 弹窗第一项“拍照”（已授予相机权限）：返回打开相机的意图 */
    private Intent openCamera(PersonalCenterActivity center) {
        // With the camera permission granted the popup goes straight to the capture intent instead
        // of a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        center.findViewById(R.id.rl_photograph).performClick();
        ListView choices = latestPopup().getContentView().findViewById(R.id.lv_choice);
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        Intent camera = shadowOf(center).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The intent must name an output location, which writePhoto then fills.
        assertNotNull(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        return camera;
    }

    private void assertLoginFails(String user, String password) {
        LoginActivity login = submitLogin(user, password);
        // Waiting for the error toast rules out a slow reply being mistaken for success.
        waitFor(() -> string(R.string.yhmhmm).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
    }

    private static void fill(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** 相机把一张 40x30 的照片写进应用建好的文件 */
    private static byte[] writePhoto(Context context) throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // The app has created exactly one file in its picture folder for the camera to fill.
        File dir = new File(TakePictureManager.generateFile(context));
        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        try (FileOutputStream os = new FileOutputStream(files[0])) {
            os.write(jpeg.toByteArray());
        }
        // The same bytes are returned so the test can compare them with the uploaded file.
        return jpeg.toByteArray();
    }
}
