package com.calrito.a8.model;

/**
 * 期号请求参数
 */
public class RequestTermModel {
}
