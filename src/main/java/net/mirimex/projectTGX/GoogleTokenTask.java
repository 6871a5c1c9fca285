/*
 * Background task that gathers Google sign-in data off the UI thread. It records the account name,
 * requests an ID token and an OAuth access token for that account, and saves the current person's
 * id, image and display name. It then hands both tokens to GMSHelper and reports completion. Token
 * failures are logged, leaving the ID token null and the access token at its previous value.
 */
package net.mirimex.projectTGX;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import java.io.IOException;

class GoogleTokenTask extends AsyncTask {
    final ProjectTGX game;

    GoogleTokenTask(ProjectTGX game)
    {
        this.game = game;
    }
    protected Object doInBackground(Object[] params)
    {
        Log.d("MS_GMSHelper", "onConnected() Do AsyncTask");
        // Read from the connected game.googleApiClient. The access-token request below repeats the
        // same lookup.
        String accountName = Plus.AccountApi.getAccountName(game.googleApiClient);
        GMSHelper.inSetAccountName(accountName);
        String idToken;
        try
        {
            // The audience scope asks for an ID token meant for a backend server. getToken blocks,
            // so it has to run here in doInBackground.
            idToken = GoogleAuthUtil.getToken(game.getApplicationContext(), accountName, "audience:server:client_id:YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com");
        }
        catch(UserRecoverableAuthException e)
        {
            Log.e("MS_GMSHelper", "onConnected() idToken UserRecoverableAuthException");
            idToken = null;
        }
        catch(IOException e)
        {
            Log.e("MS_GMSHelper", "onConnected() idToken IOException");
            e.printStackTrace();
            idToken = null;
        }
        catch(GoogleAuthException e)
        {
            Log.e("MS_GMSHelper", "onConnected() idToken GoogleAuthException");
            e.printStackTrace();
            idToken = null;
        }
        
        // No catch assigns game.accessToken, so on failure it keeps its previous value.
        try
        {
            // The oauth2 scope requests an access token for plus.login. It is stored on the game
            // object, so it outlives this task.
            game.accessToken = GoogleAuthUtil.getToken(game.getApplicationContext(), Plus.AccountApi.getAccountName(game.googleApiClient), "oauth2:https://www.googleapis.com/auth/plus.login");
        }
        catch(IOException e)
        {
            Log.e("MS_GMSHelper", "onConnected() accessToken IOException");
        }
        catch(UserRecoverableAuthException e)
        {
            Log.e("MS_GMSHelper", "onConnected() accessToken UserRecoverableAuthException");
        }
        catch(GoogleAuthException e)
        {
            Log.e("MS_GMSHelper", "onConnected() accessToken GoogleAuthException");
        }
        catch(Exception e)
        {
            Log.e("MS_GMSHelper", "onConnected() accessToken Exception");
        }
        
        // person is used without a null check, so the client must return a current person.
        Person person = Plus.PeopleApi.getCurrentPerson(game.googleApiClient);
        GMSHelper.saveGoogleIDPortrait(person.getId(), person.getImage().toString(), person.getDisplayName());
        GMSHelper.inSaveToken(idToken, game.accessToken);
        GMSHelper.saveToken(idToken, game.accessToken);
        // Reports true with code 0 even when either token is null.
        GMSHelper.onComplete(true, 0);
        Log.d("MS_GMSHelper", "onConnected() GMSHelper.saveToken");
        // onPostExecute is not overridden, so all output goes through the GMSHelper calls above.
        return null;
    }

}
