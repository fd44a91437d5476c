package com.jalrevex.jingystore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalrevex.jingystore.activity.CheckedOrPayActivity;
import com.jalrevex.jingystore.activity.DialogActivity;
import com.jalrevex.jingystore.activity.GoodsDetailActivity;
import com.jalrevex.jingystore.activity.LoginActivity;
import com.jalrevex.jingystore.activity.MainActivity;
import com.jalrevex.jingystore.activity.OrderActivity;
import com.jalrevex.jingystore.activity.ShoppingCarActivity;
import com.jalrevex.jingystore.fragments.ShoppingCarFragment;
import com.jalrevex.jingystore.utils.SPUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Cart, checkout and payment by wallet, Alipay and WeChat. */
public class CartTest extends AppHarness {

    /**
     * Clicking the shopping radio button switches the pager, and settle lets the tab load its cart
     * before the fragment at page 1 is taken.
     */
    private ShoppingCarFragment cartTab(MainActivity main) {
        ((RadioButton) main.findViewById(R.id.rb_shopping)).performClick();
        settle();
        return (ShoppingCarFragment) fragmentAt(main, R.id.viewPager, 1);
    }

    /**
     * Gets the row by asking the adapter for a new view at that position, instead of reading the
     * ListView's children.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private JSONArray cart() throws Exception {
        return server.db.getJSONObject("carts").getJSONArray("10001");
    }

    /** The order checkout made (after the seeded ones). */
    private JSONObject order() throws Exception {
        // Relies on checkout adding its order after the seeded orders.
        JSONArray orders = server.db.getJSONArray("orders");
        return orders.getJSONObject(orders.length() - 1);
    }

    private JSONObject wallet() throws Exception {
        return server.db.getJSONObject("wallet").getJSONObject("companies").getJSONObject("20001");
    }

