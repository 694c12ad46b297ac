// Stand-in for Facebook's GraphRequest (an ads and analytics service, not had here): only its callback type.
package com.facebook;

public final class GraphRequest {
    private GraphRequest() {}

    public interface Callback {
        void onCompleted(GraphResponse response);
    }
}
