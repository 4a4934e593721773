/*
 * Contract for starting login and user-info requests whose results go to the IHttpsService
 * callback.
 */
package com.calrito.a8.interfaces;

public interface IPublicHttpData {
	public void phoneLogin(String user, String password,
						   IHttpsService iHttpsService);
	public void phoneUserInfo(String user, String password,IHttpsService iHttpsService);	
}
