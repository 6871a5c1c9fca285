package net.mirimex.projectTGX;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import java.io.IOException;

/**
 * Background task run after the Google API client connects. It fetches two tokens and passes them,
 * with the profile data, to GMSHelper.
 */
class GoogleTokenTask extends AsyncTask {
    final ProjectTGX game;

    GoogleTokenTask(ProjectTGX projecttgx)
    {
        game = projecttgx;
    }
    /**
     * Runs off the main thread because GoogleAuthUtil.getToken blocks on network I/O.
     */
    protected Object doInBackground(Object aobj[])
    {
        Log.d("MS_GMSHelper", (new StringBuilder("onConnected() Do AsyncTask")).toString());
        String s = Plus.AccountApi.getAccountName(game.googleApiClient);
        GMSHelper.inSetAccountName(s);
        if ("AWS".equals(ProjectTGX.cloudProvider));
        String s2;
        // Any failure here leaves the ID token null, and the flow still goes on to save what it
        // has.
        try
        {
            s2 = GoogleAuthUtil.getToken(game.getApplicationContext(), s, "audience:server:client_id:YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com");
        }
        catch(UserRecoverableAuthException userrecoverableauthexception)
        {
            Log.e("MS_GMSHelper", (new StringBuilder("onConnected() idToken UserRecoverableAuthException")).toString());
            s2 = null;
        }
        catch(IOException ioexception)
        {
            Log.e("MS_GMSHelper", (new StringBuilder("onConnected() idToken IOException")).toString());
            ioexception.printStackTrace();
            s2 = null;
        }
        catch(GoogleAuthException googleauthexception)
        {
            Log.e("MS_GMSHelper", (new StringBuilder("onConnected() idToken GoogleAuthException")).toString());
            googleauthexception.printStackTrace();
            s2 = null;
        }
        
        // No catch assigns game.accountName, so on failure it keeps its previous value.
        try
        {
            game.accountName = GoogleAuthUtil.getToken(game.getApplicationContext(), Plus.AccountApi.getAccountName(game.googleApiClient), "oauth2:https://www.googleapis.com/auth/plus.login");
        }
        catch(IOException ioexception)
        {
            Log.e("MS_GMSHelper", "onConnected() accessToken IOException");
        }
        catch(UserRecoverableAuthException userrecoverableauthexception)
        {
            Log.e("MS_GMSHelper", "onConnected() accessToken UserRecoverableAuthException");
        }
        catch(GoogleAuthException googleauthexception)
        {
            Log.e("MS_GMSHelper", "onConnected() accessToken GoogleAuthException");
        }
        catch(Exception exception)
        {
            Log.e("MS_GMSHelper", "onConnected() accessToken Exception");
        }
        
        Person person = Plus.PeopleApi.getCurrentPerson(game.googleApiClient);
        GMSHelper.saveGoogleIDPortrait(person.getId(), person.getImage().toString(), person.getDisplayName());
        GMSHelper.inSaveToken(s2, game.accountName);
        GMSHelper.saveToken(s2, game.accountName);
        // Reports success with code 0 even when either token request failed.
        GMSHelper.onComplete(true, 0);
        Log.d("MS_GMSHelper", (new StringBuilder("onConnected() GMSHelper.saveToken")).toString());
        return null;
    }

}
