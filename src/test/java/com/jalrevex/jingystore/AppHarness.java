package com.jalrevex.jingystore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrevex.jingystore.activity.LoginActivity;
import com.jalrevex.jingystore.activity.MainActivity;
import com.jalrevex.jingystore.activity.WelcomeActivity;
import com.jalrevex.jingystore.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * Runs the app in Robolectric against the backend stand-in, following the screens the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    /**
     * The account the StandInServer accepts. Login tests expect these credentials to succeed.
     */
    public static final String USER = "jingy001";
    public static final String PASSWORD = "abc12345";

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        // A new server per test, so changes a test makes to its db do not carry over.
        server = StandInServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts the launcher screen and lets its animation end. */
    protected WelcomeActivity launch() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Three seconds of main-thread time let the welcome screen start its next screen. A longer
        // delay there would leave follow() with nothing started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return welcome;
    }

    /** The screen the app started last, created as the app would create it. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Class<T> expected) {
        // getNextStartedActivity removes the intent it returns, so each call takes the next
        // started screen in order.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Built from the started intent, so the screen sees the same extras the app passed.
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        // Requests made while the screen is created are answered before it is returned.
        settle();
        return activity;
    }

    /** Logs in through the app's own screens, from its start, and returns the main screen. */
    protected MainActivity loginThroughApp() {
        SPUtils.put(RuntimeEnvironment.getApplication(), "is_start", true);
        launch();
        LoginActivity login = follow(LoginActivity.class);
        type(login, R.id.et_userName, USER);
        type(login, R.id.et_userPassword, PASSWORD);
        click(login, R.id.btn_login);
        return follow(MainActivity.class);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Names the missing view by resource entry instead of failing with a NullPointerException.
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
        settle();
    }

    protected void click(View view) {
        view.performClick();
        settle();
    }

    /** Runs the main thread until the app's requests are answered and handled. */
    protected void settle() {
        int quiet = 0;
        int seen = server.log.size();
        // The server answers on other threads, so each round runs the main looper and then sleeps
        // 25 ms. The loop stops after 6 quiet rounds (about 150 ms) or after 400 rounds (about 10
        // s), without failing.
        for (int i = 0; i < 400 && quiet < 6; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            int now = server.log.size();
            // A new server log entry or a pending main-thread message resets the quiet count.
            quiet = now == seen && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            seen = now;
        }
        // Runs whatever the last round posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass on the main thread (animations, delayed messages). */
    protected void passTime(Duration duration) {
        // Advances the main-thread clock so delayed messages run, then waits for any requests they
        // made.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        settle();
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** All texts shown in the latest dialog. */
    protected static String latestDialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog was shown", dialog);
        // The decor view is used, so dialog titles and buttons are included.
        return visibleText(dialog.getWindow().getDecorView());
    }

    /** The texts shown on a screen, in view order. */
    protected static String visibleText(Activity activity) {
        return visibleText(activity.getWindow().getDecorView());
    }

    protected static String visibleText(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        // Tests compare the joined text exactly, so changing the " | " separator breaks them.
        return String.join(" | ", texts);
    }

    private static void collect(View view, List<String> texts) {
        // A view that is gone or invisible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    /** The view of the tab shown on a screen whose tabs are fragments. */
    protected static View shownTab(FragmentActivity screen) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            // Returns the first fragment marked visible. getFragments() may hold null entries.
            if (fragment != null && fragment.getUserVisibleHint() && fragment.getView() != null) return fragment.getView();
        }
        throw new AssertionError("no tab shown");
    }

    /** The fragment shown at that page of a ViewPager-based screen. */
    protected static Fragment fragmentAt(FragmentActivity activity, int pagerId, int position) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The tag FragmentPagerAdapter gives its pages: "android:switcher:" + pager id + ":" +
            // position.
            if (fragment != null && ("android:switcher:" + pagerId + ":" + position).equals(fragment.getTag()))
                return fragment;
        }
        fail("no fragment at page " + position);
        // Not reached, since fail() throws.
        return null;
    }

    /** Clicks the row at that position of a list, as a tap on it would. */
    protected void clickItem(android.widget.AdapterView<?> list, int position) {
        // The row is newly built by the adapter rather than taken from the screen. The position
        // also serves as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle();
    }

    /** The content of the popup window shown last. */
    protected static View latestPopup() {
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup was shown", popup);
        return popup.getContentView();
    }

    /** Hands the result a finished screen set back to the screen that started it for a result. */
    protected void returnResult(Activity from, Activity to) {
        // Delivers onActivityResult to the starting screen with the code and data the finished
        // screen set.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        settle();
    }

    /** The device's media store: it scans a camera's output file (which keeps its file Uri) and knows where a picked picture lies. */
    public static class MediaStoreStandIn extends android.content.ContentProvider {
        /**
         * Static and shared by all tests. It must be set before the album result is delivered.
         */
        static java.io.File picked;

        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            android.os.Bundle out = new android.os.Bundle();
            // Answers any call with a file Uri for the path passed in arg.
            out.putParcelable(Intent.EXTRA_STREAM, android.net.Uri.fromFile(new java.io.File(arg)));
            return out;
        }

        public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[]{android.provider.MediaStore.Images.ImageColumns.DATA});
            // One row holding the picked file's path, whatever Uri or selection was asked for.
            cursor.addRow(new Object[]{picked.getPath()});
            return cursor;
        }

        public boolean onCreate() { return true; }
        public String getType(android.net.Uri uri) { return null; }
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
        public int delete(android.net.Uri uri, String s, String[] a) { return 0; }
        public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    protected static void installMediaStore() {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, android.provider.MediaStore.AUTHORITY);
    }

    /** A device with a media store, mounted storage and the storage permissions granted. */
    protected static void cameraAndAlbum() {
        installMediaStore();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The stand-in for a camera: a plain picture written where the app asked for it, gone when the JVM ends. */
    protected static void picture(android.net.Uri where) throws Exception {
        java.io.File file = new java.io.File(where.getPath());
        // mkdirs() is true only when it made the directory. Files are deleted at exit in reverse
        // registration order, so the picture goes before its directory.
        if (file.getParentFile().mkdirs()) file.getParentFile().deleteOnExit();
        file.deleteOnExit();
        // A 32×32 all-black PNG, written with the JVM's ImageIO.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(32, 32, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", file);
    }

    /** A photo from the popup the app opened: the camera stand-in writes one, or one is picked from the album. */
    protected void photo(Activity screen, boolean camera) throws Exception {
        // In the photo popup, btn_title opens the camera and btn_1 opens the album.
        click(latestPopup().findViewById(camera ? R.id.btn_title : R.id.btn_1));
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        if (camera) {
            // The camera result carries no data, so the picture must already be at the
            // EXTRA_OUTPUT Uri the app asked for.
            picture((android.net.Uri) asked.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT));
        } else {
            MediaStoreStandIn.picked = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
            picture(android.net.Uri.fromFile(MediaStoreStandIn.picked));
        }
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK,
                camera ? null : new Intent().setData(android.net.Uri.parse("content://media/external/images/media/7")));
        settle();
    }
}
