/*
 * Drives the account SDK's login form, join choice, device serial form and recovery screen under
 * Robolectric, the way a user would. Each test calls an NPAForGideros entry point from the running
 * game activity, opens the screen it started with open, fills the id and password fields with
 * submit, and presses buttons found by their visible text. Results travel back when the form's
 * result code and intent are handed to the caller's shadow. The login outcome is then read from
 * AccountSdk. Every test starts NPAccountServer, seeds one account, resets AccountSdk and builds a
 * fresh game, then stops the server afterwards.
 */
package kr.co.callalin.npaccount;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.callalin.npaccount.NPGetNexonSNActivity;
import com.callalin.npaccount.NPLoginActivity;
import com.callalin.npaccount.NPRecoveryActivity;
import com.callalin.npaccount.NXJoinSelectActivity;
import com.callalin.npaccount.R;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.model.people.Person;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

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
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static kr.co.callalin.npaccount.AccountSdk.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The account login form, join choice, device serial form and recovery, used as a user uses them. */
@RunWith(RobolectricTestRunner.class)
public class NPAccountFormsTest {

    /**
     * Fresh game activity for each test; its shadow records the screens it starts for a result and
     * receives their results.
     */
    private ProjectTGX game;

    @Before
    public void launch() throws Exception {
        // The server is started and seeded before the game activity is built, so the account
        // exists before any screen asks for it.
        NPAccountServer.start(RuntimeEnvironment.getApplication());
        // The only seeded account. Its password is the one the successful logins use, and its
        // deviceID and deviceName are what the serial form must return.
        NPAccountServer.nxAccounts.put("joon", JsonParser.parseString(
                "{pw: 'pw-1', deviceID: 'dev-7', deviceName: 'Pixel'}").getAsJsonObject());
        AccountSdk.reset();
        game = Robolectric.buildActivity(ProjectTGX.class).setup().get();
    }

    @After
    public void stopServer() {
        // Stopped after each test so the next test's start begins from a stopped server.
        NPAccountServer.stop();
    }

