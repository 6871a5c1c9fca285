/*
 * Checks three pieces of the game. OmniataHelper maps game events onto the Omniata, FiveRocks and
 * Adjust classes, each of which records calls as text lines in a static log that tracked parses
 * back to JSON. The install-referrer receiver saves the referrer and friend code to a file.
 * SocketFileSender has its own wire format, read back from a local socket.
 */
package net.mirimex.projectTGX;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.omniata.android.sdk.Omniata;

import io.fiverocks.android.FiveRocks;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Locale;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsReferrerSenderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static String fields(String prefix, int count) {
        // For example, fields("s", 3) gives "s1,s2,s3".
        return IntStream.rangeClosed(1, count).mapToObj(i -> prefix + i).collect(Collectors.joining(","));
    }

    /** The JSON of the last event of that name that reached the Omniata stand-in. */
    private static JSONObject tracked(String name) throws Exception {
        // Searches from the end, so the latest event of that name wins.
        for (int i = Omniata.log.size() - 1; i >= 0; i--) {
            String line = Omniata.log.get(i);
            if (line.startsWith("track(" + name + ", ")) {
                // The event's JSON runs from the first '{' to the last '}' of the log line.
                return new JSONObject(line.substring(line.indexOf('{'), line.lastIndexOf('}') + 1));
            }
        }
        throw new AssertionError("no event " + name + " in " + Omniata.log);
    }

    @Test
    public void analyticsEventsReachTheirSdks() throws Exception {
        ProjectTGX game = Robolectric.buildActivity(ProjectTGX.class).setup().get();
        Omniata.log.clear();
        FiveRocks.log.clear();
        Adjust.log.clear();
        OmniataHelper.logEvent("om_start", "", "", "", "");
        // Before initialize, logEvent reaches none of the SDKs.
        assertTrue(Omniata.log.isEmpty() && FiveRocks.log.isEmpty());

        // This flag picks key A; initialize logs that key and then an om_user event with country,
        // device and username.
        ProjectTGX.isServiceTypeOne = true;
        OmniataHelper.initialize("hero");
        assertEquals("initialize(OMNIATA_API_KEY_A, hero, false)", Omniata.log.get(0));
        JSONObject user = tracked("om_user");
        assertEquals(Locale.getDefault().getCountry(), user.getString("country"));
        assertEquals("Android:" + Build.DEVICE, user.getString("device"));
        assertEquals("hero", user.getString("username"));

        OmniataHelper.logEvent("om_dungeon", "start", fields("s", 17), "", "");
        JSONObject start = tracked("om_dungeon");
        // The 17 comma-separated values map onto named keys, plus type and api_key, for 19 keys;
        // s1 is dungeon, s16 mon_5_level and s17 fuel.
        assertEquals(19, start.length());
        assertEquals("start s1 s16 s17 OMNIATA_API_KEY_A", start.getString("type") + " " + start.getString("dungeon")
                + " " + start.getString("mon_5_level") + " " + start.getString("fuel") + " " + start.getString("api_key"));
        // Switching the flag and initializing again moves to key B.
        ProjectTGX.isServiceTypeOne = false;
        OmniataHelper.initialize("hero");
        OmniataHelper.logEvent("om_dungeon", "finish", fields("f", 21), "", "");
        JSONObject finish = tracked("om_dungeon");
        // A finish takes 21 values plus type and api_key, 23 keys, with f17 fuel, f18 result and
        // f21 yellows.
        assertEquals(23, finish.length());
        assertEquals("finish f17 f18 f21 OMNIATA_API_KEY_B", finish.getString("type") + " " + finish.getString("fuel")
                + " " + finish.getString("result") + " " + finish.getString("yellows") + " " + finish.getString("api_key"));

        // The comma-separated revenue string fills purchased, total, sku, transaction_id and
        // wallet_size.
        OmniataHelper.logEvent("om_revenue", "gem100,2.5,10,sku1,tx1,20", "", "", "");
        assertEquals("{\"currency_code\":\"USD\",\"purchased\":\"gem100\",\"total\":\"2.5\",\"wallet_size\":\"20\","
                + "\"sku\":\"sku1\",\"transaction_id\":\"tx1\",\"sale_id\":\"\"}", tracked("om_revenue").toString());
        assertTrue(FiveRocks.log.contains("trackPurchase(gem100, USD, 2.5, null)"));
        // Adjust gets the total times 100, so 2.5 becomes 250.0.
        assertEquals("[trackRevenue(250.0)]", Adjust.log.toString());

        OmniataHelper.logEvent("om_econ", fields("e", 15), "", "", "");
        JSONObject econ = tracked("om_econ");
        // Fifteen values give a 16-key event.
        assertEquals(16, econ.length());
        assertEquals("e1 e7 e15", econ.getString("earn_act") + " " + econ.getString("mon_1_earn") + " "
                + econ.getString("spend_item"));
        // Store funnel values are split on '~' into source, step, item_id and ts.
        OmniataHelper.logEvent("om_funnel_store", "shop~2~item7~123", "", "", "");
        assertEquals("{\"source\":\"shop\",\"step\":\"2\",\"item_id\":\"item7\",\"ts\":\"123\"}",
                tracked("om_funnel_store").toString());
        OmniataHelper.logEvent("om_buy", "cat", "gem", "pack", "30");
        // om_buy and funnel go to FiveRocks trackEvent; om_buy's fourth value becomes a price
        // parameter.
        OmniataHelper.logEvent("funnel", "tutorial", "step3", "", "");
        assertTrue(FiveRocks.log.contains("trackEvent(cat, gem, pack, , price=30)"));
        assertTrue(FiveRocks.log.contains("trackEvent(tutorial, step3, , )"));

        // The list is read as key,value pairs: two pairs here.
        OmniataHelper.logEventCommon("common", "a,1,b,2", 2);
        assertEquals("{\"a\":\"1\",\"b\":\"2\"}", tracked("common").toString());
        OmniataHelper.logEventWithParam("custom", new JSONObject().put("k", "v"));
        assertEquals("{\"k\":\"v\"}", tracked("custom").toString());
        OmniataHelper.setUser("hero2");
        assertTrue(FiveRocks.log.contains("setUserId(hero2)") && Omniata.log.contains("setUserId(hero2)"));

        // DoReview opens the given URI with ACTION_VIEW.
        OmniataHelper.DoReview("market://details?id=net.mirimex.projectTGX");
        Intent review = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, review.getAction());
        assertEquals(Uri.parse("market://details?id=net.mirimex.projectTGX"), review.getData());
    }

    private static void sendReferrer(Context app, String referrer) {
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
        // Idling the main looper lets the broadcast reach the receiver.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void installReferrerIsSavedAndInviteSetsFriendCode() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The receiver makes the game's dump folder when it is not there yet.
        File dir = new File("/sdcard/data/" + app.getPackageName() + "/dmp");
        // Remembers whether the folder was missing, so only folders this test made are removed.
        boolean made = !dir.exists();
        File saved = new File(dir, "TGLog_Invite.txt");
        try {
            sendReferrer(app, "utm_source=ad&utm_content=OTHER");
            // A source other than invitefriend leaves the friend code unset.
            assertNotEquals("OTHER", InviteReceiver.getFriendCode());
            assertEquals("\nREFERRER: utm_source=ad&utm_content=OTHER", new String(Files.readAllBytes(saved.toPath())));

            sendReferrer(app, "utm_source=invitefriend&utm_content=CODE");
            assertEquals("CODE", InviteReceiver.getFriendCode());
            // The file is rewritten, not appended, so only the latest referrer is left, here with
            // its friend code.
            assertEquals("\nREFERRER: utm_source=invitefriend&utm_content=CODE\nFriendCode: CODE",
                    new String(Files.readAllBytes(saved.toPath())));
        } finally {
            saved.delete();
            // Walks up from the dump folder deleting parents under /sdcard; a folder that still
            // holds files is not deleted.
            for (File d = dir; made && d.getPath().startsWith("/sdcard"); d = d.getParentFile()) {
                d.delete();
            }
        }
    }

    @Test
    public void fileSenderSendsHeaderAndBytesThenDeletesFile() throws Exception {
        File file = tmp.newFile("shot.png");
        byte[] content = {1, 2, 3, (byte) 200};
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        int port;
        // Port 0 takes a free loopback port, and the backlog of one holds the sender's connection
        // until accept.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = server.getLocalPort();
            new SocketFileSender("127.0.0.1", port).sendFile(file, 258);
            DataInputStream in = new DataInputStream(server.accept().getInputStream());
            // The stream is the name's length as an int, the name in ASCII, then the second
            // argument as an int, then the bytes to the end.
            assertEquals(8, in.readInt());
            byte[] name = new byte[8];
            in.readFully(name);
            assertEquals("shot.png", new String(name, "US-ASCII"));
            assertEquals(258, in.readInt());
            assertArrayEquals(content, in.readAllBytes());
        }
        // A successful send deletes the file.
        assertFalse(file.exists());

        // The server is closed now, so its port refuses: the file stays.
        File kept = tmp.newFile("kept.png");
        new SocketFileSender("127.0.0.1", port).sendFile(kept, 1);
        assertTrue(kept.exists());
    }
}
