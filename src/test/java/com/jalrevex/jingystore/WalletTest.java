/*
 * UI tests of the wallet: balance and records, recharge, withdrawal, bank cards, the pay password
 * and the monthly bill. They read the results from `server.db` under wallet.companies["20001"].
 * `meTab` logs in and opens the Me tab, and `walletScreen`, `settings` and `cardManager` open
 * screens from it. `smsCode`, `chooseCard` and `payPasswordPrompt` script the SMS check, the card
 * pick and the password prompt. Several flows pass a result back between screens with
 * `returnResult`, so each test follows the screens in the order the app opens them.
 */
package com.jalrevex.jingystore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.jalrevex.jingystore.activity.AccountDetailActivity;
import com.jalrevex.jingystore.activity.BankAddCardActivity;
import com.jalrevex.jingystore.activity.BankCardMangerActivity;
import com.jalrevex.jingystore.activity.BankCardsActivity;
import com.jalrevex.jingystore.activity.DialogActivity;
import com.jalrevex.jingystore.activity.EnsureCommitActivity;
import com.jalrevex.jingystore.activity.ForgetPsdActivity;
import com.jalrevex.jingystore.activity.MainActivity;
import com.jalrevex.jingystore.activity.OrderActivity;
import com.jalrevex.jingystore.activity.ReSetPasswordActivity;
import com.jalrevex.jingystore.activity.SetActivity;
import com.jalrevex.jingystore.activity.WalletActivity;
import com.jalrevex.jingystore.activity.WalletDetailActivity;
import com.jalrevex.jingystore.activity.WalletPullActivity;
import com.jalrevex.jingystore.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Wallet, recharge, withdrawal, bank cards, the pay password and the bill. */
public class WalletTest extends AppHarness {

    /**
     * The number whose issued SMS code `smsCode` reads.
     */
    private static final String PHONE = "13800138000";

    /**
     * Reads the company's wallet from the store on each call, so every assertion sees the current
     * balance, cards and pending payments.
     */
    private JSONObject wallet() throws Exception {
        return server.db.getJSONObject("wallet").getJSONObject("companies").getJSONObject("20001");
    }

    private MainActivity meTab() {
        MainActivity main = loginThroughApp();
        ((RadioButton) main.findViewById(R.id.rb_user)).performClick();
        settle();
        return main;
    }

    private WalletActivity walletScreen(MainActivity main) {
        click(main, R.id.tv_my_wallet);
        return follow(WalletActivity.class);
    }

    private SetActivity settings(MainActivity main) {
        click(main, R.id.tv_set);
        return follow(SetActivity.class);
    }

    /** Asks for an SMS code on the screen, types it (or a wrong one) and goes on. */
    private void smsCode(ForgetPsdActivity sms, boolean right) {
        click(sms, R.id.tv_getCheckCode);
        String code = server.smsCodes.get(PHONE);
        // A wrong code is "000000", or "111111" when the issued code happens to be "000000". It
        // never matches.
        type(sms, R.id.et_code, right ? code : "000000".equals(code) ? "111111" : "000000");
        click(sms, R.id.btn_next);
    }

    /** Picks a bound card in the card list, as the withdrawal screen's bank row opens it. */
    private void chooseCard(WalletPullActivity pull, int position) {
        click(pull, R.id.tv_bank);
        BankCardsActivity cards = follow(BankCardsActivity.class);
        clickItem((ListView) cards.findViewById(R.id.lv_bank_cards), position);
        returnResult(cards, pull);
    }

    /**
     * Types the amount and confirms; the app then opens the pay password prompt.
     */
    private DialogActivity payPasswordPrompt(WalletPullActivity pull, String amount) {
        type(pull, R.id.et_money, amount);
        click(pull, R.id.btn_sure);
        return follow(DialogActivity.class);
    }

    @Test
    public void walletShowsBalanceAndTheLast30DaysAndOpensARecord() {
        WalletActivity wallet = walletScreen(meTab());
        String shown = visibleText(wallet);
        assertTrue(shown, shown.contains("8650.00") && shown.contains("近30天交易记录") && shown.contains("在线支付 | -1280.00"));
        ListView records = (ListView) wallet.findViewById(R.id.relv_record);
        // The list holds five records from the last 30 days. Row 2 is a withdrawal whose detail
        // names its card.
        assertEquals(5, records.getAdapter().getCount());

        clickItem(records, 2);
        shown = visibleText(follow(WalletDetailActivity.class));
        assertTrue(shown, shown.contains("提现 | -500.00 | 成功") && shown.contains("提现账户 | 中国工商银行 (尾号5670)"));
    }

