/*
 * Starts the app with launch and follows where it goes, depending on the is_start and is_login
 * flags, which are either left by an earlier run in the same test or set with SPUtils beforehand.
 * The last test checks that the tab buttons and the pager pages stay in step both ways.
 */
package com.jalrevex.jingystore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.jalrevex.jingystore.activity.GuideActivity;
import com.jalrevex.jingystore.activity.LoginActivity;
import com.jalrevex.jingystore.activity.MainActivity;
import com.jalrevex.jingystore.utils.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Where WelcomeActivity sends each kind of start, and the main screen's tabs. */
public class LauncherTest extends AppHarness {

    @Test
    public void firstRunShowsTheGuideThenLoginAndLaterRunsSkipTheGuide() {
        // A first launch with no stored flags shows the guide, and entering from the guide goes to
        // login.
        launch();
        GuideActivity guide = follow(GuideActivity.class);
        click(guide, R.id.btn_enter);
        follow(LoginActivity.class);

        // A second launch in the same test goes straight to login, so entering the guide leaves
        // something the next start reads.
        launch();
        follow(LoginActivity.class);
    }

    @Test
    public void loggedInStartGoesToTheMainScreen() {
        // Both flags are set ahead of launch, so the start skips the guide and the login.
        SPUtils.put(RuntimeEnvironment.getApplication(), "is_start", true);
        SPUtils.put(RuntimeEnvironment.getApplication(), "is_login", true);
        launch();
        follow(MainActivity.class);
    }

    @Test
    public void mainScreenTabsSwitchThePages() {
        MainActivity main = loginThroughApp();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        assertEquals(0, pager.getCurrentItem());
        ((RadioButton) main.findViewById(R.id.rb_user)).performClick();
        settle();
        assertEquals(2, pager.getCurrentItem());
        ((RadioButton) main.findViewById(R.id.rb_shopping)).performClick();
        settle();
        assertEquals(1, pager.getCurrentItem());
        // Moving the pager directly must check the matching radio button too.
        pager.setCurrentItem(0);
        settle();
        assertTrue(((RadioButton) main.findViewById(R.id.rb_home)).isChecked());
    }
}
