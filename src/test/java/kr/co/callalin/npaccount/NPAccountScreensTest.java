/*
 * Exercises the SDK's banner, ending banner, customer-service and help-center screens. Each test
 * asks NPAForGideros to show a screen, waits with screen for the activity that the game or another
 * screen starts, then taps views. It checks what the WebViews load and which native callback the
 * game got, read with answer. Setup starts the server with customer-service init data and waits up
 * to about five seconds for it to reach NPCommonPrefCtl, because the customer-service screen
 * builds itself from that stored copy. answer clears NativeCalls after each read, so every check
 * sees only calls made since the previous one.
 */
package kr.co.callalin.npaccount;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.callalin.npaccount.NPCustomerServiceActivity;
import com.callalin.npaccount.NPEndingBannerActivity;
import com.callalin.npaccount.NPFullBannerActivity;
import com.callalin.npaccount.NPHelpCenterActivity;
import com.callalin.npaccount.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import kr.co.callalin.npaccount.request.NPRequestType;
import kr.co.callalin.server.NPAccountServer;
import net.mirimex.projectTGX.NativeCalls;
import net.mirimex.projectTGX.ProjectTGX;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The banner, ending banner, customer-service and help-center screens, opened through NPAForGideros. */
@RunWith(RobolectricTestRunner.class)
public class NPAccountScreensTest {

    /**
     * Fresh game activity per test; the banner, ending-banner and customer-service screens are
     * started from it.
     */
    private ProjectTGX game;

    @Before
    public void launch() throws Exception {
        NPAccountServer.start(RuntimeEnvironment.getApplication());
        // Of the six items, the first two have no type; the list later holds four entries, so they
        // are not listed. grbRating 15 plus two grbField entries yield three rating icons. The
        // Terms url '3' is the key of the terms entry that one test adds.
        NPAccountServer.initData = json("{customerService: {title: 'ProjectTGX', company: 'Mirimex', grbRating: 15,"
                + " grbField: ['폭력성', '공포'], items: [{title: '', code: 'faq'}, {code: 'notice'}, {title: 'Ask', code: 'question', type: 'web',"
                + " url: 'https://support.gamesdk.example/ask?g=1'}, {title: 'FAQ', code: 'faq', type: 'sdk'},"
                + " {title: 'News', code: 'notice', type: 'sdk'}, {title: 'Terms', code: 'term', type: 'sdk', url: '3'}]}}");
        AccountSdk.reset();
        game = Robolectric.buildActivity(ProjectTGX.class).setup().get();
        // Polls up to 500 times at 10 ms, about five seconds, until the stored customer-service
        // data is non-empty. It has no assertion on timeout; the later checks fail instead.
        for (int i = 0; i < 500 && NPCommonPrefCtl.getInstance().getCustomerService().isEmpty(); i++)
            Thread.sleep(10);
    }

    @After
    public void stopServer() {
        NPAccountServer.stop();
    }

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /** Waits for the game's native method to be called and returns its argument (null when it has none). */
    private static Object answer(String name) throws InterruptedException {
        // Clearing after the read means a later answer for the same name waits for a new call
        // rather than returning this one again.
        AccountSdk.await(() -> NativeCalls.names().contains(name));
        Object[] args = NativeCalls.last(name).args;
        NativeCalls.clear();
        // Null stands for a callback made with no arguments, so assertNull on the result proves
        // the call happened without data.
        return args.length == 0 ? null : args[0];
    }

