// Stand-in for litesuits lite-http's com.litesuits.http.response.Response (not served by Maven
// Central): what com.litesuits.http.LiteHttpClient.execute got back; getString() is the body, or
// null when the request failed or the server answered an error status.
package com.litesuits.http.response;

public class Response {

    private final String body;

    public Response(String body) {
        this.body = body;
    }

    public String getString() {
        return body;
    }
}
