// Stand-in for AgentWeb's DefaultWebClient (com.just.agentweb): how a link to another app (a scheme
// other than http and https) is opened.
package com.just.agentweb;

public final class DefaultWebClient {

    private DefaultWebClient() {
    }

    /**
     * AgentWeb's enum has more ways than ASK; only ASK is here.
     */
    public enum OpenOtherPageWays {
        /** Ask the user before the other app is opened. */
        ASK
    }
}
