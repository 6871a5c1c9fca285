/*
 * Shows an alert dialog on ProjectTGX.activity with a fixed title, a message and one positive
 * button. The dialog is built fresh each time the web view client reports a load error.
 */
package net.mirimex.projectTGX;

class PageErrorDialogRunnable
    implements Runnable
{

    PageErrorDialogRunnable(PageWebViewClient pagewebviewclient)
    {
        client = pagewebviewclient;
    }

    public void run()
    {
        new android.app.AlertDialog.Builder(ProjectTGX.activity).setTitle("\ud398\uc774\uc9c0 \ub85c\ub4dc \uc2e4\ud328").setMessage("\uc57d\uad00\uc744 \uc77d\uc5b4\uc624\ub294\ub370 \uc2e4\ud328 \ud588\uc2b5\ub2c8\ub2e4.").setPositiveButton("\ud655\uc778", new PageErrorOkListener(this)).show();
    }

    private final PageWebViewClient client;
}
