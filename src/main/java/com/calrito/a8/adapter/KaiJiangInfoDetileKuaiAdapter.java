/*
 * Prize-level adapter for fast-draw lotteries that reuses the parent's row binding with its own
 * row layout; when that layout lacks tv_basic_number, the bet count is skipped.
 */
package com.calrito.a8.adapter;

import android.content.Context;

import com.calrito.a8.R;
import com.calrito.a8.entity.PrizeLevel;

import java.util.List;

/**
 * 快频彩开奖详情奖级列表：奖级、单注奖金（固定奖金，无中奖注数）
 */
public class KaiJiangInfoDetileKuaiAdapter extends KaiJiangInfoDetileAdapter {

    public KaiJiangInfoDetileKuaiAdapter(Context ctxt, List<PrizeLevel> list) {
        super(ctxt, list, R.layout.activity_kaijinginfo_detile_kuai_item);
    }
}
