/*
 * Plays HSK 1 group 1 through the real menu and checks GameScreen's taps, hints, Gimme, word
 * progression, summary, settings, exit flow and resume. Each test starts from empty preferences
 * and fires the splash timer first. Then play() sets alphaOn, taps the first group button and
 * keeps the resulting screen in s. Every step that touches actors runs on the application thread
 * through on(). State is read back from the screen's fields or from the preference files, which
 * show what a flush wrote. A grid cell holding 'z' has been marked out or used.
 */
package com.lanrevex.hskhero;

import static com.lanrevex.hskhero.Harness.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.ArgumentMatchers.contains;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FileTextureData;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GameScreenTest
{
	GameScreen s;

	@BeforeEach
	void firstStart()
	{
		start();
		// the splash opens the menu, so its timer cannot replace the game under test later
		fireTimers();
	}

	/** Starts HSK 1 group 1 from the menu, in list order (word 1 爱, 3 爸爸, 4 北京) unless shuffled. */
	GameScreen play(boolean alphaOn)
	{
		on(() -> {
			// The flag is stored before the MainScreen is built, because its create() reads
			// alphaOn.
			prefs().putBoolean("alphaOn", alphaOn);
			prefs().flush();
			game.setScreen(new MainScreen(game));
			// The tap runs startGroup, which calls setScreen inside this same step, so screen()
			// below already returns the new GameScreen.
			tap(((MainScreen) game.getScreen()).groupButton[0]);
		});
		return s = (GameScreen) screen();
	}

	/** The grid cell that holds the character. */
	int cell(char c)
	{
		// The cell search throws when no cell holds the character, so a bare call also asserts
		// that it is still on the grid.
		for (int i = 0; i < 9; i++)
			if (s.gridBlockChar[i] == c)
				return i;
		throw new AssertionError("no cell holds " + c);
	}

	/** A cell holding a character of neither form of the word. */
	int decoy()
	{
		for (int i = 0; i < 9; i++)
			if (s.gridBlockChar[i] != 'z' && s.charSimple.indexOf(s.gridBlockChar[i]) < 0 && s.charComplex.indexOf(s.gridBlockChar[i]) < 0)
				return i;
		throw new AssertionError("no decoy");
	}

	void tapCell(char c)
	{
		on(() -> tap(s.gridBlock[cell(c)]));
	}

	/** Completes the current word with Gimme and taps Next, as many times as asked. */
	void skip(int words)
	{
		on(() -> {
			for (int w = 0; w < words; w++)
			{
				// Each Gimme tap fills one block, so a word of n characters takes n taps.
				while (!s.wordComplete)
					tap(s.gimmeButton);
				tap(s.nextButton);
			}
		});
	}

	static String file(BaseActor actor)
	{
		return ((FileTextureData) actor.region.getTexture().getTextureData()).getFileHandle().name();
	}

	@Test
	void rightTapsFillTheActiveBlockAndAFullWordShowsNextAndAQuote()
	{
		play(true);
		// In list order the first three words are 爱, 八 and 爸爸, which leaves 北京.
		skip(3);
		assertEquals("北京", s.charSimple);
		on(() -> tap(s.wordBlock[1]));
		assertEquals(1, s.activeWordBlock);
		// The cell is saved before the tap, because tapping it again afterwards must change
		// neither count.
		int used = cell('京');
		tapCell('京');
		assertEquals(1, s.correctTaps);
		assertTrue(s.wordBlockFull[1]);
		// Character images are named by code point, 4EAC for 京. After block 1 fills, the active
		// block returns to the still-empty block 0.
		assertEquals("4EAC.png", file(s.wordBlockCharImg[1]));
		assertEquals(0, s.activeWordBlock);
		on(() -> tap(s.gridBlock[used]));
		assertEquals(1, s.correctTaps);
		assertEquals(0, s.incorrectTaps);

		tapCell('北');
		assertEquals(2, s.correctTaps);
		assertTrue(s.wordComplete);
		assertTrue(s.nextButton.isVisible() && s.nextLabel.isVisible());
		assertFalse(s.hintButton.isVisible() || s.gimmeButton.isVisible());
		// After half a second of stage actions the quote label is fully opaque.
		on(() -> s.mainStage.act(0.5f));
		assertEquals(1f, s.quoteLabel.getColor().a);
	}

	@Test
	void aWrongTapMarksADecoyOutAndOnlyFlashesACharacterOfTheWord()
	{
		play(true);
		skip(3);
		int flashed = cell('京');
		int decoy = decoy();
		on(() -> {
			// There are three wrong taps: 京 while block 0 wants 北, a decoy, and 北 after block 1
			// (which wants 京) is made active.
			tap(s.gridBlock[flashed]);
			tap(s.gridBlock[decoy]);
			tap(s.wordBlock[1]);
			tap(s.gridBlock[cell('北')]);
		});
		assertEquals(3, s.incorrectTaps);
		assertEquals('北', s.gridBlockChar[cell('北')]);
		assertEquals('z', s.gridBlockChar[decoy]);
		assertEquals('京', s.gridBlockChar[flashed]);
		assertEquals("kungfu_red.png", file(s.kungfuImg[flashed]));
		// Once the timers run, the flashed cell loses its red mark, but the decoy keeps it and no
		// longer counts as a wrong tap.
		fireTimers();
		assertEquals(Color.WHITE, s.gridBlock[flashed].getColor());
		assertEquals("nullimage.png", file(s.kungfuImg[flashed]));
		assertEquals("kungfu_red.png", file(s.kungfuImg[decoy]));
		on(() -> tap(s.gridBlock[decoy]));
		assertEquals(3, s.incorrectTaps);
	}

	@Test
	void hintMarksUpToFourDecoysOncePerWord()
	{
		play(true);
		on(() -> tap(s.hintButton));
		// The second hint tap adds nothing, so only four cells end up marked, each green, and 爱
		// stays on the grid.
		fireTimers();
		on(() -> tap(s.hintButton));
		fireTimers();
		int marked = 0;
		for (int i = 0; i < 9; i++)
			if (s.gridBlockChar[i] == 'z')
			{
				marked++;
				assertEquals("kungfu_green.png", file(s.kungfuImg[i]));
			}
		assertEquals(4, marked);
		cell('爱');
	}

	@Test
	void gimmeFillsTheActiveBlockAndTakesEachCellOnce()
	{
		play(true);
		skip(2);
		assertEquals("爸爸", s.charSimple);
		on(() -> tap(s.gimmeButton));
		// Earlier, 爱 and 八 each took one Gimme tap, so this tap makes three. The two 爸 blocks use
		// two different cells, and neither counts as a right tap.
		assertEquals(3, s.gimmeTaps);
		assertTrue(s.wordBlockFull[0]);
		assertEquals("7238.png", file(s.wordBlockCharImg[0]));
		assertEquals(1, s.activeWordBlock);
		on(() -> tap(s.gimmeButton));
		assertTrue(s.wordComplete);
		int spent = 0;
		for (int i = 0; i < 9; i++)
			if (s.gridBlockChar[i] == 'z')
				spent++;
		assertEquals(2, spent);
		assertEquals(0, s.correctTaps);
	}

	@Test
	void nextMovesOnStoresProgressAndKeepsListOrderOnlyWithAlphaOn()
	{
		play(true);
		assertEquals("Words Left: 25", s.progressLabel.getText().toString());
		// Both words have one character, so moving on swaps one character texture and leaves the
		// count unchanged.
		int textures = on(() -> Texture.getNumManagedTextures());
		on(() -> tap(s.gimmeButton));
		on(() -> tap(s.nextButton));
		assertEquals(2, s.wordCount);
		assertEquals("八", s.charSimple);
		// the first word's textures are disposed: both words have one character
		assertEquals(textures, on(() -> Texture.getNumManagedTextures()));
		assertEquals("Words Left: 24", s.progressLabel.getText().toString());
		assertEquals(2, stored("HSKStatus").getInteger("wordCount"));
		assertEquals(1, stored("HSKStatus").getInteger("gimmeTaps"));
		assertFalse(s.nextButton.isVisible());
		assertTrue(s.hintButton.isVisible() && s.gimmeButton.isVisible());

		play(false);
		List<Integer> listOrder = new ArrayList<>();
		for (int i = 1; i <= 25; i++)
			listOrder.add(i);
		// Without alphaOn the order is shuffled, so it differs from 1 to 25 but holds every one of
		// those words.
		assertNotEquals(listOrder, s.wordOrder);
		assertTrue(s.wordOrder.containsAll(listOrder));
	}

	@Test
	void theLastWordShowsTheSummaryAndRecordsTheGroup()
	{
		play(true);
		// every cell of every word is tapped once: decoys wrong, then each character in its block
		on(() -> {
			for (int w = 0; w < 25; w++)
			{
				for (int i = 0; i < 9; i++)
					if (s.charSimple.indexOf(s.gridBlockChar[i]) < 0)
						tap(s.gridBlock[i]);
				for (int b = 0; b < s.charSimple.length(); b++)
				{
					tap(s.wordBlock[b]);
					tap(s.gridBlock[cell(s.charSimple.charAt(b))]);
				}
				tap(s.nextButton);
			}
		});
		assertEquals(2, s.gameState);
		// Every word has one right tap per character, 41 in all. Each of the other cells is tapped
		// wrong once, so 41 + 184 = 225 = 25 words × 9 cells.
		assertEquals("Right Taps = 41; Wrong Taps = 184", s.statsLabelLine1.getText().toString());
		assertEquals("Gimme Taps = 0; Accuracy = 18.0%", s.statsLabelLine2.getText().toString());
		assertFalse(stored("HSKPrefs").getBoolean("gameMode"));
		// The key level11 is levelNum 11, HSK 1 group 1. The menu reads it back to tint that
		// group.
		assertTrue(stored("HSKPrefs").getBoolean("level11"));

		// Net is replaced with a Mockito mock, so the rate button's URI is only recorded, not
		// opened.
		Net net = mock(Net.class);
		Gdx.net = net;
		on(() -> tap(s.congratsRateButton));
		verify(net).openURI(contains("com.lanrevex.hskhero"));
		on(() -> tap(s.congratsHomeButton));
		MainScreen menu = (MainScreen) screen();
		assertNotEquals(menu.groupButton[1].getColor(), menu.groupButton[0].getColor());
	}

	@Test
	void settingsShowOrHideTheirLabelsAndAreStoredAtOnce()
	{
		play(true);
		on(() -> tap(s.englishButton));
		assertTrue(stored("HSKPrefs").getBoolean("hideEnglish"));
		on(() -> tap(s.pinyinButton));
		assertTrue(stored("HSKPrefs").getBoolean("hidePinyin"));
		on(() -> tap(s.soundButton));
		assertTrue(stored("HSKPrefs").getBoolean("noSound"));
		assertFalse(s.englishLabel.isVisible() || s.pinyinLabel.isVisible());

		// A new screen built on the flushed settings starts with all three settings OFF and both
		// labels hidden.
		s = on(() -> new GameScreen(game));
		assertEquals("OFF", s.englishSettingLabel.getText().toString());
		assertEquals("OFF", s.pinyinSettingLabel.getText().toString());
		assertEquals("OFF", s.soundSettingLabel.getText().toString());
		assertFalse(s.englishLabel.isVisible() || s.pinyinLabel.isVisible());
		on(() -> tap(s.soundButton));
		assertEquals("ON", s.soundSettingLabel.getText().toString());
		assertFalse(stored("HSKPrefs").getBoolean("noSound"));
	}

	@Test
	void homeAndBackLeaveAtOnceOnTheFirstWordAndAskLater()
	{
		play(true);
		on(() -> tap(s.homeButton));
		assertInstanceOf(MainScreen.class, screen());
		assertFalse(stored("HSKPrefs").getBoolean("gameMode"));

		play(true);
		on(() -> processor.keyDown(Keys.BACK));
		assertInstanceOf(MainScreen.class, screen());
		assertFalse(stored("HSKPrefs").getBoolean("gameMode"));

		int textures = on(() -> Texture.getNumManagedTextures());
		play(true);
		skip(1);
		on(() -> tap(s.homeButton));
		// After the first word, Home opens a confirmation (state 3), and No returns to play (state
		// 1) on the same screen.
		assertEquals(3, s.gameState);
		on(() -> tap(s.noExitButton));
		assertEquals(1, s.gameState);
		assertSame(s, screen());
		on(() -> processor.keyDown(Keys.BACK));
		assertEquals(3, s.gameState);
		on(() -> tap(s.yesExitButton));
		assertInstanceOf(MainScreen.class, screen());
		assertFalse(stored("HSKPrefs").getBoolean("gameMode"));
		// leaving disposes every texture of the game, all nine grid cells' included
		assertEquals(textures, on(() -> Texture.getNumManagedTextures()));
	}

	@Test
	void aGameInProgressResumesThroughTheSplash()
	{
		play(false);
		int decoy = decoy();
		on(() -> tap(s.gridBlock[decoy]));
		skip(1);
		// The word order, count and taps are kept to compare after restart(), which rebuilds the
		// game from the stored preferences. The splash then opens the game instead of the menu.
		List<Integer> order = s.wordOrder;
		int gimmeTaps = s.gimmeTaps;
		restart();
		fireTimers();
		s = (GameScreen) screen();
		assertEquals(order, s.wordOrder);
		assertEquals(2, s.wordCount);
		assertEquals(1, s.incorrectTaps);
		assertEquals(gimmeTaps, s.gimmeTaps);
		assertEquals(HSKHero.hskEntry[order.get(1)].simplified, s.charSimple);

		// closed after completing the next-to-last word: it resumes on the last
		skip(22);
		on(() -> {
			while (!s.wordComplete)
				tap(s.gimmeButton);
		});
		restart();
		fireTimers();
		s = (GameScreen) screen();
		assertEquals(25, s.wordCount);
		assertEquals(HSKHero.hskEntry[order.get(24)].simplified, s.charSimple);
	}

	@Test
	void traditionalShowsAndAcceptsTheTraditionalForm()
	{
		prefs().putBoolean("traditionalOn", true);
		play(true);
		StringBuilder simplifiedOnly = new StringBuilder();
		// This collects every HSK 1 character that appears only in the simplified form; no grid
		// cell may show one.
		for (int i = 1; i <= 150; i++)
			for (char c : HSKHero.hskEntry[i].simplified.toCharArray())
				if (HSKHero.hskEntry[i].traditional.indexOf(c) < 0)
					simplifiedOnly.append(c);
		for (int i = 0; i < 9; i++)
			assertTrue(simplifiedOnly.indexOf(String.valueOf(s.gridBlockChar[i])) < 0, "simplified " + s.gridBlockChar[i]);
		tapCell('愛');
		assertEquals(1, s.correctTaps);
		assertTrue(s.wordComplete);
	}
}
