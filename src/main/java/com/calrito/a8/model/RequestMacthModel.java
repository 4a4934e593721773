package com.calrito.a8.model;

/**
 * 对阵请求参数
 */
public class RequestMacthModel {
}
