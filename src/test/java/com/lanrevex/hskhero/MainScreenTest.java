/*
 * Walks the menu from a first start. It switches to HSK 2, turns both options on and checks that
 * each change is flushed at once. It then checks that a group recorded as done is tinted on a new
 * menu, and that tapping group 6 stores its bounds and starts a game on exactly those words.
 */
package com.lanrevex.hskhero;

import static com.lanrevex.hskhero.Harness.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class MainScreenTest
{
	@Test
	void theMenuStoresLevelAndOptionsMarksDoneGroupsAndStartsAGroup()
	{
		start();
		fireTimers();
		MainScreen menu = (MainScreen) screen();
		assertEquals("HSK 1", menu.levelLabel.getText().toString());
		on(() -> tap(menu.levelButton));
		assertEquals("HSK 2", menu.levelLabel.getText().toString());
		assertEquals(2, stored("HSKPrefs").getInteger("hskScreen"));
		on(() -> tap(menu.traditionalButton));
		assertEquals("ON", menu.traditionalSettingLabel.getText().toString());
		assertTrue(stored("HSKPrefs").getBoolean("traditionalOn"));
		on(() -> tap(menu.alphaButton));
		assertEquals("ON", menu.alphaSettingLabel.getText().toString());
		assertTrue(stored("HSKPrefs").getBoolean("alphaOn"));

		// The flag is set in memory only, then a new menu reads it through the same preferences.
		prefs().putBoolean("level26", true);
		MainScreen again = on(() -> new MainScreen(game));
		assertEquals("HSK 2", again.levelLabel.getText().toString());
		// Group 6 (index 5) is marked done, so its tint differs from group 5.
		assertNotEquals(again.groupButton[4].getColor(), again.groupButton[5].getColor());

		on(() -> tap(again.groupButton[5]));
		assertEquals(2, stored("HSKPrefs").getInteger("hskLevel"));
		assertEquals(26, stored("HSKPrefs").getInteger("levelNum"));
		// For HSK 2, (300 - 151 + 1) / 6 = 25 words per group, and group 6 starts at 151 + 5 * 25
		// = 276.
		assertEquals(276, stored("HSKPrefs").getInteger("lowerTestBounds"));
		assertEquals(300, stored("HSKPrefs").getInteger("upperTestBounds"));
		assertEquals(151, stored("HSKPrefs").getInteger("lowerRandomBounds"));
		assertEquals(300, stored("HSKPrefs").getInteger("upperRandomBounds"));
		GameScreen play = (GameScreen) screen();
		List<Integer> group = new ArrayList<>();
		for (int i = 276; i <= 300; i++)
			group.add(i);
		// A-Z Order is on, so the words run in list order. Traditional is on, so the complex form
		// is the traditional one.
		assertEquals(group, play.wordOrder);
		assertEquals(HSKHero.hskEntry[276].traditional, play.charComplex);
	}
}
