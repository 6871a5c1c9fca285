/* Stand-in for the Facebook SDK's exception for a failed login or permission request. */
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {
    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
