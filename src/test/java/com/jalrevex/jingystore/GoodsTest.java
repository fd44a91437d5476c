/*
 * Drives the logged-in app through its home tab, categories, search, goods detail, promotions,
 * messages, code scanning and update check against the harness's in-memory server. The tests
 * assert on the rendered text, on the activities that get started and on the JSON stored in
 * `server.db`. Several tests change `server.db` before acting, so each result depends on the data
 * the test set up. The helpers turn adapter views into strings that can be compared, read the
 * latest popup, and consume started intents in order. `resume` re-runs only a screen's resume
 * logic, which the tests use to check what a screen reloads when the user comes back to it.
 */
package com.jalrevex.jingystore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jalrevex.jingystore.activity.ActiveAreaActivity;
import com.jalrevex.jingystore.activity.AllCarPartsActivity;
import com.jalrevex.jingystore.activity.CarChooserActivity;
import com.jalrevex.jingystore.activity.EnsureScanActivity;
import com.jalrevex.jingystore.activity.FitCarSeriesActivity;
import com.jalrevex.jingystore.activity.GoodsDetailActivity;
import com.jalrevex.jingystore.activity.GoodsSearchActivity;
import com.jalrevex.jingystore.activity.GoodsSearchResultActivity;
import com.jalrevex.jingystore.activity.GoodsTypeActivity;
import com.jalrevex.jingystore.activity.MainActivity;
import com.jalrevex.jingystore.activity.MessageActivity;
import com.jalrevex.jingystore.activity.MsgDetailActivity;
import com.jalrevex.jingystore.activity.ShoppingCarActivity;
import com.jalrevex.jingystore.utils.SPUtils;
import com.jalrevex.jingystore.zxing.activity.CaptureActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Home tab, categories, search, goods detail, promotions, messages, scan and the update check. */
public class GoodsTest extends AppHarness {

    /**
     * The home tab is the fragment at index 0 of the main screen's `viewPager`, and every home
     * entry is looked up from its root view.
     */
    private View home(MainActivity main) {
        return fragmentAt(main, R.id.viewPager, 0).getView();
    }

    /** The texts of each row of a list. */
    private static String rows(AdapterView<?> list) {
        List<String> rows = new ArrayList<>();
        // Each row is built by the adapter rather than read from the list's children, so rows that
        // are off-screen or not yet laid out still count. An empty adapter gives "[]".
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add(visibleText(row(list, i)));
        return rows.toString();
    }

    private static View row(AdapterView<?> list, int position) {
        // Passing a null `convertView` makes the adapter build a new row for the position,
        // detached from the list.
        return list.getAdapter().getView(position, null, list);
    }

    private void pick(AdapterView<?> list, int position) {
        // The freshly built row is passed as the clicked view, and the position is also passed as
        // the id, so any listener that reads the id gets the position. `settle` then lets the
        // posted work finish.
        list.performItemClick(row(list, position), position, position);
        settle();
    }

    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static void assertStarted(Class<?> screen) {
        // `getNextStartedActivity` removes the intent from the queue, so consecutive calls check
        // consecutive starts. Only the class name is compared; extras are not checked.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** Back on a screen: the app resumes it. */
    private void resume(Activity activity) {
        // Calls `onResume` directly, with no pause or stop before it, so only the resume path runs
        // again.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        settle();
    }

    private JSONObject cartLine(String sid) throws Exception {
        // Reads the cart stored under "10001" and returns the first line whose sid matches, or
        // null when there is none; the promotion test relies on that null before buying.
        JSONArray cart = server.db.getJSONObject("carts").getJSONArray("10001");
        for (int i = 0; i < cart.length(); i++) {
            if (cart.getJSONObject(i).getString("sid").equals(sid)) return cart.getJSONObject(i);
        }
        return null;
    }

    @Test
    public void homeShowsBannersAndGoodsBlocksAndEachEntryOpensItsScreen() {
        View home = home(loginThroughApp());
        // The pager is the first child of the banner container, not the container itself.
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner_viewpager)).getChildAt(0);
        assertEquals(3, banner.getAdapter().getCount());
        GridView grid = (GridView) home.findViewById(R.id.gv_recommend);
        assertEquals(6, grid.getAdapter().getCount());
        // two unread messages
        assertEquals(R.mipmap.ic_notification_red,
                shadowOf(((ImageButton) home.findViewById(R.id.btn_rightImg)).getDrawable()).getCreatedFromResId());

