package com.lanrevex.hskhero;

import static com.lanrevex.hskhero.Harness.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.audio.Sound;

import org.junit.jupiter.api.Test;

class HSKHeroTest
{
	@Test
	void createLoadsTheWordListAndShowsTheSplash()
	{
		start();
		assertEquals("simplified", HSKHero.hskEntry[0].simplified);
		assertEquals("爱", HSKHero.hskEntry[1].simplified);
		assertEquals("ài", HSKHero.hskEntry[1].pinyin);
		assertEquals("左邊", HSKHero.hskEntry[300].traditional);
		assertEquals("left side", HSKHero.hskEntry[300].definition);
		assertNull(HSKHero.hskEntry[301].simplified);
		assertInstanceOf(SplashScreen.class, screen());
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
		verify(screen.point, never()).play(1.0f);
		prefs().putBoolean("noSound", false);
		on(() -> screen.playSound(7));
		verify(screen.point).play(1.0f);
	}
}
