package com.valsavel.salvage.tools;

import java.util.Random;

public class RandomUtil {

	/**
	 * 生成随机数字字符串,首位为1
	 */
	public static String generateNumberString(int length) {
		String basicStr = "";
		for (int i = 0; i < length; i++) {
			char c = (char) (i == 0 ? '1' : 48 + randomInt(0, 10));
					basicStr += c;
		}
		return basicStr;
	}

	/**
	 * 产生一个[a,b)间的随机整数
	 *
	 * @param a a
	 * @param b b
	 * @return [a,b)间的随机整数
	 */
	private static int randomInt(int a, int b) {
		Random rd = new Random();
		return a + rd.nextInt(b - a);

	}

}
