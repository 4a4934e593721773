package com.calrito.a8.model;

/**
 * 期号返回结果
 */
public class ReturnTermModel {
}
