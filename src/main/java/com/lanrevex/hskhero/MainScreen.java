/*
 * Builds the menu's actors in create() from inherited state, then wires listeners that change that
 * state. The order in create matters. loadState and the alphaOn preference are read first. Each
 * button is sized by setTexture before it is positioned. updateLevel and updateOptionLabels run
 * only after the labels they write exist. Each listener changes one value, writes and flushes it
 * to prefs at once, refreshes the matching labels and plays a sound. A group tap works out that
 * sixth of the level's words, stores the range and level number in prefs, and replaces this screen
 * with a GameScreen.
 */
package com.lanrevex.hskhero;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

/**
 * Main menu: switches the HSK level shown, toggles the Traditional and A-Z Order options, and
 * starts a new game on one of the level's six groups. Finished groups are tinted.
 */
public class MainScreen extends BaseScreen
{
	// No field initializers: BaseScreen calls create() before they would run.
	BaseActor background, levelButton, traditionalButton, alphaButton;
	BaseActor[] groupButton;
	Label levelLabel, traditionalSettingLabel, alphaSettingLabel;
	boolean alphaOn;

	public MainScreen(Game g)
	{
		super(g);
	}

	@Override
	public void dispose()
	{
		// Each actor got its own Texture from new Texture in create, including the six group
		// buttons, which load the same file. So each texture is disposed here once, and
		// super.dispose runs after all of them.
		background.region.getTexture().dispose();
		levelButton.region.getTexture().dispose();
		traditionalButton.region.getTexture().dispose();
		alphaButton.region.getTexture().dispose();
		for(int i = 0; i < 6; i++)
			groupButton[i].region.getTexture().dispose();

		super.dispose();
	}

	@Override
	public void create()
	{
		loadState();
		// A missing key reads as false, so on a first start A-Z Order shows OFF.
		alphaOn = prefs.getBoolean("alphaOn");

		background = new BaseActor();
		background.setColor(1, 1, 1, 0.8f);
		background.setTexture( new Texture(Gdx.files.internal("backgrounds/bg01.png")) );
		// Calling setSize after setTexture stretches the background over the whole world rather
		// than keeping the image's own size.
		background.setSize( viewport.getWorldWidth(), viewport.getWorldHeight() );
		mainStage.addActor(background);

		levelButton = new BaseActor();
		levelButton.setTexture( new Texture(Gdx.files.internal("buttons/blue_long_button.png")) );
		// setTexture has already sized the button, so subtracting half its width and height
		// centres it at 0.5 of the world width and 0.8 of the height.
		levelButton.setPosition( viewport.getWorldWidth() * 0.5f - levelButton.getWidth()/2, viewport.getWorldHeight() * 0.8f - levelButton.getHeight()/2 );
		mainStage.addActor(levelButton);
		levelLabel = addLabel(levelButton, "", levelStyle, 0.55f);

		// Six groups in two columns of three rows.
		groupButton = new BaseActor[6];
		for(int i = 0; i < 6; i++)
		{
			groupButton[i] = new BaseActor();
			groupButton[i].setTexture( new Texture(Gdx.files.internal("buttons/green_button.png")) );
			// The column comes from i % 2 and the row from i / 2. For i = 5, x is centred at 0.33
			// + 0.34 = 0.67 of the width and y at 0.62 - 0.24 = 0.38 of the height, so groups 1
			// and 2 form the top row.
			groupButton[i].setPosition( viewport.getWorldWidth() * (0.33f + 0.34f * (i % 2)) - groupButton[i].getWidth()/2,
					viewport.getWorldHeight() * (0.62f - 0.12f * (i / 2)) - groupButton[i].getHeight()/2 );
			mainStage.addActor(groupButton[i]);
			addLabel(groupButton[i], "Group " + (i + 1), buttonBlackStyle, 0.56f);
		}

		traditionalButton = new BaseActor();
		traditionalButton.setTexture( new Texture(Gdx.files.internal("buttons/grey_button.png")) );
		traditionalButton.setColor(0.5f,1f,1f,0.9f);
		traditionalButton.setPosition( viewport.getWorldWidth() * 0.33f - traditionalButton.getWidth()/2, viewport.getWorldHeight() * 0.2f - traditionalButton.getHeight()/2 );
		mainStage.addActor(traditionalButton);
		// The option's name sits at 0.69 of the button's height and its ON/OFF value at 0.41 below
		// it; updateOptionLabels fills in the value.
		addLabel(traditionalButton, "Traditional", buttonBlackStyle, 0.69f);
		traditionalSettingLabel = addLabel(traditionalButton, "", buttonBlackStyle, 0.41f);

		alphaButton = new BaseActor();
		alphaButton.setTexture( new Texture(Gdx.files.internal("buttons/grey_button.png")) );
		alphaButton.setColor(0.5f,1f,1f,0.9f);
		alphaButton.setPosition( viewport.getWorldWidth() * 0.67f - alphaButton.getWidth()/2, viewport.getWorldHeight() * 0.2f - alphaButton.getHeight()/2 );
		mainStage.addActor(alphaButton);
		addLabel(alphaButton, "A-Z Order", buttonBlackStyle, 0.69f);
		alphaSettingLabel = addLabel(alphaButton, "", buttonBlackStyle, 0.41f);

		updateLevel();
		updateOptionLabels();
		touches();
	}

