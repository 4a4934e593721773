/*
 * Contract for POST requests with a data map and GET requests, both returning Strings.
 */
package com.calrito.a8.interfaces;

import java.util.Map;

public interface IHttpService {

    public String requestByPost(String url, Map<String, Object> data) throws Exception;

    public String requestByGet(String url);
}
