package com.lanrevex.hskhero;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import java.util.Random;

/**
 * Gameplay screen: builds the settings row, the word display, the hint, gimme and next buttons,
 * and a fading quote line, all placed as fractions of the viewport's world size so the layout
 * scales with it.
 */
public class GameScreen extends BaseScreen {
    boolean showQuote;
    BaseActor background;
    BaseActor nextButton, homeButton, hintButton, gimmeButton;
    BaseActor englishButton, pinyinButton, soundButton;
    Label englishSettingLabel, pinyinSettingLabel, soundSettingLabel, quoteLabel;
    Label progressLabel, englishLabel, pinyinLabel, nextLabel, hintLabel, gimmeLabel;


    /**
     * Adds actors in a fixed order, background first, so later actors draw on top and take touches
     * before it; each label goes in right after its button so it draws over it.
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
        // nextInt(5) gives 0 to 4, so bgNum is 1 to 5 and the file is bg01.png to bg05.png; a
        // sixth image needs the bound raised to 6.
        int bgNum = rand.nextInt(5)+1;
        background = new BaseActor();
        background.setColor(1, 1, 1, 0.8f);
        background.setTexture( new Texture(Gdx.files.internal("backgrounds/bg0"+bgNum+".png")) );
        // Stretches the background over the whole world area whatever the image size, so its
        // aspect ratio is not kept.
        background.setSize( viewport.getWorldWidth(), viewport.getWorldHeight() );
        mainStage.addActor(background);

        homeButton.setTexture( new Texture(Gdx.files.internal("buttons/red_button.png")) );
        homeButton.setColor(1f,1f,1f,0.9f);
        // Centres the button on 20% of the width and 93% of the height by taking off half its
        // size; with a 1000-wide world and a 200-wide button, x is 200 - 100 = 100.
        homeButton.setPosition( viewport.getWorldWidth() * 0.2f - homeButton.getWidth() /2, viewport.getWorldHeight() * 0.93f - homeButton.getHeight()/2 );
        mainStage.addActor(homeButton);

        Label homeLabel = new Label("Home", buttonBlackStyle);
        homeLabel.setAlignment(Align.center);
        // Sits the label a little above the button's middle, at 56% of its height, rather than at
        // the exact centre.
        homeLabel.setPosition( homeButton.getX() + homeButton.getWidth()/2-homeLabel.getWidth()/2,
                homeButton.getY() + homeButton.getHeight() *0.56f - homeLabel.getHeight()/2 );
        // Labels over buttons take no touches, so a tap on the text reaches the button below.
        homeLabel.setTouchable( Touchable.disabled );
        mainStage.addActor(homeLabel);

        englishButton.setTexture( new Texture(Gdx.files.internal("buttons/green_button.png")) );
        englishButton.setColor(1f,1f,1f,0.9f);
        // The English, Pinyin and Sound buttons use homeButton's size for centring, so the four
        // top buttons sit evenly at 20%, 40%, 60% and 80% of the width only while all four
        // textures are the same size.
        englishButton.setPosition( viewport.getWorldWidth() * 0.4f - homeButton.getWidth()/2, viewport.getWorldHeight() * 0.93f - homeButton.getHeight()/2 );
        mainStage.addActor(englishButton);

        Label englishButtonLabel = new Label("English", buttonBlackStyle);
        englishButtonLabel.setAlignment(Align.center);
        englishButtonLabel.setPosition( englishButton.getX() + englishButton.getWidth()/2-englishButtonLabel.getWidth()/2,
                englishButton.getY() + englishButton.getHeight() *0.69f - englishButtonLabel.getHeight()/2 );
        englishButtonLabel.setTouchable( Touchable.disabled );
        mainStage.addActor(englishButtonLabel);

        // Starts empty; it is centred from its empty width, so text set later is placed from that
        // point, not re-centred here.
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
        // Tinted by lowering red, unlike the other buttons, which draw their texture colour as is.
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

        // Placeholder text; the real count is set elsewhere.
        progressLabel = new Label("Words Left: 10", levelStyle);
        progressLabel.setAlignment(Align.center);
        progressLabel.setPosition( viewport.getWorldWidth() * 0.5f - progressLabel.getWidth()/2,
                viewport.getWorldHeight() * 0.83f - progressLabel.getHeight()/2 );
        progressLabel.setTouchable( Touchable.disabled );
        mainStage.addActor(progressLabel);

        // "test" is only a placeholder; it also sets the width used for centring, so later text is
        // placed from that width, not re-centred here.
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
        // Gimme uses hintButton's size for centring; both load the same texture, so it sits
        // centred on 75% of the width.
        gimmeButton.setPosition( viewport.getWorldWidth() * 0.75f - hintButton.getWidth()/2, viewport.getWorldHeight() * 0.14f - hintButton.getHeight()/2 );
        mainStage.addActor(gimmeButton);

        gimmeLabel = new Label("Gimme", levelStyle);
        gimmeLabel.setAlignment(Align.center);
        gimmeLabel.setPosition( gimmeButton.getX() + gimmeButton.getWidth()/2-gimmeLabel.getWidth()/2,
                gimmeButton.getY() + gimmeButton.getHeight()/2 *1.1f - gimmeLabel.getHeight()/2 );
        gimmeLabel.setTouchable( Touchable.disabled );
        mainStage.addActor(gimmeLabel);

        nextButton.setTexture( new Texture(Gdx.files.internal("buttons/blue_long_button.png")) );
        nextButton.setColor(1f,1f,1f,0.8f);
        // Next takes the middle slot, between Hint at 25% and Gimme at 75%, on the same row.
        nextButton.setPosition( viewport.getWorldWidth() * .5f - nextButton.getWidth()/2, viewport.getWorldHeight() * 0.14f - nextButton.getHeight()/2 );
        mainStage.addActor(nextButton);
        // Next and its label start hidden and must be shown together, or the label shows over
        // nothing or the button shows without text.
        nextButton.setVisible(false);

        nextLabel = new Label("Next", levelStyle);
        nextLabel.setAlignment(Align.center);
        nextLabel.setPosition( nextButton.getX() + nextButton.getWidth()/2-nextLabel.getWidth()/2,
                nextButton.getY() + nextButton.getHeight()/2 *1.1f - nextLabel.getHeight()/2 );
        nextLabel.setTouchable( Touchable.disabled );
        mainStage.addActor(nextLabel);
        nextLabel.setVisible(false);

        quoteLabel = new Label("Never Doubt Your Instincts", buttonYellowStyle);
        quoteLabel.setAlignment(Align.center);
        // Starts fully transparent so it stays unseen until showQuote fades it in; the text given
        // here is replaced on every showQuote call.
        quoteLabel.setColor(1,1,1,0);
        quoteLabel.setPosition( viewport.getWorldWidth() * 0.5f - quoteLabel.getWidth()/2,
                viewport.getWorldHeight() * 0.033f - quoteLabel.getHeight()/2 );
        quoteLabel.setTouchable( Touchable.disabled );
        mainStage.addActor(quoteLabel);
    }

    /**
     * Picks one of 36 quotes at random and fades it in and out, about two seconds in all.
     */
    private void showQuote()
    {
        Random rand = new Random();
        // nextInt(36) gives 0 to 35, so randNum is 1 to 36 and every branch below can be reached;
        // a new quote needs both a branch and a larger bound, or it is never shown.
        int randNum = rand.nextInt(36)+1;
        // Each call makes a fresh Random, and the same quote may come up twice in a row.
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
