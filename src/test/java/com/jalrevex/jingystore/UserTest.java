/*
 * UI tests of the Me tab and the screens it opens: profile, settings, feedback, about, coupons and
 * marketing. Results are checked in the harness server's store, its account records and its upload
 * log. The helpers script system screens that the app starts for a result. `popupPick` taps a
 * popup button and takes the started intent, and `picture` writes an image where that intent
 * points. `answer` returns RESULT_OK, and `crop` copies the input image to the crop output.
 * Because `started()` consumes one recorded start per call, each click must be paired with exactly
 * one read.
 */
package com.jalrevex.jingystore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalrevex.jingystore.activity.AboutJingyActivity;
import com.jalrevex.jingystore.activity.EmailActivity;
import com.jalrevex.jingystore.activity.FeedBackActivity;
import com.jalrevex.jingystore.activity.ForgetPsdActivity;
import com.jalrevex.jingystore.activity.JyTicketActivity;
import com.jalrevex.jingystore.activity.LoginActivity;
import com.jalrevex.jingystore.activity.MainActivity;
import com.jalrevex.jingystore.activity.SelectTimeActivity;
import com.jalrevex.jingystore.activity.SetActivity;
import com.jalrevex.jingystore.activity.UseTicketActivity;
import com.jalrevex.jingystore.activity.YXRecordActivity;
import com.jalrevex.jingystore.activity.YingXiaoActivity;
import com.jalrevex.jingystore.view.user.UserMangerActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** The Me tab, profile, settings, feedback, about, marketing and coupons. */
public class UserTest extends AppHarness {

    /**
     * Runs before each test, so picture picks find the media store installed by the harness.
     */
    @Before
    public void mediaStore() {
        installMediaStore();
    }

    private MainActivity meTab() {
        MainActivity main = loginThroughApp();
        ((RadioButton) main.findViewById(R.id.rb_user)).performClick();
        settle();
        return main;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Takes the next recorded start from the application's queue and gives its class name relative
     * to the package, such as ".activity.OrderActivity".
     */
    private static String started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getShortClassName();
    }

    /** The stand-in for the crop screen: hands the picture on to where the app wants the result. */
    private void crop(Activity activity) throws Exception {
        // Takes the crop request the app just started. The input file comes from the intent's data
        // and the output file from `EXTRA_OUTPUT`.
        IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        File to = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The output file is removed when the test JVM exits.
        to.deleteOnExit();
        // `REPLACE_EXISTING` lets the copy overwrite an output file that is already there.
        Files.copy(new File(crop.intent.getData().getPath()).toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // No data intent is returned, so the result carries only the file written at the output
        // path.
        answer(activity, crop, null);
    }

    /**
     * Taps a button in the latest popup window and returns the for-result intent that tap started.
     */
    private IntentForResult popupPick(Activity activity, int button) {
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button));
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private void answer(Activity activity, IntentForResult request, Intent data) {
        // Delivers RESULT_OK for that request. `settle()` then lets the result handling and any
        // upload finish.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
        settle();
    }