	/**
	 * Adds a label centred on the button at the given fraction of its height; it takes no
	 * touches, so taps reach the button.
	 */
	private Label addLabel(BaseActor button, String text, Label.LabelStyle style, float heightFraction)
	{
		Label label = new Label(text, style);
		label.setAlignment(Align.center);
		label.setPosition( button.getX() + button.getWidth()/2-label.getWidth()/2,
				button.getY() + button.getHeight() * heightFraction - label.getHeight()/2 );
		label.setTouchable( Touchable.disabled );
		mainStage.addActor(label);
		return label;
	}

	private void touches()
	{
		levelButton.addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				// Only levels 1 and 2 are reachable: a value of 1 becomes 2, and any other value
				// becomes 1.
				if(hskScreen == 1)
				{
					hskScreen = 2;
				}
				else
				{
					hskScreen = 1;
				}
				prefs.putInteger("hskScreen", hskScreen);
				prefs.flush();
				updateLevel();
				playSound(10);
				// Returning false leaves the touch unclaimed, so this listener gets no later
				// touchUp or drag for it; the action has already run on press.
				return false;
			}
		});

		for(int i = 0; i < 6; i++)
		{
			// A new final copy is made in each iteration, so each listener keeps its own group
			// number, 1 to 6, rather than reading the loop variable.
			final int group = i + 1;
			groupButton[i].addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
				{
					startGroup(group);
					return false;
				}
			});
		}

		traditionalButton.addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				if(!traditionalOn)
				{
					traditionalOn = true;
				}
				else
				{
					traditionalOn = false;
				}
				prefs.putBoolean("traditionalOn", traditionalOn);
				prefs.flush();
				updateOptionLabels();
				playSound(10);
				return false;
			}
		});

		alphaButton.addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				if(!alphaOn)
				{
					alphaOn = true;
				}
				else
				{
					alphaOn = false;
				}
				prefs.putBoolean("alphaOn", alphaOn);
				prefs.flush();
				updateOptionLabels();
				playSound(10);
				return false;
			}
		});
	}

	/**
	 * Shows the level and tints the groups that showCongratulations recorded as done under
	 * "level" + levelNum.
	 */
	private void updateLevel()
	{
		levelLabel.setText("HSK " + hskScreen);
		for(int i = 0; i < 6; i++)
		{
			// The key matches the levelNum that startGroup writes, so for HSK 2 and i = 5 it reads
			// "level26".
			if(prefs.getBoolean("level" + (hskScreen * 10 + i + 1)))
				groupButton[i].setColor(1f, 0.8f, 0.2f, 1f);
			else
				groupButton[i].setColor(1f, 1f, 1f, 0.9f);
		}
	}

	private void updateOptionLabels()
	{
		traditionalSettingLabel.setText(traditionalOn ? "ON" : "OFF");
		alphaSettingLabel.setText(alphaOn ? "ON" : "OFF");
	}

	/**
	 * Starts a new game on one sixth of the level shown; the grid's decoys come from the whole
	 * level.
	 */
	private void startGroup(int group)
	{
		int first = constants.levelFirstIndex[hskScreen];
		int last = constants.levelLastIndex[hskScreen];
		// This is integer division. HSK 1 has 150 words, and 150 / 6 = 25 per group. A remainder
		// would leave the last words out of every group's test range, though they stay in the
		// random range.
		int groupSize = (last - first + 1) / 6;
		// For group 6 of HSK 2, 151 + 5 * 25 = 276, so it tests words 276 to 300 while decoys come
		// from 151 to 300.
		int lower = first + (group - 1) * groupSize;

		prefs.putInteger("hskLevel", hskScreen);
		prefs.putInteger("levelNum", hskScreen * 10 + group);
		prefs.putInteger("lowerTestBounds", lower);
		prefs.putInteger("upperTestBounds", lower + groupSize - 1);
		prefs.putInteger("lowerRandomBounds", first);
		prefs.putInteger("upperRandomBounds", last);
		prefs.putBoolean("gameMode", false);
		// Everything is flushed before the GameScreen is built, so the bounds are already stored
		// when the new screen starts.
		prefs.flush();
		playSound(9);
		game.setScreen(new GameScreen(game));
	}

	@Override
	public void update(float dt)
	{
	}
}
