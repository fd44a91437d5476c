/*
 * Tests the parts-inquiry flows: making an inquiry by car model or by VIN, browsing inquiries by
 * state, buying chosen offers, and asking again after an inquiry expires. Every test starts from
 * the home entry `home_help_find`, which logs in through the app first. The results are checked in
 * the screens' text and in the inquiries and orders stored by the harness server. `inquiry(0)`
 * reads the last stored inquiry, which is the one the test just made. `offers` flattens an
 * inquiry's items into strings, so the quoted prices can be compared in one assertion.
 */
package com.jalrevex.jingystore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.jalrevex.jingystore.activity.AllCarPartsActivity;
import com.jalrevex.jingystore.activity.AllCarPartsDetailActivity;
import com.jalrevex.jingystore.activity.AllCarPartsShoppingCarActivity;
import com.jalrevex.jingystore.activity.ApplyPriceActivity;
import com.jalrevex.jingystore.activity.CarChooserActivity;
import com.jalrevex.jingystore.activity.CheckedOrPayActivity;
import com.jalrevex.jingystore.activity.FitCarSeriesActivity;
import com.jalrevex.jingystore.activity.PartsCategoryActivity;
import com.jalrevex.jingystore.activity.VINCodeActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Parts inquiries: a new inquiry by car model or VIN, the lists by state, buying a quote's offers, asking again. */
public class PartsTest extends AppHarness {

    @Before
    public void device() {
        // Runs before each test, including tests that take no photos.
        cameraAndAlbum();
    }

    private AllCarPartsActivity partsScreen() {
        click(fragmentAt(loginThroughApp(), R.id.viewPager, 0).getView().findViewById(R.id.home_help_find));
        return follow(AllCarPartsActivity.class);
    }

    private ApplyPriceActivity applyScreen() {
        click(partsScreen(), R.id.tv_apply_price);
        return follow(ApplyPriceActivity.class);
    }

    private static String rows(AdapterView<?> list) {
        List<String> rows = new ArrayList<>();
        // Rows are built by the adapter with a null `convertView`, so rows that are not laid out
        // still count.
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add(visibleText(list.getAdapter().getView(i, null, list)));
        return rows.toString();
    }

    private void pickInPopup(int... rows) {
        // Clicks each given position in order, then confirms with `tv_sure` in the popup that is
        // showing at that moment.
        ListView list = (ListView) latestPopup().findViewById(R.id.popwindow_lv_detail);
        for (int row : rows) clickItem(list, row);
        click(latestPopup().findViewById(R.id.tv_sure));
    }

    private JSONObject inquiry(int fromEnd) throws Exception {
        JSONArray list = server.db.getJSONObject("inquiries").getJSONArray("list");
        // `fromEnd` counts back from the last element. With 5 inquiries, `fromEnd` 0 reads index
        // 4.
        return list.getJSONObject(list.length() - 1 - fromEnd);
    }

    /** The offers of each part of an inquiry, e.g. "前刹车片 1:268.0 3:520.0". */
    private static List<String> offers(JSONObject inquiry) throws Exception {
        List<String> parts = new ArrayList<>();
        for (int i = 0; i < inquiry.getJSONArray("items").length(); i++) {
            JSONObject item = inquiry.getJSONArray("items").getJSONObject(i);
            // One string per item, for example "前刹车片 ×1 1:268.0 3:520.0". `getDouble` adds the
            // ".0" to whole prices.
            StringBuilder part = new StringBuilder(item.getString("parts_name") + " ×" + item.getString("quantity"));
            for (int p = 0; p < item.getJSONArray("prices").length(); p++) {
                JSONObject price = item.getJSONArray("prices").getJSONObject(p);
                part.append(" ").append(price.getString("channel")).append(":").append(price.getDouble("price"));
            }
            parts.add(part.toString());
        }
        return parts;
    }

    /** A car photo for a slot: taken with the camera stand-in, or picked from the album. */
    private void photo(ApplyPriceActivity apply, int slot, boolean camera) throws Exception {
        // The slot is clicked first so the screen asks for an image. The two-argument `photo` then
        // supplies it from the camera or the album.
        click(apply, slot);
        photo(apply, camera);
    }

    private ListView tab(AllCarPartsActivity parts, int position) {
        ((TabLayout) parts.findViewById(R.id.tabs)).getTabAt(position).select();
        settle();
        return (ListView) shownTab(parts).findViewById(R.id.lvOrder);
    }

