/*
 * Sends two HTTP requests through the LiteHttpClient shared from BaseApplication and waits for
 * each Response. matchRequest returns the response body as a String, and termRequest parses the
 * body with fastjson into a ReturnTermModel.
 */
package com.calrito.a8.interfaces;

import com.alibaba.fastjson.JSON;
import com.calrito.a8.BaseApplication;
import com.calrito.a8.model.RequestMacthModel;
import com.calrito.a8.model.RequestTermModel;
import com.calrito.a8.model.ReturnTermModel;
import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.request.Request;
import com.litesuits.http.response.Response;

public class InterfaceTool  {
	private LiteHttpClient client=BaseApplication.client;
	
	public String matchRequest(RequestMacthModel HttpRequestModel){
		Request request=new Request("http://mapi.lottery.example/ajaxTermForPhone.php", HttpRequestModel);
		Response response=client.execute(request);
		return response.getString();
	}

	public ReturnTermModel termRequest(RequestTermModel HttpRequestModel){
		Request request=new Request("http://mapi.lottery.example/phoneTermInfo.php", HttpRequestModel);
		Response response=client.execute(request);
        // Malformed JSON makes parseObject throw, and fields absent from the body stay unset in
        // the returned model.
        ReturnTermModel data = JSON.parseObject(response.getString(), ReturnTermModel.class);
		return data;
	}
	
}
