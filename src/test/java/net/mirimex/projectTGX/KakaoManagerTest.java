/*
 * Checks KakaoManager's login and API request paths against the stubbed Kakao class. Its user
 * field decides whether login succeeds, and its answers map each API path to a status code and a
 * JSON body. Before each test, tokens from an earlier session are written to the "kakao"
 * preferences and the game is launched, so login starts from saved tokens; calls recorded during
 * launch are dropped. Results are read from NativeCalls after settle(), which waits for the GL
 * thread and the main looper.
 */
package net.mirimex.projectTGX;

import android.content.Context;
import android.content.SharedPreferences;

import com.kakao.api.Kakao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class KakaoManagerTest {

    private SharedPreferences prefs;

    /** Launches the game with tokens saved by an earlier session. */
    @Before
    public void launch() throws Exception {
        NativeCalls.clear();
        Kakao.user = null;
        Kakao.answers.clear();
        // Three canned answers: 200 with id 1234, 400 with code -2, and 401 with code -401. A path
        // with no answer is expected to report code -404.
        Kakao.answers.put("/v1/user/me", new Kakao.Answer(200, new JSONObject("{\"id\":1234}")));
        Kakao.answers.put("/v1/friends", new Kakao.Answer(400, new JSONObject("{\"code\":-2}")));
        Kakao.answers.put("/v1/talk", new Kakao.Answer(401, new JSONObject("{\"code\":-401}")));
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("kakao", Context.MODE_PRIVATE);
        prefs.edit().putString("access_token", "saved-a").putString("refresh_token", "saved-r").apply();
        Robolectric.buildActivity(ProjectTGX.class).setup();
        NativeCalls.settle();
        NativeCalls.clear();
    }

    @Test
    public void loginTellsTheGameAndItsTokensAreSavedThenRemoved() {
        // With no user set the first login fails; once user is 1234 the second succeeds, and
        // tokens starting with access- and refresh- replace the saved ones.
        KakaoManager.login(1);
        Kakao.user = "1234";
        KakaoManager.login(2);
        NativeCalls.settle();
        assertEquals("[loginCallback(false, 1), loginCallback(true, 2)]", NativeCalls.calls.toString());
        assertTrue(prefs.getString("access_token", "").startsWith("access-"));
        assertTrue(prefs.getString("refresh_token", "").startsWith("refresh-"));

        // A 401 answer reports false with the body's code -401 and is expected to remove both
        // stored tokens.
        KakaoManager.request(3, "/v1/talk", "");
        NativeCalls.settle();
        assertEquals("runAndRemoveCallback(3, false, -401)", NativeCalls.last("runAndRemoveCallback").toString());
        assertFalse(prefs.contains("access_token") || prefs.contains("refresh_token"));
    }

    @Test
    public void apiResultsReachTheGameAndJavaHandlers() throws Exception {
        KakaoManager.request(1, "/v1/user/me", "");
        KakaoManager.request(2, "/v1/friends", "limit=10");
        KakaoManager.request(3, "/v1/unknown", "");
        List<ApiResponse> responses = new ArrayList<>();
        // These overloads hand the whole ApiResponse to a Java listener instead of the game; the
        // test expects them in request order, so index 0 is the /v1/user/me answer.
        KakaoManager.request("/v1/user/me", "", responses::add);
        KakaoManager.request("/v1/friends", "", responses::add);
        NativeCalls.settle();
        assertEquals("[runAndRemoveCallback(1, true, 0), runAndRemoveCallback(2, false, -2),"
                + " runAndRemoveCallback(3, false, -404)]", NativeCalls.calls.toString());
        ApiResponse ok = responses.get(0), failed = responses.get(1);
        // Success carries status 200, result code 0 and the parsed body; the 400 failure carries
        // the body's code -2 as its result code.
        assertEquals(Arrays.asList(true, 200, 0, 1234), Arrays.asList(ok.success, ok.statusCode, ok.resultCode, ok.json.getInt("id")));
        assertEquals(Arrays.asList(false, 400, -2), Arrays.asList(failed.success, failed.statusCode, failed.resultCode));
    }
}
