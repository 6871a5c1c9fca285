/*
 * Completion listener for the invite requests dialog. A non-null error reports failure code 100002
 * through FBHelper.onComplete, and a null error reports success with code 0. The returned bundle
 * is not read.
 */
package net.mirimex.projectTGX;

import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookException;
import com.facebook.widget.WebDialog;

class InviteDialogListener
    implements WebDialog.OnCompleteListener
{

    InviteDialogListener(InviteDialogRunnable invitedialog)
    {
        parent = invitedialog;
    }

    public void onComplete(Bundle bundle, FacebookException error)
    {
        if(error != null)
        {
            Log.e("KEYCODE_BACK", "## sendInviteMessage ERROR");
            FBHelper.onComplete(false, 100002);
        } else
        {
            Log.e("KEYCODE_BACK", "## sendInviteMessage TRUE");
            FBHelper.onComplete(true, 0);
        }
    }

    private final InviteDialogRunnable parent;
}
