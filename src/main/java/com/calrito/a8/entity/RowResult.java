package com.calrito.a8.entity;

/**
 * 奖级结果
 */
public class RowResult {
}
