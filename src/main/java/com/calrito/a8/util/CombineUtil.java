/*
 * Enumerates m-of-n selections as 0/1 arrays and uses them to count bets. combine produces each
 * pattern in turn by changing the first "10" into "01" and packing the ones left of it to the
 * front. getSum multiplies the selection counts of the chosen fields and adds the products.
 * getAllSum adds those totals for each pass type requested.
 */
package com.calrito.a8.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 求组合C(n,m)：n个元素，从中任选m个，返回所有取法，每个int[]代表一种取法，0代表没拿的元素，1代表拿走的元素。
 * m大于n时返回null。
 */
public class CombineUtil {

	public static List<int[]> combine(int n, int m) {
		if (m > n)
			return null;

		List<int[]> m_list = new ArrayList<int[]>();

		int[] m_int = new int[n];
		for (int i = 0; i < n; i++) {
			m_int[i] = 0;
		}

		// 初始化，m个选中
		for (int i = 0; i < m; i++) {
			m_int[i] = 1;
		}

		while (true) {
			int pos = 0;
			int sum = 0;
			boolean bNewCol = true;

			// Stores a copy because m_int keeps being changed in place.
			m_list.add(copy(m_int));

			// n等于m或m为0时只有一种取法
			if (n == m || m == 0)
				return m_list;

			// 找到第一个“10”组合
			for (int j = 0; j < n - 1; j++) {
				boolean b01 = (m_int[j] == 1 && m_int[j + 1] == 0);
				if (b01) {
					// 将“10”改为“01”
					m_int[j] = 0;
					m_int[j + 1] = 1;
					pos = j;
					break;
				}
			}

			for (int i = 0; i < pos; i++) {
				if (m_int[i] == 1) {
					sum++;
				}
			}
			// 将pos左侧的1全部移到最左端
			for (int i = 0; i < pos; i++) {
				if (i < sum) {
					m_int[i] = 1;
				} else {
					m_int[i] = 0;
				}
			}

			// 最后m位全为1时结束
			for (int i = n - m; i < n; i++) {
				if (m_int[i] == 0) {
					bNewCol = false;
					break;
				}
			}
			if (bNewCol == false)
				continue;
			else
				break;
		}
		m_list.add(copy(m_int));
		return m_list;
	}

	// 复制int数据
	private static int[] copy(int[] src) {
		int[] tmp = new int[src.length];
		for (int i = 0; i < src.length; i++) {
			tmp[i] = src[i];
		}

		return tmp;
	}
	
	
	
	/**
	 * For a={2,3,1} and n=2 this is 2*3+2*1+3*1 = 11; an n larger than a.length gives 0 because
	 * combine returns null.
	 */
	private static int getSum(int n,int[] a){
		List<int[]> combine = combine(a.length, n);
		int sum = 0 ;
		if(combine != null){
			for (int i = 0; i < combine.size(); i++) {
				int[] x = combine.get(i);
				int temp =1;
				for (int j = 0; j < x.length; j++) {
					if(x[j] == 1){
						temp *= a[j];
					}
				}
				sum += temp;
			}
		}
		return sum;
	}
	
	/**
	 * Single-match mode counts each selection once, so the total is the plain sum.
	 */
	private static int getDG(int[] a){
		int sum = 0;
		for (int i = 0; i < a.length; i++) {
			sum +=a[i];
		}
		return sum;
	}
	/**
	 * 算方案内多少注
	 * @param s 串关方式
	 * @param arr 各场的选择数
	 */
	public static int getAllSum(String[] s,int[] arr){
		int asum = 0 ;
		// Pass-type strings outside "1" to "15" add nothing to the count.
		for(int i =0; i <s.length;i++ ){
			if(s[i].equals("1")){  //1	单关
				 asum+=getDG(arr);
			}else if(s[i].equals("2")){ //2	二串一
				 asum+=getSum(2, arr);
			}else if(s[i].equals("3")){ //3	三串一
				 asum+=getSum(3, arr);
			}else if(s[i].equals("4")){  //4	四串一
				 asum+=getSum(4, arr);
			}else if(s[i].equals("5")){  //5		五串一
				 asum+=getSum(5, arr);
			}else if(s[i].equals("6")){ //6		六串一
				 asum+=getSum(6, arr);
			}else if(s[i].equals("7")){  //7		七串一
				 asum+=getSum(7, arr);
			}else if(s[i].equals("8")){  //8		八串一
				 asum+=getSum(8, arr);
			}else if(s[i].equals("9")){ //9		九串一
				 asum+=getSum(9, arr);
			}else if(s[i].equals("10")){ //10	十串一
				 asum+=getSum(10, arr);
			}else if(s[i].equals("11")){ //11	十一串一
				 asum+=getSum(11, arr);
			}else if(s[i].equals("12")){//12	十二串一
				 asum+=getSum(12, arr);
			}else if(s[i].equals("13")){//13	十三串一
				 asum+=getSum(13, arr);
			}else if(s[i].equals("14")){//14	十四串一
				 asum+=getSum(14, arr);
			}else if(s[i].equals("15")){//15	十五串一
				 asum+=getSum(15, arr);
			}
		}
		return asum;
	}
	
}
