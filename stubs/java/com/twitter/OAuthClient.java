// Stand-in for Twitter's OAuth sign-in service. Twitter sign-in is not rebuilt: no request token
// is ever given out.
package com.twitter;

public class OAuthClient {
    public OAuthClient(String consumerKey, String consumerSecret) {
    }

    /** Returns the page where the user would authorise the app; this stand-in always refuses. */
    public String getAuthenticationUrl(String callbackUrl) throws Exception {
        throw new Exception("Twitter sign-in is not available.");
    }
}
