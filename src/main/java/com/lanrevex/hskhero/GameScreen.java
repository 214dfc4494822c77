package com.lanrevex.hskhero;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.ArrayList;
import java.util.List;

public class GameScreen extends BaseScreen {

	int activeWordBlock, correctTaps, wordCount, gimmeTaps, incorrectTaps,
		upperRandomBounds, lowerRandomBounds, upperTestBounds, lowerTestBounds, hskLevel, lettersComplete=0, randomRange,
		gameState, previousGameState;
	BaseActor[] gridBlock, wordBlock, gridBlockCharImg, wordBlockCharImg, kungfuImg;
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
	String pinyin, definition, charSimple, charComplex;
	boolean backTapped, wordComplete=false, usedHint=false, showQuote, cumulative;
	Texture nullimage;
	List<Integer> wordOrder, hintList;
	boolean[] wordBlockFull;

	public GameScreen(Game g)
	{
		super(g);

		// State 1 is the one in which the grid, next, gimme and hint buttons respond.
		// previousGameState starts equal to it.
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

		for(int i = 0; i < 9; i++)
		{
			// Only actors with a non-zero width are disposed, which skips actors never given an
			// image.
			if(gridBlock[i].getWidth() > 0)
					gridBlock[i].region.getTexture().dispose();
		}

		for(int i = 0; i < 4; i++)
		{
			if(wordBlockCharImg[i].getWidth() > 0)
				wordBlockCharImg[i].region.getTexture().dispose();
		}

		for(int i = 0; i < 4; i++)
		{
			if(gridBlockCharImg[i].getWidth() > 0)
				gridBlockCharImg[i].region.getTexture().dispose();
			if(kungfuImg[i].getWidth() > 0)
				kungfuImg[i].region.getTexture().dispose();
			if(wordBlock[i].getWidth() > 0)
				wordBlock[i].region.getTexture().dispose();
		}

		nullimage.dispose();

		super.dispose();
	}

	@Override
	public void create()
	{
		System.gc();

		// The back key is caught, so the system back action does not leave the app directly from
		// this screen.
		Gdx.input.setCatchBackKey(true);

		// Setup nullimage
		nullimage = new Texture(Gdx.files.internal("misc/nullimage.png"));

		// Initialize images, etc.
		wordCount = 1;
		wordBlockCharImg = new BaseActor[4];
		// Grid images and kungfu images take one slot per grid square, nine in all, while word
		// block images take one per word position, four in all.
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

		// Saved state is loaded before "gameMode" is read, so the choice between a new and a
		// resumed game sees the stored values.
		loadState();

		// Randomize word list for a new game, otherwise restore the saved order
		if(!prefs.getBoolean("gameMode"))
		{
			// New game
			randomizeWordList();
			for(int i = 0; i < wordOrder.size(); i++)
			{
			}
			saveOrder();
		}
		else
		{
			// Resume saved game
			loadOrder();
		}
		// "gameMode" is set only after the word order has been saved or loaded, so a later
		// create() resumes with the same order.
		prefs.putBoolean("gameMode", true);
		prefs.flush();

		// The UI must exist before touches() attaches listeners to its actors, and before
		// setupNextWord() fills them.
		createUI();

		showGridBlocks();

		updateOptionLabels();

		touches();

		setupNextWord();
	}

	/**
	 * Attaches the touch handlers for the word blocks, option toggles, grid squares and game
	 * buttons. It must run after createUI(), because it dereferences those buttons.
	 */
	private void touches()
	{
		// Tapping a word block makes it the target position for the next correct grid tap.
		wordBlock[0].addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				setActiveBlock(0);
				playSound(10);
				// Returning false leaves the touch unhandled, so this listener gets no touchUp or
				// drag for the gesture. All listeners here react on touchDown alone.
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
				playSound(4);
				if(gameState == 1)
				{
					// Past the first word, the user is asked to confirm before leaving. On the
					// first word the screen is left at once and "gameMode" is cleared, so the next
					// visit starts a new game.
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
				// The button briefly turns grey for 0.05 seconds, then returns to its normal tint.
				englishButton.addAction(Actions.sequence(Actions.color(new Color(.7f, .7f, .7f, 1), 0f), Actions.delay(.05f), Actions.color(new Color(.5f, 1f, 1f, .8f), 0f)));
				if(!hideEnglish)
				{
					hideEnglish = true;
				}
				else
				{
					hideEnglish = false;
				}
				// The toggled setting is written and flushed at once, so it survives leaving the
				// screen.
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
				// The click sound plays only when sound has just been switched on, so turning it
				// off is silent.
				if(!noSound)
				{
					playSound(10);
				}
				return false;
			}
		});

		// User selects grid square 0
		gridBlock[0].addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				// A grid slot holding 'z' is treated as empty and ignores taps. Taps are also
				// ignored once the word is complete or while gameState is not 1, the state in
				// which play accepts input. The same guard is repeated in each of the nine grid
				// listeners.
				if(gridBlockChar[0].charValue() != 'z' && wordComplete != true
					&& gameState == 1)
				{
					// The tapped character is checked against the character at position
					// activeWordBlock of the simplified or the traditional form, depending on the
					// "traditionalOn" preference. activeWordBlock must stay below the word's
					// length, or charAt throws.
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
						// Any tap that matches neither form counts as incorrect, including a tap
						// whose character belongs to the other script.
						incorrectTaps++;
						wrongChar(0);
					}
				}

				return false;
			}
		});

		// User selects gridsquare 1
		gridBlock[1].addListener(new ClickListener() {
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
				// Next works only after the current word is complete. The counters are flushed on
				// each advance, so progress persists word by word.
				if(wordComplete && gameState == 1)
				{
					clearPreviousWord();
					// The count is raised before it is stored, so a resumed game starts at the
					// following word and not at the one just finished.
					wordCount++;
					gameStatus.putInteger("wordCount", wordCount);
					gameStatus.putInteger("correctTaps", correctTaps);
					gameStatus.putInteger("incorrectTaps", incorrectTaps);
					gameStatus.putInteger("gimmeTaps", gimmeTaps);
					gameStatus.flush();
					// The test holds upperTestBounds - lowerTestBounds + 1 words. For example,
					// bounds of 1 and 150 give 150 words, and the congratulations screen appears
					// when wordCount reaches 151.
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
				// Each gimme is counted even though it fills a character. It is ignored once the
				// word is complete.
				if(!wordComplete && gameState == 1)
				{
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
				// usedHint allows a single hint until it is cleared again. The flag is set before
				// hint() runs.
				if(!wordComplete && gameState == 1 && !usedHint)
				{
					usedHint = true;
					hint();
				}

				return false;
			}
		});

	}

}
