package com.mivotro.common.net;

public class MathUtil {

	/**
	 * 将数值按指定的倍数缩放并四舍五入取整
	 * @param number 数值
	 * @param ratio 缩放倍数
	 * @return int
	 */
	public static int roundedProduct(float number, float ratio) {
		// Rounds half up for non-negative results, e.g. 2.5 * 1.5 = 3.75 gives 4. Negative results
		// round toward zero.
		return (int) (number * ratio + 0.5f);
	}

}
