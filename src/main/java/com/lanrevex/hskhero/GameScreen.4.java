package com.lanrevex.hskhero;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class GameScreen extends BaseScreen {
    BaseActor whiteDot;
    BaseActor exitToMainPopup;
    Label noExitLabel;
    BaseActor noExitButton;
    Label yesExitLabel;
    BaseActor yesExitButton;

    boolean backTapped;

    int gimmeTaps;
    int correctTaps;
    int incorrectTaps;

    BaseActor congratulationsPopup;
    Label congratsLabelLine1;
    Label congratsLabelLine2;
    Label statsLabelLine1;
    Label statsLabelLine2;
    Label congratsSupportLine1;
    Label congratsSupportLine2;
    Label congratsSupportLine3;
    Label congratsSupportLine4;
    Label congratsSupportLine5;
    BaseActor congratsHomeButton;
    Label congratsHomeLabel;
    BaseActor congratsRateButton;
    Label congratsRateLabel;
    Label congratsAppLabel;

    int gameState;
    int hskLevel;

    /**
     * Ends a finished round. It clears gameMode, sets gameState to 2, plays sound 3, and lays a
     * summary popup with Home and Rate buttons over the game. It also records the completed group
     * in prefs.
     */
    private void showCongratulations() {
        // gameMode is cleared and flushed first, so the finished round is already stored as over
        // before any popup actors are built.
        prefs.putBoolean("gameMode", false);
        prefs.flush();

        gameState = 2;

        this.playSound(3);

        // A full-screen white layer at 80 percent opacity. It sits above the game actors, which
        // lets the popup stand out. It is added before the popup, so the popup is drawn on top of
        // it.
        whiteDot = new BaseActor();
        whiteDot.setTexture(new Texture(Gdx.files.internal("misc/whitedot.png")));
        // Because its size equals the world size, the centring below works out to position (0, 0).
        whiteDot.setSize(viewport.getWorldWidth(), viewport.getWorldHeight());
        whiteDot.setColor(1.0f, 1.0f, 1.0f, 0.8f);
        whiteDot.setPosition(viewport.getWorldWidth() * 0.5f - whiteDot.getWidth() / 2, viewport.getWorldHeight() * 0.5f - whiteDot.getHeight() / 2);
        mainStage.addActor(whiteDot);

        congratulationsPopup = new BaseActor();
        congratulationsPopup.setTexture(new Texture(Gdx.files.internal("popups/congratulations_rate.png")));
        // Each popup element is centred horizontally by subtracting half its own width. Its height
        // is set by a fraction of the world height, and the line fractions step down by 0.04.
        congratulationsPopup.setPosition(viewport.getWorldWidth() * 0.5f - congratulationsPopup.getWidth() / 2,
                viewport.getWorldHeight() * 0.60f - congratulationsPopup.getHeight() / 2);
        mainStage.addActor(congratulationsPopup);

        // The group shown is the last digit of levelNum, so a levelNum of 23 reads as "Group 3";
        // the level number comes from hskLevel, not from levelNum.
        congratsLabelLine1 = new Label("You have completed HSK Level " + hskLevel + " Group " + prefs.getInteger("levelNum") % 10 + ".", buttonBlackStyle);
        congratsLabelLine1.setAlignment(Align.center);
        congratsLabelLine1.setPosition(viewport.getWorldWidth() * 0.5f - congratsLabelLine1.getWidth() / 2,
                viewport.getWorldHeight() * 0.76f - congratsLabelLine1.getHeight() / 2);
        // Labels ignore touches, so taps on the text reach the button underneath.
        congratsLabelLine1.setTouchable(Touchable.disabled);
        mainStage.addActor(congratsLabelLine1);

        congratsLabelLine2 = new Label("Your Chinese is improving!", buttonBlackStyle);
        congratsLabelLine2.setAlignment(Align.center);
        congratsLabelLine2.setPosition(viewport.getWorldWidth() * 0.5f - congratsLabelLine2.getWidth() / 2,
                viewport.getWorldHeight() * 0.72f - congratsLabelLine2.getHeight() / 2);
        congratsLabelLine2.setTouchable(Touchable.disabled);
        mainStage.addActor(congratsLabelLine2);

        statsLabelLine1 = new Label("Right Taps = " + correctTaps + "; Wrong Taps = " + incorrectTaps, buttonBlackStyle);
        statsLabelLine1.setAlignment(Align.center);
        statsLabelLine1.setPosition(viewport.getWorldWidth() * 0.5f - statsLabelLine1.getWidth() / 2,
                viewport.getWorldHeight() * 0.68f - statsLabelLine1.getHeight() / 2);
        statsLabelLine1.setTouchable(Touchable.disabled);
        mainStage.addActor(statsLabelLine1);

        float temp;
        // When no right or wrong taps were counted, the accuracy shows as 0.0 so the division by
        // zero is never reached.
        if (correctTaps + incorrectTaps != 0) {
            // This is integer division, and only the whole result is then widened to float. For
            // example, 7 right and 3 wrong gives 70.0, and 2 right and 1 wrong gives 66.0, not
            // 66.67.
            temp = 100 * (correctTaps) / (correctTaps + incorrectTaps);
        }
        else {
            temp = 0;
        }
        statsLabelLine2 = new Label("Gimme Taps = " + gimmeTaps + "; Accuracy = " + temp + "%", buttonBlackStyle);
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
        // The label is centred on the button. It sits at 56 percent of the button height, not at
        // half, to match the button art.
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
        // "Rate" and "App!" share the red button as two lines: "Rate" at 69 percent of its height
        // and "App!" at 41 percent.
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

        // Both handlers act on touchDown, not on a full click. Returning false leaves the touch
        // unclaimed, so no touchUp or drag events follow on this listener.
        congratsHomeButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                playSound(10);
                // This opens a new MainScreen. Nothing on this popup is removed or disposed here.
                game.setScreen(new MainScreen(game));
                return false;
            }
        });

        congratsRateButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                playSound(10);

                // appRated is set in memory and flushed to prefs before the store page opens, so
                // the flag is kept even if the app loses focus.
                appRated = true;
                prefs.putBoolean("appRated", true);
                prefs.flush();

                Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.lanrevex.hskhero");
                return false;
            }
        });

        // Marks the finished group as done under the key "level" plus levelNum, for example
        // "level23". Only levelNum values with a first digit from 1 to 8 and a last digit from 1
        // to 6 have a key here. Any other value records nothing, but the flush below still runs.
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

        // One flush writes the level flag set above. gameMode and appRated are flushed on their
        // own elsewhere.
        prefs.flush();
    }

    private void showGreatJob() {

    }

    /**
     * Asks whether to leave the round. gameState is set to 3 while the question is shown; No puts
     * it back to 1, and Yes returns to the main screen.
     */
    private void showHomeConfirm() {
        gameState = 3;

        // Every call loads new textures, and the No and Yes handlers dispose them. For that
        // reason, this popup should be built only once before one of those handlers runs.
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
        // Both buttons sit at 43 percent of the world height, centred at 37.5 and 62.5 percent of
        // the width, which places them symmetrically about the middle.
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

        noExitButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                playSound(10);
                // Removes each actor and disposes its texture. The labels have no texture of their
                // own, so they are only removed.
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
                // Clears backTapped so that a later back press can open this popup again, and
                // returns gameState to 1.
                backTapped = false;
                gameState = 1;
                return false;
            }
        });

        yesExitButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                playSound(10);
                // As in showCongratulations, gameMode is cleared and flushed before leaving the
                // screen.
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
}