    /**
     * Opens the recharge popup, picks the payment method at index `method`, enters the amount in
     * the dialog and confirms.
     */
    private void recharge(WalletActivity wallet, int method, String amount) {
        click(wallet, R.id.btn_push);
        clickItem((ListView) latestPopup().findViewById(R.id.lv_chongzhi), method);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_message)).setText(amount);
        click(dialog.findViewById(R.id.yes));
    }

    @Test
    public void rechargeRefusesAmountsOutOfRangeAndAnUnpaidPaymentLeavesTheBalance() throws Exception {
        WalletActivity wallet = walletScreen(meTab());
        // Rejected amounts: empty; 99.5, which is below 100 and not a whole number; and 1000001,
        // which is over one million.
        recharge(wallet, 0, "");
        assertEquals("请输入充值金额", latestToast());
        recharge(wallet, 0, "99.5");
        assertEquals("充值金额至少为100的正整数", latestToast());
        recharge(wallet, 1, "1000001");
        assertEquals("充值金额上线为100万", latestToast());

        // Neither method completes payment here. Both leave a pending recharge, and the balance
        // stays 8650.
        recharge(wallet, 0, "500");
        assertEquals("支付失败", latestToast());
        recharge(wallet, 1, "300");
        follow(WXPayEntryActivity.class);
        assertEquals("支付失败", latestToast());
        assertEquals(2, wallet().getJSONArray("pending").length());
        assertEquals(8650.0, wallet().getDouble("amount"), 0);
        // Method index 1 is sent as method "4". The confirmation request never appears in the log.
        assertTrue(server.log.toString().contains("wallet_recharge {\"amount\":\"300\",\"method\":\"4\"}"));
        assertFalse(server.log.toString().contains("paying_wro"));
        // only a test makes WeChat answer paid: the entry screen confirms it and the balance rises
        WXAPIFactory.answerNextPaid();
        recharge(wallet, 1, "200");
        follow(WXPayEntryActivity.class);
        // Once the payment succeeds, the balance is 8650 + 200 = 8850.
        assertEquals(8850.0, wallet().getDouble("amount"), 0);
    }

    @Test
    public void anOrderPaidByWeChatAfterAnUnpaidRechargeIsConfirmedAsAnOrder() throws Exception {
        MainActivity main = meTab();
        // A recharge left unpaid comes first. Then the first unpaid order is paid with method
        // index 2 from the order list.
        recharge(walletScreen(main), 1, "300");
        follow(WXPayEntryActivity.class);
        assertEquals("支付失败", latestToast());
        click(main, R.id.rl_pay_order);
        ListView list = (ListView) shownTab(follow(OrderActivity.class)).findViewById(R.id.lvOrder);
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.tv_right));
        clickItem((ListView) latestPopup().findViewById(R.id.lv_pay_method), 2);
        WXAPIFactory.answerNextPaid();
        click(latestPopup().findViewById(R.id.btn_ensure_pay));
        follow(WXPayEntryActivity.class);
        // the stand-in was not told of the WeChat payment, so the order's own confirmation refuses it
        assertEquals("订单尚未支付", latestToast());
        assertFalse(server.log.toString().contains("paying_wro"));
    }

    @Test
    public void withdrawalToAChosenCardLowersTheBalanceAndNeverPassesIt() throws Exception {
        // Opens the withdrawal screen. It refuses to go on before a card is chosen.
        click(walletScreen(meTab()), R.id.btn_pull);
        WalletPullActivity pull = follow(WalletPullActivity.class);
        assertTrue(visibleText(pull).contains("可提现金额8650.00元"));
        type(pull, R.id.et_money, "100");
        click(pull, R.id.btn_sure);
        assertEquals("请选择银行卡", latestToast());
        chooseCard(pull, 1);
        assertTrue(visibleText(pull).contains("招商银行 (尾号6783)"));

        // 8650.01 is one cent over the balance. It raises a toast and disables the confirm button.
        type(pull, R.id.et_money, "8650.01");
        assertEquals("已超出最大提现金额", latestToast());
        assertFalse(pull.findViewById(R.id.btn_sure).isClickable());

        // A wrong pay password is refused, and the seeded one is accepted. The balance drops by
        // the amount: 8650 − 1200.5 = 7449.5.
        DialogActivity prompt = payPasswordPrompt(pull, "1200.5");
        type(prompt, R.id.edt_pwd, "123456");
        click(prompt, R.id.tv_sure);
        assertEquals("密码输入有误，请重新输入", latestToast());
        type(prompt, R.id.edt_pwd, "888888");
        click(prompt, R.id.tv_sure);
        returnResult(prompt, pull);
        EnsureCommitActivity done = follow(EnsureCommitActivity.class);
        assertEquals(7449.5, wallet().getDouble("amount"), 0);

        click(done, R.id.tv_detail);
        String shown = visibleText(follow(WalletDetailActivity.class));
        // The new withdrawal shows as in progress, to the chosen card.
        assertTrue(shown, shown.contains("提现 | -1200.50 | 处理中") && shown.contains("招商银行 (尾号6783)"));
    }

    private BankCardMangerActivity cardManager(MainActivity main) {
        click(settings(main), R.id.tv_bank);
        return follow(BankCardMangerActivity.class);
    }

    @Test
    public void cardIsAddedAfterTheNumberCheckAndTheSmsCodeAndUnbound() throws Exception {
        MainActivity main = meTab();
        BankCardMangerActivity manager = cardManager(main);
        assertTrue(visibleText(manager).contains("中国工商银行(对私账户) | *** *** ****** *** 5670"));
        click(manager, R.id.tv_addCard);
        BankAddCardActivity add = follow(BankAddCardActivity.class);
        // The account-type popup's second button is stored as type 2.
        click(add, R.id.tv_account_type);
        click(latestPopup().findViewById(R.id.btn_2));
        type(add, R.id.et_bank_name, "中国建设银行");
        type(add, R.id.et_bank_num, "6217001234005678900");
        type(add, R.id.et_name, "中国建设银行深圳分行");
        // The number ending 900 fails the app's number check, and the one ending 907 passes.
        click(add, R.id.tv_next);
        assertEquals("银行卡号输入有误，请重新输入", latestToast());

        type(add, R.id.et_bank_num, "6217001234005678907");
        click(add, R.id.tv_next);
        ForgetPsdActivity sms = follow(ForgetPsdActivity.class);
        // A wrong SMS code adds nothing, and the store still holds two cards. The right code
        // stores the new card at index 2.
        smsCode(sms, false);
        assertEquals("验证码输入错误", latestToast());
        assertEquals(2, wallet().getJSONArray("cards").length());
        smsCode(sms, true);
        assertEquals("绑定成功", latestToast());
        JSONObject card = wallet().getJSONArray("cards").getJSONObject(2);
        assertEquals("中国建设银行 2 张三 /bank/ccb.png", card.get("bank") + " " + card.get("type") + " " + card.get("name") + " " + card.get("url"));

        manager = cardManager(main);
        String shown = visibleText(manager);
        // With the third card bound, the manager shows the new card masked, and the add entry is
        // no longer shown.
        assertTrue(shown, shown.contains("中国建设银行(对私账户) | *** *** ****** *** 8907") && !shown.contains("添加银行卡"));
        ListView list = (ListView) manager.findViewById(R.id.lv_card);
        // Unbinding the first row needs an SMS code and removes the card ending 5670.
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.tv_unBind));
        smsCode(follow(ForgetPsdActivity.class), true);
        assertEquals("解除绑定成功", latestToast());
        assertFalse(wallet().getJSONArray("cards").toString().contains("5670"));
    }

    @Test
    public void newPayPasswordIsTheOneAPaymentChecks() throws Exception {
        MainActivity main = meTab();
        click(settings(main), R.id.tv_edit_pay_psw);
        // The pay password is reset after the SMS check.
        smsCode(follow(ForgetPsdActivity.class), true);
        ReSetPasswordActivity reset = follow(ReSetPasswordActivity.class);
        assertTrue(visibleText(reset).contains("修改支付密码"));
        type(reset, R.id.et_setPwd, "pay24680");
        type(reset, R.id.et_reSetPwd, "pay24680");
        click(reset, R.id.btn_finish);
        assertEquals("修改成功", latestToast());

        click(walletScreen(main), R.id.btn_pull);
        WalletPullActivity pull = follow(WalletPullActivity.class);
        chooseCard(pull, 0);
        DialogActivity prompt = payPasswordPrompt(pull, "100");
        // The seeded password is now refused, and the prompt stays open until the new one is
        // entered.
        type(prompt, R.id.edt_pwd, "888888");
        click(prompt, R.id.tv_sure);
        assertEquals("密码输入有误，请重新输入", latestToast());
        assertFalse(prompt.isFinishing());
        type(prompt, R.id.edt_pwd, "pay24680");
        click(prompt, R.id.tv_sure);
        assertTrue(prompt.isFinishing());
    }

    @Test
    public void billShowsMonthsFiltersByTypeLoadsMoreAndOpensAnEntry() {
        MainActivity main = meTab();
        click(main, R.id.tv_my_account);
        AccountDetailActivity bill = follow(AccountDetailActivity.class);
        ExpandableListView list = (ExpandableListView) bill.findViewById(R.id.expandablelist);
        // The bill starts with three month groups. `onLoad` loads more of them, and the last group
        // is expanded.
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        bill.onLoad();
        settle();
        int months = list.getExpandableListAdapter().getGroupCount();
        assertTrue(months > 3);
        assertTrue(list.isGroupExpanded(months - 1));

        click(bill, R.id.tv_right);
        // The type filter at index 4 leaves one month with one entry.
        clickItem((GridView) latestPopup().findViewById(R.id.gv_type), 4);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
        // Flat position 0 is that month's header, so position 1 is its only entry.
        clickItem(list, 1);
        String shown = visibleText(follow(WalletDetailActivity.class));
        assertTrue(shown, shown.contains("提现 | -500.00") && shown.contains("业务单号 | TX5008"));
    }
}
