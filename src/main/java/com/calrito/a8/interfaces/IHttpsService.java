/*
 * Callback contract for screens that receive HTTP results: UpdateUiHandler calls ParsingJson on
 * success and ParsingError on failure, each with the request's integer tag, and getUpdateUiHander
 * supplies that handler.
 */
package com.calrito.a8.interfaces;

/**
 * Description: 事件回调接口 请各页面Activity实现此接口，并实现两个方法，
 * ParsingJson(Object json, Integer number) 参数json为响应后的数据 ParsingError(String error, Integer number)
 * 此方法为处理/解析错误事件信息
 */
public interface IHttpsService {
	// 用于获取Handler引用，绑定处理机制
	public UpdateUiHandler getUpdateUiHander();

	public void ParsingJson(Object json, Integer number);

	public void ParsingError(String error, Integer number);
}
