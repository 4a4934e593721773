package com.calrito.a8.entity;

/**
 * 快频彩信息
 */
public class PhoneKuaiPin {
}
