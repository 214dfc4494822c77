package com.lanrevex.hskhero;

/**
 * First and last HSKList.csv index of each HSK level, by level number (slot 0 is unused).
 */
public class Constants
{
	/**
	 * HSK 1 is indices 1 to 150, HSK 2 151 to 300.
	 */
	public final int[] levelFirstIndex = {0, 1, 151};
	public final int[] levelLastIndex = {0, 150, 300};
}
