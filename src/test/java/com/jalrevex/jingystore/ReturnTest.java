/*
 * Robolectric tests that drive the after-sale return flow through the real screens and check the
 * results in the harness server's JSON store `server.db` and its request log `server.log`. A
 * return is applied for from the finished-orders list, after which the app opens the after-sale
 * tabs. The tests then check those tabs, open a return's detail, and send the goods back through
 * the confirm-shipment screen. The helpers `meTab`, `afterSale` and `tab` carry the navigation,
 * `rows` turns any adapter into one comparable string, and `record` reads the newest returns back
 * from the store. The assertions depend on the seeded store, which holds three returns and a
 * finished order whose wiper blade is already under return.
 */
package com.jalrevex.jingystore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.jalrevex.jingystore.activity.EnsureSendGoodsActivity;
import com.jalrevex.jingystore.activity.MainActivity;
import com.jalrevex.jingystore.activity.OrderActivity;
import com.jalrevex.jingystore.activity.ReturnGoodsActivity;
import com.jalrevex.jingystore.activity.ReturnGoodsDetailActivity;
import com.jalrevex.jingystore.view.user.AfterSaleActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** After-sale: applying for a return of a finished order, the return lists and detail, sending the goods back. */
public class ReturnTest extends AppHarness {

    /**
     * Runs before each test, so every `photo(...)` step below has the harness's camera and album
     * set up.
     */
    @Before
    public void device() {
        cameraAndAlbum();
    }

    /**
     * Logs in through the app's own screens and switches to the Me tab. `settle()` runs the
     * pending work, so the tab's views are filled before callers click on them.
     */
    private MainActivity meTab() {
        MainActivity main = loginThroughApp();
        ((RadioButton) main.findViewById(R.id.rb_user)).performClick();
        settle();
        return main;
    }

