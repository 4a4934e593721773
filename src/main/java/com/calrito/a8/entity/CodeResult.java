package com.calrito.a8.entity;

/**
 * 开奖号码
 */
public class CodeResult {
}
