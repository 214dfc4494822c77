package com.lanrevex.hskhero.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.lanrevex.hskhero.HSKHero;

/**
 * Desktop start: opens the game in a 540x960 window; the 1080x1920 world stretches to fit.
 */
public class DesktopLauncher
{
	public static void main(String[] arg)
	{
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		// Half the 1080x1920 world on each side, keeping its 9:16 shape.
		config.setWindowedMode(540, 960);
		new Lwjgl3Application(new HSKHero(), config);
	}
}
