/*
 * Click listener for the page-error dialog's button, with an empty body. The dialog still closes,
 * because AlertDialog buttons dismiss it on click.
 */
package net.mirimex.projectTGX;

import android.content.DialogInterface;

class PageErrorOkListener
    implements android.content.DialogInterface.OnClickListener
{

    PageErrorOkListener(PageErrorDialogRunnable pageerrordialog)
    {
        parent = pageerrordialog;
    }

    public void onClick(DialogInterface dialog, int which)
    {
    }

    private final PageErrorDialogRunnable parent;
}
