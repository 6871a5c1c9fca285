package net.mirimex.projectTGX;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start: launches the game's activity under Robolectric, with the native side
 * recorded by NativeCalls, and prints what the screen holds and each native call made.
 * Run with: mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        NativeCalls.clear();
        ProjectTGX game = Robolectric.buildActivity(ProjectTGX.class).setup().get();
        NativeCalls.settle();
        System.out.println("Screen of " + game.getClass().getName() + ":");
        print(game.getWindow().getDecorView(), "  ");
        System.out.println("Spinner showing: " + ProjectTGX.spinnerDialog.isShowing());
        System.out.println("Native calls:");
        synchronized (NativeCalls.calls) {
            for (NativeCalls.Call call : NativeCalls.calls)
                System.out.println("  " + call);
        }
    }

    private static void print(View view, String indent) {
        String visibility = view.getVisibility() == View.VISIBLE ? "visible"
                : view.getVisibility() == View.GONE ? "gone" : "invisible";
        System.out.println(indent + view.getClass().getSimpleName() + " [" + visibility + "]");
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}
