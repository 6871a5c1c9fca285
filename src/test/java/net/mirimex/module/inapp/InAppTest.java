/*
 * Exercises the game's in-app billing bridge, InApp, against a scripted billing service bound
 * through Robolectric, checking the native callbacks the game receives through NativeCalls. launch
 * clears the service's static catalogue and purchases, offers two products and registers the
 * service for the store's bind. It then builds the game and settles and clears calls so startup
 * noise does not count. Tests follow init, buy, buy screen and handBack, then read the recorded
 * callback's arguments.
 */
package net.mirimex.module.inapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;

import com.android.vending.billing.BillingService;
import com.android.vending.billing.BuyActivity;
import com.android.vending.billing.IInAppBillingService;

import java.util.Arrays;

import net.mirimex.projectTGX.NativeCalls;
import net.mirimex.projectTGX.ProjectTGX;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InAppTest {

    /**
     * The third id is not sold, so the item list has a null slot for it and buying it fails.
     */
    private static final String[] IDS = {"gem10", "gem50", "unsold"};
    private ProjectTGX game;
    private ShadowApplication app;

    @Before
    public void launch() {
        NativeCalls.clear();
        // Static, so reset here to keep a ready state from an earlier test from carrying over.
        InApp.billingReady = false;
        BillingService.products.clear();
        BillingService.owned.clear();
        BillingService.paid = false;
        BillingService.sell("gem10", "$0.99", "10 gems", "A pouch");
        BillingService.sell("gem50", "$3.99", "50 gems", "A chest");
        // The host hands the store's binder to the bind, as Android does.
        app = shadowOf(RuntimeEnvironment.getApplication());
        // Binding to the store's component then hands back this service.
        app.setComponentNameAndServiceForBindService(
                new ComponentName(IInAppBillingService.STORE_PACKAGE, "BillingService"), new BillingService());
        game = Robolectric.buildActivity(ProjectTGX.class).setup().get();
        // Settling runs the work started during activity setup before the calls are cleared.
        NativeCalls.settle();
        NativeCalls.clear();
    }

    /** Runs billing's threads, the main looper and the GL thread until the game hears name. */
    private static NativeCalls.Call await(String name) {
        // Settles up to 20 rounds, stopping early once a call with that name is recorded.
        for (int i = 0; i < 20 && !NativeCalls.names().contains(name); i++)
            NativeCalls.settle();
        return NativeCalls.last(name);
    }

    private static NativeCalls.Call init(int requestNo) {
        InApp.iapInitialize(requestNo, IDS, "tag");
        // The item list callback's first argument echoes requestNo.
        return await("nativeIapGetItemListCB");
    }

    /** The store's buy screen, run from the intent the game started for a result. */
    private Activity buyScreen() {
        // Builds the buy screen from the intent the game last started for a result.
        return Robolectric.buildActivity(BuyActivity.class,
                shadowOf(game).getNextStartedActivityForResult().intent).setup().get();
    }

    /** Hands the screen's result to ProjectTGX.onActivityResult, as Android does. */
    private void handBack(Activity screen) {
        // The screen's own intent, result code and result data go back as the game's result.
        shadowOf(game).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static void assertItem(String id, String price, String title, String description, IapItemList item) {
        // Comparing the four fields as one list shows every mismatch in a single failure.
        assertEquals(Arrays.asList(id, price, title, description),
                Arrays.asList(item.productID, item.formattedString, item.localizedTitle, item.localizedDescription));
    }

    @Test
    public void productListHasTheStoresItemsAndLeavesOutUncheckedPurchases() {
        BillingService.paid = true;
        init(1);
        InApp.iapBuyItem(2, "gem50", 1, "");
        // The purchase is paid and owned, but its result is never handed back to the game.
        buyScreen(); // bought, but the game closed before the result came back
        NativeCalls.clear();

        NativeCalls.Call list = init(3);
        IapItemList[] items = (IapItemList[]) list.args[2];
        // The arguments are the request number, status 0 and three slots, one per requested id.
        assertEquals(Arrays.asList(3, 0, 3), Arrays.asList(list.args[0], list.args[1], items.length));
        assertItem("gem10", "$0.99", "10 gems", "A pouch", items[0]);
        assertItem("gem50", "$3.99", "50 gems", "A chest", items[1]);
        assertNull(items[2]);
        // The store here signs with no key, so the owned purchase fails the licence key's check.
        NativeCalls.settle();
        assertEquals(Arrays.asList("nativeIapGetItemListCB"), NativeCalls.names());
        // After settling, no purchase callback follows, and the purchase stays owned, not
        // consumed.
        assertEquals(1, BillingService.owned.size());
    }

    @Test
    public void failedSetupGivesAnEmptyListAndBuyingShowsThePlayStoreDialog() {
        // Making the bind action unbindable fails setup, so the list comes back as request 4,
        // status 0 and no items.
        app.declareActionUnbindable(IInAppBillingService.ACTION_BIND);
        NativeCalls.Call list = init(4);
        assertEquals(Arrays.asList(4, 0, 0), Arrays.asList(list.args[0], list.args[1], ((IapItemList[]) list.args[2]).length));

        InApp.iapBuyItem(5, "gem10", 1, "");
        NativeCalls.settle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Play Store could not be accessed"));
        // Pressing the dialog's positive button cancels the buy with code 4, delivered on the GL
        // thread.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        NativeCalls.Call canceled = await("nativeIapBuyCanceledCB");
        assertEquals(Arrays.asList(5, 4, "GLThread"), Arrays.asList(canceled.args[0], canceled.args[1], canceled.thread));

        NativeCalls.clear();
        InApp.iapBuyItem(6, "gem10", 1, "");
        NativeCalls.settle();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).onBackPressed();
        assertEquals(Arrays.asList(6, 4), Arrays.asList(await("nativeIapBuyCanceledCB").args));
    }

    @Test
    public void unpaidBuyIsCanceledAndAStoreErrorFails() {
        init(6);
        InApp.iapBuyItem(7, "gem10", 1, "");
        handBack(buyScreen());
        // An unpaid buy handed back is reported as cancelled with code 4.
        assertEquals(Arrays.asList(7, 4), Arrays.asList(await("nativeIapBuyCanceledCB").args));

        InApp.iapBuyItem(8, "unsold", 1, "");
        NativeCalls.Call failed = await("nativeIapBuyFailedCB");
        IapErrorStateValue error = (IapErrorStateValue) failed.args[3];
        // The unsold id fails with status 3, no product id and store error "4", and no buy screen
        // is started.
        assertEquals(Arrays.asList(8, 3, null, "4", "Unable to buy item unsold"), Arrays.asList(failed.args[0],
                failed.args[1], ((IapItemInfo) failed.args[2]).pid, error.errorCode, error.errorMsg));
        assertNull(shadowOf(game).getNextStartedActivityForResult());
    }

    @Test
    public void paidBuyFailsTheSignatureCheckAndIsNotConsumed() throws Exception {
        init(9);
        BillingService.paid = true;
        InApp.iapBuyItem(10, "gem10", 1, "");
        handBack(buyScreen());
        NativeCalls.Call failed = await("nativeIapBuyFailedCB");
        IapItemInfo item = (IapItemInfo) failed.args[2];
        String orderId = new JSONObject(BillingService.owned.values().iterator().next()).getString("orderId");
        // The order id comes from the one purchase the service holds; the failure carries it with
        // error -1003.
        assertEquals(Arrays.asList(10, 3, "gem10", 1, orderId, "-1003"), Arrays.asList(failed.args[0],
                failed.args[1], item.pid, item.quantity, item.orderKey, ((IapErrorStateValue) failed.args[3]).errorCode));
        NativeCalls.settle();
        // The failed check leaves the purchase owned, and no success callback follows.
        assertFalse(NativeCalls.names().contains("nativeIapBuySuccessCB"));
        assertEquals(1, BillingService.owned.size());
    }

    @Test
    public void uninitializeDisposesTheHelperAndOtherResultsAreNotBillings() {
        init(12);
        InApp.iapBuyItem(13, "gem10", 5, "");
        // Request code 6 is not billing's, so onActivityResult returns false.
        assertFalse(InApp.onActivityResult(6, Activity.RESULT_CANCELED, null));
        InApp.iapUninitialize();
        assertNull(InApp.billingHelper);
        // Uninitializing nulls the helper and unbinds exactly one service connection.
        assertEquals(1, app.getUnboundServiceConnections().size());
        // The buy screen's late result and an initialize undone at once add no callback, so only
        // the list from init(12) is recorded.
        handBack(buyScreen());
        InApp.iapInitialize(14, IDS, "tag");
        InApp.iapUninitialize();
        NativeCalls.settle();
        NativeCalls.settle();
        assertEquals(Arrays.asList("nativeIapGetItemListCB"), NativeCalls.names());

        NativeCalls.clear();
        // Once billing has been let go, a buy shows the Play Store dialog again.
        init(15); // ready again, then let go: a buy now finds the store unavailable
        InApp.iapUninitialize();
        InApp.iapBuyItem(16, "gem10", 1, "");
        NativeCalls.settle();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Play Store"));
    }
}
