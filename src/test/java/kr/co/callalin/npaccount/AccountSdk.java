package kr.co.callalin.npaccount;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nhn.android.naverlogin.OAuthLogin;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import kr.co.callalin.npaccount.sns.NPNaverChannel;
import net.mirimex.projectTGX.NativeCalls;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the account SDK's tests: a fresh SDK for each test, and waiting for what the game hears. */
final class AccountSdk {

    private AccountSdk() {
    }

    /** Forgets the SDK's instances, as a new start of the app would, and the recorded native calls. */
    static void reset() throws Exception {
        NPAForGideros.instance = null;
        NPAccount.instance = null;
        Field common = NPCommonPrefCtl.class.getDeclaredField("instance");
        common.setAccessible(true);
        common.set(null, null);
        Field naver = NPNaverChannel.class.getDeclaredField("instance");
        naver.setAccessible(true);
        naver.set(null, null);
        OAuthLogin.getInstance().init(null, null, null, null, null); // Naver's SDK not yet set up
        NativeCalls.clear();
    }

    /** Runs the main looper until done holds, for at most 5 s. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Waits for the game's native method to be called and returns the JSON it got. */
    static JsonObject answer(String name) throws InterruptedException {
        await(() -> NativeCalls.names().contains(name));
        JsonObject json = JsonParser.parseString((String) NativeCalls.last(name).args[0]).getAsJsonObject();
        NativeCalls.clear();
        return json;
    }

    static int code(JsonObject result) {
        return result.get("errorCode").getAsInt();
    }
}
