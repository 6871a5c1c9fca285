package net.mirimex.projectTGX;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonParser;

import kr.co.callalin.npaccount.NPCommonPrefCtl;
import kr.co.callalin.server.NPAccountServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The program's start: launches the game's activity under Robolectric, with the native side
 * recorded by NativeCalls and the account server stand-in started first, and prints what the screen holds and each native call made.
 * Run with: mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        NativeCalls.clear();
        NPAccountServer.start(RuntimeEnvironment.getApplication());
        // The keys are unquoted and the strings single-quoted; Gson's JsonParser.parseString reads
        // such lenient JSON.
        NPAccountServer.initData = JsonParser.parseString("{serviceID: 'tgx-kr', customerService: {title: "
                + "'ProjectTGX', grbRating: 12, grbField: ['폭력성'], company: 'Mirimex', companyNo: '000-00-00000', "
                + "tel: '02-000-0000', items: [{title: 'FAQ', code: 'faq', type: 'sdk', url: ''}]}, "
                + "endBannerInfo: {buttonText: 'More games'}}").getAsJsonObject();
        ProjectTGX game = Robolectric.buildActivity(ProjectTGX.class).setup().get();
        NativeCalls.settle();
        // Polls at most 100 times at 50 ms, about five seconds, until the stored service id is
        // non-empty; on timeout it goes on quietly, so the printout shows whatever state was
        // reached.
        for (int i = 0; i < 100 && NPCommonPrefCtl.getInstance().getServiceID().isEmpty(); i++)
            Thread.sleep(50);
        System.out.println("Screen of " + game.getClass().getName() + ":");
        print(game.getWindow().getDecorView(), "  ");
        System.out.println("Spinner showing: " + ProjectTGX.spinnerDialog.isShowing());
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NPAccountServer"))
            System.out.println("Account server got: " + item.msg);
        NPCommonPrefCtl common = NPCommonPrefCtl.getInstance();
        System.out.println("Account SDK stored: service id " + common.getServiceID() + ", customer service "
                + common.getCustomerService() + ", ending banner from " + common.getEndingBanner());
        System.out.println("Native calls:");
        // The list is walked under its own lock so the walk cannot interleave with a writer that
        // takes the same lock.
        synchronized (NativeCalls.calls) {
            for (NativeCalls.Call call : NativeCalls.calls)
                System.out.println("  " + call);
        }
    }

    /**
     * Walks the tree depth first, indenting each child level two spaces deeper; a visibility that
     * is neither VISIBLE nor GONE is printed as invisible.
     */
    private static void print(View view, String indent) {
        String visibility = view.getVisibility() == View.VISIBLE ? "visible"
                : view.getVisibility() == View.GONE ? "gone" : "invisible";
        System.out.println(indent + view.getClass().getSimpleName() + " [" + visibility + "]");
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}
