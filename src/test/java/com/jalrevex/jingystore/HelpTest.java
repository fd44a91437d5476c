/*
 * Drives the help screens through the app's own navigation, comparing each screen's visible text
 * joined by " | ". helpHome logs in, switches to the user tab and taps the right image button of
 * the pager's third page. From that home, each test walks to a type list, an answer, the search or
 * the chat. chatFrom is the shared check for every chat entry point: it denies storage and feeds
 * back a refusal, then grants storage and feeds back a grant. The main field, set by helpHome,
 * lets the chat test return to the main screen's tabs after leaving the help screens.
 */
package com.jalrevex.jingystore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.jalrevex.jingystore.activity.AllCarPartsActivity;
import com.jalrevex.jingystore.activity.ApplyPriceActivity;
import com.jalrevex.jingystore.activity.MainActivity;
import com.jalrevex.jingystore.activity.MessageActivity;
import com.jalrevex.jingystore.activity.OnlineHanlderProActivity;
import com.jalrevex.jingystore.activity.OnlineServiceActivity;
import com.jalrevex.jingystore.activity.OnlineTypeActivity;
import com.jalrevex.jingystore.activity.OrderActivity;
import com.jalrevex.jingystore.activity.OrderDetailActivity;
import com.jalrevex.jingystore.activity.SearchProblemActivity;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Online help: types and common questions, a type's questions and an answer, search, and the chat. */
public class HelpTest extends AppHarness {

    /**
     * The one permission that chatFrom denies, grants and reports back. The same array goes to
     * onRequestPermissionsResult, so the permissions and the results line up one to one.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by helpHome and reused later to switch the main screen's tabs, so it is null until
     * helpHome runs.
     */
    private MainActivity main;

    private OnlineServiceActivity helpHome() {
        main = loginThroughApp();
        ((RadioButton) main.findViewById(R.id.rb_user)).performClick();
        settle();
        // Page 2 of the main pager is the user tab's fragment, and its right image button is the
        // way into help.
        click(fragmentAt(main, R.id.viewPager, 2).getView().findViewById(R.id.btn_rightImg));
        return follow(OnlineServiceActivity.class);
    }

    private void clickItem(Activity screen, int listId, int position) {
        ((AdapterView<?>) screen.findViewById(listId)).performItemClick(null, position, position);
        settle();
    }

    @Test
    public void helpHomeShowsTypesAndCommonQuestionsAndCallsTheServiceLine() {
        OnlineServiceActivity home = helpHome();
        assertEquals("返回 | 在线客服 | 搜索问题 | 订单 | 支付 | 退换货 | 账户 | 下单后多久发货？ | 支持哪些支付方式？"
                + " | 配件装不上可以退货吗？ | 电话客服 | 在线客服", visibleText(home));
        // Granted before the tap, so the intent started is the call itself rather than a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        click(home, R.id.ll_call);
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
    }

    @Test
    public void aTypeListsItsQuestionsAndOneOpensItsAnswer() {
        // Position 2 of the type grid is the third type shown on the home, matching the type title
        // asserted next.
        clickItem(helpHome(), R.id.gv_problemType, 2);
        OnlineTypeActivity type = follow(OnlineTypeActivity.class);
        assertEquals("返回 | 退换货问题 | 配件装不上可以退货吗？ | 退货的运费由谁承担？", visibleText(type));
        // Position 1 picks the second question, so the answer screen shows that question and its
        // solution.
        clickItem(type, R.id.listview, 1);
        OnlineHanlderProActivity answer = follow(OnlineHanlderProActivity.class);
        assertEquals("返回 | 问题解决方案 | 退货的运费由谁承担？ | 因质量问题或发错配件产生的退货运费由商城承担；"
                + "其他原因的退货运费由买家承担。 | 联系在线客服", visibleText(answer));
    }

    @Test
    public void searchListsTheQuestionsMatchingEachEdit() {
        click(helpHome(), R.id.tv_search);
        SearchProblemActivity search = follow(SearchProblemActivity.class);
        type(search, R.id.et_search, "退货");
        settle();
        assertTrue(visibleText(search).endsWith("退货 | 配件装不上可以退货吗？ | 退货的运费由谁承担？"));
        // A second word narrows the two matches of the first search down to one.
        type(search, R.id.et_search, "退货 质量");
        settle();
        assertTrue(visibleText(search).endsWith("退货 质量 | 退货的运费由谁承担？"));
        // Row 0 is now the only match, and tapping it opens its answer.
        clickItem(search, R.id.lv_autoSearch, 0);
        assertTrue(visibleText(follow(OnlineHanlderProActivity.class)).contains("退货的运费由谁承担？ | 因质量问题"));
    }

