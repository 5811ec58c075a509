// Stand-in for the web library's DefaultWebClient: only the page-opening choice this app passes.
package com.just.agentweb;

public class DefaultWebClient {
    /** How links to other apps are treated; the stand-in's WebView never hands links to other apps. */
    public enum OpenOtherPageWays { DISALLOW }

    private DefaultWebClient() {
    }
}
