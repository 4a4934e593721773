package com.calrito.a8.entity;

/**
 * 资讯
 */
public class NewsInfo {
}
