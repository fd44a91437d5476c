/*
 * Works through the order screens against the harness's server, whose JSON store server.db holds
 * orders, the wallet, the catalogue and the carts. Each test opens the order screen from one of
 * the user tab's entries and reads its rows or a detail as joined visible text. It then acts on
 * them and checks both the screens and the store. The helpers order, wallet and cart read the
 * store directly, so tests can assert on statuses and amounts the screens don't show, and can
 * change the store behind a screen's back. Payments go through payByWallet, which needs a pay
 * popup already open and hands the password prompt's result back to the screen that opened it.
 */
package com.jalrevex.jingystore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.jalrevex.jingystore.activity.DialogActivity;
import com.jalrevex.jingystore.activity.MainActivity;
import com.jalrevex.jingystore.activity.OrderActivity;
import com.jalrevex.jingystore.activity.OrderDetailActivity;
import com.jalrevex.jingystore.activity.OrderRefuseActivity;
import com.jalrevex.jingystore.activity.ReturnGoodsActivity;
import com.jalrevex.jingystore.activity.ShoppingCarActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

/** Orders: the tabs, the detail, review, payment, cancelling, receipt and buying again. */
public class OrderTest extends AppHarness {

    /**
     * Logs in through the app and switches to the user tab, whose entries open the order screen on
     * different tabs.
     */
    private MainActivity meTab() {
        MainActivity main = loginThroughApp();
        ((RadioButton) main.findViewById(R.id.rb_user)).performClick();
        settle();
        return main;
    }

    /** Me tab -> an order entry -> the order screen. */
    private OrderActivity orders(MainActivity main, int entry) {
        click(main, entry);
        return follow(OrderActivity.class);
    }

    private static ListView list(OrderActivity orders) {
        // Reads the list of whichever tab fragment is shown, so call it again after switching tabs
        // or reloading rather than keeping the old list.
        return (ListView) shownTab(orders).findViewById(R.id.lvOrder);
    }

    private void selectTab(OrderActivity orders, int position) {
        ((TabLayout) orders.findViewById(R.id.tabs)).getTabAt(position).select();
        settle();
    }