    /**
     * Builds every row through the adapter and gathers each row's `visibleText` into one
     * `List.toString()` string, shaped like "[row0, row1]". An empty adapter gives "[]". The
     * assertions compare against or prefix-match this exact shape.
     */
    private static String rows(AdapterView<?> list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh with a null convertView and is never attached to a window.
            View row = list.getAdapter().getView(i, null, list);
            // The row is measured at an exact width of 720 px with unbounded height, then laid out
            // at that size. This gives it real bounds before its text is read.
            row.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
            rows.add(visibleText(row));
        }
        return rows.toString();
    }

    /** The list of the tab shown. */
    private static ListView shownList(FragmentActivity screen) {
        // `shownTab` comes from the harness; every tab's list on these screens uses the id
        // `lvOrder`.
        return (ListView) shownTab(screen).findViewById(R.id.lvOrder);
    }

    /**
     * Selecting a tab loads its list, so `settle()` must run before the list is read. A position
     * with no tab makes `getTabAt` return null and the select call fail.
     */
    private ListView tab(AfterSaleActivity afterSale, int position) {
        ((TabLayout) afterSale.findViewById(R.id.tabs)).getTabAt(position).select();
        settle();
        return shownList(afterSale);
    }

    /**
     * `fromEnd` counts back from the newest record. With four records, `fromEnd` 0 reads index 3
     * and `fromEnd` 1 reads index 2.
     */
    private JSONObject record(int fromEnd) throws Exception {
        JSONArray records = server.db.getJSONObject("returns").getJSONArray("records");
        return records.getJSONObject(records.length() - 1 - fromEnd);
    }

    /** The first order's "申请退货" button. */
    private static View returnButton(OrderActivity orders) {
        // Row 0 is rendered again through `getView`, so the button it returns carries the
        // adapter's click handler even when the list has not laid out that row.
        return shownList(orders).getAdapter().getView(0, null, shownList(orders)).findViewById(R.id.tv_left);
    }

    /**
     * Walks one application end to end: two refused submissions (nothing selected, then no
     * reason), then a valid one with three photos, then a second attempt on the same order.
     */
    @Test
    public void aFinishedOrdersGoodsAreReturnedWithPhotosAndAReasonButNotWithoutGoodsOrReason() throws Exception {
        MainActivity main = meTab();
        click(main, R.id.rl_order_finish);
        OrderActivity orders = follow(OrderActivity.class);
        click(returnButton(orders));
        ReturnGoodsActivity apply = follow(ReturnGoodsActivity.class);
        ListView goods = (ListView) apply.findViewById(R.id.lv_return_goods);
        // the wiper blade is held by a return in progress, one of the two oil filters was returned before
        assertEquals("[不可退 | 博世风翼雨刮片 24寸 | ¥78.00 | 可退 0 件 | 0 | 已无可退商品, 曼牌机油滤清器 W712/75 | ¥32.00 | 可退 1 件 | 1]", rows(goods));
        // Submitting before any goods are ticked is refused with a dialog.
        click(apply, R.id.btn_commit);
        assertEquals("温馨提示 | 商品无可退数量或没选择退货商品", latestDialogText());

        // Ticks the second row, the oil filter that still has one returnable piece.
        click(goods.getChildAt(1).findViewById(R.id.ll_isChecked));
        // Adds three photos in turn: camera, album, camera. The grid is looked up again on every
        // pass because it is rebuilt after each picture, and the add cell is always its last
        // child.
        for (boolean camera : new boolean[]{true, false, true}) {
            GridView grid = (GridView) goods.getChildAt(1).findViewById(R.id.gvImage);
            click(grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.ivItemAdd));
            photo(apply, camera);
        }
        // After three pictures the grid's adapter holds exactly three entries.
        assertEquals(3, ((GridView) goods.getChildAt(1).findViewById(R.id.gvImage)).getAdapter().getCount());
        click(apply, R.id.btn_commit);
        assertEquals("温馨提示 | 请选择退货原因", latestDialogText());
        // The store still holds only the three seeded returns, so the submission refused for a
        // missing reason created nothing.
        assertEquals(3, server.db.getJSONObject("returns").getJSONArray("records").length());

        click(apply, R.id.tv_reason);
        assertEquals("商品质量问题 | 发错货 | 商品与描述不符 | 包装破损 | 不想要了", visibleText(latestPopup()));
        // Picks the first reason in the popup list.
        click(((ListView) latestPopup().findViewById(R.id.lv_reason)).getChildAt(0).findViewById(R.id.tv_return_reason));
        type(apply, R.id.et_note, "滤清器外壳有凹痕");
        // The refund amount is one filter at ¥32.00 × 1. The text shown ends with the chosen
        // reason and the typed note.
        assertTrue(visibleText(apply).endsWith("退货金额： ¥ 32.00 | 商品质量问题 | 滤清器外壳有凹痕 | 提交"));
        click(apply, R.id.btn_commit);
        assertTrue(apply.isFinishing());
        // A successful submission finishes the form and lands on the after-sale tabs.
        AfterSaleActivity afterSale = follow(AfterSaleActivity.class);
        JSONObject record = record(0);
        // The new return heads the "all" tab under its server-issued number, in the pending-review
        // state.
        assertTrue(rows(tab(afterSale, 0)).startsWith("[退货单号：" + record.getString("grno") + " | 处理中 | 曼牌机油滤清器 W712/75 | ¥32.00 | ×1 | 待审核, "));
        // The header of the stored record: order, reason, note, amount and the status a fresh
        // return gets.
        assertEquals("50005 商品质量问题 滤清器外壳有凹痕 32.0 500000", record.getString("uoid") + " " + record.getString("reason") + " "
                + record.getString("comnon") + " " + record.getDouble("amount") + " " + record.getString("status"));
        JSONObject line = record.getJSONArray("orders").getJSONObject(0);
        assertEquals("60009 1 500000", line.getString("oid") + " " + line.getInt("quantity") + " " + line.getString("status"));
        // Each of the three image names stored on the line appears as an upload in the server log.
        for (int i = 0; i < 3; i++) assertTrue(server.log.contains("upload " + line.getJSONArray("imgs").getString(i)));

        // nothing of the order is left to return now
        click(returnButton(orders));
        // The finished-orders screen is still open from before. With both items now used up, its
        // return button only shows a toast.
        assertEquals("该采购单没有可退货的商品", latestToast());
    }

    /**
     * Opens the after-sale screen from the Me tab's after-sale entry.
     */
    private AfterSaleActivity afterSale() {
        click(meTab(), R.id.tv_after_sell);
        return follow(AfterSaleActivity.class);
    }

    /**
     * Tab 0 lists all returns: the processing one first, then the invalid and the finished ones.
     * Tabs 1 to 3 each hold only the returns of one state.
     */
    @Test
    public void theFourTabsListTheReturnsOfTheirState() {
        AfterSaleActivity afterSale = afterSale();
        // Only the text up to the deadline label is compared, because the check is a prefix match.
        String processing = "退货单号：TH201705150003 | 处理中 | 博世风翼雨刮片 24寸 | ¥78.00 | ×1 | 已通过待退货 | 退货截止日期：";
        String finished = "退货单号：TH201705120001 | 已完成 | 曼牌机油滤清器 W712/75 | ¥32.00 | ×1 | 已完成";
        String invalid = "退货单号：TH201705130002 | 已失效 | 博世风翼雨刮片 24寸 | ¥78.00 | ×1 | 已驳回 | 驳回原因：型号与采购单一致，不属于发错货";
        String all = rows(tab(afterSale, 0));
        // The full text is passed as the failure message, so a mismatch shows what was listed.
        assertTrue(all, all.startsWith("[" + processing) && all.endsWith(", " + invalid + ", " + finished + "]"));
        assertTrue(rows(tab(afterSale, 1)).startsWith("[" + processing));
        // Tab 1 holds only the processing return.
        assertEquals(1, tab(afterSale, 1).getAdapter().getCount());
        assertEquals("[" + finished + "]", rows(tab(afterSale, 2)));
        assertEquals("[" + invalid + "]", rows(tab(afterSale, 3)));
    }

    @Test
    public void theDetailShowsStatusAmountsGoodsAndPhotos() {
        AfterSaleActivity afterSale = afterSale();
        // Opens the finished return from tab 2.
        clickItem(tab(afterSale, 2), 0);
        ReturnGoodsDetailActivity detail = follow(ReturnGoodsDetailActivity.class);
        // The whole detail screen in order: status, goods, applicant, counts and amounts, reason
        // and note, the return number and address, then the purchase order's own totals.
        assertEquals("返回 | 退货详情 | 已完成 | 曼牌机油滤清器 W712/75 | ¥32.00 | ×1 | 已完成 | 申请人 | 张三 | 商品件数 | 1件 | 商品总额 | ¥32.00"
                + " | 退款金额 | ¥32.00 | 商品质量问题 | 机滤密封圈有裂纹 | 退货单号：TH201705120001 | 提交时间：2017-05-12 09:20:15"
                + " | 退货地址：广东省深圳市宝安区福永物流园B栋3楼 | 收件人：精优商城售后部 | 联系电话：0755-86001234 | 邮政编码：518103"
                + " | 采购单号：JY201705100005 | 采购时间：2017-05-10 14:48:20 | 商品总数：3件 | 商品总额：¥142.00 | 总优惠：¥0.00"
                + " | 实付款：¥142.00 | 成交时间：2017-05-10 14:48:20", visibleText(detail));
        // The photos sit in a grid inside the first row of the detail's goods list.
        GridView photos = (GridView) ((ListView) detail.findViewById(R.id.lv_return_goods)).getChildAt(0).findViewById(R.id.gv_pic);
        assertEquals(2, photos.getAdapter().getCount());
        // Tapping the second photo opens a viewer dialog. Its pager must hold both photos and
        // start at index 1, which the assertion below joins as "2 1".
        clickItem(photos, 1);
        ViewPager pager = (ViewPager) ShadowDialog.getLatestDialog().findViewById(R.id.vp_banner);
        assertEquals("2 1", pager.getAdapter().getCount() + " " + pager.getCurrentItem());
    }

    @Test
    public void anApprovedGoodsIsSentBackWithAPhotoOfTheSlipWhichMayBeChanged() throws Exception {
        AfterSaleActivity afterSale = afterSale();
        clickItem(tab(afterSale, 1), 0);
        ReturnGoodsDetailActivity detail = follow(ReturnGoodsDetailActivity.class);
        // The approved return shows its countdown in hours. Only the prefix up to "71 时 " is
        // compared.
        assertTrue(visibleText(detail).startsWith("返回 | 退货详情 | 处理中 | 博世风翼雨刮片 24寸 | ¥78.00 | ×1 | 已通过待退货 | 退货倒计时：71 时 "));
        clickItem((ListView) detail.findViewById(R.id.lv_return_goods), 0);
        EnsureSendGoodsActivity send = follow(EnsureSendGoodsActivity.class);
        assertEquals("返回 | 确认已发货 | 提交", visibleText(send));
        // Submitting without a slip photo neither closes the screen nor sends the save request.
        click(send, R.id.btn_commit);
        assertTrue(!send.isFinishing() && !server.log.toString().contains("return_order_wp_save"));
        click(send, R.id.up_image);
        photo(send, true);
        assertEquals("上传成功", latestToast());
        click(send, R.id.btn_commit);
        assertTrue(send.isFinishing());
        // The goods line of the newest record, which is the approved return once the slip is
        // saved.
        JSONObject line = record(0).getJSONArray("orders").getJSONObject(0);
        String slip = line.getString("logistics");
        // Saving the slip moves the line to status 503000. The log holds the upload of the slip's
        // image name.
        assertEquals("503000", line.getString("status"));
        assertTrue(server.log.contains("upload " + slip));

        // back on the detail, the goods are on their way and their slip may be changed
        clickItem(tab(afterSale, 1), 0);
        detail = follow(ReturnGoodsDetailActivity.class);
        assertTrue(visibleText(detail).contains("| ×1 | 退货中 | 退货倒计时：71 时 "));
        clickItem((ListView) detail.findViewById(R.id.lv_return_goods), 0);
        send = follow(EnsureSendGoodsActivity.class);
        assertEquals("返回 | 修改发货单 | 提交", visibleText(send));
        click(send, R.id.up_image);
        photo(send, false);
        click(send, R.id.btn_commit);
        assertTrue(send.isFinishing());
        // The same `line` object is read again, so this passes only if the server changes the
        // stored record in place. The slip name must differ from the first one while the status
        // stays 503000.
        assertTrue(server.log.contains("upload " + line.getString("logistics")) && !slip.equals(line.getString("logistics")));
        assertEquals("503000", line.getString("status"));
    }
}
