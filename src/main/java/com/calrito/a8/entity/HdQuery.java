package com.calrito.a8.entity;

/**
 * 活动查询
 */
public class HdQuery {
}
