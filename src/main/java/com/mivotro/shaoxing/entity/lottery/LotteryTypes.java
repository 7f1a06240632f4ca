/*
 * Four lottery types, each with a display name. getType returns the ordinal, so reordering the
 * constants renumbers them; for example, pl3 gives 2.
 */
package com.mivotro.shaoxing.entity.lottery;

/** 彩票类型，序号与LotteryAccountActivity的编号一致：0大乐透 1七星彩 2排列三 3排列五 */
public enum LotteryTypes {
	dlt("超级大乐透"), qxc("七星彩"), pl3("排列三"), pl5("排列五");

	private final String typeName;

	LotteryTypes(String typeName) {
		this.typeName = typeName;
	}

	public int getType() {
		return ordinal();
	}

	public String getTypeName() {
		return typeName;
	}
}
