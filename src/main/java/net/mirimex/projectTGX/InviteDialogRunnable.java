/*
 * Builds and shows a requests web dialog for the active Facebook session. It fills in the method,
 * title, message and recipient from the InviteRunnable, and the dialog's outcome goes to
 * InviteDialogListener.
 */
package net.mirimex.projectTGX;

import android.os.Bundle;

import com.facebook.Session;
import com.facebook.widget.WebDialog;

class InviteDialogRunnable
    implements Runnable
{

    InviteDialogRunnable(InviteRunnable invite)
    {
        request = invite;
    }

    public void run()
    {
        Bundle bundle = new Bundle();
        bundle.putString("method", "/me/apprequests");
        bundle.putString("title", "Join me in Monster Squad!");
        bundle.putString("message", request.message);
        // The recipient string is put in the to parameter exactly as given, with no checking here.
        bundle.putString("to", request.recipient);
        new WebDialog.RequestsDialogBuilder(ProjectTGX.activity, Session.getActiveSession(), bundle).setOnCompleteListener(new InviteDialogListener(this)).build().show();
    }

    final InviteRunnable request;
}
