/* Stand-in for the Facebook SDK's Graph request methods (see Request). */
package com.facebook;

public enum HttpMethod {
    GET, POST
}
