/* Stand-in for the Facebook SDK's login routes: through the Facebook app when installed, or the web only. */
package com.facebook;

public enum SessionLoginBehavior {
    SSO_WITH_FALLBACK, SUPPRESS_SSO
}
