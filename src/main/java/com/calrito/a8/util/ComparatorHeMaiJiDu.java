/*
 * Sorts PhoneHemai entries by a key and direction read from the shared static fields
 * Utils.sortList and Utils.comparator at every compare. Both must be set before sorting and left
 * unchanged during it.
 */
package com.calrito.a8.util;

import com.calrito.a8.entity.PhoneHemai;

import java.util.Comparator;

/**
 * 对合买排序,Utils.sortList选择按进度、total或gold排序,
 * Utils.comparator为1时从小到大,否则从大到小
 */
public class ComparatorHeMaiJiDu implements Comparator<Object> {

	@Override
	public int compare(Object arg0, Object arg1) {
		PhoneHemai hemai1 = (PhoneHemai) arg0;
		PhoneHemai hemai2 = (PhoneHemai) arg1;
		int result = 0;
		if (Utils.comparator == 1) {
			// sortList 1 sorts by jindu, 2 sorts by the parsed total with silver as the tie-break,
			// and any other value sorts by the parsed gold; ties on jindu or gold fall back to
			// hemaino.
			if (Utils.sortList == 1) {
				result = hemai1.getJindu() - hemai2.getJindu();
				if (result == 0) {
					result = hemai1.getHemaino().compareTo(hemai2.getHemaino());
				}
			} else if (Utils.sortList == 2) {
				// Integer.parseInt throws NumberFormatException when total or gold is not a whole
				// number.
				int i1 = Integer.parseInt(hemai1.getTotal());
				int i2 = Integer.parseInt(hemai2.getTotal());
				result = i1 - i2;
				if (result == 0) {
					result = hemai1.getSilver().compareTo(hemai2.getSilver());
				}
			} else {
				int i1 = Integer.parseInt(hemai1.getGold());
				int i2 = Integer.parseInt(hemai2.getGold());
				result = i1 - i2;
				if (result == 0) {
					result = hemai1.getHemaino().compareTo(hemai2.getHemaino());
				}
			}
		} else {
			// The descending branch swaps the operands of every comparison, including the
			// tie-breaks.
			if (Utils.sortList == 1) {
				result = hemai2.getJindu() - hemai1.getJindu();
				if (result == 0) {
					result = hemai2.getHemaino().compareTo(hemai1.getHemaino());
				}
			} else if (Utils.sortList == 2) {
				int o1 = Integer.parseInt(hemai1.getTotal());
				int o2 = Integer.parseInt(hemai2.getTotal());
				result = o2 - o1;
				if (result == 0) {
					result = hemai2.getSilver().compareTo(hemai1.getSilver());
				}
			} else {
				int o1 = Integer.parseInt(hemai1.getGold());
				int o2 = Integer.parseInt(hemai2.getGold());
				result = o2 - o1;
				if (result == 0) {
					result = hemai2.getHemaino().compareTo(hemai1.getHemaino());
				}
			}
		}
		return result;
	}

}
