/*
 * Checks HSKHero's startup: the CSV word list is loaded into HSKHero.hskEntry and the splash comes
 * first. It also checks that the splash opens the menu when no game is stored, and that playSound
 * respects the noSound preference.
 */
package com.lanrevex.hskhero;

import static com.lanrevex.hskhero.Harness.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.AdditionalAnswers.delegatesTo;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

import java.io.File;
import java.io.IOException;

import org.junit.jupiter.api.Test;

class HSKHeroTest
{
	@Test
	void createLoadsTheWordListAndShowsTheSplash() throws IOException
	{
		start();
		// The header row is kept as entry 0, so word n sits at index n, and the slot after the
		// last word, 301, has no fields.
		assertEquals("simplified", HSKHero.hskEntry[0].simplified);
		assertEquals("爱", HSKHero.hskEntry[1].simplified);
		assertEquals("ài", HSKHero.hskEntry[1].pinyin);
		assertEquals("左邊", HSKHero.hskEntry[300].traditional);
		assertEquals("left side", HSKHero.hskEntry[300].definition);
		assertNull(HSKHero.hskEntry[301].simplified);
		assertInstanceOf(SplashScreen.class, screen());

		// a blank line is skipped and an empty last field kept
		File csv = File.createTempFile("HSKList", ".csv");
		csv.deleteOnExit();
		java.nio.file.Files.writeString(csv.toPath(), "pinyin%simplified%traditional%definition\n\nài%爱%愛%\nbā%八%八%eight\n");
		Files files = Gdx.files;
		// A delegating Mockito mock redirects only HSKList.csv to the temporary file; every other
		// file lookup reaches the real Files.
		Gdx.files = mock(Files.class, delegatesTo(files));
		doReturn(new FileHandle(csv)).when(Gdx.files).internal("HSKList.csv");
		try
		{
			on(() -> new HSKHero().CSVReader());
			assertEquals("", HSKHero.hskEntry[1].definition);
			assertEquals("八", HSKHero.hskEntry[2].simplified);
		}
		finally
		{
			Gdx.files = files;
			// The real list is read again in the finally block, so later tests see the full word
			// list even if an assertion fails.
			on(() -> new HSKHero().CSVReader());
		}
	}

	@Test
	void theSplashOpensTheMenuWhenNoGameIsInProgress()
	{
		start();
		fireTimers();
		assertInstanceOf(MainScreen.class, screen());
	}

	@Test
	void playSoundIsSilentWhenNoSoundIsSet()
	{
		start();
		BaseScreen screen = (BaseScreen) screen();
		screen.point = mock(Sound.class);
		prefs().putBoolean("noSound", true);
		on(() -> screen.playSound(7));
		// With noSound set, point must never be played; once the flag is cleared, one play at
		// volume 1.0 follows.
		verify(screen.point, never()).play(1.0f);
		prefs().putBoolean("noSound", false);
		on(() -> screen.playSound(7));
		verify(screen.point).play(1.0f);
	}
}
