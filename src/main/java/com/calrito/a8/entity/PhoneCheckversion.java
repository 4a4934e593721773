package com.calrito.a8.entity;

/**
 * 彩种版本检查
 */
public class PhoneCheckversion {
}
