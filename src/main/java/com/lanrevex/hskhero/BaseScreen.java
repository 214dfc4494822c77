/*
 * Shared base for the game's screens. The constructor loads every sound, font and label style,
 * opens the two preference stores, builds a stage on a fixed 1080 by 1920 stretched world, routes
 * input through this screen and then the stage, and finally calls the subclass's create(). Each
 * frame, render() advances stage actions, calls the subclass's update(), clears and draws. hide()
 * disposes everything, so a screen is used once and a fresh instance is built for each visit.
 * loadState() copies saved settings into fields, and playSound() maps an integer code to one of
 * the loaded sounds.
 */
package com.lanrevex.hskhero;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.viewport.StretchViewport;

public abstract class BaseScreen implements Screen, InputProcessor
{
	Constants constants = new Constants();
    //Game screen and game state
    protected Game game;
    /**
     * This and the other saved settings are filled only by loadState(); until it is called they
     * hold Java defaults.
     */
    public int hskScreen;
    
    boolean hidePinyin;
    boolean hideEnglish;
    public boolean traditionalOn;
    
    
	Preferences gameStatus;

    
    Preferences prefs;

    /**
     * World size in virtual units. Layout in subclasses is worked out against these values, not
     * against the window size.
     */
    public final int viewWidth = 1080;
    public final int viewHeight = 1920;
    
    BitmapFont hskFont, lanrevexFont;
    BitmapFont levelFont;
	BitmapFont hskWordFont;
	BitmapFont buttonFont;
	BitmapFont buttonSmallFont;
	BitmapFont buttonSmallBorderFont;
	boolean noSound;
    
    /**
     * Each sound is loaded in the constructor and released in dispose(); playSound() picks one by
     * number.
     */
    Sound coda, cymbal, home, next, point, pop, start, status, wrongchar;
    
	Label.LabelStyle hskHeroStyle;
	Label.LabelStyle lanrevexStyle;
	Label.LabelStyle levelStyle;
	Label.LabelStyle buttonBlueStyle;
	Label.LabelStyle buttonWhiteStyle;
	Label.LabelStyle buttonYellowStyle;
	Label.LabelStyle buttonBlackStyle;
	Label.LabelStyle buttonSmallBlackStyle;
	Label.LabelStyle buttonSmallWhiteStyle;
	Label.LabelStyle buttonSmallYellowStyle;
	Label.LabelStyle hskWordStyle;						//style color black
	Label.LabelStyle buttonSmallBorderStyle;
    
    
    /**
     * Stretches the fixed world over the whole window, so the aspect ratio can distort rather than
     * leaving bars at the edges.
     */
    StretchViewport viewport;
    protected Stage mainStage;
   

    public BaseScreen(Game g)
    {
        coda = Gdx.audio.newSound(Gdx.files.internal("sounds/coda.mp3"));
        cymbal = Gdx.audio.newSound(Gdx.files.internal("sounds/cymbal.mp3"));
        home = Gdx.audio.newSound(Gdx.files.internal("sounds/home.mp3"));
        next = Gdx.audio.newSound(Gdx.files.internal("sounds/next.mp3"));
        point = Gdx.audio.newSound(Gdx.files.internal("sounds/point.mp3"));
        pop = Gdx.audio.newSound(Gdx.files.internal("sounds/pop.mp3"));
        start = Gdx.audio.newSound(Gdx.files.internal("sounds/start.mp3"));
        status = Gdx.audio.newSound(Gdx.files.internal("sounds/status.mp3"));
        wrongchar = Gdx.audio.newSound(Gdx.files.internal("sounds/wrongchar.mp3"));
    	game = g;
    	    	
        gameStatus = Gdx.app.getPreferences("HSKStatus");
        prefs = Gdx.app.getPreferences("HSKPrefs");
        
        hskFont = new BitmapFont(Gdx.files.internal("fonts/hskherofont.fnt"));
        lanrevexFont = new BitmapFont(Gdx.files.internal("fonts/handtechnicsfont.fnt"));
        levelFont = new BitmapFont(Gdx.files.internal("fonts/levelfont.fnt"));
        buttonFont = new BitmapFont(Gdx.files.internal("fonts/buttonfont.fnt"));
        buttonSmallFont = new BitmapFont(Gdx.files.internal("fonts/buttonsmallfont.fnt"));
        hskWordFont = new BitmapFont(Gdx.files.internal("fonts/hskwordfont.fnt"));
        buttonSmallBorderFont = new BitmapFont(Gdx.files.internal("fonts/buttonsmallborderfont.fnt"));

        
        lanrevexStyle = new Label.LabelStyle(lanrevexFont, Color.WHITE);
        hskHeroStyle = new Label.LabelStyle(hskFont, Color.WHITE);
        levelStyle = new Label.LabelStyle(levelFont, Color.WHITE);
        buttonBlueStyle = new Label.LabelStyle(buttonFont, Color.BLUE); 					
        buttonWhiteStyle = new Label.LabelStyle(buttonFont, Color.WHITE); 					
        buttonYellowStyle = new Label.LabelStyle(buttonFont, Color.YELLOW); 					
        buttonBlackStyle = new Label.LabelStyle(buttonFont, Color.BLACK);
        buttonSmallBlackStyle = new Label.LabelStyle(buttonSmallFont, Color.BLACK); 		
        buttonSmallWhiteStyle = new Label.LabelStyle(buttonSmallFont, Color.SKY); 					
        buttonSmallYellowStyle = new Label.LabelStyle(buttonSmallFont, Color.YELLOW); 					
        hskWordStyle = new Label.LabelStyle(hskWordFont, Color.BLACK);
        buttonSmallBorderStyle = new Label.LabelStyle(buttonSmallBorderFont, Color.WHITE); 					
        
        viewport = new StretchViewport(viewWidth, viewHeight);
        mainStage = new Stage(viewport);

    	// This screen sees each event first. Its handlers all return false, so by default every
    	// event falls through to the stage. Setting the processor here means the most recently
    	// constructed screen owns input.
    	InputMultiplexer im = new InputMultiplexer(this, mainStage);
    	Gdx.input.setInputProcessor(im);

        // create() runs last, after the stage, viewport and styles exist but before any subclass
        // field initializers run. A subclass field with an initializer is reset after create()
        // returns.
        create();
    }
    public void render(float dt)
    {
        // act
        mainStage.act(dt);
        // Actions advance before update(), so update() sees this frame's actor positions.
        update(dt);

        // draw
        Gdx.gl.glClearColor( 0.5f, 0.8f, 1.0f, 1.0f );
        // Clearing before drawing keeps the previous frame from showing through.
        Gdx.gl.glClear( GL20.GL_COLOR_BUFFER_BIT );
        mainStage.draw();

    }
    public void resize(int width, int height)
    {
        // Only the screen size changes; the world stays 1080 by 1920.
        viewport.update(width, height);
    }
    public void pause()
    { }