        // Each home image opens the detail screen with the goods' sid as an extra, and grid
        // position 1 maps to S1006.
        click(home.findViewById(R.id.iv_find_good_goods1));
        assertEquals("S1025", follow(GoodsDetailActivity.class).getIntent().getStringExtra("sid"));
        click(home.findViewById(R.id.iv_hot_recommend_right));
        assertEquals("S1020", follow(GoodsDetailActivity.class).getIntent().getStringExtra("sid"));
        pick(grid, 1);
        assertEquals("S1006", follow(GoodsDetailActivity.class).getIntent().getStringExtra("sid"));

        // `entries` and `screens` are parallel arrays, so an entry at index i must have its screen
        // at the same index. The screens are not followed; `assertStarted` consumes each intent
        // while the home view stays in use.
        int[] entries = {R.id.home_type, R.id.home_active, R.id.ll_search, R.id.btn_rightImg, R.id.btn_Zxing, R.id.home_help_find};
        Class<?>[] screens = {GoodsTypeActivity.class, ActiveAreaActivity.class, GoodsSearchActivity.class,
                MessageActivity.class, CaptureActivity.class, AllCarPartsActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(home.findViewById(entries[i]));
            assertStarted(screens[i]);
        }
    }

    @Test
    public void categoriesListTheSubCategoriesAndAPickListsItsGoods() {
        click(home(loginThroughApp()).findViewById(R.id.home_type));
        GoodsTypeActivity types = follow(GoodsTypeActivity.class);
        ListView left = (ListView) types.findViewById(R.id.lv_left_type);
        GridView right = (GridView) types.findViewById(R.id.gv_right_type);
        // The right grid starts with the sub-categories of left row 0. Picking left row 1 replaces
        // them with that category's two entries.
        assertEquals("[保养件, 制动系统, 电器点火, 雨刮, 轮胎]", rows(left));
        assertEquals("[机油, 机油滤清器, 空气滤清器, 空调滤清器]", rows(right));
        pick(left, 1);
        assertEquals("[刹车片, 刹车盘]", rows(right));
        pick(right, 0);
        GoodsSearchResultActivity result = follow(GoodsSearchResultActivity.class);
        // Each result row reads as name | price | second price.
        assertEquals("[博世前刹车片 陶瓷 0986AB1234 | ¥268.00 | ¥320.00, 布雷博前刹车片 陶瓷 P85 075 | ¥468.00 | ¥520.00, "
                + "博世后刹车片 半金属 0986AB2567 | ¥198.00 | ¥238.00]", rows((ListView) result.findViewById(R.id.lv_goods)));
    }

    private GoodsSearchActivity searchScreen() {
        click(home(loginThroughApp()).findViewById(R.id.ll_search));
        return follow(GoodsSearchActivity.class);
    }

    @Test
    public void searchShowsHotSearchesSuggestionsSortedResultsAndNothingFound() throws Exception {
        GoodsSearchActivity search = searchScreen();
        assertEquals("[机油, 刹车片, 蓄电池, 雨刮片, 轮胎]", rows((GridView) search.findViewById(R.id.gv_hot_search)));
        // Typing alone requests suggestions, and `settle` lets that reply arrive before the list
        // is read.
        type(search, R.id.et_search, "刹车");
        settle();
        assertEquals("[刹车片, 刹车盘]", rows((ListView) search.findViewById(R.id.lv_auto_search)));
        // The click on `tv_cancel` submits the typed text and starts the results screen.
        click(search, R.id.tv_cancel);
        GoodsSearchResultActivity result = follow(GoodsSearchResultActivity.class);
        ListView goods = (ListView) result.findViewById(R.id.lv_goods);
        assertEquals(4, goods.getAdapter().getCount());
        click(result, R.id.ll_sort);
        // With sort option 2 the ¥198.00 rear pad comes first, ahead of the ¥268.00 front pad.
        pick((ListView) popup().findViewById(R.id.lv_sort), 2);
        assertTrue(rows(goods).startsWith("[博世后刹车片 半金属 0986AB2567 | ¥198.00 | ¥238.00, 博世前刹车片"));
        // a search by name alone has no brands or attributes to filter by
        click(result, R.id.ll_select);
        assertTrue(latestDialogText().contains("暂无筛选条件"));

        // The same search screen is reused, and `follow` picks up the newly started results
        // screen.
        type(search, R.id.et_search, "米其林 R17");
        click(search, R.id.tv_cancel);
        goods = (ListView) follow(GoodsSearchResultActivity.class).findViewById(R.id.lv_goods);
        assertEquals("[米其林 PS4 225/45 R17 | *** | ***]", rows(goods));

        type(search, R.id.et_search, "拖拉机");
        settle();
        // A term with no suggestions hides the suggestion list instead of leaving it empty.
        assertEquals(View.GONE, search.findViewById(R.id.lv_auto_search).getVisibility());
        click(search, R.id.tv_cancel);
        result = follow(GoodsSearchResultActivity.class);
        assertEquals(View.VISIBLE, result.findViewById(R.id.ll_without_goods).getVisibility());
        // Zero results show the empty view and hide the refresh layout that holds the list.
        assertEquals(View.GONE, result.findViewById(R.id.refreshLayout).getVisibility());

        // 14 spark plugs: a second page is loaded, one is opened, and back on the list it loads again from the first page
        JSONArray all = server.db.getJSONObject("catalogue").getJSONArray("goods");
        // Each copy goes through `toString` and back, so setting its sid leaves the goods at index
        // 16 untouched. The new sids run from "S200" to "S2011".
        for (int i = 0; i < 12; i++) all.put(new JSONObject(all.getJSONObject(16).toString()).put("sid", "S20" + i));
        type(search, R.id.et_search, "火花塞");
        click(search, R.id.tv_cancel);
        result = follow(GoodsSearchResultActivity.class);
        goods = (ListView) result.findViewById(R.id.lv_goods);
        // The load-more callback is called directly with a null layout, and one second of passed
        // time lets the reply arrive. The first page holds 10 rows and the second adds the
        // remaining 4, giving 14.
        result.onBGARefreshLayoutBeginLoadingMore(null);
        passTime(Duration.ofSeconds(1));
        assertEquals(14, goods.getAdapter().getCount());
        pick(goods, 13);
        resume(result);
        assertEquals(10, goods.getAdapter().getCount());
    }

    @Test
    public void theBrandAndAttributeFilterAndTheFitMyCarFilterNarrowTheResults() {
        GoodsSearchActivity search = searchScreen();
        type(search, R.id.et_search, "刹车片");
        settle();
        // Picking suggestion 0 searches that exact term, which yields the three pads.
        pick((ListView) search.findViewById(R.id.lv_auto_search), 0);
        GoodsSearchResultActivity result = follow(GoodsSearchResultActivity.class);
        ListView goods = (ListView) result.findViewById(R.id.lv_goods);
        assertEquals(3, goods.getAdapter().getCount());
        click(result, R.id.ll_select);
        View filter = popup();
        // The popup lists the brand grid and then one group per attribute, followed by reset and
        // confirm.
        assertEquals("品牌 | 博世 | 布雷博 | 位置 | 前轮 | 后轮 | 材质 | 陶瓷 | 半金属 | 重置 | 确定", visibleText(filter));
        pick((GridView) filter.findViewById(R.id.gv_brand), 0);
        // Row 1 of the attribute list is the 材质 group, and its option 0 is 陶瓷. Combined with brand
        // 0 (博世), only one pad is left.
        pick((GridView) row((ListView) filter.findViewById(R.id.lv_goods_select), 1).findViewById(R.id.gview), 0);
        click(filter.findViewById(R.id.tv_sure));
        assertEquals("[博世前刹车片 陶瓷 0986AB1234 | ¥268.00 | ¥320.00]", rows(goods));

        click(result, R.id.ll_fitcar);
        FitCarSeriesActivity brands = follow(FitCarSeriesActivity.class);
        ListView brandList = (ListView) brands.findViewById(R.id.lv_listview);
        assertEquals("[Audi 奥迪, BMW 宝马, Buick 别克, Honda 本田, Toyota 丰田, Volkswagen 大众]", rows(brandList));
        View bar = brands.findViewById(R.id.sidebar);
        // The side bar is treated as 26 equal letter slots. y = height × 21.5 / 26 is the middle
        // of slot 21, counting from 0, which is "V". The list then selects position 5, the
        // Volkswagen row.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 21.5f / 26, 0));
        assertEquals("V", ((TextView) brands.findViewById(R.id.tv_dialog)).getText().toString());
        assertEquals(5, brandList.getSelectedItemPosition());
        pick(brandList, 0);
        CarChooserActivity chooser = follow(CarChooserActivity.class);
        // The three taps pick a series from the chooser, then a year and a model from two popups
        // in turn.
        click(row((ListView) chooser.findViewById(R.id.lv_car), 0).findViewById(R.id.tv_name));
        click(row((ListView) popup().findViewById(R.id.lv_car), 0).findViewById(R.id.tv_name));
        click(row((ListView) popup().findViewById(R.id.lv_car), 0).findViewById(R.id.tv_name));
        assertTrue(brands.isFinishing() && chooser.isFinishing());
        assertTrue(visibleText(result).contains("已选：Audi 奥迪>A4L>2016款 2.0T>2016款 40 TFSI 进取型"));
        // it does not fit that car
        assertEquals(View.VISIBLE, result.findViewById(R.id.ll_without_goods).getVisibility());
    }

    @Test
    public void goodsDetailShowsTheGoodsAndAddsToTheCartWhoseCountFollows() throws Exception {
        MainActivity main = loginThroughApp();
        TextView cartCount = (TextView) main.findViewById(R.id.rl).findViewById(R.id.tv_number);
        // The badge on the main screen's cart tab starts from the two lines already in the
        // server's cart.
        assertEquals("2", cartCount.getText().toString());
        pick((GridView) home(main).findViewById(R.id.gv_recommend), 0);
        GoodsDetailActivity detail = follow(GoodsDetailActivity.class);
        assertTrue(visibleText(detail).contains("1/2 | 壳牌蓝喜力 半合成机油 5W-40 4L | ¥158.00 | ¥178.00 | "
                + "商品详情 | 适配车系 | 粘度 : | 5W-40 | 容量 : | 4L"));
        // The pager holds two images, matching the "1/2" indicator in the text above.
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.viewPage)).getAdapter().getCount());
        // The goods description is shown in a WebView loaded from a server URL.
        assertEquals("http://shop.example/img/text.go?n=P1004", shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl());
        click(detail, R.id.tv_fit_car);
        assertEquals("[Buick 别克 英朗 2015款 15N 自动精英型, Volkswagen 大众 朗逸 2015款 1.6L 自动舒适版]",
                rows((ListView) detail.findViewById(R.id.lv_fit_car)));

        click(detail, R.id.tv_addCar);
        View add = popup();
        assertEquals("¥158.00", ((TextView) add.findViewById(R.id.tv_money)).getText().toString());
        // Two presses on `iv_add` take the quantity from 1 to 3. The detail badge and the stored
        // cart line both show 3 after confirming.
        click(add.findViewById(R.id.iv_add));
        click(add.findViewById(R.id.iv_add));
        click(add.findViewById(R.id.tv_sure));
        assertEquals("3", ((TextView) detail.findViewById(R.id.iv_car_number)).getText().toString());
        assertEquals(3, cartLine("S1004").getInt("quantity"));
        click(detail, R.id.tv_return);
        // The main screen's badge is refreshed only when that screen resumes.
        resume(main);
        assertEquals("3", cartCount.getText().toString());

        // the session ended meanwhile: the server's refusal is shown and the cart stays as it was
        server.closeSession((String) SPUtils.get(detail, "token", ""));
        click(detail, R.id.tv_addCar);
        click(popup().findViewById(R.id.tv_sure));
        assertTrue(latestDialogText().contains("登录已失效"));
        assertEquals(3, cartLine("S1004").getInt("quantity"));
    }

    @Test
    public void promotionsPageAndRefreshAndPutGoodsInTheCart() throws Exception {
        click(home(loginThroughApp()).findViewById(R.id.home_active));
        ActiveAreaActivity active = follow(ActiveAreaActivity.class);
        ListView list = (ListView) active.findViewById(R.id.lv_activeArea);
        // The first page holds 20 promotions and the second adds 2. A third load-more is asserted
        // right after the call, with no time passed.
        assertEquals(20, list.getAdapter().getCount());
        assertEquals("美孚1号保养套餐 机油4L+机滤 | ¥398.00 | 特价 | 立即购买", visibleText(row(list, 0)));
        active.onBGARefreshLayoutBeginLoadingMore(null);
        passTime(Duration.ofSeconds(1));
        assertEquals(22, list.getAdapter().getCount());
        active.onBGARefreshLayoutBeginLoadingMore(null);
        assertEquals("没有更多数据了", latestToast());
        // back on the screen, it loads again from the first page
        resume(active);
        assertEquals(20, list.getAdapter().getCount());
        // A pull-to-refresh replaces the rows instead of appending, so the count stays 20.
        active.onBGARefreshLayoutBeginRefreshing(null);
        passTime(Duration.ofSeconds(1));
        assertEquals(20, list.getAdapter().getCount());

        assertNull(cartLine("S1001"));
        // "Buy now" adds one unit of S1001 to the cart and opens the cart screen.
        click(row(list, 1).findViewById(R.id.tv_buy_now));
        assertStarted(ShoppingCarActivity.class);
        assertEquals(1, cartLine("S1001").getInt("quantity"));
    }

    @Test
    public void messagesShowTheUnreadCountAndTheMessagesOfAType() {
        MainActivity main = loginThroughApp();
        click(home(main).findViewById(R.id.btn_rightImg));
        MessageActivity messages = follow(MessageActivity.class);
        // The "2" is the unread count shown on the system message row.
        assertEquals("返回 | 消息中心 | 系统消息 | 2 | 在线客服", visibleText(messages));
        click(messages, R.id.ll_msg_notification);
        MsgDetailActivity detail = follow(MsgDetailActivity.class);
        String list = rows((ListView) detail.findViewById(R.id.lv_msg));
        assertTrue(list.startsWith("[2017-05-25 18:00 | 系统维护通知 | 5月27日凌晨2:00至4:00系统维护，期间暂停下单。, "
                + "2017-05-21 14:30 | 订单已发货"));
        assertTrue(list.contains("五月保养季"));
        // read now
        click(home(main).findViewById(R.id.btn_rightImg));
        assertEquals("返回 | 消息中心 | 系统消息 | 在线客服", visibleText(follow(MessageActivity.class)));
        // back on the main screen, the bell no longer shows unread messages
        resume(main);
        assertEquals(R.mipmap.ic_notifications,
                shadowOf(((ImageButton) home(main).findViewById(R.id.btn_rightImg)).getDrawable()).getCreatedFromResId());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scanningAShipmentsCodeConfirmsItsReceiptOnce() throws Exception {
        MainActivity main = loginThroughApp();
        // an order of the company void before (its line cancelled): the receipt of another order leaves it void
        JSONObject cancelled = server.db.getJSONArray("orders").getJSONObject(2).put("status", "401600");
        cancelled.getJSONArray("orders").getJSONObject(0).put("status", "401300");
        click(home(main).findViewById(R.id.btn_Zxing));
        CaptureActivity capture = follow(CaptureActivity.class);
        // NATIVE graphics mode keeps real pixels in the Bitmap, so the QR image drawn here and
        // compressed to PNG can be decoded again by the scanner.
        BitMatrix code = new QRCodeWriter().encode("FH201705210001", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) picture.setPixel(x, y, code.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/1");
        // The PNG is registered at a content URI, so reading that URI through the content resolver
        // returns the code image.
        shadowOf(capture.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        click(capture, R.id.btn_album);
        // The album intent is consumed from the queue and answered with RESULT_OK and the URI as
        // data, just as a gallery pick would.
        Intent album = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(capture).receiveResult(album, Activity.RESULT_OK, new Intent().setData(uri));

        EnsureScanActivity ensure = follow(EnsureScanActivity.class);
        assertEquals("返回 | 确认收货 | 发货单号：FH201705210001 | 美孚1号 全合成机油 5W-30 4L | ¥368 | × 2 | "
                + "马勒空调滤清器 活性炭 LAK 386 | ¥68 | × 1 | 3件 | ¥804.00", visibleText(ensure));
        assertTrue(latestDialogText().contains("确认收货成功"));
        JSONObject order = server.db.getJSONArray("orders").getJSONObject(0);
        assertEquals("402300", order.getString("status"));
        assertEquals("402300", order.getJSONArray("orders").getJSONObject(1).getString("status"));
        assertEquals("401600", cancelled.getString("status"));

        click(home(main).findViewById(R.id.btn_Zxing));
        capture = follow(CaptureActivity.class);
        // This time the same code is typed by hand. Confirming it again gives an "already
        // confirmed" message instead of a second receipt.
        type(capture, R.id.et_code, "FH201705210001");
        click(capture, R.id.btn_sure);
        follow(EnsureScanActivity.class);
        assertTrue(latestDialogText().contains("发货单FH201705210001已确认收货"));
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialogAndTheSameVersionNothing() throws Exception {
        loginThroughApp();
        // On the first launch the server's version matches, so none of the dialogs shown mention a
        // new version.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(visibleText(dialog.getWindow().getDecorView()).contains("新版本"));
        }
        // Raising the stored version to "1.1" and relaunching makes the main screen show the
        // update dialog with the release notes.
        server.db.getJSONObject("app").put("version", "1.1");
        launch();
        follow(MainActivity.class);
        assertEquals("检测到有新版本 | 1. 扫码确认收货\n2. 修复已知问题 | 暂不升级 | 马上更新", latestDialogText());
    }
}