    /** The order rows of a list, one [..] each, each laid out whole. */
    private static String rows(ListView list) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A row from getView is not attached to any window. It is therefore measured at a
            // fixed 720-pixel width with free height, and laid out, before its text is read.
            View row = list.getAdapter().getView(i, null, list);
            row.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
            text.append("[").append(visibleText(row)).append("]");
        }
        return text.toString();
    }

    private static View row(ListView list, int position) {
        // Builds a fresh row view for the position on every call; its buttons are used to tap that
        // row.
        return list.getAdapter().getView(position, null, list);
    }

    /** A button of the detail's bottom bar. */
    private static View bottom(OrderDetailActivity detail, int id) {
        // Scoped to the bottom bar because the detail's line rows use the same tv_left and
        // tv_right ids.
        return detail.findViewById(R.id.ll_bottom).findViewById(id);
    }

    /** Taps the goods of an order row: the order's detail opens. */
    private OrderDetailActivity detail(ListView list, int position) {
        // The first goods line inside the order row is tapped to open that order's detail.
        clickItem((ListView) row(list, position).findViewById(R.id.lv_groupOrders), 0);
        return follow(OrderDetailActivity.class);
    }

    private JSONObject order(String uoid) throws Exception {
        JSONArray orders = server.db.getJSONArray("orders");
        // A linear search by uoid over the stored orders. It returns null when none matches, and
        // callers then fail on that null.
        for (int i = 0; i < orders.length(); i++) if (orders.getJSONObject(i).getString("uoid").equals(uoid)) return orders.getJSONObject(i);
        return null;
    }

    private void confirmDialog() {
        // Taps the yes button of the most recent dialog, so a dialog must already be showing.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
    }

    @Test
    public void tabsListTheOrdersOfTheirStateWithSearchRefreshAndPaging() throws Exception {
        OrderActivity orders = orders(meTab(), R.id.rl_checked_order);
        // The review entry opens the order screen on tab 1.
        assertEquals(1, ((TabLayout) orders.findViewById(R.id.tabs)).getSelectedTabPosition());
        // Index 0 is left empty so each index equals the tab position the loop selects, from 1 to
        // 4.
        String[] tabs = {"", "[采购单号：JY201705250006 | 待审核 | 米其林 浩悦 205/55 R16 | ¥599.00 | ×4 | 驳回 | 通过]"
                + "[采购单号：JY201705240002 | 待审核 | 博世前刹车片 陶瓷 0986AB1234 | ¥268.00 | ×2 | 曼牌空气滤清器 C 2877 | ¥48.00 | ×1 | 驳回 | 通过]",
                "[采购单号：JY201705240003 | 待支付 | 瓦尔塔蓄电池 蓝标 60Ah | ¥420.00 | ×1 | 立即支付]",
                "[采购单号：JY201705220004 | 采购中 | NGK铱金火花塞 ILKAR7B11 4支装 | ¥288.00 | ×1 | 备货中 | 飞利浦H7卤素大灯灯泡 2只装 | ¥88.00 | ×2 | 配送中]"
                        + "[采购单号：JY201705200001 | 采购中 | 美孚1号 全合成机油 5W-30 4L | ¥368.00 | ×2 | 配送中 | 马勒空调滤清器 活性炭 LAK 386 | ¥68.00 | ×1 | 配送中]",
                "[采购单号：JY201705100005 | 已完成 | 博世风翼雨刮片 24寸 | ¥78.00 | ×1 | 已完成 | 曼牌机油滤清器 W712/75 | ¥32.00 | ×2 | 已完成 | 申请退货 | 再次购买]"};
        for (int t = 1; t < 5; t++) {
            selectTab(orders, t);
            assertEquals(tabs[t], rows(list(orders)));
        }
        // 16 more finished orders show on refreshing, 15 a page
        for (int i = 10; i < 26; i++) {
            // Each copy of finished order 50005 gets uoid 51010 to 51025 and a number built from
            // i. For example, i = 10 gives JY201704100010.
            server.db.getJSONArray("orders").put(new JSONObject(order("50005").toString()).put("uoid", "510" + i)
                    .put("uono", "JY201704" + i + "00" + i).put("create_date", "2017-04-" + i + " 10:00:00"));
        }
        BGARefreshLayout refresh = (BGARefreshLayout) shownTab(orders).findViewById(R.id.refreshLayout);
        refresh.beginRefreshing();
        passTime(Duration.ofSeconds(1));
        // One finished order plus 16 copies makes 17, and refreshing loads the first 15.
        assertEquals(15, list(orders).getAdapter().getCount());
        refresh.beginLoadingMore();
        passTime(Duration.ofSeconds(1));
        // Loading more adds the remaining 2, giving 17, and the last row is the copy made with i =
        // 10.
        assertEquals(17, list(orders).getAdapter().getCount());
        assertTrue(rows(list(orders)).endsWith("[采购单号：JY201704100010 | 已完成 | 博世风翼雨刮片 24寸 | ¥78.00 | ×1 | 已完成 | 曼牌机油滤清器 W712/75 | ¥32.00 | ×2 | 已完成 | 申请退货 | 再次购买]"));
        passTime(Duration.ofSeconds(1));
        // A further load, after time has passed, finds nothing beyond the 17 and says so.
        refresh.beginLoadingMore();
        settle();
        assertEquals("没有更多数据了", latestToast());
        // shown again, the tab reloads from its first page
        selectTab(orders, 3);
        // Leaving for tab 3 and coming back drops the loaded second page, taking the count from 17
        // back to 15.
        selectTab(orders, 4);
        assertEquals(15, list(orders).getAdapter().getCount());

        // the search finds an order number or goods names, on the tab of all orders
        selectTab(orders, 0);
        ((EditText) shownTab(orders).findViewById(R.id.et_search)).setText("刹车");
        passTime(Duration.ofSeconds(1));
        // Only the second pending-review order matches the term, so the expected text is tabs[1]
        // from just after its "][" boundary.
        assertEquals(tabs[1].substring(tabs[1].indexOf("][") + 1), rows(list(orders)));
    }

    @Test
    public void detailShowsTheOrderAndTheActionsOfItsState() throws Exception {
        MainActivity main = meTab();
        OrderDetailActivity detail = detail(list(orders(main, R.id.rl_shopping_order)), 0);
        // The goods total 552 less 88 off gives 464. The stocked line offers cancelling and the
        // shipping line offers confirming receipt.
        assertEquals("返回 | 订单详情 | 采购中 | 采购单号：JY201705220004 | 采购时间：2017-05-22 11:26:05 | 联系人：张三 | 联系电话：13800138000"
                + " | 收货地址：广东省深圳市南山区科技园1号 | NGK铱金火花塞 ILKAR7B11 4支装 | ¥288 | ×1 | 备货中 | 取消订单"
                + " | 飞利浦H7卤素大灯灯泡 2只装 | ¥88 | ×2 | 配送中 | 确认收货 | 商品种类 | 2种 | 商品总额 | ¥552.00 | 优惠金额 | ¥88.00 | ¥464.00",
                visibleText(detail));
        // Opened from the finished-orders entry: 174 less 32 gives 142, and the bottom bar offers
        // returning and buying again.
        detail = detail(list(orders(main, R.id.rl_order_finish)), 0);
        assertTrue(visibleText(detail).endsWith("| 已完成 | 再次购买 | 商品种类 | 2种 | 商品总额 | ¥174.00 | 优惠金额 | ¥32.00 | ¥142.00 | 申请退货 | 再次购买"));
        // a finished order's received goods may be returned
        click(bottom(detail, R.id.tv_left));
        // The return screen is given the order's uoid, 50005.
        assertEquals("50005", follow(ReturnGoodsActivity.class).getIntent().getStringExtra("uoid"));
    }

    @Test
    public void anOrderIsRejectedWithAReasonOrApprovedAndThenPaidFromItsDetail() throws Exception {
        OrderActivity orders = orders(meTab(), R.id.rl_checked_order);
        // tv_left on a pending row is the reject button.
        click(row(list(orders), 0).findViewById(R.id.tv_left));
        OrderRefuseActivity refuse = follow(OrderRefuseActivity.class);
        // Committed with no reason: the failure toast shows and order 50006 keeps its stored
        // status.
        click(refuse, R.id.btn_commit);
        assertEquals("驳回订单提交失败", latestToast());
        assertEquals("101300", order("50006").getString("status"));
        click(row(list(orders), 0).findViewById(R.id.tv_left));
        refuse = follow(OrderRefuseActivity.class);
        type(refuse, R.id.editText, "轮胎规格选错了");
        click(refuse, R.id.btn_commit);
        assertEquals("驳回订单提交成功", latestToast());
        // Handing the refusal's result back refreshes the list, so 50006 leaves the review tab and
        // one order is left.
        returnResult(refuse, orders);
        assertTrue(rows(list(orders)).startsWith("[采购单号：JY201705240002 | 待审核"));
        assertEquals(1, list(orders).getAdapter().getCount());
        assertEquals("101200 轮胎规格选错了", order("50006").getString("status") + " " + order("50006").getString("remark"));

        OrderDetailActivity detail = detail(list(orders), 0);
        // The right button of a pending order's detail approves it, after a confirming dialog.
        click(bottom(detail, R.id.tv_right));
        assertEquals("温馨提示 | 确定通过该采购单的审核？ | 取消 | 确定", latestDialogText());
        confirmDialog();
        assertEquals("审核通过", latestToast());
        // Approval ends on a newly started order screen whose last row is 50002, now awaiting
        // payment.
        orders = follow(OrderActivity.class);
        assertTrue(rows(list(orders)).endsWith("[采购单号：JY201705240002 | 待支付 | 博世前刹车片 陶瓷 0986AB1234 | ¥268.00 | ×2"
                + " | 曼牌空气滤清器 C 2877 | ¥48.00 | ×1 | 立即支付]"));
        detail = detail(list(orders), 1);
        click(bottom(detail, R.id.tv_right));
        // The popup total 584.0 is 268×2 + 48×1, and the wallet balance shown is 8650.
        assertEquals("¥584.0 | 精优钱包 (余额： ¥ 8650.00) | 支付宝 | 微信支付 | 确认支付", visibleText(latestPopup()));
        payByWallet(detail);
        assertEquals("支付成功", latestToast());
        assertTrue(detail.isFinishing());
        assertEquals("201400 201400", order("50002").getString("status") + " " + order("50002").getJSONArray("orders").getJSONObject(1).getString("status"));
        // 8650 − 584 = 8066 is left in company 20001's wallet.
        assertEquals(8066.0, wallet().getDouble("amount"), 0);
    }

    private JSONObject wallet() throws Exception {
        return server.db.getJSONObject("wallet").getJSONObject("companies").getJSONObject("20001");
    }

    /** Picks the wallet in the pay popup and gives the pay password. */
    private void payByWallet(android.app.Activity screen) {
        // The wallet is row 0 of the pay methods.
        clickItem((ListView) latestPopup().findViewById(R.id.lv_pay_method), 0);
        click(latestPopup().findViewById(R.id.btn_ensure_pay));
        DialogActivity prompt = follow(DialogActivity.class);
        // The pay password goes into the prompt screen, whose result is returned to the screen
        // that opened the popup.
        type(prompt, R.id.edt_pwd, "888888");
        click(prompt, R.id.tv_sure);
        returnResult(prompt, screen);
    }

    @Test
    public void anUnpaidOrderIsPaidFromTheListByWallet() throws Exception {
        OrderActivity orders = orders(meTab(), R.id.rl_pay_order);
        click(row(list(orders), 0).findViewById(R.id.tv_right));
        assertEquals("¥420.00 | 精优钱包 (余额： ¥ 8650.00) | 支付宝 | 微信支付 | 确认支付", visibleText(latestPopup()));
        // Paid from the list, after which the pay tab holds no order.
        payByWallet(orders);
        assertEquals("支付成功", latestToast());
        assertEquals(0, list(orders).getAdapter().getCount());
        assertEquals("201400", order("50003").getString("status"));
        // 8650 − 420 = 8230, and record 0 holds this order's number, type and amount.
        assertEquals(8230.0, wallet().getDouble("amount"), 0);
        assertEquals("JY201705240003 在线支付 420.0", wallet().getJSONArray("records").getJSONObject(0).getString("onum") + " "
                + wallet().getJSONArray("records").getJSONObject(0).getString("otype") + " " + wallet().getJSONArray("records").getJSONObject(0).getDouble("amount"));
    }

    @Test
    public void aStockedLineIsCancelledWithAReasonAndAShippedOneReceived() throws Exception {
        OrderActivity orders = orders(meTab(), R.id.rl_shopping_order);
        OrderDetailActivity detail = detail(list(orders), 0);
        ListView lines = (ListView) detail.findViewById(R.id.lv_order);
        // tv_right of the first, stocked line opens the cancel reasons. List row 1 picks the
        // reason later stored as the line's remark.
        click(lines.getChildAt(0).findViewById(R.id.tv_right));
        assertEquals("关闭 | 现在不想买 | 价格波动 | 重复下单 | 收货人信息有误 | 送货时间过长 | 商品价格较贵 | 商品缺货 | 取消", visibleText(latestPopup()));
        clickItem((ListView) latestPopup().findViewById(R.id.listview), 1);
        assertEquals("订单已取消，货款已退回钱包", latestToast());
        assertTrue(visibleText(lines).startsWith("NGK铱金火花塞 ILKAR7B11 4支装 | ¥288 | ×1 | 已取消 | 查看原因 | 再次购买"));
        JSONObject line = order("50004").getJSONArray("orders").getJSONObject(0);
        assertEquals("201400 401300 价格波动", order("50004").getString("status") + " " + line.getString("status") + " " + line.getString("remark"));
        // The 288 line is refunded to the wallet: 8650 + 288 = 8938.
        assertEquals(8938.0, wallet().getDouble("amount"), 0);
        assertEquals("JY201705220004 取消订单 288.0", wallet().getJSONArray("records").getJSONObject(0).getString("onum") + " "
                + wallet().getJSONArray("records").getJSONObject(0).getString("otype") + " " + wallet().getJSONArray("records").getJSONObject(0).getDouble("amount"));

        // The second, shipped line's tv_right confirms receipt after a dialog.
        click(lines.getChildAt(1).findViewById(R.id.tv_right));
        assertEquals("温馨提示 | 点击确定之前，请先确保商品已经签收！ | 取消 | 确定", latestDialogText());
        confirmDialog();
        assertEquals("确认收货成功", latestToast());
        // with every line ended the order is finished
        assertEquals("402300 402300", order("50004").getString("status") + " " + order("50004").getJSONArray("orders").getJSONObject(1).getString("status"));
        assertTrue(visibleText(detail).contains("| 已完成 | 采购单号：JY201705220004 |"));

        // with every line cancelled, none received, the order is void: 已失效 in its detail and in the 全部 list
        order("50001").getJSONArray("orders").getJSONObject(0).put("status", "201400");
        order("50001").getJSONArray("orders").getJSONObject(1).put("status", "201400");
        detail = detail(list(orders), 1);
        lines = (ListView) detail.findViewById(R.id.lv_order);
        for (int i = 0; i < 2; i++) {
            // Each line is cancelled with the same reason, list row 1.
            click(lines.getChildAt(i).findViewById(R.id.tv_right));
            clickItem((ListView) latestPopup().findViewById(R.id.listview), 1);
        }
        assertEquals("401600", order("50001").getString("status"));
        assertTrue(visibleText(detail).contains("| 已失效 | 采购单号：JY201705200001 |"));
        assertEquals("美孚1号 全合成机油 5W-30 4L | ¥368 | ×2 | 已取消 | 查看原因 | 再次购买 | 马勒空调滤清器 活性炭 LAK 386 | ¥68 | ×1 | 已取消 | 查看原因 | 再次购买", visibleText(lines));
        // tv_left of a cancelled line shows the reason stored for it.
        click(lines.getChildAt(1).findViewById(R.id.tv_left));
        assertEquals("取消原因 | 价格波动 | 确定", latestDialogText());
        selectTab(orders, 0);
        assertTrue(rows(list(orders)).contains("[采购单号：JY201705200001 | 已失效 | 美孚1号 全合成机油 5W-30 4L | ¥368.00 | ×2 | 已取消 | 马勒空调滤清器 活性炭 LAK 386 | ¥68.00 | ×1 | 已取消]"));
    }

    @Test
    public void buyingAgainPutsTheGoodsOnSaleBackInTheCart() throws Exception {
        OrderActivity orders = orders(meTab(), R.id.rl_order_finish);
        // Buying again from the detail's bottom bar opens the cart screen.
        click(bottom(detail(list(orders), 0), R.id.tv_right));
        follow(ShoppingCarActivity.class);
        assertEquals("S1020×3 S1025×1 S1006×2", cart());
        // one of its goods is now off the shelf: the rest go in
        server.db.getJSONObject("catalogue").getJSONArray("goods").getJSONObject(5).put("sflag", 0);
        click(row(list(orders), 0).findViewById(R.id.tv_right));
        assertEquals("温馨提示 | 有1种商品已下架，添加失败 | 取消 | 确定", latestDialogText());
        confirmDialog();
        assertEquals("已加入购物车", latestToast());
        follow(ShoppingCarActivity.class);
        // S1020 rises from 3 to 4, by the ×1 of its order line, while S1006 stays at 2.
        assertEquals("S1020×4 S1025×1 S1006×2", cart());
    }

    private String cart() throws Exception {
        // Reads user 10001's cart as sid×quantity pairs, separated by spaces, in stored order.
        JSONArray cart = server.db.getJSONObject("carts").getJSONArray("10001");
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < cart.length(); i++) {
            text.append(i > 0 ? " " : "").append(cart.getJSONObject(i).getString("sid")).append("×").append(cart.getJSONObject(i).getInt("quantity"));
        }
        return text.toString();
    }

    @Test
    public void aReviewOfAnOrderNoLongerWaitingIsRefused() throws Exception {
        OrderActivity orders = orders(meTab(), R.id.rl_checked_order);
        order("50002").put("status", "201300");  // approved meanwhile elsewhere
        // Row 1 is 50002, whose approve button is tapped after the store has already moved it on.
        click(row(list(orders), 1).findViewById(R.id.tv_right));
        confirmDialog();
        // The approval is refused, and the stored status stays as set.
        assertEquals("温馨提示 | 该采购单不是待审核状态", latestDialogText());
        assertEquals("201300", order("50002").getString("status"));
        // an account whose own orders are reviewed reviews none
        server.account(USER).put("order_verify", true);
        ((BGARefreshLayout) shownTab(orders).findViewById(R.id.refreshLayout)).beginRefreshing();
        passTime(Duration.ofSeconds(1));
        // After the refresh only 50006 is listed, without reject or approve buttons.
        assertEquals("[采购单号：JY201705250006 | 待审核 | 米其林 浩悦 205/55 R16 | ¥599.00 | ×4]", rows(list(orders)));
    }
}
