/*
 * Orders Matchorder objects by the natural compareTo order of their ids; arguments of any other
 * type fail the cast.
 */
package com.calrito.a8.util;

import com.calrito.a8.entity.Matchorder;

import java.util.Comparator;

/**
 * 对合买场次排序,场次按照从小到大进行排序
 */
public class ComparatorHeMaiChangCi implements Comparator{

	@Override
	public int compare(Object arg0, Object arg1) {
		Matchorder hemai1 = (Matchorder)arg0;
		Matchorder hemai2 = (Matchorder)arg1;
		int result = hemai1.getId().compareTo(hemai2.getId());
		if (result == 0) {
			result = hemai1.getId().compareTo(hemai2.getId()) ;
		}
		return result;
	}

}
