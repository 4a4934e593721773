/*
 * Draws random sets of distinct numbers. The array-based methods build a random permutation by
 * dropping each counter value into a random empty slot, retrying on collisions, then read the
 * first resultNum slots. Each call makes its own Random.
 */
package com.calrito.a8.util;

import java.util.LinkedList;
import java.util.Random;

public class MakeRandomUtil {
	public static LinkedList<String> getRedBall(int range, int resultNum) {
		LinkedList<String> redBall = new LinkedList<String>();
		Random rand = new Random();
		int arr[] = new int[range];

		// Slot value 0 counts as empty, so the 0 placed at i == 0 gets overwritten and values
		// 1..range fill every slot, giving a permutation of 1..range; range must be at least 1 for
		// nextInt.
		for (int i = 0; i < range + 1; i++) {
			int p = rand.nextInt(range);
			if (arr[p] != 0){
				i--;
			} else {
				arr[p] = i;
			}
		}

		// resultNum must not exceed range or arr[i] throws. Example: range 33, resultNum 6 might
		// give 07, 21, 33, 02, 15, 28.
		for (int i = 0; i < resultNum; i++) {
			if (arr[i] < 10) {
				redBall.add("0" + arr[i]);
			} else {
				redBall.add(arr[i] + "");
			}
		}
		return redBall;
	}

	public static LinkedList<String> getBuleBall(int range, int resultNum) {
		LinkedList<String> buleBall = new LinkedList<String>();
		Random rand = new Random();
		int arr[] = new int[range];

		for (int i = 0; i < range + 1; i++) {
			int p = rand.nextInt(range);
			if (arr[p] != 0)
				i--;
			else
				arr[p] = i;
		}

		for (int i = 0; i < resultNum; i++) {
			if (arr[i] < 10) {
				buleBall.add("0" + arr[i]);
			} else {
				buleBall.add(arr[i] + "");
			}
		}
		return buleBall;
	}

	public static LinkedList<String> getBall() {
		LinkedList<String> Balls = new LinkedList<String>();
		// The loop runs once, so only the i == 0 branch executes and the list holds one digit from
		// 0 to 9.
		for (int i = 0; i < 1; i++) {
			int redBall = (int) (Math.random() * 10);
			if (i == 0) {
				Balls.add(redBall + "");
			} else {
				if (Balls.get(i - 1) == redBall + "") {
					i--;
				} else {
					Balls.add(redBall + "");
				}
			}
		}
		return Balls;
	}
	
	/**
	 * 得到指定个数以内的随机数
	 * @param range 随机数范围
	 * @param resultNum 个数
	 */
	public static LinkedList<String> getWeiBall(int range, int resultNum) {
		LinkedList<String> Balls = new LinkedList<String>();
		Random rand = new Random();
		int arr[] = new int[range];

		// The loop stops at range - 1, so exactly one slot ends holding 0 as a real value and the
		// result draws from 0..range-1, unpadded.
		for (int i = 0; i < range; i++) {
			int p = rand.nextInt(range);
			if (arr[p] != 0)
				i--;
			else
				arr[p] = i;
		}

		for (int i = 0; i < resultNum; i++) {
				Balls.add(arr[i] + "");
			}
		return Balls;
	}
	
	public static LinkedList<Integer> getDBall() {
		LinkedList<Integer> Balls = new LinkedList<Integer>();
		for (int i = 0; i < 1; i++) {
			int redBall = (int) (Math.random() * 4);
			if (i == 0) {
				Balls.add(redBall);
			} else {
				if (Balls.get(i - 1) == redBall) {
					i--;
				} else {
					Balls.add(redBall);
				}
			}
		}
		
		return Balls;
	}
	
	public static int getZBall(int range, int resultNum) {
		Random rand = new Random();
		int arr[] = new int[range];

		for (int i = 0; i < range + 1; i++) {
			int p = rand.nextInt(range);
			if (arr[p] != 0) {
				i--;
			} else {
				arr[p] = i;
			}
		}

		// Only the first slot is returned, one value from 1..range.
		return arr[0];
	}

	/**
	 * 得到指定个数以内的随机数
	 * @param range 随机数范围
	 * @param resultNum 个数
	 */
	public static LinkedList<Integer> getRBall(int range, int resultNum) {
		LinkedList<Integer> redBall = new LinkedList<Integer>();
		Random rand = new Random();
		int arr[] = new int[range];

		for (int i = 0; i < range + 1; i++) {
			int p = rand.nextInt(range);
			if (arr[p] != 0) {
				i--;
			} else {
				arr[p] = i;
			}
		}

		for (int i = 0; i < resultNum; i++) {
			if (arr[i] < 10) {
				redBall.add(arr[i]);
			} else {
				redBall.add(arr[i]);
			}
		}
		return redBall;
	}
}