    /**
     * Sets year, month and day on the latest dialog's pickers and confirms it. Picking 8 for the
     * month shows as "08" in the date text.
     */
    private void pickDate(int year, int month, int day) {
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.np_year)).setValue(year);
        ((NumberPicker) picker.findViewById(R.id.np_month)).setValue(month);
        ((NumberPicker) picker.findViewById(R.id.np_day)).setValue(day);
        click(picker.findViewById(R.id.yes));
    }

    @Test
    public void meTabShowsTheProfileAndOrderCountersAndOpensEachEntry() throws Exception {
        JSONArray orders = server.db.getJSONArray("orders");
        // Adds two orders in status 101300 and one in 201400 for company 20001. The counters
        // asserted below also count orders already in the store.
        for (String status : new String[]{"101300", "101300", "201400"}) {
            orders.put(new JSONObject().put("uoid", server.newId()).put("status", status).put("company_id", "20001"));
        }
        MainActivity main = meTab();
        assertEquals("张三", text(main, R.id.tv_user_name));
        assertEquals("4", text(main, R.id.tv_order_checked_number));
        assertEquals("3", text(main, R.id.tv_order_shopping_number));

        // `length() - 3` is the first of the three added orders. Its status changes from 101300 to
        // 201300.
        orders.getJSONObject(orders.length() - 3).put("status", "201300");
        // The app is launched again and the Me tab reopened, so the counters are fetched with the
        // changed status.
        launch();
        main = follow(MainActivity.class);
        ((RadioButton) main.findViewById(R.id.rb_user)).performClick();
        settle();
        assertEquals("3", text(main, R.id.tv_order_checked_number));
        assertEquals("2", text(main, R.id.tv_order_pay_number));

        // `entries` and `screens` are parallel arrays of 14 items. Each click must start exactly
        // the screen at the same index.
        int[] entries = {R.id.tv_edit, R.id.btn_rightImg, R.id.ll_look_all_orders, R.id.rl_checked_order,
                R.id.rl_pay_order, R.id.rl_shopping_order, R.id.rl_order_finish, R.id.tv_my_account, R.id.tv_my_wallet,
                R.id.tv_jyq, R.id.tv_after_sell, R.id.tv_yx, R.id.tv_about_us, R.id.tv_set};
        String[] screens = {".view.user.UserMangerActivity", ".activity.OnlineServiceActivity", ".activity.OrderActivity",
                ".activity.OrderActivity", ".activity.OrderActivity", ".activity.OrderActivity", ".activity.OrderActivity",
                ".activity.AccountDetailActivity", ".activity.WalletActivity",
                ".activity.JyTicketActivity", ".view.user.AfterSaleActivity", ".activity.YingXiaoActivity",
                ".activity.AboutJingyActivity", ".activity.SetActivity"};
        for (int i = 0; i < entries.length; i++) {
            click(main, entries[i]);
            assertEquals(screens[i], started());
        }
    }

    @Test
    public void profileChangesAreSavedAndShownOnReopening() throws Exception {
        MainActivity main = meTab();
        click(main, R.id.tv_edit);
        UserMangerActivity profile = follow(UserMangerActivity.class);
        assertEquals("男", text(profile, R.id.tv_sex));

        // Changes the photo twice. The first is taken by camera into the intent's output URI; the
        // second is picked from the album as a file in the cache dir. Each pass is cropped and
        // uploaded.
        click(profile, R.id.tv_edit_titleImage);
        IntentForResult camera = popupPick(profile, R.id.btn_title);
        picture((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        answer(profile, camera, null);
        crop(profile);
        // The upload log holds the account's new photo name.
        assertEquals("头像已更新", latestToast());
        JSONObject account = server.account(USER);
        assertTrue(server.log.contains("upload " + account.getString("photo")));

        click(profile, R.id.tv_edit_titleImage);
        IntentForResult album = popupPick(profile, R.id.btn_1);
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
        picture(Uri.fromFile(picked));
        String before = account.getString("photo");
        answer(profile, album, new Intent().setData(Uri.fromFile(picked)));
        crop(profile);
        // The album pick replaces the stored photo name.
        assertTrue(!before.equals(account.getString("photo")));

        click(profile, R.id.ll_sex);
        // The sex popup's second button sets 女.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_2));
        assertEquals("女", text(profile, R.id.tv_sex));

        click(profile, R.id.ll_birthday);
        pickDate(1991, 8, 5);
        assertEquals("1991-08-05", text(profile, R.id.tv_birthday));

        click(profile, R.id.ll_Email);
        EmailActivity email = follow(EmailActivity.class);
        type(email, R.id.et_email, "zhang.san@example");
        click(email, R.id.btn_save);
        // An address without a top-level part is refused with a dialog. The account keeps its
        // seeded email.
        assertTrue(latestDialogText().contains("邮箱格式不正确"));
        assertEquals("zhangsan@example.com", account.getString("email"));
        type(email, R.id.et_email, "zhang.san@example.net");
        click(email, R.id.btn_save);
        assertTrue(email.isFinishing());

        // The profile is reopened from the still-open Me tab, so what it shows comes back from the
        // server.
        click(main, R.id.tv_edit);
        profile = follow(UserMangerActivity.class);
        assertEquals("女", text(profile, R.id.tv_sex));
        assertEquals("1991-08-05", text(profile, R.id.tv_birthday));
        assertEquals("zhang.san@example.net", text(profile, R.id.tv_Email));
        // Choosing 女 is stored as "1".
        assertEquals("1", account.getString("sex"));
    }

    private SetActivity settings() {
        click(meTab(), R.id.tv_set);
        return follow(SetActivity.class);
    }

    @Test
    public void settingsOpenTheirEntriesAndChangeThePhoneNumber() throws Exception {
        SetActivity set = settings();
        // The login and pay password rows both open the same SMS-check screen.
        int[] entries = {R.id.tv_edit_login_psw, R.id.tv_edit_pay_psw, R.id.tv_bank, R.id.tv_yijian};
        String[] screens = {".activity.ForgetPsdActivity", ".activity.ForgetPsdActivity",
                ".activity.BankCardMangerActivity", ".activity.FeedBackActivity"};
        for (int i = 0; i < entries.length; i++) {
            click(set, entries[i]);
            assertEquals(screens[i], started());
        }

        click(set, R.id.tv_phone);
        ForgetPsdActivity change = follow(ForgetPsdActivity.class);
        // The current number is shown masked.
        assertEquals("验证码将发送至手机：138****8000", text(change, R.id.tv_phone));
        click(change, R.id.tv_getCheckCode);
        // The code the server issued for the current number unlocks the second step. There, a code
        // for the new number binds it, and the app returns to login.
        type(change, R.id.et_code, server.smsCodes.get("13800138000"));
        click(change, R.id.btn_next);
        assertEquals("绑定新手机号码", text(change, R.id.tv_title));
        type(change, R.id.et_phone_number, "13900139000");
        click(change, R.id.tv_getCode);
        assertEquals("验证码已发送", latestToast());
        type(change, R.id.et_check_code, server.smsCodes.get("13900139000"));
        click(change, R.id.btn_next);
        follow(LoginActivity.class);
        assertEquals("13900139000", server.account(USER).getString("phone"));
    }

    @Test
    public void feedbackNeedsTextAndSendsItWithThreePhotos() throws Exception {
        // Storage permissions are granted before the feedback screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        SetActivity set = settings();
        click(set, R.id.tv_yijian);
        FeedBackActivity feedback = follow(FeedBackActivity.class);
        // Submitting with no text is refused with a toast.
        click(feedback, R.id.btn_commit);
        assertEquals("请输入要反馈的内容", latestToast());

        // External storage must report mounted before pictures are taken.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(feedback, R.id.iv_pic1);
        photo(feedback, true);

        click(feedback, R.id.iv_pic2);
        photo(feedback, false);

        click(feedback, R.id.iv_pic3);
        photo(feedback, true);

        type(feedback, R.id.et_feedBack, "结算页偶尔卡顿，希望改进");
        click(feedback, R.id.btn_commit);
        assertTrue(feedback.isFinishing());
        // The first stored suggestion holds the typed text and three picture names. Each of those
        // names appears as an upload in the log.
        JSONObject sent = server.db.getJSONObject("profile").getJSONArray("suggestions").getJSONObject(0);
        assertEquals("结算页偶尔卡顿，希望改进", sent.getString("suggestion"));
        JSONArray pics = sent.getJSONArray("pic");
        assertEquals(3, pics.length());
        for (int i = 0; i < 3; i++) assertTrue(server.log.contains("upload " + pics.getString(i)));
    }

    @Test
    public void aboutShowsTheVersionAndCouponsShowTheirTabsAndRules() {
        MainActivity main = meTab();
        click(main, R.id.tv_about_us);
        // The about screen shows the app version.
        assertEquals("当前版本：V1.0", text(follow(AboutJingyActivity.class), R.id.tv_version));

        click(main, R.id.tv_jyq);
        JyTicketActivity coupons = follow(JyTicketActivity.class);
        assertTrue(visibleText(coupons).contains("未使用 | 已使用 | 已过期"));
        click(coupons, R.id.tv_right);
        // The coupon rules screen shows non-empty rule text.
        assertTrue(text(follow(UseTicketActivity.class), R.id.tv_rules).length() > 0);
    }

    /**
     * Actual sales are purchases minus returns: 36750.50 − 1650.50 = 35100.00. The gap to the
     * 50.00万 target is 500000 − 35100 = 464900.00.
     */
    @Test
    @Config(qualifiers = "h800dp")
    public void marketingShowsTheActivityItsAmountsForAPeriodAndItsHistory() {
        click(meTab(), R.id.tv_yx);
        YingXiaoActivity marketing = follow(YingXiaoActivity.class);
        String shown = visibleText(marketing);
        assertTrue(shown, shown.contains("进行中") && shown.contains("暂停原因：门店装修暂停营业"));
        assertTrue(shown, shown.contains("实际销量 | 35100.00 | 采购总额 | 36750.50 | 退货总额 | 1650.50"));
        assertTrue(shown, shown.contains("距离目标销售差：464900.00"));
        assertTrue(shown, shown.contains("目标销量：50.00万"));

        // Opens the custom-period screen and sets 2017-05-01 to 2017-05-31. The period screen's
        // result intent is handed back to the marketing screen's pending request.
        click(marketing, R.id.rb5);
        SelectTimeActivity period = follow(SelectTimeActivity.class);
        click(period, R.id.tv_stime);
        pickDate(2017, 5, 1);
        click(period, R.id.tv_etime);
        pickDate(2017, 5, 31);
        click(period, R.id.tv_right);
        answer(marketing, shadowOf(marketing).getNextStartedActivityForResult(), shadowOf(period).getResultIntent());
        shown = visibleText(marketing);
        // For that period, 8650.50 − 1200.00 = 7450.50.
        assertTrue(shown, shown.contains("实际销量 | 7450.50 | 采购总额 | 8650.50 | 退货总额 | 1200.00"));

        // Opens the history of past contracts.
        click(marketing, R.id.tv_right);
        shown = visibleText(follow(YXRecordActivity.class));
        assertTrue(shown, shown.contains("合同编号：HT-2016-0031"));
        assertTrue(shown, shown.contains("实际销量：30.40万"));
        assertTrue(shown, shown.contains("结账金额：7600.00元"));
    }
}