    /** Types into the quantity dialog of a cart row and confirms. */
    private void editQuantity(ListView list, int position, String quantity) {
        // Tapping the quantity text opens the dialog, which is then read as the latest dialog.
        click(row(list, position).findViewById(R.id.tv_number));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_message)).setText(quantity);
        click(dialog.findViewById(R.id.yes));
    }

    @Test
    public void cartTabTotalsTheCheckedChangesQuantitiesAndRemoves() throws Exception {
        View cart = cartTab(loginThroughApp()).getView();
        ListView list = (ListView) cart.findViewById(R.id.lv_shopping_car);
        assertEquals("美孚1号保养套餐 机油4L+机滤 | 删除 | ¥398.00 | 1 | 美孚1号 全合成机油 5W-30 4L | ×1 | 曼牌机油滤清器 W712/75 | ×1"
                + " | 博世风翼雨刮片 24寸 | 删除 | ¥78.00 | 2", visibleText(list));
        TextView total = (TextView) cart.findViewById(R.id.tv_allMoney);
        // Checking row 1 alone gives 2 × ¥78.00 = ¥156.00.
        click(row(list, 1).findViewById(R.id.ll_isChecked));
        assertEquals("¥156.00", total.getText().toString());

        click(row(list, 1).findViewById(R.id.iv_add));
        assertEquals(3, cart().getJSONObject(0).getInt("quantity"));
        assertEquals("¥234.00", total.getText().toString());
        click(row(list, 1).findViewById(R.id.iv_jian));
        // Row 0 is at 1, so minus is refused with a toast instead of going to 0.
        click(row(list, 0).findViewById(R.id.iv_jian));
        assertEquals("亲，就剩一个了，不能再减了", latestToast());
        editQuantity(list, 1, "100");
        assertEquals("最大数量为99", latestToast());
        // Zero is not applied, so the line stays at 2, as the assertion two lines below shows.
        editQuantity(list, 1, "0");
        editQuantity(list, 0, "5");
        assertEquals("2, 5", cart().getJSONObject(0).getInt("quantity") + ", " + cart().getJSONObject(1).getInt("quantity"));
        click(cart.findViewById(R.id.cb_all));
        // With all rows checked: 2 × 78 + 5 × 398 = 156 + 1990 = ¥2146.00.
        assertEquals("¥2146.00", total.getText().toString());

        click(row(list, 0).findViewById(R.id.tv_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.no));
        // After the prompt the latest dialog shows the result. Row 0, the ¥398 package, is gone
        // from both the list and the server, which leaves only the wiper line S1020.
        assertEquals("删除成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, cart().length());
        assertEquals("S1020", cart().getJSONObject(0).getString("sid"));
    }

    @Test
    public void cartTabSendsToLoginOnceTheSessionIsGone() {
        MainActivity main = loginThroughApp();
        ShoppingCarFragment cart = cartTab(main);
        // Ends the token on the server, then calls the pull-to-refresh callback directly with
        // null; passTime lets the request and its delayed handling run.
        server.closeSession((String) SPUtils.get(main, "token", ""));
        cart.onBGARefreshLayoutBeginRefreshing(null);
        passTime(Duration.ofSeconds(1));
        assertEquals("登录已失效，请重新登录", latestToast());
        follow(LoginActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void goodsOutOfStockStayOutOfTheTotalAndKeepTheCartFromSettling() throws Exception {
        // Added before login so the cart tab loads it; it shows as row 0, marked 无货.
        cart().put(new JSONObject("{id: '40003', sid: 'S1016', quantity: 1, price: 420, ctime: '2017-05-24 09:30'}"));
        View cart = cartTab(loginThroughApp()).getView();
        ListView list = (ListView) cart.findViewById(R.id.lv_shopping_car);
        assertEquals("无货 | 博世蓄电池 S4 60Ah | 删除 | 已降价 ¥22.0 | ¥398.00 | 1", visibleText(row(list, 0)));
        click(cart.findViewById(R.id.cb_all));
        // Select all still totals 398 + 2 × 78 = ¥554.00, as without the extra line, so the ¥420
        // out-of-stock line is left out of the sum.
        assertEquals("¥554.00", ((TextView) cart.findViewById(R.id.tv_allMoney)).getText().toString());
        click(row(list, 0).findViewById(R.id.ll_isChecked));
        // Two taps toggle the out-of-stock row's check back to where it was. Settling is still
        // refused, so that one line keeps the whole cart from checking out.
        click(row(list, 0).findViewById(R.id.ll_isChecked));
        click(cart.findViewById(R.id.tv_jiesuan));
        assertEquals("有1件商品不可售", latestToast());
    }

    /** Home -> goods -> its cart icon -> the cart screen: all checked, settled. */
    private CheckedOrPayActivity checkout() {
        MainActivity main = loginThroughApp();
        // The hot-recommend item on home page 0 opens the goods detail; that screen's cart icon
        // opens the separate cart screen.
        click(fragmentAt(main, R.id.viewPager, 0).getView().findViewById(R.id.iv_hot_recommend_right));
        click(follow(GoodsDetailActivity.class), R.id.fl_car_shopping);
        ShoppingCarActivity cart = follow(ShoppingCarActivity.class);
        click(cart, R.id.cb_all);
        click(cart, R.id.tv_jiesuan);
        return follow(CheckedOrPayActivity.class);
    }

    /** Picks a row of the pay popup (0 wallet, 1 Alipay, 2 WeChat) and pays. */
    private void payBy(int method) {
        // The row index picks the method; the row is clicked as a tap would do it, then the
        // popup's pay button is pressed.
        clickItem((ListView) latestPopup().findViewById(R.id.lv_pay_method), method);
        click(latestPopup().findViewById(R.id.btn_ensure_pay));
    }

    @Test
    public void checkoutShowsTheChosenLinesAndMakesAnOrderToPay() throws Exception {
        CheckedOrPayActivity pay = checkout();
        // Goods total 656 minus discount 102 gives 554 to pay, and that amount is repeated in the
        // bottom bar.
        assertEquals("返回 | 订单确认 | 收货人：张三 | 13800138000 | 收货地址：深圳市南山区科技园1号"
                + " | 美孚1号保养套餐 机油4L+机滤 | ¥398.00 | × 1 | 美孚1号 全合成机油 5W-30 4L | ×1 | 曼牌机油滤清器 W712/75 | ×1"
                + " | 博世风翼雨刮片 24寸 | ¥78.00 | × 2 | 商品种类 | 2种 | 商品总额 | ¥656.00 | 优惠金额 | ¥102.00 | 应付金额 | ¥554.00"
                + " | ¥554.00 | 确认提交", visibleText(pay));
        click(pay, R.id.tv_commit);
        assertEquals("¥554.00 | 精优钱包 (余额： ¥ 8650.00) | 支付宝 | 微信支付 | 确认支付", visibleText(latestPopup()));
        JSONObject order = order();
        // Status 201300 on the order and on each of its lines marks it as made but unpaid; the
        // later tests compare against this.
        assertEquals("201300 554.0 张三 S1025 S1020 201300", order.getString("status") + " " + order.getJSONObject("amount").getDouble("price")
                + " " + order.getJSONObject("address").getString("consignee") + " " + order.getJSONArray("orders").getJSONObject(0).getString("sid")
                + " " + order.getJSONArray("orders").getJSONObject(1).getString("sid") + " " + order.getJSONArray("orders").getJSONObject(1).getString("status"));
        // Lines that were checked out are removed from the server cart.
        assertEquals(0, cart().length());
    }

    @Test
    public void orderOfAnAccountWhoseOrdersAreReviewedWaitsForReviewUnpaid() throws Exception {
        // Turns on order review for the account on the server before checkout.
        server.account(USER).put("order_verify", true);
        CheckedOrPayActivity pay = checkout();
        click(pay, R.id.tv_commit);
        assertEquals("订单提交成功暂无支付权限", latestToast());
        assertTrue(pay.isFinishing());
        assertEquals("101300", order().getString("status"));
        // The request log must not contain amout_find, so the order was not carried on to payment.
        assertFalse(server.log.toString().contains("amout_find"));
    }

    @Test
    public void walletPaysAfterTheRightPasswordAndTheBalanceDropsByTheAmount() throws Exception {
        CheckedOrPayActivity pay = checkout();
        click(pay, R.id.tv_commit);
        payBy(0);
        DialogActivity prompt = follow(DialogActivity.class);
        // 123456 is refused, and the prompt stays open for a second try with 888888.
        type(prompt, R.id.edt_pwd, "123456");
        click(prompt, R.id.tv_sure);
        assertEquals("密码输入有误，请重新输入", latestToast());
        assertFalse(prompt.isFinishing());
        type(prompt, R.id.edt_pwd, "888888");
        click(prompt, R.id.tv_sure);
        // The prompt's result is handed back by hand, because Robolectric does not deliver results
        // between activities by itself.
        returnResult(prompt, pay);
        assertEquals("支付成功", latestToast());
        assertEquals("201400", follow(OrderActivity.class).getIntent().getStringExtra("status"));
        assertEquals("201400 201400", order().getString("status") + " " + order().getJSONArray("orders").getJSONObject(0).getString("status"));
        // 8650 − 554 = 8096.
        assertEquals(8096.0, wallet().getDouble("amount"), 0);
        JSONObject record = wallet().getJSONArray("records").getJSONObject(0);
        // The wallet's first record is this payment, keyed by the order's uono.
        assertEquals(order().getString("uono") + " 在线支付 554.0", record.getString("onum") + " " + record.getString("otype") + " " + record.getDouble("amount"));
    }

    @Test
    public void walletTooSmallForTheOrderCannotBeChosen() throws Exception {
        // A balance of 500 is below the 554 to pay, so tapping the wallet row leaves no method
        // chosen.
        wallet().put("amount", 500.0);
        CheckedOrPayActivity pay = checkout();
        click(pay, R.id.tv_commit);
        payBy(0);
        assertEquals("请选择支付方式", latestToast());
        // No paying_up request is sent, and the order stays 201300.
        assertFalse(server.log.toString().contains("paying_up"));
        assertEquals("201300", order().getString("status"));
    }

    @Test
    public void unpaidAlipayAndWeChatPaymentsLeaveTheOrderUnpaid() throws Exception {
        CheckedOrPayActivity pay = checkout();
        click(pay, R.id.tv_commit);
        payBy(1);
        // Alipay sends paying_cgo; because no payment is made, the app shows the not-yet-paid
        // dialog.
        assertTrue(server.log.toString().contains("paying_cgo"));
        assertEquals("温馨提示 | 订单尚未支付", latestDialogText());

        click(pay, R.id.tv_commit);
        payBy(2);
        // WeChat leaves the order's paying_no and jumpTemp 1 (checkout) in preferences for the pay
        // result screen. No result is delivered, so the order and the wallet stay as they were.
        assertEquals(order().getString("paying_no"), SPUtils.get(pay, "paying_no", ""));
        assertEquals(1, SPUtils.get(pay, "jumpTemp", 0));
        assertEquals("201300", order().getString("status"));
        assertEquals(8650.0, wallet().getDouble("amount"), 0);
    }
}
