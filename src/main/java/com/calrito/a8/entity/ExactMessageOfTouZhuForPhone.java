package com.calrito.a8.entity;

/**
 * 投注详细信息
 */
public class ExactMessageOfTouZhuForPhone {
}
