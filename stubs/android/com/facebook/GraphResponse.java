// Stand-in for Facebook's GraphResponse (an ads and analytics service, not had here).
package com.facebook;

public final class GraphResponse {
    private final String rawResponse;

    public GraphResponse(String rawResponse) {
        this.rawResponse = rawResponse;
    }

    public String getRawResponse() {
        return rawResponse;
    }
}
