/*
 * Orders Matchorder objects by their ids read as integers. Ids that fail to parse compare as
 * equal, and non-Matchorder arguments fail the cast.
 */
package com.calrito.a8.util;

import com.calrito.a8.entity.Matchorder;

import java.util.Comparator;

/**
 * 按照id从小到大排序
 */
public class ComparatorById implements Comparator<Object>{
    
	@Override
	public int compare(Object arg0, Object arg1) {
		Matchorder hemai1 = (Matchorder)arg0;
		Matchorder hemai2 = (Matchorder)arg1;
		int result = 0 ;
        try {
             Integer i1 =Integer.valueOf(hemai1.getId());
             Integer i2 =Integer.valueOf(hemai2.getId());
             result = i1.compareTo(i2);
		} catch (Exception e) {
			// id不是数字时视为相等
		}
		return result;
	}

}
