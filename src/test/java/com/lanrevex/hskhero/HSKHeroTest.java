package com.lanrevex.hskhero;

import static com.lanrevex.hskhero.Harness.*;
import static org.junit.jupiter.api.Assertions.*;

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
}