    public void resume()
    { }

    /**
     * Releases the fonts, sounds and stage created in the constructor. Textures a subclass creates
     * are not covered here and must be released in its own override, as SplashScreen does.
     */
    public void dispose()
    {
        hskFont.dispose();
        levelFont.dispose();
        buttonFont.dispose();
        buttonSmallFont.dispose();
        hskWordFont.dispose();
        buttonSmallBorderFont.dispose();
        lanrevexFont.dispose();

        coda.dispose();
        cymbal.dispose();
        home.dispose();
        next.dispose();
        point.dispose();
        pop.dispose();
        start.dispose();
        status.dispose();
        wrongchar.dispose();

        mainStage.dispose();
    }

    public void show()
    { }

    public void hide()
    {
        // Game.setScreen() hides the outgoing screen, so switching screens frees this screen's
        // resources; a hidden screen cannot be shown again.
        dispose();
    }

    /**
     * Called once from the constructor to build the stage contents.
     */
    public abstract void create();
    /**
     * Called every frame from render() after actions have run, with the frame time in seconds.
     */
    public abstract void update(float dt);

    // implement InputProcessor interface
    public boolean keyDown(int keycode)
    {
        // Returning false from these handlers lets the multiplexer pass the event on to the stage;
        // subclasses override only the ones they need.
        return false;
    }
    public boolean keyUp(int keycode)
    {
        return false;
    }
    public boolean keyTyped(char character)
    {
        return false;
    }
    public boolean mouseMoved(int screenX, int screenY)
    {
        return false;
    }
    public boolean scrolled(float amountX, float amountY)
    {
        return false;
    }
    public boolean touchDown(int screenX, int screenY, int pointer, int button)
    {
        return false;
    }
    public boolean touchDragged(int screenX, int screenY, int pointer)
    {
        return false;
    }
    public boolean touchUp(int screenX, int screenY, int pointer, int button)
    {
        return false;
    }
    
    public void loadState()
    {
        // getInteger returns 0 for a missing key, so a first run with nothing stored starts at
        // screen 1.
        hskScreen = prefs.getInteger("hskScreen");
        if (hskScreen == 0) hskScreen = 1;
        
        // Missing boolean keys read as false.
        appRated = prefs.getBoolean("appRated");
        hideEnglish = prefs.getBoolean("hideEnglish");
        hidePinyin = prefs.getBoolean("hidePinyin");
        traditionalOn = prefs.getBoolean("traditionalOn");
        noSound = prefs.getBoolean("noSound");
        isRegistered = prefs.getBoolean("isRegistered");
        
        // Uses the same zero-to-one default as hskScreen.
        menuState = prefs.getInteger("menuState");
        if (menuState == 0) menuState = 1;
        
    }
    
    public void playSound(int sound)
    {
    	System.out.println("sound num = " + sound);
    	
    	// only when sound is enabled
    	if (!prefs.getBoolean("noSound"))
    	{
	    	// Codes map to sounds as listed, each played at full volume. Any other value, such as
	    	// 1, 5 or 11, plays nothing.
	    	if (sound == 2) {
	    		coda.play(1.0f);
	    	} else if (sound == 3) {
	    		cymbal.play(1.0f);
	    	} else if (sound == 4) {
	    		home.play(1.0f);
	    	} else if (sound == 6) {
	    		next.play(1.0f);
	    	} else if (sound == 7) {
	    		point.play(1.0f);
	    	} else if (sound == 8) {
	    		pop.play(1.0f);
	    	} else if (sound == 9) {
	    		start.play(1.0f);
	    	} else if (sound == 10) {
	    		status.play(1.0f);
	    	} else if (sound == 12) {
	    		wrongchar.play(1.0f);
	    	}
    	}
    }
    
	/**
	 * These three are set only by loadState().
	 */
	boolean appRated;
	boolean isRegistered;
	int menuState;	
}
