package com.lanrevex.hskhero;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;

public class HSKHero extends Game 
{
	/**
	 * Fixed capacity of 5001 rows. Every slot gets an object, so slots past the last file line
	 * hold an entry whose fields are all null.
	 */
	public static HSKEntry[] hskEntry = new HSKEntry[5001];
	 
	public void create()
    {        
		CSVReader();
		
		// The table is loaded synchronously before the first screen, so every screen can read it.
		SplashScreen splash = new SplashScreen(this);
        setScreen(splash);
     }
	
	/**
	 * Each line must hold at least four '%'-separated fields in this order: pinyin, simplified,
	 * traditional, definition; blank lines are skipped, and the file is read as UTF-8. The level
	 * and index fields are never set here. I/O errors are only printed, leaving the rows read so
	 * far in place.
	 */
	public void CSVReader()
	{
		BufferedReader br = null;
		String line = "";
		String csvSplitBy = "%";
		int count = 0;
		 
			try
			{
				FileHandle file = Gdx.files.internal("HSKList.csv");
				br = new BufferedReader(file.reader("UTF-8"));
				
				// Slots are filled before reading, so no slot is ever null even when the file is
				// short or fails to open.
				for (int i=0;i<hskEntry.length;i++)
				{
					hskEntry[i] = new HSKEntry();
				}
				
				while ((line = br.readLine()) != null) 
				{
					if (line.trim().isEmpty()) continue;
					// split takes a regex, but '%' has no special meaning there, so it splits on
					// the literal character; the limit -1 keeps an empty last field.
					String[] entry = line.split(csvSplitBy, -1);
					hskEntry[count].pinyin = entry[0];
					hskEntry[count].simplified = entry[1];
					hskEntry[count].traditional = entry[2];
					hskEntry[count].definition = entry[3];
					count++;		
				}
			} catch (FileNotFoundException e) 
			{
				e.printStackTrace();
			} catch (IOException e) 
			{
				e.printStackTrace();
			} finally 
			{
				if (br != null) 
				{
					try 
					{
						br.close();
					} catch (IOException e) 
					{
					}
				}
			}
	}
}
