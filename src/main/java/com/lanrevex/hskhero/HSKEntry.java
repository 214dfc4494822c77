/*
 * Plain record of one vocabulary entry, with every field kept as text.
 */
package com.lanrevex.hskhero;

public class HSKEntry
{
	String hskIndexNum;
	String definition;
	String hskLevel;
	String masterIndexNum;
	String pinyin;
	String simplified;
	String traditional;
}
