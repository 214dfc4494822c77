/*
 * A libGDX screen for a character quiz. Each round shows one word's English and pinyin, one slot
 * per character, and a 3x3 grid that mixes the word's characters with random decoy characters;
 * tapping the grid cell that matches the active slot fills that slot. create() reads the test
 * settings from prefs, then either builds a new word order or restores a saved one from
 * gameStatus, builds the UI and grid, wires the listeners and sets up the first word.
 * gridBlockChar, activeWordBlock, wordBlockFull and lettersComplete carry each round's progress,
 * and gameState gates input while a popup is shown. The word order, tap counters and a per-word
 * completion flag are written to gameStatus, and prefs "gameMode" marks a game as resumable.
 */
package com.lanrevex.hskhero;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class GameScreen extends BaseScreen {

	/**
	 * gameState is 1 during play, 2 once the congratulations popup is up and 3 while the exit
	 * confirmation is open; the grid, slot, next, gimme, hint and home handlers act only in state
	 * 1. wordCount is 1-based, so it is both the number of the current word and one past its index
	 * in wordOrder.
	 */
	int activeWordBlock, correctTaps, wordCount, gimmeTaps, incorrectTaps,
		upperRandomBounds, lowerRandomBounds, upperTestBounds, lowerTestBounds, hskLevel, lettersComplete=0, randomRange,
		gameState, previousGameState;
	/**
	 * gridBlock and gridBlockCharImg hold 9 entries, one per grid cell; wordBlock and
	 * wordBlockCharImg hold 4, one per character slot. kungfuImg holds the coloured overlay drawn
	 * on a grid cell once it is used, wrong or hinted.
	 */
	BaseActor[] gridBlock, wordBlock, gridBlockCharImg, wordBlockCharImg, kungfuImg;
	/**
	 * Character in each grid cell, in the same index order as gridBlock. The value 'z' marks a
	 * cell that can no longer be played, and the tap, hint and gimme logic all skip or ignore it.
	 */
	Character[] gridBlockChar;
	BaseActor background, hintButton, englishButton, pinyinButton, soundButton, nextButton,
		gimmeButton, homeButton, noExitButton, yesExitButton, exitToMainPopup,
			congratsHomeButton, congratsRateButton, greatJobRateButton,
			greatJobNoThanksButton, whiteBG, congratulationsPopup, greatJobPopup,
			whiteDot;
	Label hintLabel, yesExitLabel, noExitLabel, englishLabel, pinyinLabel,
		nextLabel, gimmeLabel, congratsHomeLabel, congratsRateLabel, englishSettingLabel,
		progressLabel, soundSettingLabel, pinyinSettingLabel,
		quoteLabel, congratsAppLabel, congratsLabelLine1, congratsLabelLine2, congratsSupportLine1,
		congratsSupportLine2, congratsSupportLine3, congratsSupportLine4, congratsSupportLine5,
		statsLabelLine1, statsLabelLine2;
	/**
	 * Copied from the current HSK entry by assignEntryToLocal. The grid and slot code index
	 * charSimple and charComplex with the same position, so both strings must be the same length
	 * for a word.
	 */
	String pinyin, definition, charSimple, charComplex;
	/**
	 * wordComplete blocks further grid taps until Next is pressed, and usedHint limits the hint to
	 * one use per word. backTapped keeps one back press from being handled twice while the exit
	 * popup is open.
	 */
	boolean backTapped, wordComplete=false, usedHint=false, showQuote, cumulative;
	/**
	 * Shared placeholder texture that emptied actors are pointed at. The per-word cleanup compares
	 * against it so that it is never disposed along with a word's own textures.
	 */
	Texture nullimage;
	/**
	 * wordOrder holds indexes into HSKHero.hskEntry in the order they are tested. hintList holds
	 * the grid indexes that hint() picked for the current word.
	 */
	List<Integer> wordOrder, hintList;
	/**
	 * One flag per slot, set by moveChar. setNextActiveBlock uses it to find the next slot still
	 * waiting for a character.
	 */
	boolean[] wordBlockFull;

	public GameScreen(Game g)
	{
		super(g);

		// The screen starts in the play state, so grid and button taps are accepted as soon as
		// create finishes.
		gameState = 1;
		previousGameState = 1;
	}
	
	@Override
	public void dispose()
	{
		// Dispose of textures to avoid memory leaks.
		background.region.getTexture().dispose();
		homeButton.region.getTexture().dispose();
		englishButton.region.getTexture().dispose();
		pinyinButton.region.getTexture().dispose();
		soundButton.region.getTexture().dispose();
		gimmeButton.region.getTexture().dispose();
		nextButton.region.getTexture().dispose();
		hintButton.region.getTexture().dispose();

		// Each actor is checked for a non-zero width before its texture is disposed.
		for(int i = 0; i < 9; i++)
		{
			if(gridBlock[i].getWidth() > 0)
					gridBlock[i].region.getTexture().dispose();
		}

		for(int i = 0; i < 4; i++)
		{
			if(wordBlockCharImg[i].getWidth() > 0)
				wordBlockCharImg[i].region.getTexture().dispose();
			if(wordBlock[i].getWidth() > 0)
				wordBlock[i].region.getTexture().dispose();
		}

		for(int i = 0; i < 9; i++)
		{
			if(gridBlockCharImg[i].getWidth() > 0)
				gridBlockCharImg[i].region.getTexture().dispose();
			if(kungfuImg[i].getWidth() > 0)
				kungfuImg[i].region.getTexture().dispose();
		}

		// Released last, after the loops above.
		nullimage.dispose();

		super.dispose();
	}

	@Override
	public void create()
	{
		// Requests a garbage collection before the new textures for this screen are loaded.
		System.gc();

		// With the back key caught, Android's back button is delivered to keyDown instead of
		// closing the app.
		Gdx.input.setCatchBackKey(true);

		// Setup nullimage
		nullimage = new Texture(Gdx.files.internal("misc/nullimage.png"));

		// Initialize images, etc.
		wordCount = 1;
		// Every slot actor is created here, before any listener or texture is set, because the
		// later steps index these arrays directly.
		wordBlockCharImg = new BaseActor[4];
		gridBlockCharImg = new BaseActor[9];
		kungfuImg = new BaseActor[9];
		gridBlock = new BaseActor[9];

		for(int i = 0; i < 9; i++)
			gridBlock[i] = new BaseActor();

		for(int i = 0; i < wordBlockCharImg.length; i++)
			wordBlockCharImg[i] = new BaseActor();

		for(int i = 0; i < gridBlockCharImg.length; i++)
		{
			gridBlockCharImg[i] = new BaseActor();
			kungfuImg[i] = new BaseActor();
		}

		// Initialize word blocks
		wordBlock = new BaseActor[4];
		for(int i = 0; i < wordBlock.length; i++)
			wordBlock[i] = new BaseActor();

		// Initialize list of which word blocks are full
		wordBlockFull = new boolean[4];

		// Initialize char array that will contain grid blocks
		gridBlockChar = new Character[9];

		// Initialize array List
		wordOrder = new ArrayList<Integer>();
		hintList = new ArrayList<Integer>();

		// Called before the gameMode check and before the UI is built.
		loadState();

		// Randomize word list for a new game, otherwise restore the saved order
		if(!prefs.getBoolean("gameMode"))
		{
			// New game
			randomizeWordList();
			// Persists the new order and the starting counters at once, so the game can be resumed
			// even if it is left before the first word is finished.
			saveOrder();
		}
		else
		{
			// Resume saved game
			loadOrder();
		}
		// Marks the game as resumable. The next create takes the loadOrder path until this flag is
		// cleared by leaving on the first word, confirming exit, or finishing the test.
		prefs.putBoolean("gameMode", true);
		prefs.flush();

		// createUI must run before the grid, label and listener steps, because they all use the
		// buttons and labels it creates.
		createUI();

		// The grid must be laid out before setupNextWord, since randomizeGridChars centres each
		// character image on its grid cell's position and size.
		showGridBlocks();

		updateOptionLabels();

		// The slot and grid listeners read activeWordBlock, charSimple and charComplex when a tap
		// happens, so they can be attached before the first word is assigned.
		touches();

		// Assigns wordOrder[wordCount-1], fills the grid and slots, and activates slot 0.
		setupNextWord();
	}

	private void touches()
	{
		// Tapping a slot makes it the active target, so later grid taps are checked against that
		// slot's character.
		wordBlock[0].addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				setActiveBlock(0);
				playSound(10);
				// Returning false from touchDown means this listener does not claim the touch, so
				// it gets no touchUp or click for it; the same holds for every handler here.
				return false;
			}
		});

		wordBlock[1].addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				setActiveBlock(1);
				playSound(10);
				return false;
			}
		});

		wordBlock[2].addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				setActiveBlock(2);
				playSound(10);
				return false;
			}
		});

		wordBlock[3].addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				setActiveBlock(3);
				playSound(10);
				return false;
			}
		});

		homeButton.addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				// The click sound plays in any state, but the exit logic below runs only during
				// play.
				playSound(4);
				if(gameState == 1)
				{
					// After the first word has been passed, leaving asks for confirmation first.
					// On the first word it leaves at once and clears gameMode, so that word is not
					// offered for resuming.
					if(wordCount > 1)
					{
						showHomeConfirm();
					}
					else
					{
						prefs.putBoolean("gameMode", false);
						prefs.flush();
						game.setScreen( new MainScreen(game) );
					}

				}
				return false;
			}
		});

		englishButton.addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				// Flashes the button grey for 0.05 s, then sets its tint to a cyan, 0.8-alpha
				// colour, which it keeps from then on.
				englishButton.addAction(Actions.sequence(Actions.color(new Color(.7f, .7f, .7f, 1), 0f), Actions.delay(.05f), Actions.color(new Color(.5f, 1f, 1f, .8f), 0f)));
				// Flips the flag and saves it right away. updateOptionLabels then shows or hides
				// englishLabel and sets the ON/OFF text.
				if(!hideEnglish)
				{
					hideEnglish = true;
				}
				else
				{
					hideEnglish = false;
				}
				prefs.putBoolean("hideEnglish", hideEnglish);
				prefs.flush();
				updateOptionLabels();
				playSound(10);
				return false;
			}
		});

		pinyinButton.addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				pinyinButton.addAction(Actions.sequence(Actions.color(new Color(.7f, .7f, .7f, 1), 0f), Actions.delay(.05f), Actions.color(new Color(.5f, 1f, 1f, .8f), 0f)));
				if(!hidePinyin)
				{
					hidePinyin = true;
				}
				else
				{
					hidePinyin = false;
				}
				prefs.putBoolean("hidePinyin", hidePinyin);
				prefs.flush();
				updateOptionLabels();
				playSound(10);
				return false;
			}
		});

		soundButton.addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				// Same flash and toggle as the English button, applied to the sound setting.
				soundButton.addAction(Actions.sequence(Actions.color(new Color(.7f, .7f, .7f, 1), 0f), Actions.delay(.05f), Actions.color(new Color(.5f, 1f, 1f, .8f), 0f)));
				if(!noSound)
				{
					noSound = true;
				}
				else
				{
					noSound = false;
				}
				prefs.putBoolean("noSound", noSound);
				prefs.flush();
				updateOptionLabels();
				// The click sound is played only after the toggle, and only when sound is now on.
				if(!noSound)
				{
					playSound(10);
				}
				return false;
			}
		});

		// User selects grid square 0
		gridBlock[0].addListener(new ClickListener() {
			// Each grid cell reacts only when it still holds a live character, the word is not
			// complete and no popup is open.
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				// A cell already set to 'z' (used, wrong or hinted) ignores further taps.
				if(gridBlockChar[0].charValue() != 'z' && wordComplete != true
					&& gameState == 1)
				{
					// The tapped character is compared with the character of the active slot, in
					// whichever script traditionalOn selects. Example: charSimple "AB" with slot 1
					// active and simplified mode on; tapping the cell holding 'B' counts a correct
					// tap and moves it into slot 1, and any other cell counts a wrong tap.
					if((gridBlockChar[0].charValue() == charSimple.charAt(activeWordBlock)) && (prefs.getBoolean("traditionalOn") != true))
					{
						correctTaps++;
						moveChar(0);
					}
					else if ((gridBlockChar[0].charValue() == charComplex.charAt(activeWordBlock)) && (prefs.getBoolean("traditionalOn")))
					{
						correctTaps++;
						moveChar(0);
					}
					else
					{
						// wrongChar decides whether the cell is crossed out or only flashed.
						incorrectTaps++;
						wrongChar(0);
					}
				}

				return false;
			}
		});

		// User selects gridsquare 1
		gridBlock[1].addListener(new ClickListener() {
			// Same rule as cell 0, tested against the character in cell 1.
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				if(gridBlockChar[1].charValue() != 'z' && wordComplete != true
					&& gameState == 1)
				{
					if((gridBlockChar[1].charValue() == charSimple.charAt(activeWordBlock)) && (prefs.getBoolean("traditionalOn") != true))
					{
						correctTaps++;
						moveChar(1);
					}
					else if ((gridBlockChar[1].charValue() == charComplex.charAt(activeWordBlock)) && (prefs.getBoolean("traditionalOn")))
					{
						correctTaps++;
						moveChar(1);
					}
					else
					{
						incorrectTaps++;
						wrongChar(1);
					}
				}
				return false;
			}
		});

		// User selects gridsquare 2
		gridBlock[2].addListener(new ClickListener() {
			// Same rule as cell 0, tested against the character in cell 2.
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				if(gridBlockChar[2].charValue() != 'z' && wordComplete != true
					&& gameState == 1)
				{
					if((gridBlockChar[2].charValue() == charSimple.charAt(activeWordBlock)) && (prefs.getBoolean("traditionalOn") != true))
					{
						correctTaps++;
						moveChar(2);
					}
					else if ((gridBlockChar[2].charValue() == charComplex.charAt(activeWordBlock)) && (prefs.getBoolean("traditionalOn")))
					{
						correctTaps++;
						moveChar(2);
					}
					else
					{
						incorrectTaps++;
						wrongChar(2);
					}
				}
				return false;
			}
		});

		// User selects gridsquare 3
		gridBlock[3].addListener(new ClickListener() {
			// Same rule as cell 0, tested against the character in cell 3.
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				if(gridBlockChar[3].charValue() != 'z' && wordComplete != true
					&& gameState == 1)
				{
					if((gridBlockChar[3].charValue() == charSimple.charAt(activeWordBlock)) && (prefs.getBoolean("traditionalOn") != true))
					{
						correctTaps++;
						moveChar(3);
					}
					else if ((gridBlockChar[3].charValue() == charComplex.charAt(activeWordBlock)) && (prefs.getBoolean("traditionalOn")))
					{
						correctTaps++;
						moveChar(3);
					}
					else
					{
						incorrectTaps++;
						wrongChar(3);
					}
				}
				return false;
			}
		});

		// User selects gridsquare 4
		gridBlock[4].addListener(new ClickListener() {
			// Same rule as cell 0, tested against the character in cell 4.
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				if(gridBlockChar[4].charValue() != 'z' && wordComplete != true
					&& gameState == 1)
				{
					if((gridBlockChar[4].charValue() == charSimple.charAt(activeWordBlock)) && (prefs.getBoolean("traditionalOn") != true))
					{
						correctTaps++;
						moveChar(4);
					}
					else if ((gridBlockChar[4].charValue() == charComplex.charAt(activeWordBlock)) && (prefs.getBoolean("traditionalOn")))
					{
						correctTaps++;
						moveChar(4);
					}
					else
					{
						incorrectTaps++;
						wrongChar(4);
					}
				}
				return false;
			}
		});

		// User selects gridsquare 5
		gridBlock[5].addListener(new ClickListener() {
			// Same rule as cell 0, tested against the character in cell 5.
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				if(gridBlockChar[5].charValue() != 'z' && wordComplete != true
					&& gameState == 1)
				{
					if((gridBlockChar[5].charValue() == charSimple.charAt(activeWordBlock)) && (prefs.getBoolean("traditionalOn") != true))
					{
						correctTaps++;
						moveChar(5);
					}
					else if ((gridBlockChar[5].charValue() == charComplex.charAt(activeWordBlock)) && (prefs.getBoolean("traditionalOn")))
					{
						correctTaps++;
						moveChar(5);
					}
					else
					{
						incorrectTaps++;
						wrongChar(5);
					}
				}
				return false;
			}
		});

		// User selects gridsquare 6
		gridBlock[6].addListener(new ClickListener() {
			// Same rule as cell 0, tested against the character in cell 6.
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				if(gridBlockChar[6].charValue() != 'z' && wordComplete != true
					&& gameState == 1)
				{
					if((gridBlockChar[6].charValue() == charSimple.charAt(activeWordBlock)) && (prefs.getBoolean("traditionalOn") != true))
					{
						correctTaps++;
						moveChar(6);
					}
					else if ((gridBlockChar[6].charValue() == charComplex.charAt(activeWordBlock)) && (prefs.getBoolean("traditionalOn")))
					{
						correctTaps++;
						moveChar(6);
					}
					else
					{
						incorrectTaps++;
						wrongChar(6);
					}
				}
				return false;
			}
		});

		// User selects gridsquare 7
		gridBlock[7].addListener(new ClickListener() {
			// Same rule as cell 0, tested against the character in cell 7.
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				if(gridBlockChar[7].charValue() != 'z' && wordComplete != true
					&& gameState == 1)
				{
					if((gridBlockChar[7].charValue() == charSimple.charAt(activeWordBlock)) && (prefs.getBoolean("traditionalOn") != true))
					{
						correctTaps++;
						moveChar(7);
					}
					else if ((gridBlockChar[7].charValue() == charComplex.charAt(activeWordBlock)) && (prefs.getBoolean("traditionalOn")))
					{
						correctTaps++;
						moveChar(7);
					}
					else
					{
						incorrectTaps++;
						wrongChar(7);
					}
				}
				return false;
			}
		});

		// User selects gridsquare 8
		gridBlock[8].addListener(new ClickListener() {
			// Same rule as cell 0, tested against the character in cell 8.
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				if(gridBlockChar[8].charValue() != 'z' && wordComplete != true
					&& gameState == 1)
				{
					if((gridBlockChar[8].charValue() == charSimple.charAt(activeWordBlock)) && (prefs.getBoolean("traditionalOn") != true))
					{
						correctTaps++;
						moveChar(8);
					}
					else if ((gridBlockChar[8].charValue() == charComplex.charAt(activeWordBlock)) && (prefs.getBoolean("traditionalOn")))
					{
						correctTaps++;
						moveChar(8);
					}
					else
					{
						incorrectTaps++;
						wrongChar(8);
					}
				}
				return false;
			}
		});

		// User taps "next" arrow
		nextButton.addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				// Next is shown only after setWordComplete, and it acts only then and during play.
				if(wordComplete && gameState == 1)
				{
					// The old word's textures and flags are cleared before wordCount moves on, so
					// setupNextWord starts from empty slots and a fresh grid.
					clearPreviousWord();
					wordCount++;
					// Saving the counters here lets a resumed game start from the word just
					// reached and keep its tap totals.
					gameStatus.putInteger("wordCount", wordCount);
					gameStatus.putInteger("correctTaps", correctTaps);
					gameStatus.putInteger("incorrectTaps", incorrectTaps);
					gameStatus.putInteger("gimmeTaps", gimmeTaps);
					gameStatus.flush();
					// The test has upper - lower + 1 words. Example: bounds 10..19 give 10 words;
					// after the tenth, wordCount becomes 11, which is more than 10, so
					// congratulations are shown instead of another word.
					if(wordCount > upperTestBounds - lowerTestBounds + 1)
					{
						// User has reached the end of the test
						showCongratulations();
					}
					else
					{
						// Test is continuing
						setupNextWord();
						playSound(2);
					}
				}

				return false;
			}
		});

		// User presses "gimme!" button
		gimmeButton.addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				// Gimme works any number of times per word, but only while the word is unfinished.
				if(!wordComplete && gameState == 1)
				{
					// Counted apart from correctTaps: freeChar goes through moveChar, which does
					// not touch correctTaps or incorrectTaps.
					gimmeTaps++;
					freeChar();
				}

				return false;
			}
		});

		// User presses "hint" button
		hintButton.addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				// Hint is limited to once per word. usedHint is reset only by clearPreviousWord.
				if(!wordComplete && gameState == 1 && !usedHint)
				{
					// Set before hint() runs, so a second tap during the delayed hint steps is
					// rejected.
					usedHint = true;
					hint();
				}

				return false;
			}
		});

	}

	@Override
    public boolean keyDown(int keycode) {
        // Only the Android back key is handled. Every other key falls through and returns false.
        if (keycode == Keys.BACK) {
			//only act once per back press
			if (!backTapped){
				// Back-key catching is switched off while this press is handled and switched back
				// on at the end of the method, whichever branch was taken.
				Gdx.input.setCatchBackKey(false);
				backTapped = true;
				
				// Mirrors the home button: confirm after the first word, leave at once on the
				// first word.
				if(gameState == 1){
                    if (wordCount>1){
					    showHomeConfirm();
                    }else{
                        prefs.putBoolean("gameMode",false);
                        prefs.flush();
                        game.setScreen( new MainScreen(game) );
                    }
				}
				
			}
			
            

        }
		
		// Restores catching, so the next back press again comes to keyDown and does not close the
		// app.
		Gdx.input.setCatchBackKey(true);
	
            return false;
           
    }
	
	/**
	 * Nothing runs per frame; all changes come from listeners, scene2d actions and Timer tasks.
	 */
	@Override
    public void update(float dt)
    {
		
    }
	
	/**
	 * Resets all 9 grid cells and all 4 word slots, so nothing from the previous word stays on
	 * screen. The textures loaded for that word are disposed; the shared nullimage is not.
	 */
	private void clearPreviousWord(){
	
		//clear grid blocks so only contain set characters not ones from previous words
		for(int i = 0; i<9; i++){
				gridBlock[i].setColor(1,1,1,1);
				// Grid character images are disposed without a nullimage check, because
				// randomizeGridChars gives every one of the nine cells its own texture for each
				// word.
				gridBlockCharImg[i].region.getTexture().dispose();
				gridBlockCharImg[i].setTexture(nullimage);
				gridBlockCharImg[i].setColor(1,1,1,1);
				// Overlays are only sometimes set for a word (used, wrong or hinted cells), so the
				// texture is disposed only when it is not the shared nullimage.
				if(kungfuImg[i].getWidth() > 0 && kungfuImg[i].region.getTexture() != nullimage) kungfuImg[i].region.getTexture().dispose();
				kungfuImg[i].setTexture(nullimage);
		}
		for(int i = 0; i<4; i++){
			wordBlockFull[i] = false;
			// Slot images and slot backgrounds are loaded fresh for each word by moveChar and
			// showWordBlocks. Any left pointing at nullimage, such as unused slots, are skipped.
			if(wordBlockCharImg[i].getWidth() > 0 && wordBlockCharImg[i].region.getTexture() != nullimage) wordBlockCharImg[i].region.getTexture().dispose();
			wordBlockCharImg[i].setTexture(nullimage);
			if(wordBlock[i].getWidth() > 0 && wordBlock[i].region.getTexture() != nullimage) wordBlock[i].region.getTexture().dispose();
			wordBlock[i].setTexture(nullimage);
		}
		// Writing false here keeps loadOrder from skipping ahead if the game is resumed on the
		// next word before it is finished.
		wordComplete = false;
		//save no word complete to prefs
		gameStatus.putBoolean("wordComplete",false);
		gameStatus.flush();
	
		// Reset so moveChar's completion test, which compares lettersComplete with the word
		// length, starts from zero for the next word.
		lettersComplete = 0;
		usedHint = false;
		// Emptied so the next hint picks only from the new grid. hint() appends to this list
		// without clearing it.
		hintList.clear();
		
		nextButton.setVisible(false);
		nextLabel.setVisible(false);
		gimmeButton.setVisible(true);
		gimmeLabel.setVisible(true);
		hintButton.setVisible(true);
		hintLabel.setVisible(true);
	
	}
	/**
	 * Turning the English or pinyin flag on hides the matching label outright, while the sound
	 * flag only changes its ON/OFF text.
	 */
	private void updateOptionLabels(){
	
		if(!hideEnglish){
			englishSettingLabel.setText("ON");
			englishLabel.setVisible(true);
		}
		else{
			englishSettingLabel.setText("OFF");
			englishLabel.setVisible(false);
			
		}
		if(!hidePinyin){
			pinyinSettingLabel.setText("ON");
			pinyinLabel.setVisible(true);
		}
		else{
			pinyinSettingLabel.setText("OFF");
			pinyinLabel.setVisible(false);
			
		}
        if(!noSound){
			soundSettingLabel.setText("ON");
		}
		else{
            soundSettingLabel.setText("OFF");
        }
		
	
	}
	
	/**
	 * Slot centres are 0.22 of the world width apart, and the first is placed so the row is
	 * centred: one slot at 0.5; two at 0.39 and 0.61; three at 0.28, 0.50 and 0.72; four at 0.17,
	 * 0.39, 0.61 and 0.83.
	 */
	private void showWordBlocks(){
		// Words longer than four or shorter than one character get no slots, since only lengths 1
		// to 4 are handled.
		int numBlocks = charSimple.length();
		// Each call loads a new red block texture per slot. clearPreviousWord disposes it before
		// the next word.
		if(numBlocks==1){
			wordBlock[0].setTexture(new Texture(Gdx.files.internal("buttons/red_block.png")));
			wordBlock[0].setPosition((viewport.getWorldWidth() * 0.5f) - (wordBlock[0].getWidth()/2), (viewport.getWorldHeight() * 0.63f) - (wordBlock[0].getHeight()/2));		
			wordBlock[0].setColor(1,1,1,0.9f);
			mainStage.addActor(wordBlock[0]);

		}
		else if (numBlocks==2){
			for(int i=0; i<numBlocks;i++){
				wordBlock[i].setTexture(new Texture(Gdx.files.internal("buttons/red_block.png")));
				// Adding an actor that is already on the stage moves it to the top of the draw
				// order. Slots therefore draw above anything added before this word.
				wordBlock[i].setPosition((viewport.getWorldWidth() * (0.39f + (0.22f * i))) - (wordBlock[i].getWidth()/2), (viewport.getWorldHeight() * 0.63f) - (wordBlock[i].getHeight()/2));
				mainStage.addActor(wordBlock[i]);
				wordBlock[i].setColor(1,1,1,0.9f);
				}
		}
		else if (numBlocks==3){
			for(int i=0; i<numBlocks;i++){
				wordBlock[i].setTexture(new Texture(Gdx.files.internal("buttons/red_block.png")));
				wordBlock[i].setPosition((viewport.getWorldWidth() * (0.28f  + (0.22f * i))) - (wordBlock[i].getWidth()/2), (viewport.getWorldHeight() * 0.63f) - (wordBlock[i].getHeight()/2));
				mainStage.addActor(wordBlock[i]);
				wordBlock[i].setColor(1,1,1,0.9f);
				}
		}
		else if (numBlocks==4){
			for(int i=0; i<numBlocks;i++){
				wordBlock[i].setTexture(new Texture(Gdx.files.internal("buttons/red_block.png")));
				wordBlock[i].setPosition((viewport.getWorldWidth() * (0.17f  + (0.22f * i))) - (wordBlock[i].getWidth()/2), (viewport.getWorldHeight() * 0.63f) - (wordBlock[i].getHeight()/2));
				mainStage.addActor(wordBlock[i]);
				wordBlock[i].setColor(1,1,1,0.9f);
				}
		}
		
	}
	/**
	 * Lays out the 3x3 grid: column centres at 0.3, 0.5 and 0.7 of the world width, the top row at
	 * 0.48 of the world height, and each lower row 0.2 world widths further down. Cells 0-2 form
	 * the top row, 3-5 the middle and 6-8 the bottom.
	 */
	private void showGridBlocks(){
	
		//grid blocks
			for(int i=0; i<3;i++){
				gridBlock[i].setTexture(new Texture(Gdx.files.internal("buttons/yellow_block.png")));
				// (i-1) maps columns 0, 1, 2 to offsets -0.2, 0 and +0.2 around the horizontal
				// centre.
				gridBlock[i].setPosition((viewport.getWorldWidth() * (0.5f  + (0.2f * (i-1)))) - (gridBlock[i].getWidth()/2), (viewport.getWorldHeight() * 0.48f) - (gridBlock[i].getHeight()/2));
				mainStage.addActor(gridBlock[i]);
				gridBlock[i].setColor(1,1,1,0.9f);
				
				gridBlock[i+3].setTexture(new Texture(Gdx.files.internal("buttons/yellow_block.png")));
				// The row step is a fraction of the world width, the same as the column step, so
				// rows and columns are spaced equally. The size offset uses gridBlock[i] from the
				// top row, which loads the same texture.
				gridBlock[i+3].setPosition((viewport.getWorldWidth() * (0.5f  + (0.2f * (i-1)))) - (gridBlock[i].getWidth()/2), (viewport.getWorldHeight() * 0.48f) - (gridBlock[i].getHeight()/2) - (viewport.getWorldWidth() * 0.2f));
				mainStage.addActor(gridBlock[i+3]);
				gridBlock[i+3].setColor(1,1,1,0.9f);
				
				gridBlock[i+6].setTexture(new Texture(Gdx.files.internal("buttons/yellow_block.png")));
				gridBlock[i+6].setPosition((viewport.getWorldWidth() * (0.5f  + (0.2f * (i-1)))) - (gridBlock[i].getWidth()/2), (viewport.getWorldHeight() * 0.48f) - (gridBlock[i].getHeight()/2) - (viewport.getWorldWidth() * 0.4f));
				mainStage.addActor(gridBlock[i+6]);
				gridBlock[i+6].setColor(1,1,1,0.9f);
				}
	}
		
	/**
	 * Needs randomizeWordList to have run first, since it sets the test bounds and fills wordOrder
	 * with exactly upper - lower + 1 entries.
	 */
	private void saveOrder()
	{
		//put number of words in
		for (int i=0; i<=upperTestBounds-lowerTestBounds; i++)
		{
			// One key per position. Example: bounds 10..19 write wordOrder0 through wordOrder9.
			gameStatus.putInteger("wordOrder"+i, wordOrder.get(i));
		}
		
		// A new game starts with wordComplete false, so loadOrder starts on the first word instead
		// of skipping it.
		gameStatus.putInteger("wordCount", wordCount);
		gameStatus.putInteger("correctTaps", correctTaps);
		gameStatus.putInteger("incorrectTaps", incorrectTaps);
		gameStatus.putInteger("gimmeTaps", gimmeTaps);
		gameStatus.putBoolean("wordComplete",false);
		gameStatus.flush();
	
	}
	
	
	
	/**
	 * Restores the counters from gameStatus and the bounds from prefs. The prefs bounds must still
	 * match the ones used when the order was saved, because they decide how many wordOrder keys
	 * are read back.
	 */
	private void loadOrder()
	{
		wordCount = gameStatus.getInteger("wordCount");
		correctTaps = gameStatus.getInteger("correctTaps");
		incorrectTaps = gameStatus.getInteger("incorrectTaps");
		gimmeTaps = gameStatus.getInteger("gimmeTaps");
		lowerTestBounds = prefs.getInteger("lowerTestBounds");
		upperTestBounds = prefs.getInteger("upperTestBounds");
		lowerRandomBounds = prefs.getInteger("lowerRandomBounds");
		upperRandomBounds = prefs.getInteger("upperRandomBounds");
		hskLevel = prefs.getInteger("hskLevel");
		// Computed the same way as in randomizeWordList, so getHskCharList covers
		// lowerRandomBounds through upperRandomBounds inclusive.
		randomRange = upperRandomBounds-lowerRandomBounds+1;
		cumulative = prefs.getBoolean("cumulative");
		
		//if the saved word was already complete, move on to the next word
		if (gameStatus.getBoolean("wordComplete")){
				// A word saved as complete is skipped, because its slots are not rebuilt. Example:
				// 10 words, saved complete on word 4, so the game resumes on word 5; saved
				// complete on word 10, wordCount goes to 11, is clamped back to 10, and the last
				// word is played again.
				gameStatus.putBoolean("wordComplete",false);
				wordCount++;
				//don't go past the last word
				if (wordCount > (upperTestBounds - lowerTestBounds + 1)) wordCount--;
				gameStatus.putInteger("wordCount",wordCount);
				gameStatus.flush();
		}
		
		//load ordered words
		for (int i=0; i<=upperTestBounds-lowerTestBounds; i++)
		{
			// Appends to the list that create left empty, so position i matches key wordOrder i.
			wordOrder.add(gameStatus.getInteger("wordOrder"+i));
			
		}
		

	}
	/**
	 * wordCount is 1-based, so word n comes from wordOrder index n-1. assignEntryToLocal must run
	 * first, because the labels, grid and slots below all read charSimple, charComplex, pinyin and
	 * definition.
	 */
	private void setupNextWord(){
		//clear filled positions from last word
		for (int i=0; i<4; i++)
		{
			wordBlockFull[i] = false;
			
		}
			
		//assign word at the current position of the order
		assignEntryToLocal(wordOrder.get(wordCount-1));
		System.out.println("wordCount = " + wordCount + " word = " + charSimple + charComplex + pinyin + definition);
		
		// Passes the field value, which the parameter of setLabels shadows.
		setLabels(wordCount);
			
		// The grid is filled before the slots are shown, and showWordBlocks adds its slots to the
		// stage after these images.
		randomizeGridChars();
		showWordBlocks();
		// Always starts with the leftmost slot active, even if the previous word ended with a
		// later slot active.
		setActiveBlock(0);
		hintButton.setVisible(true);
		hintLabel.setVisible(true);
		gimmeButton.setVisible(true);
		gimmeLabel.setVisible(true);
		nextButton.setVisible(false);
		nextLabel.setVisible(false);
		
	}
	
	/**
	 * The Words Left count includes the current word: total - wordCount + 1, written as upper -
	 * lower - wordCount + 2. Example: bounds 10..19 give 10 on word 1 and 1 on word 10.
	 */
	private void setLabels(int wordCount){
	
		//update labels
		pinyinLabel.setText(pinyin);
		englishLabel.setText(definition);
		progressLabel.setText("Words Left: " + (upperTestBounds - lowerTestBounds - wordCount + 2));
	
	}

    /**
     * The word's characters take the first cells, decoys fill the rest up to nine, and the array
     * is then shuffled in place. A word of more than nine characters would index past the array.
     */
    private void randomizeGridChars(){
        //reads charSimple or charComplex depending on prefs.getBoolean("traditionalOn")
        //fills gridBlockChar[0...length] with charSimple or charComplex
        //fills gridBlockChar[length...8] with random chars from HSK chars
        int numChars = charSimple.length();
        // The script is chosen per character from traditionalOn. Only charSimple's length is used,
        // so charComplex must be at least as long.
        for (int i = 0; i < numChars; i++){
            if (!prefs.getBoolean("traditionalOn")) gridBlockChar[i] = charSimple.charAt(i);
            else gridBlockChar[i] = charComplex.charAt(i);
        }

//String list of all HSK characters, to be used for randomized character selection

        String charList = getHskCharList();

//load our random characters

        for (int j = numChars; j < 9; j++){
            // Draws again until the decoy differs from every character of the word. Decoys may
            // repeat each other. charList must contain at least one character outside the word, or
            // this loop never ends.
            boolean repeatChar = true;
            while (repeatChar) {
                repeatChar = false;
                // MathUtils.random(n) returns 0..n inclusive, so passing length - 1 covers every
                // index of charList.
                gridBlockChar[j] = charList.charAt(MathUtils.random(charList.length()-1));
                for (int l = 0; l < numChars; l++) {
                    if (gridBlockChar[j].charValue() == gridBlockChar[l].charValue()) repeatChar = true;
                }
            }
        }

//shuffle characters in array

        List<Character> listOfChars = Arrays.asList(gridBlockChar);
        // Arrays.asList gives a fixed-size view backed by gridBlockChar, so this shuffle reorders
        // gridBlockChar itself.
        Collections.shuffle(listOfChars);

//change char values to image strings for targeting

        String str;
        // Grid characters are drawn at 0.8 of their texture size.
        float scaling = 0.8f;
        for (int z = 0; z < 9; z++){
            // OR-ing in 0x10000 forces at least five hex digits, and dropping the first gives a
            // zero-padded four-digit code. Example: 0x41 becomes 0x10041, giving "10041" and then
            // "0041". Characters above 0xFFFF cannot occur, because a Java char holds at most
            // 0xFFFF.
            str = Integer.toHexString(gridBlockChar[z] | 0x10000).substring(1);
            // Each cell gets a newly loaded texture from the characters folder, named by the
            // upper-case code. clearPreviousWord disposes it.
            gridBlockCharImg[z].setTexture(new Texture(Gdx.files.internal("characters/" + str.toUpperCase() +".png")));
            gridBlockCharImg[z].setScale(scaling);
            // The offsets use half of the scaled size to centre the 0.8-scale image on its grid
            // cell.
            gridBlockCharImg[z].setPosition
                    (gridBlock[z].getX() + gridBlock[z].getWidth() / 2 - gridBlockCharImg[z].getWidth() / 2 * scaling,
                            gridBlock[z].getY() + gridBlock[z].getHeight() / 2 - gridBlockCharImg[z].getHeight() / 2 * scaling);
            mainStage.addActor(gridBlockCharImg[z]);
            // A disabled image is not hit by touches, so taps reach the gridBlock cell under it,
            // where the listener is.
            gridBlockCharImg[z].setTouchable(Touchable.disabled);
        }
    }

    /**
     * Entries from lowerRandomBounds to upperRandomBounds, inclusive, are concatenated in the
     * current script. A character used by several words appears several times, so it is drawn as a
     * decoy more often.
     */
    private String getHskCharList(){
        //all characters of the words in the random range, in the form the grid shows
        StringBuilder charList = new StringBuilder();
        // The bound lower + randomRange equals upper + 1, so upperRandomBounds is included.
        // Example: bounds 0..149 read entries 0 to 149.
        for (int i = lowerRandomBounds; i < lowerRandomBounds + randomRange; i++){
            if (!prefs.getBoolean("traditionalOn")) charList.append(HSKHero.hskEntry[i].simplified);
            else charList.append(HSKHero.hskEntry[i].traditional);
        }
        return charList.toString();
    }

    /**
     * Stops every slot's pulse, resets the previously active slot to full white, then starts an
     * endless pulse on the new one: 0.5 s to grey and 0.5 s back.
     */
    private void setActiveBlock(int num){
        for (int i = 0; i < 4; i++){
            wordBlock[i].clearActions();
            // activeWordBlock still holds the old slot here, which is why the reset must come
            // before the assignment below.
            if (activeWordBlock == i) wordBlock[i].setColor(1, 1, 1, 1);
        }
        activeWordBlock = num;
        wordBlock[num].addAction
                (Actions.forever(Actions.sequence
                        (Actions.color(new Color(0.7f, 0.7f, 0.7f, 1), 0.5f),
                                (Actions.color(new Color(1, 1, 1, 1), 0.5f)))));
    }

    /**
     * Picks the lowest-numbered empty slot that exists for this word's length. When all are full
     * it changes nothing; moveChar calls it only while letters remain.
     */
    private void setNextActiveBlock(){
        if (!wordBlockFull[0]) setActiveBlock(0);
        else if (charSimple.length() >= 2 && !wordBlockFull[1]) setActiveBlock(1);
        else if (charSimple.length() >= 3 && !wordBlockFull[2]) setActiveBlock(2);
        else if (charSimple.length() == 4 && !wordBlockFull[3]) setActiveBlock(3);
    }

    /**
     * Reads the test range and decoy range from prefs, then builds the word order. The same fields
     * are set in loadOrder for a resumed game.
     */
    private void randomizeWordList(){
//grab preferences for the range of words to be tested
        lowerTestBounds = prefs.getInteger("lowerTestBounds");
        upperTestBounds = prefs.getInteger("upperTestBounds");

//grab preferences for the range of words for random char selection
        lowerRandomBounds = prefs.getInteger("lowerRandomBounds");
        upperRandomBounds = prefs.getInteger("upperRandomBounds");
        randomRange = upperRandomBounds - lowerRandomBounds + 1;

//grab HSK level and cumulative status
        hskLevel = prefs.getInteger("hskLevel");
        cumulative = prefs.getBoolean("cumulative");

//randomized word order
        for (int i = lowerTestBounds; i <= upperTestBounds; i++){
            // Holds every index from lower to upper inclusive. Example: 10..19 gives the ten
            // values 10 through 19.
            wordOrder.add(i);
        }
        // alphaOn keeps the entries in index order; otherwise the order is shuffled.
        if (!prefs.getBoolean("alphaOn")) Collections.shuffle(wordOrder);
    }

    /**
     * Scans cells 0 to 8 and moves the first one whose character matches the active slot in either
     * script. If no cell matches, nothing happens and only gimmeTaps was counted.
     */
    private void freeChar(){
        for (int k = 0; k < 9; k++){
            if (charSimple.charAt(activeWordBlock) == gridBlockChar[k] ||
                    charComplex.charAt(activeWordBlock) == gridBlockChar[k]){
                // moveChar fills the active slot and then advances or completes the word, exactly
                // as a correct tap would.
                moveChar(k);
                break;
            }
        }
    }

    /**
     * Collects every live cell whose character is not in the word, shuffles them and knocks out up
     * to four. The marks are staggered at 0, 0.1, 0.2 and 0.3 s. Example: a two-character word
     * leaves seven decoys, so four are removed and three stay.
     */
    private void hint(){
        for (int i = 0; i < 9; i++){
            // Cells already set to 'z' are skipped, and characters of the word in either script
            // are kept, so a hint never removes a needed cell.
            if (gridBlockChar[i] != 'z' && !doesCharMatch(gridBlockChar[i]))
                hintList.add(i);
        }
        // Shuffling picks the removed decoys at random.
        Collections.shuffle(hintList);
        if (hintList.size() >= 1) hintChar(hintList.get(0));
        // The delayed tasks read hintList when they run, so the list must not change in between;
        // it is cleared only in clearPreviousWord.
        if (hintList.size() >= 2) {
            float delay = 0.1f;
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    hintChar(hintList.get(1));
                }
            }, delay);
        }
        if (hintList.size() >= 3) {
            float delay = 0.2f;
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    hintChar(hintList.get(2));
                }
            }, delay);
        }
        if (hintList.size() >= 4) {
            float delay = 0.3f;
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    hintChar(hintList.get(3));
                }
            }, delay);
        }
    }

    /**
     * Plays a sound, covers the cell with a green overlay, darkens the cell and sets it to 'z'.
     * From then on taps, further hints and gimme skip it.
     */
    private void hintChar(int gridBlockIndex){
        playSound(8);
        // The overlay is centred with its unscaled size, because kungfuImg is never scaled.
        kungfuImg[gridBlockIndex].setTexture(new Texture(Gdx.files.internal("misc/kungfu_green.png")));
        kungfuImg[gridBlockIndex].setPosition(
                gridBlock[gridBlockIndex].getX() + gridBlock[gridBlockIndex].getWidth() / 2 - kungfuImg[gridBlockIndex].getWidth() / 2,
                gridBlock[gridBlockIndex].getY() + gridBlock[gridBlockIndex].getHeight() / 2 - kungfuImg[gridBlockIndex].getHeight() / 2);
        mainStage.addActor(kungfuImg[gridBlockIndex]);
        gridBlock[gridBlockIndex].setColor(0.4f, 0.4f, 0.4f, 1);
        gridBlockChar[gridBlockIndex] = 'z';
    }

    /**
     * True when gridChar equals the word's character at any position, in either script. The length
     * checks use charComplex, and charSimple is indexed at the same positions.
     */
    private boolean doesCharMatch(Character gridChar){
        // Comparing a Character with a char unboxes the Character, so these are value comparisons,
        // not reference comparisons.
        return (gridChar == charSimple.charAt(0) || gridChar == charComplex.charAt(0)
                || (charComplex.length() >= 2 && (gridChar == charSimple.charAt(1) || gridChar == charComplex.charAt(1)))
                || (charComplex.length() >= 3 && (gridChar == charSimple.charAt(2) || gridChar == charComplex.charAt(2)))
                || (charComplex.length() >= 4 && (gridChar == charSimple.charAt(3) || gridChar == charComplex.charAt(3))));
    }


    /**
     * A wrong tap on a character that belongs to the word, but not to the active slot, only
     * flashes red and leaves the cell playable. A wrong tap on a decoy crosses the cell out for
     * good. Example: word "AB" with slot 0 active; tapping 'B' flashes, tapping a decoy marks it
     * 'z'.
     */
    private void wrongChar(int gridBlockIndex){
        playSound(12);
        // The four branches below repeat, position by position, the same test that doesCharMatch
        // makes.
        if (gridBlockChar[gridBlockIndex] == charSimple.charAt(0)
                        || gridBlockChar[gridBlockIndex] == charComplex.charAt(0)) {

//          Character belongs to the word: flash red briefly instead of marking it out.

            flashWrongKungfu(gridBlockIndex);
        }
        else if (charComplex.length() >= 2 &&
                (gridBlockChar[gridBlockIndex] == charSimple.charAt(1)
                        || gridBlockChar[gridBlockIndex] == charComplex.charAt(1))){

//          Character belongs to the word: flash red briefly instead of marking it out.

            flashWrongKungfu(gridBlockIndex);
        }
        else if (charComplex.length() >= 3 &&
                (gridBlockChar[gridBlockIndex] == charSimple.charAt(2)
                        || gridBlockChar[gridBlockIndex] == charComplex.charAt(2))){

//          Character belongs to the word: flash red briefly instead of marking it out.

            flashWrongKungfu(gridBlockIndex);
        }
        else if (charComplex.length() >= 4 &&
                (gridBlockChar[gridBlockIndex] == charSimple.charAt(3)
                        || gridBlockChar[gridBlockIndex] == charComplex.charAt(3))){

//          Character belongs to the word: flash red briefly instead of marking it out.

            flashWrongKungfu(gridBlockIndex);
        }
        else {
            // A decoy gets a lasting red overlay and a darkened cell, unlike the timed flash
            // above.
            kungfuImg[gridBlockIndex].setTexture(new Texture(Gdx.files.internal("misc/kungfu_red.png")));
            kungfuImg[gridBlockIndex].setPosition(
                    gridBlock[gridBlockIndex].getX() + gridBlock[gridBlockIndex].getWidth() / 2 - kungfuImg[gridBlockIndex].getWidth() / 2,
                    gridBlock[gridBlockIndex].getY() + gridBlock[gridBlockIndex].getHeight() / 2 - kungfuImg[gridBlockIndex].getHeight() / 2);
            mainStage.addActor(kungfuImg[gridBlockIndex]);
            gridBlock[gridBlockIndex].setColor(0.4f, 0.4f, 0.4f, 1);
            // Marks the decoy as spent, so later taps, hints and gimme skip it.
            gridBlockChar[gridBlockIndex] = 'z';
        }
    }



    /**
     * Shows the red overlay and darkens the cell, then a Timer task undoes both 0.3 s later.
     * gridBlockChar is left unchanged, so the cell can still be tapped.
     */
    private void flashWrongKungfu(int gridBlockIndex){
        kungfuImg[gridBlockIndex].setTexture(new Texture(Gdx.files.internal("misc/kungfu_red.png")));
        kungfuImg[gridBlockIndex].setPosition(
                gridBlock[gridBlockIndex].getX() + gridBlock[gridBlockIndex].getWidth() / 2 - kungfuImg[gridBlockIndex].getWidth() / 2,
                gridBlock[gridBlockIndex].getY() + gridBlock[gridBlockIndex].getHeight() / 2 - kungfuImg[gridBlockIndex].getHeight() / 2);
        mainStage.addActor(kungfuImg[gridBlockIndex]);
        gridBlock[gridBlockIndex].setColor(0.4f, 0.4f, 0.4f, 1);
        // Delay, in seconds, before the cell returns to normal.
        float delay = 0.3f;
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                // Restores the cell to full white and points the overlay back at the shared
                // nullimage.
                gridBlock[gridBlockIndex].setColor(1, 1, 1, 1);
                kungfuImg[gridBlockIndex].setTexture(nullimage);
            }
        }, delay);
    }

    /**
     * Fills the active slot with the character from this grid cell, counts the letter, then either
     * completes the word or moves to the next empty slot. Finally it marks the cell as used.
     */
    private void moveChar(int gridBlockIndex){
        // Compared with charSimple.length() below. Example: for a three-letter word, the third
        // call makes it 3 and completes the word.
        lettersComplete++;
        wordBlockFull[activeWordBlock] = true;
        // The character in the grid stays visible at 0.3 alpha, with the blue overlay added on top
        // below.
        gridBlockCharImg[gridBlockIndex].setColor(1, 1, 1, 0.3f);
        String str;
        float scaling = 0.2f;
        // Same zero-padded hex file naming as randomizeGridChars, shown at 0.2 scale inside the
        // slot.
        str = Integer.toHexString(gridBlockChar[gridBlockIndex] | 0x10000).substring(1);
        wordBlockCharImg[activeWordBlock].setTexture(new Texture(Gdx.files.internal("characters/" + str.toUpperCase() + ".png")));
        wordBlockCharImg[activeWordBlock].setScale(scaling);
        wordBlockCharImg[activeWordBlock].setPosition(
                wordBlock[activeWordBlock].getX() + wordBlock[activeWordBlock].getWidth() / 2 - wordBlockCharImg[activeWordBlock].getWidth() / 2,
                wordBlock[activeWordBlock].getY() + wordBlock[activeWordBlock].getHeight() / 2 - wordBlockCharImg[activeWordBlock].getHeight() / 2);
        // With the origin at the image's centre, the scale changes grow and shrink it about the
        // slot centre. That is also why the position above uses the unscaled size.
        wordBlockCharImg[activeWordBlock].setOrigin(
                wordBlockCharImg[activeWordBlock].getWidth() / 2, wordBlockCharImg[activeWordBlock].getHeight() / 2);
        mainStage.addActor(wordBlockCharImg[activeWordBlock]);
        // A short pop: up to 1.1 over 0.1 s, then back to 1.0 over 0.05 s.
        wordBlockCharImg[activeWordBlock].addAction(Actions.sequence(
                Actions.scaleTo(1.1f, 1.1f, 0.1f), Actions.scaleTo(1.0f, 1.0f, 0.05f)));
        playSound(7);
        // Completion is tested before the overlay is drawn, but both happen in the same call, so
        // the order does not show on screen.
        if (lettersComplete == charSimple.length()) setWordComplete();
        else setNextActiveBlock();
        // The overlay loads its own blue texture for this word, which clearPreviousWord disposes.
        kungfuImg[gridBlockIndex].setTexture(new Texture(Gdx.files.internal("misc/kungfu_blue.png")));
        kungfuImg[gridBlockIndex].setPosition(
                gridBlock[gridBlockIndex].getX() + gridBlock[gridBlockIndex].getWidth() / 2 - kungfuImg[gridBlockIndex].getWidth() / 2,
                gridBlock[gridBlockIndex].getY() + gridBlock[gridBlockIndex].getHeight() / 2 - kungfuImg[gridBlockIndex].getHeight() / 2);
        mainStage.addActor(kungfuImg[gridBlockIndex]);
        gridBlock[gridBlockIndex].setColor(0.4f, 0.4f, 0.4f, 1);
        // Marks the moved cell as spent, as hintChar and wrongChar do.
        gridBlockChar[gridBlockIndex] = 'z';
    }

    /**
     * Saved at once, so a resume moves past this word through loadOrder instead of replaying it.
     */
    private void setWordComplete() {
        wordComplete = true;
        gameStatus.putBoolean("wordComplete", true);
        gameStatus.flush();
        // Stops every slot's pulse and resets all four slots to full white, including any that are
        // unused.
        for (int i = 0; i < 4; i++){
            wordBlock[i].clearActions();
            wordBlock[i].setColor(1, 1, 1, 1);
        }
        nextButton.setVisible(true);
        nextLabel.setVisible(true);
        gimmeButton.setVisible(false);
        gimmeLabel.setVisible(false);
        hintButton.setVisible(false);
        hintLabel.setVisible(false);
        // Completing the word hides Hint and Gimme, shows Next, and shows a random quote.
        showQuote();
    }

    /**
     * Copies the four fields of entry indexNum; the index comes from wordOrder.
     */
    private void assignEntryToLocal(int indexNum) {
        charComplex = HSKHero.hskEntry[indexNum].traditional;
        charSimple = HSKHero.hskEntry[indexNum].simplified;
        pinyin = HSKHero.hskEntry[indexNum].pinyin;
        definition = HSKHero.hskEntry[indexNum].definition;
    }

    /**
     * Ends the test: clears gameMode so the next visit starts fresh, sets gameState 2 to block
     * game input, draws the results popup over the board and records the finished level in prefs.
     */
    private void showCongratulations() {
        prefs.putBoolean("gameMode", false);
        prefs.flush();

        // State 2 also blocks the home button and the back key, so this popup can only be left
        // through its own buttons.
        gameState = 2;

        this.playSound(3);

        // A white image stretched to the whole world at 0.8 alpha, laid over the board behind the
        // popup.
        whiteDot = new BaseActor();
        whiteDot.setTexture(new Texture(Gdx.files.internal("misc/whitedot.png")));
        whiteDot.setSize(viewport.getWorldWidth(), viewport.getWorldHeight());
        whiteDot.setColor(1.0f, 1.0f, 1.0f, 0.8f);
        whiteDot.setPosition(viewport.getWorldWidth() * 0.5f - whiteDot.getWidth() / 2, viewport.getWorldHeight() * 0.5f - whiteDot.getHeight() / 2);
        mainStage.addActor(whiteDot);

        congratulationsPopup = new BaseActor();
        congratulationsPopup.setTexture(new Texture(Gdx.files.internal("popups/congratulations_rate.png")));
        congratulationsPopup.setPosition(viewport.getWorldWidth() * 0.5f - congratulationsPopup.getWidth() / 2,
                viewport.getWorldHeight() * 0.60f - congratulationsPopup.getHeight() / 2);
        mainStage.addActor(congratulationsPopup);

        // The group number is the last digit of levelNum. Example: levelNum 23 shows "Group 3".
        congratsLabelLine1 = new Label("You have completed HSK Level " + hskLevel + " Group " + prefs.getInteger("levelNum") % 10 + ".", buttonBlackStyle);
        congratsLabelLine1.setAlignment(Align.center);
        congratsLabelLine1.setPosition(viewport.getWorldWidth() * 0.5f - congratsLabelLine1.getWidth() / 2,
                viewport.getWorldHeight() * 0.76f - congratsLabelLine1.getHeight() / 2);
        congratsLabelLine1.setTouchable(Touchable.disabled);
        mainStage.addActor(congratsLabelLine1);

        congratsLabelLine2 = new Label("Your Chinese is improving!", buttonBlackStyle);
        congratsLabelLine2.setAlignment(Align.center);
        congratsLabelLine2.setPosition(viewport.getWorldWidth() * 0.5f - congratsLabelLine2.getWidth() / 2,
                viewport.getWorldHeight() * 0.72f - congratsLabelLine2.getHeight() / 2);
        congratsLabelLine2.setTouchable(Touchable.disabled);
        mainStage.addActor(congratsLabelLine2);

        // Right taps count only correct grid taps; gimme fills are reported on the next line.
        statsLabelLine1 = new Label("Right Taps = " + correctTaps + "; Wrong Taps = " + incorrectTaps, buttonBlackStyle);
        statsLabelLine1.setAlignment(Align.center);
        statsLabelLine1.setPosition(viewport.getWorldWidth() * 0.5f - statsLabelLine1.getWidth() / 2,
                viewport.getWorldHeight() * 0.68f - statsLabelLine1.getHeight() / 2);
        statsLabelLine1.setTouchable(Touchable.disabled);
        mainStage.addActor(statsLabelLine1);

        // The division is done in int before the value becomes a float, so the fraction is
        // dropped. Example: 7 right and 2 wrong give 700 / 9 = 77, shown as "77.0%". With no taps
        // at all, accuracy is 0.
        float accuracy;
        if (correctTaps + incorrectTaps != 0) {
            accuracy = 100 * (correctTaps) / (correctTaps + incorrectTaps);
        }
        else {
            accuracy = 0;
        }
        statsLabelLine2 = new Label("Gimme Taps = " + gimmeTaps + "; Accuracy = " + accuracy + "%", buttonBlackStyle);
        statsLabelLine2.setAlignment(Align.center);
        statsLabelLine2.setPosition(viewport.getWorldWidth() * 0.5f - statsLabelLine2.getWidth() / 2,
                viewport.getWorldHeight() * 0.64f - statsLabelLine2.getHeight() / 2);
        statsLabelLine2.setTouchable(Touchable.disabled);
        mainStage.addActor(statsLabelLine2);

        congratsSupportLine1 = new Label("Please help spread the word about", buttonBlueStyle);
        congratsSupportLine1.setAlignment(Align.center);
        congratsSupportLine1.setPosition(viewport.getWorldWidth() * 0.5f - congratsSupportLine1.getWidth() / 2,
                viewport.getWorldHeight() * 0.55f - congratsSupportLine1.getHeight() / 2);
        congratsSupportLine1.setTouchable(Touchable.disabled);
        mainStage.addActor(congratsSupportLine1);

        congratsSupportLine2 = new Label("Chinese Character Hero by tapping", buttonBlueStyle);
        congratsSupportLine2.setAlignment(Align.center);
        congratsSupportLine2.setPosition(viewport.getWorldWidth() * 0.5f - congratsSupportLine2.getWidth() / 2,
                viewport.getWorldHeight() * 0.51f - congratsSupportLine2.getHeight() / 2);
        congratsSupportLine2.setTouchable(Touchable.disabled);
        mainStage.addActor(congratsSupportLine2);

        congratsSupportLine3 = new Label("Rate App button below.", buttonBlueStyle);
        congratsSupportLine3.setAlignment(Align.center);
        congratsSupportLine3.setPosition(viewport.getWorldWidth() * 0.5f - congratsSupportLine3.getWidth() / 2,
                viewport.getWorldHeight() * 0.47f - congratsSupportLine3.getHeight() / 2);
        congratsSupportLine3.setTouchable(Touchable.disabled);
        mainStage.addActor(congratsSupportLine3);

        congratsSupportLine4 = new Label("Your kind support is greatly", buttonBlueStyle);
        congratsSupportLine4.setAlignment(Align.center);
        congratsSupportLine4.setPosition(viewport.getWorldWidth() * 0.5f - congratsSupportLine4.getWidth() / 2,
                viewport.getWorldHeight() * 0.43f - congratsSupportLine4.getHeight() / 2);
        congratsSupportLine4.setTouchable(Touchable.disabled);
        mainStage.addActor(congratsSupportLine4);

        congratsSupportLine5 = new Label("appreciated.", buttonBlueStyle);
        congratsSupportLine5.setAlignment(Align.center);
        congratsSupportLine5.setPosition(viewport.getWorldWidth() * 0.5f - congratsSupportLine5.getWidth() / 2,
                viewport.getWorldHeight() * 0.39f - congratsSupportLine5.getHeight() / 2);
        congratsSupportLine5.setTouchable(Touchable.disabled);
        mainStage.addActor(congratsSupportLine5);

        congratsHomeButton = new BaseActor();
        congratsHomeButton.setTexture(new Texture(Gdx.files.internal("buttons/blue_button.png")));
        congratsHomeButton.setPosition(viewport.getWorldWidth() * 0.375f - congratsHomeButton.getWidth() / 2,
                viewport.getWorldHeight() * 0.25f - congratsHomeButton.getHeight() / 2);
        mainStage.addActor(congratsHomeButton);

        congratsHomeLabel = new Label("Home", buttonBlackStyle);
        congratsHomeLabel.setAlignment(Align.center);
        congratsHomeLabel.setPosition(congratsHomeButton.getX() + congratsHomeButton.getWidth() / 2 - congratsHomeLabel.getWidth() / 2,
                congratsHomeButton.getY() + congratsHomeButton.getHeight() * 0.56f - congratsHomeLabel.getHeight() / 2);
        congratsHomeLabel.setTouchable(Touchable.disabled);
        mainStage.addActor(congratsHomeLabel);

        congratsRateButton = new BaseActor();
        congratsRateButton.setTexture(new Texture(Gdx.files.internal("buttons/red_button.png")));
        congratsRateButton.setPosition(viewport.getWorldWidth() * 0.625f - congratsRateButton.getWidth() / 2,
                viewport.getWorldHeight() * 0.25f - congratsRateButton.getHeight() / 2);
        mainStage.addActor(congratsRateButton);

        congratsRateLabel = new Label("Rate", buttonBlackStyle);
        congratsRateLabel.setAlignment(Align.center);
        congratsRateLabel.setPosition(congratsRateButton.getX() + congratsRateButton.getWidth() / 2 - congratsRateLabel.getWidth() / 2,
                congratsRateButton.getY() + congratsRateButton.getHeight() * 0.69f - congratsRateLabel.getHeight() / 2);
        congratsRateLabel.setTouchable(Touchable.disabled);
        mainStage.addActor(congratsRateLabel);

        congratsAppLabel = new Label("App!", buttonBlackStyle);
        congratsAppLabel.setAlignment(Align.center);
        congratsAppLabel.setPosition(congratsRateButton.getX() + congratsRateButton.getWidth() / 2 - congratsAppLabel.getWidth() / 2,
                congratsRateButton.getY() + congratsRateButton.getHeight() * 0.41f - congratsAppLabel.getHeight() / 2);
        congratsAppLabel.setTouchable(Touchable.disabled);
        mainStage.addActor(congratsAppLabel);

        // Disposes the popup's textures, then replaces this screen with MainScreen.
        congratsHomeButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                playSound(10);
                // Disposes the popup's textures, then opens a new MainScreen.
                whiteDot.region.getTexture().dispose();
                congratulationsPopup.region.getTexture().dispose();
                congratsHomeButton.region.getTexture().dispose();
                congratsRateButton.region.getTexture().dispose();
                game.setScreen(new MainScreen(game));
                return false;
            }
        });

        // Records that the app was rated, both in the field and in prefs, then opens the app's
        // store page in the system browser or store.
        congratsRateButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                playSound(10);

                appRated = true;
                prefs.putBoolean("appRated", true);
                prefs.flush();

                Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.lanrevex.hskhero");
                return false;
            }
        });

        // Sets the flag "level" + levelNum for the 48 levelNum values whose tens digit is 1 to 8
        // and whose units digit is 1 to 6. Any other levelNum sets no flag.
        if (prefs.getInteger("levelNum") == 11) {
            prefs.putBoolean("level11", true);
        }
        else if (prefs.getInteger("levelNum") == 12) {
            prefs.putBoolean("level12", true);
        }
        else if (prefs.getInteger("levelNum") == 13) {
            prefs.putBoolean("level13", true);
        }
        else if (prefs.getInteger("levelNum") == 14) {
            prefs.putBoolean("level14", true);
        }
        else if (prefs.getInteger("levelNum") == 15) {
            prefs.putBoolean("level15", true);
        }
        else if (prefs.getInteger("levelNum") == 16) {
            prefs.putBoolean("level16", true);
        }
        else if (prefs.getInteger("levelNum") == 21) {
            prefs.putBoolean("level21", true);
        }
        else if (prefs.getInteger("levelNum") == 22) {
            prefs.putBoolean("level22", true);
        }
        else if (prefs.getInteger("levelNum") == 23) {
            prefs.putBoolean("level23", true);
        }
        else if (prefs.getInteger("levelNum") == 24) {
            prefs.putBoolean("level24", true);
        }
        else if (prefs.getInteger("levelNum") == 25) {
            prefs.putBoolean("level25", true);
        }
        else if (prefs.getInteger("levelNum") == 26) {
            prefs.putBoolean("level26", true);
        }
        else if (prefs.getInteger("levelNum") == 31) {
            prefs.putBoolean("level31", true);
        }
        else if (prefs.getInteger("levelNum") == 32) {
            prefs.putBoolean("level32", true);
        }
        else if (prefs.getInteger("levelNum") == 33) {
            prefs.putBoolean("level33", true);
        }
        else if (prefs.getInteger("levelNum") == 34) {
            prefs.putBoolean("level34", true);
        }
        else if (prefs.getInteger("levelNum") == 35) {
            prefs.putBoolean("level35", true);
        }
        else if (prefs.getInteger("levelNum") == 36) {
            prefs.putBoolean("level36", true);
        }
        else if (prefs.getInteger("levelNum") == 41) {
            prefs.putBoolean("level41", true);
        }
        else if (prefs.getInteger("levelNum") == 42) {
            prefs.putBoolean("level42", true);
        }
        else if (prefs.getInteger("levelNum") == 43) {
            prefs.putBoolean("level43", true);
        }
        else if (prefs.getInteger("levelNum") == 44) {
            prefs.putBoolean("level44", true);
        }
        else if (prefs.getInteger("levelNum") == 45) {
            prefs.putBoolean("level45", true);
        }
        else if (prefs.getInteger("levelNum") == 46) {
            prefs.putBoolean("level46", true);
        }
        else if (prefs.getInteger("levelNum") == 51) {
            prefs.putBoolean("level51", true);
        }
        else if (prefs.getInteger("levelNum") == 52) {
            prefs.putBoolean("level52", true);
        }
        else if (prefs.getInteger("levelNum") == 53) {
            prefs.putBoolean("level53", true);
        }
        else if (prefs.getInteger("levelNum") == 54) {
            prefs.putBoolean("level54", true);
        }
        else if (prefs.getInteger("levelNum") == 55) {
            prefs.putBoolean("level55", true);
        }
        else if (prefs.getInteger("levelNum") == 56) {
            prefs.putBoolean("level56", true);
        }
        else if (prefs.getInteger("levelNum") == 61) {
            prefs.putBoolean("level61", true);
        }
        else if (prefs.getInteger("levelNum") == 62) {
            prefs.putBoolean("level62", true);
        }
        else if (prefs.getInteger("levelNum") == 63) {
            prefs.putBoolean("level63", true);
        }
        else if (prefs.getInteger("levelNum") == 64) {
            prefs.putBoolean("level64", true);
        }
        else if (prefs.getInteger("levelNum") == 65) {
            prefs.putBoolean("level65", true);
        }
        else if (prefs.getInteger("levelNum") == 66) {
            prefs.putBoolean("level66", true);
        }
        else if (prefs.getInteger("levelNum") == 71) {
            prefs.putBoolean("level71", true);
        }
        else if (prefs.getInteger("levelNum") == 72) {
            prefs.putBoolean("level72", true);
        }
        else if (prefs.getInteger("levelNum") == 73) {
            prefs.putBoolean("level73", true);
        }
        else if (prefs.getInteger("levelNum") == 74) {
            prefs.putBoolean("level74", true);
        }
        else if (prefs.getInteger("levelNum") == 75) {
            prefs.putBoolean("level75", true);
        }
        else if (prefs.getInteger("levelNum") == 76) {
            prefs.putBoolean("level76", true);
        }
        else if (prefs.getInteger("levelNum") == 81) {
            prefs.putBoolean("level81", true);
        }
        else if (prefs.getInteger("levelNum") == 82) {
            prefs.putBoolean("level82", true);
        }
        else if (prefs.getInteger("levelNum") == 83) {
            prefs.putBoolean("level83", true);
        }
        else if (prefs.getInteger("levelNum") == 84) {
            prefs.putBoolean("level84", true);
        }
        else if (prefs.getInteger("levelNum") == 85) {
            prefs.putBoolean("level85", true);
        }
        else if (prefs.getInteger("levelNum") == 86) {
            prefs.putBoolean("level86", true);
        }

        // One flush covers both the gameMode change at the top and the level flag.
        prefs.flush();
    }

    private void showGreatJob() {

    }

    /**
     * Sets gameState 3 so the board ignores taps, then builds a dimmed overlay with No and Yes
     * buttons. Each call creates new actors and textures, and each button removes them.
     */
    private void showHomeConfirm() {
        gameState = 3;

        whiteDot = new BaseActor();
        whiteDot.setTexture(new Texture(Gdx.files.internal("misc/whitedot.png")));
        whiteDot.setSize(viewport.getWorldWidth(), viewport.getWorldHeight());
        whiteDot.setColor(1.0f, 1.0f, 1.0f, 0.8f);
        whiteDot.setPosition(viewport.getWorldWidth() * 0.5f - whiteDot.getWidth() / 2, viewport.getWorldHeight() * 0.5f - whiteDot.getHeight() / 2);
        mainStage.addActor(whiteDot);

        exitToMainPopup = new BaseActor();
        exitToMainPopup.setTexture(new Texture(Gdx.files.internal("popups/exit_main.png")));
        exitToMainPopup.setPosition(viewport.getWorldWidth() * 0.5f - exitToMainPopup.getWidth() / 2,
                viewport.getWorldHeight() * 0.60f - exitToMainPopup.getHeight() / 2);
        mainStage.addActor(exitToMainPopup);

        noExitButton = new BaseActor();
        noExitButton.setTexture(new Texture(Gdx.files.internal("buttons/blue_button.png")));
        noExitButton.setPosition(viewport.getWorldWidth() * 0.375f - noExitButton.getWidth() / 2,
                viewport.getWorldHeight() * 0.43f - noExitButton.getHeight() / 2);
        mainStage.addActor(noExitButton);

        noExitLabel = new Label("No", buttonBlackStyle);
        noExitLabel.setAlignment(Align.center);
        noExitLabel.setPosition(noExitButton.getX() + noExitButton.getWidth() / 2 - noExitLabel.getWidth() / 2,
                noExitButton.getY() + noExitButton.getHeight() * 0.56f - noExitLabel.getHeight() / 2);
        noExitLabel.setTouchable(Touchable.disabled);
        mainStage.addActor(noExitLabel);

        yesExitButton = new BaseActor();
        yesExitButton.setTexture(new Texture(Gdx.files.internal("buttons/red_button.png")));
        yesExitButton.setPosition(viewport.getWorldWidth() * 0.625f - yesExitButton.getWidth() / 2,
                viewport.getWorldHeight() * 0.43f - yesExitButton.getHeight() / 2);
        mainStage.addActor(yesExitButton);

        yesExitLabel = new Label("Yes", buttonBlackStyle);
        yesExitLabel.setAlignment(Align.center);
        yesExitLabel.setPosition(yesExitButton.getX() + yesExitButton.getWidth() / 2 - yesExitLabel.getWidth() / 2,
                yesExitButton.getY() + yesExitButton.getHeight() * 0.56f - yesExitLabel.getHeight() / 2);
        yesExitLabel.setTouchable(Touchable.disabled);
        mainStage.addActor(yesExitLabel);

        // No removes the popup, disposes its textures and returns to play.
        noExitButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                playSound(10);
                // Each actor is removed from the stage before its texture is disposed.
                whiteDot.remove();
                whiteDot.region.getTexture().dispose();
                exitToMainPopup.remove();
                exitToMainPopup.region.getTexture().dispose();
                noExitButton.remove();
                noExitButton.region.getTexture().dispose();
                noExitLabel.remove();
                yesExitButton.remove();
                yesExitButton.region.getTexture().dispose();
                yesExitLabel.remove();
                // Clearing backTapped lets the back key open this popup again; it is cleared only
                // here.
                backTapped = false;
                gameState = 1;
                return false;
            }
        });

        // Yes clears gameMode, so the next create starts a new order and saveOrder overwrites the
        // saved one.
        yesExitButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                playSound(10);
                // Saved before switching screens, so the game is no longer resumable even if the
                // app stops during the switch.
                prefs.putBoolean("gameMode", false);
                prefs.flush();
                whiteDot.remove();
                whiteDot.region.getTexture().dispose();
                exitToMainPopup.remove();
                exitToMainPopup.region.getTexture().dispose();
                noExitButton.remove();
                noExitButton.region.getTexture().dispose();
                noExitLabel.remove();
                yesExitButton.remove();
                yesExitButton.region.getTexture().dispose();
                yesExitLabel.remove();
                game.setScreen(new MainScreen(game));
                return false;
            }
        });
    }

    /**
     * Creates the buttons and labels used during play and adds them to mainStage in drawing order,
     * with the background first so everything else draws on top of it.
     */
    private void createUI()
    {
        homeButton = new BaseActor();
        englishButton = new BaseActor();
        pinyinButton = new BaseActor();
        soundButton = new BaseActor();
        hintButton = new BaseActor();
        nextButton = new BaseActor();
        gimmeButton = new BaseActor();

        // one of five background images, picked at random
        Random rand = new Random();
        // nextInt(5) + 1 gives 1 to 5, so the background file is one of bg01.png to bg05.png.
        int bgNum = rand.nextInt(5)+1;
        background = new BaseActor();
        background.setColor(1, 1, 1, 0.8f);
        // The background is drawn at 0.8 alpha and stretched to the world size.
        background.setTexture( new Texture(Gdx.files.internal("backgrounds/bg0"+bgNum+".png")) );
        background.setSize( viewport.getWorldWidth(), viewport.getWorldHeight() );
        mainStage.addActor(background);

        homeButton.setTexture( new Texture(Gdx.files.internal("buttons/red_button.png")) );
        homeButton.setColor(1f,1f,1f,0.9f);
        // The four top buttons are centred at 0.2, 0.4, 0.6 and 0.8 of the world width, at 0.93 of
        // the height. The three after this one use homeButton's size for their offsets.
        homeButton.setPosition( viewport.getWorldWidth() * 0.2f - homeButton.getWidth() /2, viewport.getWorldHeight() * 0.93f - homeButton.getHeight()/2 );
        mainStage.addActor(homeButton);

        Label homeLabel = new Label("Home", buttonBlackStyle);
        homeLabel.setAlignment(Align.center);
        homeLabel.setPosition( homeButton.getX() + homeButton.getWidth()/2-homeLabel.getWidth()/2,
                homeButton.getY() + homeButton.getHeight() *0.56f - homeLabel.getHeight()/2 );
        homeLabel.setTouchable( Touchable.disabled );
        mainStage.addActor(homeLabel);

        englishButton.setTexture( new Texture(Gdx.files.internal("buttons/green_button.png")) );
        englishButton.setColor(1f,1f,1f,0.9f);
        // Each option button shows two labels: its name at 0.69 of the button height and its
        // ON/OFF state at 0.41.
        englishButton.setPosition( viewport.getWorldWidth() * 0.4f - homeButton.getWidth()/2, viewport.getWorldHeight() * 0.93f - homeButton.getHeight()/2 );
        mainStage.addActor(englishButton);

        Label englishButtonLabel = new Label("English", buttonBlackStyle);
        englishButtonLabel.setAlignment(Align.center);
        englishButtonLabel.setPosition( englishButton.getX() + englishButton.getWidth()/2-englishButtonLabel.getWidth()/2,
                englishButton.getY() + englishButton.getHeight() *0.69f - englishButtonLabel.getHeight()/2 );
        englishButtonLabel.setTouchable( Touchable.disabled );
        mainStage.addActor(englishButtonLabel);

        // Starts empty; updateOptionLabels fills it right after createUI.
        englishSettingLabel = new Label("", buttonBlackStyle);
        englishSettingLabel.setAlignment(Align.center);
        englishSettingLabel.setPosition( englishButton.getX() + englishButton.getWidth()/2-englishSettingLabel.getWidth()/2,
                englishButton.getY() + englishButton.getHeight() *0.41f - englishSettingLabel.getHeight()/2 );
        englishSettingLabel.setTouchable( Touchable.disabled );
        mainStage.addActor(englishSettingLabel);

        pinyinButton.setTexture( new Texture(Gdx.files.internal("buttons/blue_button.png")) );
        pinyinButton.setColor(1f,1f,1f,0.9f);
        pinyinButton.setPosition( viewport.getWorldWidth() * 0.6f - homeButton.getWidth()/2, viewport.getWorldHeight() * 0.93f - homeButton.getHeight()/2 );
        mainStage.addActor(pinyinButton);

        Label pinyinButtonLabel = new Label("Pinyin", buttonBlackStyle);
        pinyinButtonLabel.setAlignment(Align.center);
        pinyinButtonLabel.setPosition( pinyinButton.getX() + pinyinButton.getWidth()/2-pinyinButtonLabel.getWidth()/2,
                pinyinButton.getY() + pinyinButton.getHeight() *0.69f - pinyinButtonLabel.getHeight()/2 );
        pinyinButtonLabel.setTouchable( Touchable.disabled );
        mainStage.addActor(pinyinButtonLabel);

        pinyinSettingLabel = new Label("", buttonBlackStyle);
        pinyinSettingLabel.setAlignment(Align.center);
        pinyinSettingLabel.setPosition( pinyinButton.getX() + pinyinButton.getWidth()/2-pinyinSettingLabel.getWidth()/2,
                pinyinButton.getY() + pinyinButton.getHeight() *0.41f - pinyinSettingLabel.getHeight()/2 );
        pinyinSettingLabel.setTouchable( Touchable.disabled );
        mainStage.addActor(pinyinSettingLabel);

        soundButton.setTexture( new Texture(Gdx.files.internal("buttons/grey_button.png")) );
        soundButton.setColor(0.5f,1f,1f,0.9f);
        soundButton.setPosition( viewport.getWorldWidth() * 0.8f - homeButton.getWidth()/2, viewport.getWorldHeight() * 0.93f - homeButton.getHeight()/2 );
        mainStage.addActor(soundButton);

        Label soundLabel = new Label("Sound", buttonBlackStyle);
        soundLabel.setAlignment(Align.center);
        soundLabel.setPosition( soundButton.getX() + soundButton.getWidth()/2-soundLabel.getWidth()/2,
                soundButton.getY() + soundButton.getHeight() *0.69f - pinyinButtonLabel.getHeight()/2 );
        soundLabel.setTouchable( Touchable.disabled );
        mainStage.addActor(soundLabel);

        soundSettingLabel = new Label("", buttonBlackStyle);
        soundSettingLabel.setAlignment(Align.center);
        soundSettingLabel.setPosition( soundButton.getX() + soundButton.getWidth()/2-pinyinSettingLabel.getWidth()/2,
                soundButton.getY() + soundButton.getHeight() *0.41f - pinyinSettingLabel.getHeight()/2 );
        soundSettingLabel.setTouchable( Touchable.disabled );
        mainStage.addActor(soundSettingLabel);

        // setLabels overwrites this text for each word.
        progressLabel = new Label("Words Left: 10", levelStyle);
        progressLabel.setAlignment(Align.center);
        progressLabel.setPosition( viewport.getWorldWidth() * 0.5f - progressLabel.getWidth()/2,
                viewport.getWorldHeight() * 0.83f - progressLabel.getHeight()/2 );
        progressLabel.setTouchable( Touchable.disabled );
        mainStage.addActor(progressLabel);

        // setLabels replaces this text with the word's definition, and updateOptionLabels may hide
        // the label.
        englishLabel = new Label("test", hskWordStyle);
        englishLabel.setAlignment(Align.center);
        englishLabel.setPosition( viewport.getWorldWidth() * 0.5f - englishLabel.getWidth()/2,
                viewport.getWorldHeight() * 0.78f - englishLabel.getHeight()/2 );
        englishLabel.setTouchable( Touchable.disabled );
        mainStage.addActor(englishLabel);

        pinyinLabel = new Label("test", hskWordStyle);
        pinyinLabel.setAlignment(Align.center);
        pinyinLabel.setPosition( viewport.getWorldWidth() * 0.5f - pinyinLabel.getWidth()/2,
                viewport.getWorldHeight() * 0.73f - pinyinLabel.getHeight()/2 );
        pinyinLabel.setTouchable( Touchable.disabled );
        mainStage.addActor(pinyinLabel);

        hintButton.setTexture( new Texture(Gdx.files.internal("buttons/green_long_button.png")) );
        hintButton.setColor(1f,1f,1f,0.8f);
        hintButton.setPosition( viewport.getWorldWidth() * 0.25f - hintButton.getWidth()/2, viewport.getWorldHeight() * 0.14f - hintButton.getHeight()/2 );
        mainStage.addActor(hintButton);

        hintLabel = new Label("Hint", levelStyle);
        hintLabel.setAlignment(Align.center);
        hintLabel.setPosition( hintButton.getX() + hintButton.getWidth()/2-hintLabel.getWidth()/2,
                hintButton.getY() + hintButton.getHeight()/2 *1.1f - hintLabel.getHeight()/2 );
        hintLabel.setTouchable( Touchable.disabled );
        mainStage.addActor(hintLabel);

        gimmeButton.setTexture( new Texture(Gdx.files.internal("buttons/green_long_button.png")) );
        gimmeButton.setColor(1f,1f,1f,0.8f);
        gimmeButton.setPosition( viewport.getWorldWidth() * 0.75f - hintButton.getWidth()/2, viewport.getWorldHeight() * 0.14f - hintButton.getHeight()/2 );
        mainStage.addActor(gimmeButton);

        gimmeLabel = new Label("Gimme", levelStyle);
        gimmeLabel.setAlignment(Align.center);
        gimmeLabel.setPosition( gimmeButton.getX() + gimmeButton.getWidth()/2-gimmeLabel.getWidth()/2,
                gimmeButton.getY() + gimmeButton.getHeight()/2 *1.1f - gimmeLabel.getHeight()/2 );
        gimmeLabel.setTouchable( Touchable.disabled );
        mainStage.addActor(gimmeLabel);

        // Next sits centred between Hint (0.25) and Gimme (0.75) at the same height. It shares
        // their row without overlapping them because it is shown only after both are hidden.
        nextButton.setTexture( new Texture(Gdx.files.internal("buttons/blue_long_button.png")) );
        nextButton.setColor(1f,1f,1f,0.8f);
        nextButton.setPosition( viewport.getWorldWidth() * .5f - nextButton.getWidth()/2, viewport.getWorldHeight() * 0.14f - nextButton.getHeight()/2 );
        mainStage.addActor(nextButton);
        // Hidden until setWordComplete, and hidden again by clearPreviousWord and setupNextWord.
        nextButton.setVisible(false);

        nextLabel = new Label("Next", levelStyle);
        nextLabel.setAlignment(Align.center);
        nextLabel.setPosition( nextButton.getX() + nextButton.getWidth()/2-nextLabel.getWidth()/2,
                nextButton.getY() + nextButton.getHeight()/2 *1.1f - nextLabel.getHeight()/2 );
        nextLabel.setTouchable( Touchable.disabled );
        mainStage.addActor(nextLabel);
        nextLabel.setVisible(false);

        // showQuote replaces this text before the label is ever faded in.
        quoteLabel = new Label("Never Doubt Your Instincts", buttonYellowStyle);
        quoteLabel.setAlignment(Align.center);
        // Fully transparent until showQuote fades it in.
        quoteLabel.setColor(1,1,1,0);
        quoteLabel.setPosition( viewport.getWorldWidth() * 0.5f - quoteLabel.getWidth()/2,
                viewport.getWorldHeight() * 0.033f - quoteLabel.getHeight()/2 );
        quoteLabel.setTouchable( Touchable.disabled );
        mainStage.addActor(quoteLabel);
    }

    /**
     * Picks one of 36 phrases, then fades the label in over 0.5 s, holds it for 1 s and fades it
     * out over 0.5 s, about 2 s in all.
     */
    private void showQuote()
    {
        Random rand = new Random();
        // nextInt(36) + 1 gives 1 to 36, so exactly one of the branches below always matches.
        int randNum = rand.nextInt(36)+1;
        if (randNum == 1){quoteLabel.setText("Now You're Cooking");}
        else if (randNum == 2){quoteLabel.setText("Keep It Real");}
        else if (randNum == 3){quoteLabel.setText("You're Halfway There");}
        else if (randNum == 4){quoteLabel.setText("You Got The Hang Of It");}
        else if (randNum == 5){quoteLabel.setText("You're Rocking Now");}
        else if (randNum == 6){quoteLabel.setText("You're Doing Awesome");}
        else if (randNum == 7){quoteLabel.setText("You Can Do It");}
        else if (randNum == 8){quoteLabel.setText("You're Smokin' Now");}
        else if (randNum == 9){quoteLabel.setText("No Pain, No Gain");}
        else if (randNum == 10){quoteLabel.setText("In The Zone");}

        else if (randNum == 11){quoteLabel.setText("You've Got Grit");}
        else if (randNum == 12){quoteLabel.setText("Good Things Take Time");}
        else if (randNum == 13){quoteLabel.setText("Never Doubt Your Instincts");}
        else if (randNum == 14){quoteLabel.setText("Short And Sweet");}
        else if (randNum == 15){quoteLabel.setText("Everything Is A Choice");}
        else if (randNum == 16){quoteLabel.setText("Count Your Lucky Stars");}
        else if (randNum == 17){quoteLabel.setText("Keep It Together");}
        else if (randNum == 18){quoteLabel.setText("Free Your Mind");}
        else if (randNum == 19){quoteLabel.setText("It's All Or Nothing");}
        else if (randNum == 20){quoteLabel.setText("It's All Good");}

        else if (randNum == 21){quoteLabel.setText("That's Just Bananas");}
        else if (randNum == 22){quoteLabel.setText("Think Then Tap");}
        else if (randNum == 23){quoteLabel.setText("Reach For It");}
        else if (randNum == 24){quoteLabel.setText("Keep It Simple");}
        else if (randNum == 25){quoteLabel.setText("Easy Come, Easy Go");}
        else if (randNum == 26){quoteLabel.setText("One At A Time");}
        else if (randNum == 27){quoteLabel.setText("Because You Can");}
        else if (randNum == 28){quoteLabel.setText("Hold That Thought");}
        else if (randNum == 29){quoteLabel.setText("Knock On Wood");}
        else if (randNum == 30){quoteLabel.setText("Roll With It");}

        else if (randNum == 31){quoteLabel.setText("Hang In There");}
        else if (randNum == 32){quoteLabel.setText("Push Your Boundaries");}
        else if (randNum == 33){quoteLabel.setText("Never. Give. Up.");}
        else if (randNum == 34){quoteLabel.setText("Stay Humble");}
        else if (randNum == 35){quoteLabel.setText("How Beautiful Is That");}
        else if (randNum == 36){quoteLabel.setText("Make It Happen");}

        // fade in, hold, fade out
        quoteLabel.addAction( Actions.sequence(
                Actions.color(new Color(1,1,1,1), 0.5f),
                Actions.delay(1f),
        Actions.color(new Color(1,1,1,0), 0.5f)
    ));

    }
}