    @Test
    public void aNewInquiryByCarModelNeedsACarAndIsQuotedFromTheCatalogue() throws Exception {
        ApplyPriceActivity apply = applyScreen();
        // Submitting before a car is chosen is refused with a dialog.
        click(apply, R.id.tv_commit);
        assertTrue(latestDialogText().contains("请选择车型"));

        click(apply, R.id.tv_select_car);
        FitCarSeriesActivity brands = follow(FitCarSeriesActivity.class);
        clickItem((ListView) brands.findViewById(R.id.lv_listview), 0);
        CarChooserActivity chooser = follow(CarChooserActivity.class);
        click(((ListView) chooser.findViewById(R.id.lv_car)).getAdapter().getView(0, null, null).findViewById(R.id.tv_name));
        // After the first tap in the chooser list, the year and the model are each picked from row
        // 0 of a new popup.
        for (int step = 0; step < 2; step++) {
            click(((ListView) latestPopup().findViewById(R.id.lv_car)).getAdapter().getView(0, null, null).findViewById(R.id.tv_name));
        }
        assertTrue(visibleText(apply).contains("车型：A4L 2016款 2.0T 2016款 40 TFSI 进取型"));

        click(apply, R.id.tv_channel);
        assertEquals("[全部, 品牌件, 配套正厂, 正厂件, 副厂件]", rows((ListView) latestPopup().findViewById(R.id.popwindow_lv_detail)));
        // Popup row 0 is 全部, so rows 1 and 3 are stored as channel "1,3". In the VIN test, picking
        // row 0 alone stores "1,2,3,4".
        pickInPopup(1, 3);
        click(apply, R.id.tv_model);
        click(latestPopup().findViewById(R.id.btn_title));
        photo(apply, R.id.iv_car_ming_pai, true);
        photo(apply, R.id.iv_car_top, false);
        // Three photo slots are filled, which is why the stored inquiry has 3 images.
        photo(apply, R.id.iv_car_bottom, true);

        click(apply, R.id.tv_category);
        ExpandableListView tree = (ExpandableListView) follow(PartsCategoryActivity.class).findViewById(R.id.elv_parts_category);
        tree.expandGroup(1);
        // `clickItem` works on flat list positions, so child 0 of group 1 is converted with
        // `getFlatListPosition`. Group 1 has to be expanded first; until then the child has no
        // flat position.
        int brakePads = tree.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0));
        clickItem(tree, brakePads);
        assertEquals("[前刹车片, 后刹车片]", rows((ListView) latestPopup().findViewById(R.id.popwindow_lv_detail)));
        pickInPopup(0, 1);
        // `iv_add` on the second recycler row raises the rear pads to a quantity of 2.
        click(((RecyclerView) apply.findViewById(R.id.rv_view)).getChildAt(1).findViewById(R.id.iv_add));
        type(apply, R.id.et_remark, "尽快报价");
        click(apply, R.id.tv_commit);

        assertEquals("询价单提交成功", latestToast());
        assertTrue(apply.isFinishing());
        JSONObject made = inquiry(0);
        assertEquals("12", made.getString("status"));
        assertEquals("M0101 1 1,3 尽快报价 3", made.getString("cid") + " " + made.getInt("ctype") + " " + made.getString("channel")
                + " " + made.getString("remark") + " " + made.getJSONArray("imgs").length());
        // each part at its catalogue price in each channel asked for that sells it
        assertEquals("[前刹车片 ×1 1:268.0 3:520.0, 后刹车片 ×2 1:218.0 3:430.0]", offers(made).toString());
        // The new inquiry heads tab 0 and shows the `buy_date` the server gave it.
        assertTrue(rows(tab(follow(AllCarPartsActivity.class), 0)).startsWith("[车型：A4L 2016款 2.0T 2016款 40 TFSI 进取型 | 已报价 | 购买截止日期：" + made.getString("buy_date")));
    }

    @Test
    public void aVinFindsTheCarWithItsEarlierPhotosAndNoPartsIsRefused() throws Exception {
        ApplyPriceActivity apply = applyScreen();
        click(apply, R.id.tv_vin);
        VINCodeActivity vin = follow(VINCodeActivity.class);
        // 13 characters are refused for length. A well-formed VIN with no matching car is refused
        // next. The lowercase VIN is accepted and shown in uppercase.
        type(vin, R.id.et_vin, "LFV3A28K9G301");
        click(vin, R.id.btn_query);
        assertEquals("请输入17位VIN码", latestToast());
        type(vin, R.id.et_vin, "LSVAB2BM0EN012345");
        click(vin, R.id.btn_query);
        assertEquals("未查到该VIN码对应的车型", latestToast());
        type(vin, R.id.et_vin, "lfv3a28k9g3012345");
        click(vin, R.id.btn_query);
        ListView cars = (ListView) vin.findViewById(R.id.lv_cars);
        assertEquals("[A4L 2016款 2.0T 2016款 40 TFSI 进取型, A4L 2016款 2.0T 2016款 45 TFSI quattro 个性运动型]", rows(cars));
        clickItem(cars, 1);
        assertTrue(vin.isFinishing());
        assertTrue(visibleText(apply).contains("LFV3A28K9G3012345 | 车型：A4L 2016款 2.0T 2016款 45 TFSI quattro 个性运动型 | 进口/合资车"));

        click(apply, R.id.tv_channel);
        pickInPopup(0);
        click(apply, R.id.tv_commit);
        // With a car and channel chosen but no parts, submitting is refused with a dialog.
        assertTrue(latestDialogText().contains("请选择零件类别"));

        click(apply, R.id.tv_category);
        PartsCategoryActivity category = follow(PartsCategoryActivity.class);
        ListView found = (ListView) category.findViewById(R.id.lv_search);
        // the box is cleared before the search's reply: the tree stays without results over it
        type(category, R.id.et_search, "刹车");
        type(category, R.id.et_search, "");
        settle();
        assertEquals(View.GONE, found.getVisibility());
        assertEquals(View.VISIBLE, category.findViewById(R.id.elv_parts_category).getVisibility());
        type(category, R.id.et_search, "刹车");
        settle();
        assertEquals("[前刹车片, 后刹车片, 前刹车盘]", rows(found));
        // Row 2 of the search results is 前刹车盘, which becomes the only item of the inquiry.
        clickItem(found, 2);
        click(category, R.id.tv_sure);
        click(apply, R.id.tv_commit);

        JSONObject made = inquiry(0);
        // The image path comes from inquiry PO2004, although no photo was taken in this test.
        assertEquals("LFV3A28K9G3012345 M0102 1,2,3,4 /upload/parts/PO2004_1.jpg", made.getString("vin") + " " + made.getString("cid")
                + " " + made.getString("channel") + " " + made.getJSONArray("imgs").getJSONObject(0).getString("url"));
        // Only channels 1 and 3 carry a price, although all four channels were asked for.
        assertEquals("[前刹车盘 ×1 1:380.0 3:760.0]", offers(made).toString());
    }

    @Test
    public void theFiveTabsListTheInquiriesByState() {
        AllCarPartsActivity parts = partsScreen();
        ListView all = tab(parts, 0);
        // Tab 0 lists all 4 stored inquiries, each in its own state.
        assertEquals(4, all.getAdapter().getCount());
        assertTrue(rows(all).endsWith("被驳回 | 驳回原因：车辆铭牌照片不清晰，无法确认车型, 车型：卡罗拉 2014款 1.6L 2014款 1.6L CVT GL | 已失效 | 失效时间：2017-05-15 09:20:11]"));
        type(parts, R.id.et_search, "大灯");
        // The typed filter is applied only after time passes, and it narrows tab 0 to the single
        // 大灯 inquiry.
        passTime(Duration.ofSeconds(1));
        assertEquals("[车型：雅阁 2015款 2.0L 2015款 2.0L LX 舒适版 | 报价中]", rows(all));

        assertEquals("[车型：雅阁 2015款 2.0L 2015款 2.0L LX 舒适版 | 报价中]", rows(tab(parts, 1)));
        assertEquals("[车型：A4L 2016款 2.0T 2016款 40 TFSI 进取型 | 已报价 | 购买截止日期：2017-05-27 15:18:40]", rows(tab(parts, 2)));
        tab(parts, 3);
        // Tab 3 has no inquiry at this point, so it shows its empty view.
        assertEquals(View.VISIBLE, shownTab(parts).findViewById(R.id.ll_without_order).getVisibility());
        assertEquals("[车型：卡罗拉 2014款 1.6L 2014款 1.6L CVT GL | 已失效 | 失效时间：2017-05-15 09:20:11]", rows(tab(parts, 4)));
    }

    @Test
    public void theChosenOffersOfAQuoteAreBoughtAsAnOrder() throws Exception {
        // With `order_verify` set on the account, the order is stored but ends without payment.
        server.account(USER).put("order_verify", true);
        AllCarPartsActivity parts = partsScreen();
        clickItem(tab(parts, 2), 0);
        AllCarPartsDetailActivity detail = follow(AllCarPartsDetailActivity.class);
        assertTrue(visibleText(detail).contains("前刹车片 | ×1 | 零件号：8K0698151F | 品牌件(博世) | ¥268 | 正厂件 | 2天后到货 | ¥520 | 前刹车盘"));
        click(detail, R.id.tv_bottom_right);
        assertEquals("请先选择您要购买的零件", latestToast());
        ListView items = (ListView) detail.findViewById(R.id.lv_order);
        // Item 0 takes offer 0, the ¥268 branded pad. Item 1 takes offer 1, the ¥760 genuine disc,
        // quantity 2. That gives ¥268 + ¥760 × 2 = ¥1788.
        clickItem((ListView) items.getAdapter().getView(0, null, items).findViewById(R.id.lv_inner), 0);
        clickItem((ListView) items.getAdapter().getView(1, null, items).findViewById(R.id.lv_inner), 1);
        click(detail, R.id.tv_bottom_right);

        AllCarPartsShoppingCarActivity chosen = follow(AllCarPartsShoppingCarActivity.class);
        assertEquals("[前刹车片（品牌件 博世） | ¥268.00 | 1, 前刹车盘（正厂件） | ¥760.00 | 2]", rows((ListView) chosen.findViewById(R.id.lv_shopping_car)));
        // The total shown is for the checked lines, so all lines are checked first.
        click(chosen, R.id.cb_all);
        assertTrue(visibleText(chosen).contains("￥1788.00"));
        click(chosen, R.id.tv_jiesuan);
        CheckedOrPayActivity confirm = follow(CheckedOrPayActivity.class);
        assertTrue(visibleText(confirm).contains("收货人：张三 | 13800138000 | 收货地址：深圳市南山区科技园1号 | 前刹车片（品牌件 博世） | ¥268.00 | × 1 | "
                + "前刹车盘（正厂件） | ¥760.00 | × 2 | 商品种类 | 2种 | 商品总额 | ¥1788.00"));
        click(confirm, R.id.tv_commit);

        // the account's orders wait for approval before they are paid
        assertEquals("订单提交成功暂无支付权限", latestToast());
        assertTrue(confirm.isFinishing());
        JSONArray orders = server.db.getJSONArray("orders");
        JSONObject order = orders.getJSONObject(orders.length() - 1);
        JSONObject inquiry = inquiry(0);
        // The bought inquiry records the new order's uoid, which links it to the order.
        assertEquals("PO2004 13 " + order.getString("uoid"), inquiry.getString("order_id") + " " + inquiry.getString("status")
                + " " + inquiry.getString("uoid"));
        // The order carries both chosen offers as lines, with their quantities 1 and 2, and a
        // count of 2 kinds.
        assertEquals("2 101300 1788.0 2 OR3003×1 OR3006×2", order.getString("type") + " " + order.getString("status") + " "
                + order.getJSONObject("amount").getDouble("price") + " " + order.getJSONObject("amount").getString("count") + " "
                + order.getJSONArray("orders").getJSONObject(0).getString("sid") + "×" + order.getJSONArray("orders").getJSONObject(0).getInt("quantity") + " "
                + order.getJSONArray("orders").getJSONObject(1).getString("sid") + "×" + order.getJSONArray("orders").getJSONObject(1).getInt("quantity"));
        // After buying, the inquiry moves to tab 3, the tab that was empty before.
        assertEquals("[车型：A4L 2016款 2.0T 2016款 40 TFSI 进取型 | 已购买]", rows(tab(parts, 3)));
    }

    @Test
    public void anExpiredInquiryIsAskedAgain() throws Exception {
        AllCarPartsActivity parts = partsScreen();
        clickItem(tab(parts, 4), 0);
        AllCarPartsDetailActivity detail = follow(AllCarPartsDetailActivity.class);
        // On an expired inquiry the bottom-right button reopens the apply screen with the same car
        // and parts already filled in.
        click(detail, R.id.tv_bottom_right);
        ApplyPriceActivity apply = follow(ApplyPriceActivity.class);
        assertTrue(visibleText(apply).contains("车型：卡罗拉 2014款 1.6L 2014款 1.6L CVT GL | 进口/合资车"));
        assertTrue(visibleText(apply).contains("机油滤清器"));
        // The prefilled form is submitted unchanged, so the new inquiry keeps the earlier car id,
        // channels and image.
        click(apply, R.id.tv_commit);

        JSONObject made = inquiry(0);
        assertEquals("M0501 1,3 /upload/parts/PO2001_1.jpg", made.getString("cid") + " " + made.getString("channel")
                + " " + made.getJSONArray("imgs").getJSONObject(0).getString("url"));
        assertEquals("[机油滤清器 ×1 1:45.0 3:85.0]", offers(made).toString());
    }
}