    @Test
    public void searchWithNoMatchShowsTheEmptyNotice() {
        click(helpHome(), R.id.tv_search);
        SearchProblemActivity search = follow(SearchProblemActivity.class);
        type(search, R.id.et_search, "发票");
        settle();
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_null).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.lv_autoSearch).getVisibility());
        // No settle follows, so the notice must already be gone once the text is just a space.
        type(search, R.id.et_search, " ");
        assertEquals(View.GONE, search.findViewById(R.id.tv_null).getVisibility());
    }

    /** The chat button asks for storage first: a refusal shows the screen's notice, a grant opens the chat. */
    private void chatFrom(Activity screen, View button, String refusal) {
        // Denied first, so the tap must ask for storage. The request intent is taken off the queue
        // here, so the later null check sees only what the refusal starts.
        shadowOf(app).denyPermissions(STORAGE);
        click(button);
        assertEquals(1, shadowOf(screen).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        // Request code 1 matches the one the tap used. A denial must show the given notice and
        // start nothing.
        screen.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(refusal, latestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        // The grant is set in the shadow as well as in the reported result before the chat is
        // expected to open.
        shadowOf(app).grantPermissions(STORAGE);
        screen.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        MQConversationActivity chat = follow(MQConversationActivity.class);
        assertTrue(visibleText(chat).startsWith("在线客服 - jingy001"));
        // The chat is opened with the user's id and a client-info map holding a phone number and a
        // company name.
        assertEquals("10001", chat.getIntent().getStringExtra(MQConversationActivity.CUSTOMIZED_ID));
        Map<?, ?> client = (Map<?, ?>) chat.getIntent().getSerializableExtra(MQConversationActivity.CLIENT_INFO);
        assertEquals("13800138000", client.get("电话"));
        assertEquals("精优汽修厂", client.get("公司名字"));
    }

    @Test
    public void chatOpensFromEveryScreenThatOffersIt() {
        OnlineServiceActivity home = helpHome();
        // Notice texts differ between screens, so each caller passes the text its own screen
        // shows.
        chatFrom(home, home.findViewById(R.id.ll_onlineService), "您没有媒体访问权限");
        // The first common question opens an answer screen that has its own chat entry.
        clickItem(home, R.id.lv_commonProblems, 0);
        OnlineHanlderProActivity answer = follow(OnlineHanlderProActivity.class);
        chatFrom(answer, answer.findViewById(R.id.rl_layout), "当前没有媒体访问权限");

        // Back on the main screen through the field set by helpHome: the right button of page 0
        // opens the messages screen.
        click(main.findViewById(R.id.rb_home));
        click(fragmentAt(main, R.id.viewPager, 0).getView().findViewById(R.id.btn_rightImg));
        MessageActivity messages = follow(MessageActivity.class);
        chatFrom(messages, messages.findViewById(R.id.ll_kf), app.getString(R.string.mq_sdcard_no_permission));
        click(main.findViewById(R.id.rb_user));
        click(fragmentAt(main, R.id.viewPager, 2).getView().findViewById(R.id.ll_look_all_orders));
        OrderActivity orders = follow(OrderActivity.class);
        // The order list lives in the first fragment. The goods list of its first row is tapped to
        // open that order's detail.
        ListView list = (ListView) orders.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.lvOrder);
        clickItem((ListView) list.getAdapter().getView(0, null, list).findViewById(R.id.lv_groupOrders), 0);
        OrderDetailActivity order = follow(OrderDetailActivity.class);
        chatFrom(order, order.findViewById(R.id.btn_rightImg), "当前没有媒体访问权限");

        click(main.findViewById(R.id.rb_home));
        // The home page's find-help entry leads to all car parts, whose price-request button opens
        // the inquiry screen.
        click(fragmentAt(main, R.id.viewPager, 0).getView().findViewById(R.id.home_help_find));
        click(follow(AllCarPartsActivity.class), R.id.tv_apply_price);
        ApplyPriceActivity inquiry = follow(ApplyPriceActivity.class);
        chatFrom(inquiry, inquiry.findViewById(R.id.btn_rightImg), "当前没有媒体访问权限");
    }
}
