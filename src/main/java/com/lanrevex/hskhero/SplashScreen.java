/*
 * Intro screen that fades in a hero image, two title lines and a credit label. It then makes the
 * hero squash, stretch and shoot off the top of the world. Two seconds after create(), a timer
 * replaces it with GameScreen or MainScreen, depending on the saved gameMode flag. The swap hides
 * this screen, which disposes its textures and the base resources. All motion is driven by stage
 * actions, so update() does nothing.
 */
package com.lanrevex.hskhero;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleByAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.Timer.Task;

public class SplashScreen extends BaseScreen
{
	BaseActor background, hero;

    public SplashScreen(Game g)
    {
        super(g); 
    }
    public void dispose()
    {
    	// The stage does not own the textures loaded in create(), so they are freed here before
    	// the base class releases its fonts, sounds and stage.
    	background.region.getTexture().dispose();
    	hero.region.getTexture().dispose();
    	super.dispose();
    }	
    public void create()
    {
    	background = new BaseActor();
    	background.setTexture(new Texture(Gdx.files.internal("misc/blackdot.png")));
    	background.setSize(viewport.getWorldWidth(), viewport.getWorldHeight());
    	// With the background sized to the world, this works out to (540 - 540, 960 - 960) = (0,
    	// 0).
    	background.setPosition((viewport.getWorldWidth() * 0.5f) - background.getWidth()/2, (viewport.getWorldHeight() * 0.5f) - background.getHeight()/2);
    	mainStage.addActor(background);

		hero = new BaseActor();
		hero.setTexture(new Texture(Gdx.files.internal("misc/cool_dude.png")));
		// Centres the image by its own size: x = 540 - width/2, y = 960 - height/2.
		hero.setPosition((viewport.getWorldWidth() * 0.5f) - hero.getWidth()/2, (viewport.getWorldHeight() * 0.5f) - hero.getHeight()/2);
		mainStage.addActor(hero);
    	
    	// Starts fully transparent; the colour action raises alpha to 1 over 1.5 seconds.
    	hero.setColor(1,1,1,0);
    	hero.addAction(Actions.color(new Color(1,1,1,1), 1.5f));

    	// Horizontal scaling happens about the image's centre. The Y origin stays at the bottom
    	// edge, so the vertical squash keeps the feet in place.
    	hero.setOriginX(hero.getWidth()/2);
    	ScaleByAction scaleDown = new ScaleByAction();
    	scaleDown.setAmountY(-0.3f);
    	scaleDown.setDuration(0.1f);

    	ScaleByAction scaleUp = new ScaleByAction();
    	scaleUp.setAmountY(0.4f);
    	scaleUp.setAmountX(-0.7f);
    	scaleUp.setDuration(0.05f);

    	MoveToAction moveTo = new MoveToAction();
    	moveTo.setX((viewport.getWorldWidth() * 0.5f) - hero.getWidth()/2);
    	moveTo.setY(viewport.getWorldHeight());
    	moveTo.setDuration(0.2f);

    	// Runs alongside the fade. Scale Y goes 1 to 0.7 to 1.1 and X goes 1 to 0.3. The whole
    	// sequence lasts 1.65 + 0.1 + 0.05 + 0.2 = 2.0 seconds, matching the screen-switch delay,
    	// so the hero has just reached y = 1920 when the next screen appears.
    	Action chineseHeroBounce = Actions.sequence(Actions.delay(1.65f), scaleDown, scaleUp, moveTo);
    	hero.addAction(chineseHeroBounce);

    	Label titleLabel1 = new Label("Chinese Character", hskHeroStyle);
		// Label width is the text's preferred width, so this centres the text; y = 0.92 × 1920 ≈
		// 1766.
		titleLabel1.setPosition((viewport.getWorldWidth() * 0.5f) - titleLabel1.getWidth()/2, viewport.getWorldHeight() * 0.92f);
		mainStage.addActor(titleLabel1);
    	titleLabel1.setColor(1,1,1,0);
    	titleLabel1.addAction(Actions.color(new Color(1,1,1,1), 1.5f));
    	
    	Label titleLabel2 = new Label("Hero", hskHeroStyle);
		titleLabel2.setPosition((viewport.getWorldWidth() * 0.5f) - titleLabel2.getWidth()/2, viewport.getWorldHeight() * 0.85f);
		mainStage.addActor(titleLabel2);
    	titleLabel2.setColor(1,1,1,0);
    	titleLabel2.addAction(Actions.color(new Color(1,1,1,1), 1.5f));

		Label lanrevexLabel = new Label("Lumen Works", lanrevexStyle);
		lanrevexLabel.setColor(1, 0.5f, 0.5f, 1);
		// Subtracting the height puts the label's top edge at 0.17 × 1920 ≈ 326.
		lanrevexLabel.setPosition((viewport.getWorldWidth() * 0.5f) - lanrevexLabel.getWidth()/2, viewport.getWorldHeight() * 0.17f - lanrevexLabel.getHeight());
		mainStage.addActor(lanrevexLabel);
    	// Replaces the colour set above with alpha 0 so the label can fade in with the titles.
    	lanrevexLabel.setColor(1,0.5f,0.5f,0);
    	lanrevexLabel.addAction(Actions.color(new Color(1,0.5f,0.5f,1), 1.5f));
    	
    	float delay = 2f; // seconds
    	// A missing key reads false, so MainScreen is the default.
    	if (prefs.getBoolean("gameMode"))
    	{
    		System.out.println("calling gamescreen");
    		Timer.schedule(new Task()
    		{
        		@Override
        		public void run() 
        		{
    				// setScreen() hides this screen, which disposes it through BaseScreen.hide().
    				game.setScreen(new GameScreen(game));
        		}
    		}, delay);
    	}
    	else
    	{
    		System.out.println("calling mainscreen");
    		Timer.schedule(new Task()
    		{
        		@Override
        		public void run() 
        		{
    				game.setScreen(new MainScreen(game));
        		}
    		}, delay);
    	}

   	}
    /**
     * Nothing to do per frame; all animation comes from actions advanced in render().
     */
    public void update(float dt)
    {
    }
}