    /** Opens the screen that the caller started for a result, as started by it. */
    private static <T extends Activity> T open(Class<T> screen, IntentForResult started, Activity caller) {
        // Fails at once if the caller started a different screen than the test expects.
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, started.intent);
        // Set before setup() so the caller is already known while the screen's lifecycle callbacks
        // run, as when the system starts a screen for a result.
        shadowOf(controller.get()).setCallingActivity(new ComponentName(caller, caller.getClass()));
        return controller.setup().get();
    }

    /**
     * Searches the whole window for views showing the string with that resource id and clicks the
     * first match. If nothing shows that text, get(0) throws, so a missing button fails the test.
     */
    private static void click(Activity screen, int text) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, screen.getString(text), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** Fills the id and password fields and presses the button with that text. */
    private static void submit(Activity form, String id, String pw, int button) {
        ((EditText) form.findViewById(R.id.nplogin_id)).setText(id);
        ((EditText) form.findViewById(R.id.nplogin_pw)).setText(pw);
        click(form, button);
    }

    /**
     * The form must be finishing before its result is read, or an unset result would be handed on.
     * Passing the code and intent to the game's shadow lets the game process the result as if the
     * system returned it; the JSON the game's onNPALogin callback received is then returned.
     */
    private JsonObject loginResult(NPLoginActivity form, IntentForResult started) throws InterruptedException {
        await(form::isFinishing);
        shadowOf(game).receiveResult(started.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        return AccountSdk.answer("onNPALogin");
    }

    @Test
    public void loginFormChecksFieldsShowsServerErrorLogsInOrCancels() throws Exception {
        NPAForGideros.nexonLogin();
        IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        NPLoginActivity form = open(NPLoginActivity.class, started, game);
        // An empty id and then an empty password each produce only a toast naming the missing
        // field.
        submit(form, "", "pw-1", R.string.nplogin_login_btn);
        assertEquals(form.getString(R.string.nplogin_need_id), ShadowToast.getTextOfLatestToast());
        submit(form, "joon", "", R.string.nplogin_login_btn);
        assertEquals(form.getString(R.string.nplogin_need_pw), ShadowToast.getTextOfLatestToast());
        // No LoginWithNX request may appear in the server log, which shows both field checks
        // happen before anything is sent.
        for (ShadowLog.LogItem request : ShadowLog.getLogsForTag("NPAccountServer"))
            assertFalse(request.msg.startsWith("LoginWithNX"));

        submit(form, "joon", "wrong", R.string.nplogin_login_btn);
        // A wrong password shows the server's error text with its code in a toast, and the form
        // stays open for another try.
        await(() -> "Wrong password. [-901]".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());

        submit(form, "joon", "pw-1", R.string.nplogin_login_btn);
        JsonObject login = loginResult(form, started);
        // -1 is Activity.RESULT_OK.
        assertEquals(-1, shadowOf(form).getResultCode());
        assertEquals(0, login.get("errorCode").getAsInt());
        // The npsn must equal the number the server assigns to this id under first argument 1.
        assertEquals(NPAccountServer.account(1, "joon"), login.getAsJsonObject("result").get("npsn").getAsLong());
        // A successful login also posts a notification whose text is the push-login resource.
        assertEquals(NPResource.NPRES.npres_push_login.getText(), shadowOf(game.getSystemService(NotificationManager.class))
                .getAllNotifications().get(0).extras.getString("android.text"));

        NPAForGideros.login(1);
        started = shadowOf(game).getNextStartedActivityForResult();
        form = open(NPLoginActivity.class, started, game);
        // Reopened through login(1), the form is prefilled with the id from the last successful
        // login.
        assertEquals("joon", ((EditText) form.findViewById(R.id.nplogin_id)).getText().toString());
        click(form, R.string.nplogin_close_btn);
        assertEquals(NPErrorCode.ERR_SDK_LOGIN_CANCEL, loginResult(form, started).get("errorCode").getAsInt());
    }

    @Test
    public void joinOpensChoiceWhoseGooglePlusSignupOpensJoinPage() {
        // The signed-in email and profile the sign-up path reads; they reappear as the email,
        // nickname and birthday query values in the join URL.
        GoogleApiClient.signedInAccount = "mina@example.com";
        People.me = new Person("g-1", "Mina", "http://img/g-1.png", "1992-03-04");
        NPAForGideros.nexonLogin();
        NPLoginActivity form = open(NPLoginActivity.class, shadowOf(game).getNextStartedActivityForResult(), game);
        click(form, R.string.nplogin_join_btn);
        Activity choice = Robolectric.buildActivity(NXJoinSelectActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        click(choice, R.string.nxjoin_gplus_btn);
        // Runs work posted by the button on the main looper before the started screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        Activity page = Robolectric.buildActivity(NPNXJoinWebActivity.class,
                shadowOf(choice).getNextStartedActivity()).setup().get();
        // The join page's WebView has no id; it is taken as the first child of the content view.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // The '@' in the email is percent-encoded as %40 in the query.
        assertEquals("http://127.0.0.1:18931/join?email=mina%40example.com&nickname=Mina&birthday=1992-03-04",
                shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void serialFormReturnsSerialFailsOrRecoversProtectedAccount() throws Exception {
        // Built without a caller, so its result is read straight from its own shadow.
        NPGetNexonSNActivity form = Robolectric.buildActivity(NPGetNexonSNActivity.class).setup().get();
        submit(form, "joon", "wrong", R.string.nplogin_login_btn);
        // Unlike the login form, this toast puts the login_failed string before the bracketed
        // server code.
        await(() -> (form.getString(R.string.login_failed) + "[-901]").equals(ShadowToast.getTextOfLatestToast()));

        // Flagging the account as protected makes the next correct login lead to the recovery
        // dialog instead of returning the serial.
        NPAccountServer.nxAccounts.get("joon").addProperty("protected", true);
        submit(form, "joon", "pw-1", R.string.nplogin_login_btn);
        // The progress dialog stays the latest dialog while the request runs; waiting for it to be
        // replaced yields the recovery alert.
        await(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        AlertDialog recoveryDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("This account is protected.\nRecover it to use it again.", shadowOf(recoveryDialog).getMessage());
        recoveryDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        IntentForResult recoveryStarted = shadowOf(form).getNextStartedActivityForResult();
        // The recovery screen must be started for a result with exactly this request code.
        assertEquals(38934, recoveryStarted.requestCode);
        NPRecoveryActivity recovery = open(NPRecoveryActivity.class, recoveryStarted, form);
        // The recovery screen itself starts a login form for a result, which shows in recovery
        // mode: the normal login button is gone, and the auth_recovery_btn submits instead.
        IntentForResult formStarted = shadowOf(recovery).getNextStartedActivityForResult();
        NPLoginActivity recoveryForm = open(NPLoginActivity.class, formStarted, recovery);
        assertEquals(View.GONE, recoveryForm.findViewById(R.id.nplogin_login_btn).getVisibility());
        submit(recoveryForm, "joon", "pw-1", R.string.auth_recovery_btn);
        // Handing the recovery form's result to the recovery screen lets it finish with RESULT_OK;
        // by then the server has cleared the protected flag.
        shadowOf(recovery).receiveResult(formStarted.intent, shadowOf(recoveryForm).getResultCode(),
                shadowOf(recoveryForm).getResultIntent());
        await(recovery::isFinishing);
        assertEquals(-1, shadowOf(recovery).getResultCode());
        assertFalse(NPAccountServer.nxAccounts.get("joon").get("protected").getAsBoolean());

        // With the flag cleared, the same credentials finish the serial form, and its result
        // intent carries the seeded device fields.
        submit(form, "joon", "pw-1", R.string.nplogin_login_btn);
        await(form::isFinishing);
        assertEquals(-1, shadowOf(form).getResultCode());
        Intent serial = shadowOf(form).getResultIntent();
        assertEquals("dev-7", serial.getStringExtra("deviceID"));
        assertEquals("Pixel", serial.getStringExtra("deviceName"));
    }
}
