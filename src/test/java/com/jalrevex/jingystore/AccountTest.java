package com.jalrevex.jingystore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.RadioButton;

import com.jalrevex.jingystore.activity.ForgetPsdActivity;
import com.jalrevex.jingystore.activity.LoginActivity;
import com.jalrevex.jingystore.activity.MainActivity;
import com.jalrevex.jingystore.activity.ReSetPasswordActivity;
import com.jalrevex.jingystore.activity.SetActivity;
import com.jalrevex.jingystore.utils.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Log in, recover and change the login password, log out, and an unknown session. */
public class AccountTest extends AppHarness {

    /**
     * The Robolectric application, whose SharedPreferences SPUtils reads and writes in these
     * tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private LoginActivity loginScreen() {
        // The test relies on is_start being true, so that the next screen started after launch is
        // LoginActivity, which follow then checks.
        SPUtils.put(app, "is_start", true);
        launch();
        return follow(LoginActivity.class);
    }

    private void logIn(LoginActivity login, String user, String password) {
        type(login, R.id.et_userName, user);
        type(login, R.id.et_userPassword, password);
        click(login, R.id.btn_login);
    }

    @Test
    public void loginStoresTheProfileAndOpensTheMainScreen() {
        logIn(loginScreen(), USER, PASSWORD);
        follow(MainActivity.class);
        assertEquals(true, SPUtils.get(app, "is_login", false));
        assertEquals("13800138000", SPUtils.get(app, "phone", ""));
        assertEquals("精优汽修厂", SPUtils.get(app, "company_name", ""));
        // The token is checked only by its length of 32 characters, because the server chooses its
        // value.
        assertEquals(32, ((String) SPUtils.get(app, "token", "")).length());
    }

    @Test
    public void loginRefusesAWrongPasswordAndAnEmptyName() {
        LoginActivity login = loginScreen();
        logIn(login, USER, "wrong999");
        assertTrue(latestDialogText().contains("用户名或密码错误"));
        // A failed login leaves the screen open, so the same activity is used for the next
        // attempts.
        assertFalse(login.isFinishing());

        logIn(login, "", PASSWORD);
        assertTrue(latestDialogText().contains("用户名不能为空"));
        // "ab" is not empty but is too short, so it hits the format rule rather than the
        // empty-name rule.
        logIn(login, "ab", PASSWORD);
        assertTrue(latestDialogText().contains("用户名由6-18位字母、数字组成"));
    }

    @Test
    public void recoveredPasswordIsTheOneCheckedNext() {
        LoginActivity login = loginScreen();
        click(login, R.id.tv_forgetPassword);
        ForgetPsdActivity forget = follow(ForgetPsdActivity.class);
        type(forget, R.id.et_phone_number, "13800138000");
        click(forget, R.id.tv_getCode);
        assertEquals("验证码已发送", latestToast());

        // Picks a code that surely differs from the one the server sent: 111111 if the real code
        // is 000000, otherwise 000000.
        type(forget, R.id.et_check_code, "000000".equals(server.smsCodes.get("13800138000")) ? "111111" : "000000");
        click(forget, R.id.btn_next);
        assertEquals("验证码输入错误", latestToast());

        type(forget, R.id.et_check_code, server.smsCodes.get("13800138000"));
        click(forget, R.id.btn_next);
        ReSetPasswordActivity reset = follow(ReSetPasswordActivity.class);
        type(reset, R.id.et_setPwd, "new12345");
        type(reset, R.id.et_reSetPwd, "new12345");
        click(reset, R.id.btn_finish);
        assertEquals("设置完成", latestToast());

        // The reset ends on a new LoginActivity, where the old password must now fail and only the
        // new one succeeds.
        LoginActivity again = follow(LoginActivity.class);
        logIn(again, USER, PASSWORD);
        assertTrue(latestDialogText().contains("用户名或密码错误"));
        logIn(again, USER, "new12345");
        follow(MainActivity.class);
    }

    /**
     * Opens the user tab first, because the settings entry is in that tab's view; settle lets the
     * tab switch finish before the click.
     */
    private SetActivity settings(MainActivity main) {
        ((RadioButton) main.findViewById(R.id.rb_user)).performClick();
        settle();
        click(main, R.id.tv_set);
        return follow(SetActivity.class);
    }

    @Test
    public void changedLoginPasswordEndsTheSessionAndReplacesTheOldOne() {
        SetActivity set = settings(loginThroughApp());
        click(set, R.id.tv_edit_login_psw);
        ForgetPsdActivity forget = follow(ForgetPsdActivity.class);
        click(forget, R.id.tv_getCheckCode);
        type(forget, R.id.et_code, server.smsCodes.get("13800138000"));
        click(forget, R.id.btn_next);
        ReSetPasswordActivity reset = follow(ReSetPasswordActivity.class);
        type(reset, R.id.et_setPwd, "next2468");
        type(reset, R.id.et_reSetPwd, "next2468");
        click(reset, R.id.btn_finish);
        assertEquals("密码修改成功", latestToast());
        // After the password change the token key itself must be removed from preferences, not
        // just left empty.
        assertFalse(app.getSharedPreferences(SPUtils.FILE_NAME, 0).contains("token"));

        LoginActivity login = follow(LoginActivity.class);
        logIn(login, USER, PASSWORD);
        assertTrue(latestDialogText().contains("用户名或密码错误"));
        logIn(login, USER, "next2468");
        follow(MainActivity.class);
    }

    @Test
    public void logoutGoesToLoginAndTheNextStartToo() {
        MainActivity main = loginThroughApp();
        String token = (String) SPUtils.get(app, "token", "");
        ((RadioButton) main.findViewById(R.id.rb_user)).performClick();
        settle();
        click(main, R.id.btn_out_login);
        // Confirms the logout prompt through its yes button.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        assertEquals("退出成功", latestToast());
        follow(LoginActivity.class);

        // A second launch without a session must also land on the login screen.
        launch();
        follow(LoginActivity.class);
        // Puts back the token that was in use before logout. The app first opens the main screen
        // and then moves on to login, which shows that the server no longer accepts that token.
        SPUtils.put(app, "token", token);
        SPUtils.put(app, "is_login", true);
        launch();
        follow(MainActivity.class);
        follow(LoginActivity.class);
    }

    @Test
    public void aSessionTheServerDoesNotKnowSendsTheAppToLogin() {
        SPUtils.put(app, "is_start", true);
        SPUtils.put(app, "is_login", true);
        SPUtils.put(app, "token", "forgotten-session");
        launch();
        follow(MainActivity.class);
        follow(LoginActivity.class);
        assertFalse(app.getSharedPreferences(SPUtils.FILE_NAME, 0).contains("is_login"));
    }
}
