/*
 * With the device locale set to Korean, checks that asking for the device language with callback
 * id 7 makes the game get setDeviceLanguage(ko) and then runAndRemoveCallback(7, true, 0).
 */
package net.mirimex.projectTGX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StringManagerHelperTest {

    @Test
    @Config(qualifiers = "ko")
    public void deviceLanguageAndCallbackReachTheGame() {
        Robolectric.buildActivity(ProjectTGX.class).setup();
        NativeCalls.settle();
        // Settling and clearing after setup drops the calls made while the activity started, so
        // the assertion sees only those caused by getDeviceLanguage.
        NativeCalls.clear();
        StringManagerHelper.getDeviceLanguage(7);
        NativeCalls.settle();
        assertEquals("[setDeviceLanguage(ko), runAndRemoveCallback(7, true, 0)]", NativeCalls.calls.toString());
    }
}