    /** Waits for `from` to start a screen and opens it as the system would. */
    private static <T extends Activity> T screen(Activity from, Class<T> type) throws InterruptedException {
        // Each pass idles the main looper so a posted startActivity runs, and sleeps 10 ms only
        // while nothing has started, for at most 500 passes. If nothing starts, intent stays null
        // and the next line throws.
        Intent intent = null;
        for (int i = 0; i < 500 && intent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(from).getNextStartedActivity();
            Thread.sleep(intent == null ? 10 : 0);
        }
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String loaded(NPFullBannerActivity screen) {
        // The banner page is loaded as data through loadDataWithBaseURL, so its HTML is checked
        // rather than a URL.
        return shadowOf((WebView) screen.findViewById(R.id.npbanner_webview)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void bannersPageReportTapsHideForTodayAndFailWhenNone() throws Exception {
        // Two banners for slot 1: the first has a button text and landing, and the second has only
        // an image landing.
        NPAccountServer.banners.put(1, List.of(json("{sn: 1, imgURL: 'https://cdn.example/b1.png', imgLandURL: 'shop',"
                + " buttonText: 'Go', landURL: 'event'}"), json("{sn: 2, imgURL: 'https://cdn.example/b2.png', imgLandURL: 'gift'}")));
        NPAForGideros.showBanner(1);
        NPFullBannerActivity screen = screen(game, NPFullBannerActivity.class);
        WebView web = screen.findViewById(R.id.npbanner_webview);
        assertTrue(loaded(screen).contains("b1.png"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "npbanner://clickimg"));
        assertEquals("shop", answer("onNPABannerClick"));
        screen.findViewById(R.id.npbanner_go_ll).performClick();
        assertEquals("event", answer("onNPABannerClick"));
        // The hide-for-today toggle shows its status view when pressed.
        screen.findViewById(R.id.npbanner_toggle_ll).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.npbanner_toggle_status_ll).getVisibility());

        // Back moves to the second banner on the same screen. It has no buttonText, so the go
        // button is invisible and the toggle status resets to gone.
        screen.onBackPressed();
        assertTrue(loaded(screen).contains("b2.png"));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.npbanner_go_ll).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.npbanner_toggle_status_ll).getVisibility());
        screen.findViewById(R.id.npbanner_close_iv).performClick();
        screen.findViewById(R.id.npbanner_close_iv).performClick(); // tapped again before the screen went
        assertNull(answer("onNPABannerDismiss"));
        assertTrue(screen.isFinishing());

        // Reopening slot 1 starts at the second banner, so the first one, hidden for today with
        // the toggle, is skipped.
        NPAForGideros.showBanner(1);
        screen = screen(game, NPFullBannerActivity.class);
        assertTrue(loaded(screen).contains("b2.png"));
        web = screen.findViewById(R.id.npbanner_webview);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "npbanner://clickimg");
        assertEquals("gift", answer("onNPABannerClick"));
        // The game can close an open banner itself; the screen finishes.
        NPAForGideros.dismissBanner();
        assertTrue(screen.isFinishing());

        NPAForGideros.showBanner(2);
        // Slot 2 has no banners, so no screen opens. onNPABannerFailed gets a JSON string with
        // ERR_SDK_NO_BANNER and the GetBannerList request code as requestTag.
        JsonObject noBanner = json((String) answer("onNPABannerFailed"));
        assertEquals(NPErrorCode.ERR_SDK_NO_BANNER, noBanner.get("errorCode").getAsInt());
        assertEquals(NPRequestType.GetBannerList.getCode(), noBanner.get("requestTag").getAsInt());
    }

    @Test
    public void endingBannerDefaultsWithoutDataAndReportsEachPart() throws Exception {
        // The init data here has no endBannerInfo, so the screen uses its default drawable and
        // label, and its image and button open the default links through intents.
        NPAForGideros.showEndingBanner();
        NPEndingBannerActivity screen = screen(game, NPEndingBannerActivity.class);
        ImageView image = screen.findViewById(R.id.npendingbanner_img);
        Button button = screen.findViewById(R.id.npendingbanner_custom_btn);
        assertEquals(R.drawable.endingbanner_default_72, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals("More games", button.getText().toString());
        image.performClick();
        assertEquals("https://games.example/", shadowOf(screen).getNextStartedActivity().getDataString());
        button.performClick();
        assertEquals("https://games.example/list", shadowOf(screen).getNextStartedActivity().getDataString());
        screen.onBackPressed();
        assertNull(answer("onNPAEndingBannerDismiss"));
        assertTrue(screen.isFinishing());

        // The SDK starts again with an ending banner in its init data.
        NPAccountServer.initData.add("endBannerInfo", json("{imgURL: 'drawable://" + R.drawable.icon_all_72
                + "', imgLandType: 1, imgLandURL: 'shop', buttonText: 'Event', landType: 2, landURL: 'event'}"));
        // Dropping NPAccount.instance and calling npaInstance makes the SDK initialise again and
        // store the changed init data; the loop waits until the stored ending banner holds the new
        // label.
        NPAccount.instance = null;
        NPAForGideros.npaInstance();
        for (int i = 0; i < 500 && !NPCommonPrefCtl.getInstance().getEndingBanner().contains("Event"); i++)
            Thread.sleep(10);
        NPAForGideros.showEndingBanner();
        screen = screen(game, NPEndingBannerActivity.class);
        image = screen.findViewById(R.id.npendingbanner_img);
        for (int i = 0; i < 500 && image.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(image.getDrawable());
        button = screen.findViewById(R.id.npendingbanner_custom_btn);
        assertEquals("Event", button.getText().toString());
        // With banner data, the button reports its landURL to the game and closes the screen
        // instead of opening a browser.
        button.performClick();
        assertEquals("event", answer("onNPAEndingBannerClick"));
        assertTrue(screen.isFinishing());

        NPAForGideros.showEndingBanner();
        screen = screen(game, NPEndingBannerActivity.class);
        // The end-game button reports onNPAEndingBannerExit with no argument and finishes.
        screen.findViewById(R.id.npendingbanner_endgame_btn).performClick();
        assertNull(answer("onNPAEndingBannerExit"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void customerServiceShowsRatingAndOpensItems() throws Exception {
        // Key 3 matches the url of the Terms item, so tapping that item shows this content.
        NPAccountServer.terms.put(3, json("{title: 'Terms of service', content: 'Play fair.'}"));
        // The two questionInfos entries become the P3 and P4 query values of the Ask URL, with the
        // space encoded as '+'.
        NPAForGideros.showCustomerService("{questionInfos: ['lv 10', 'kr-2']}");
        NPCustomerServiceActivity screen = screen(game, NPCustomerServiceActivity.class);
        LinearLayout table = screen.findViewById(R.id.customerservice_table);
        assertEquals(Color.parseColor("#ffcc00"), ((ColorDrawable) table.getBackground()).getColor());
        TextView rating = screen.findViewById(R.id.ageRating);
        assertEquals("15세이용가", rating.getText().toString());
        assertEquals(Color.BLACK, rating.getCurrentTextColor());
        assertEquals("Mirimex", ((TextView) screen.findViewById(R.id.companyName)).getText().toString());
        LinearLayout icons = screen.findViewById(R.id.gameGrbInfo);
        // The rating icon comes first, then one icon per grbField entry in the same order.
        int[] shown = {R.drawable.icon_15_48, R.drawable.icon_violence_48, R.drawable.icon_horror_48};
        assertEquals(shown.length, icons.getChildCount());
        for (int i = 0; i < shown.length; i++)
            assertEquals(shown[i], shadowOf(((ImageView) icons.getChildAt(i)).getDrawable()).getCreatedFromResId());

        ListView items = screen.findViewById(R.id.customServiceItemList);
        // Lays out the list's children so getChildAt can reach the item views.
        shadowOf(items).populateItems();
        // Ask opens its own url with the device model, OS release and question infos appended. FAQ
        // and News are sdk items that open fixed help pages.
        String[] opens = {"https://support.gamesdk.example/ask?g=1&P1=" + Build.MODEL + "&P2=Android+OS"
                + Build.VERSION.RELEASE + "&P3=lv+10&P4=kr-2", "https://help.example/faq.aspx",
                "https://help.example/notice.aspx"};
        for (int i = 0; i < opens.length; i++) {
            items.getChildAt(i).findViewById(R.id.customerServiceItemsPortrait).performClick();
            // Each item click starts a help-center screen from the customer-service screen, not
            // from the game.
            NPHelpCenterActivity page = screen(screen, NPHelpCenterActivity.class);
            assertEquals(opens[i], shadowOf((WebView) page.findViewById(R.id.nphelpcenter_webview)).getLastLoadedUrl());
        }
        // The fourth item, Terms, shows an alert dialog instead of a screen; the loop waits for
        // it, idling the looper.
        items.getChildAt(3).findViewById(R.id.customerServiceItemsPortrait).performClick();
        AlertDialog term = null;
        for (int i = 0; i < 500 && term == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            term = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            Thread.sleep(term == null ? 10 : 0);
        }
        assertEquals("Play fair.", shadowOf(term).getMessage().toString());

        // A second instance is built from the same intent and switched to landscape; the landscape
        // layout must still list four items and the same three icons.
        ActivityController<NPCustomerServiceActivity> turned = Robolectric.buildActivity(NPCustomerServiceActivity.class,
                screen.getIntent()).setup();
        RuntimeEnvironment.setQualifiers("+land");
        turned.configurationChange();
        assertEquals(4, ((ListView) turned.get().findViewById(R.id.customServiceItemList)).getAdapter().getCount());
        assertEquals(shown.length, ((LinearLayout) turned.get().findViewById(R.id.gameGrbInfo)).getChildCount());
    }

    @Test
    public void helpCenterLoadsWalksBackAndEndsOnEndPage() throws Exception {
        // The page is loaded by URL at start. After two history entries are pushed, back steps to
        // the previous page instead of closing.
        NPAForGideros.showWeb("Help", "https://help.example/main.aspx");
        NPHelpCenterActivity screen = screen(game, NPHelpCenterActivity.class);
        WebView web = screen.findViewById(R.id.nphelpcenter_webview);
        assertEquals("https://help.example/main.aspx", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory("https://help.example/main.aspx");
        shadowOf(web).pushEntryToHistory("https://help.example/faq.aspx?id=2");
        screen.onBackPressed();
        assertEquals("https://help.example/main.aspx", web.getUrl());
        assertFalse(screen.isFinishing());

        // Loading a createFrmDBView page is intercepted and ends the screen, and the game then
        // posts the help-center notification.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "https://help.example/createFrmDBView.aspx?q=1"));
        assertTrue(screen.isFinishing());
        Notification shown = shadowOf(game.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals(NPResource.NPRES.npres_push_helpcenter.getText(), shown.extras.getString(Notification.EXTRA_TEXT));
    }
}
