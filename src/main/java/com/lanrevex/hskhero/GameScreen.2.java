package com.lanrevex.hskhero;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import java.util.List;

public class GameScreen extends BaseScreen {

	List<Integer> wordOrder;
	List<Integer> hintList;
	
	BaseActor[] gridBlock;
    BaseActor[] gridBlockCharImg;
	BaseActor[] wordBlock;
	BaseActor[] kungfuImg;
	BaseActor[] wordBlockCharImg;
	boolean[] wordBlockFull;
	
	BaseActor hintButton;
    BaseActor gimmeButton;
    BaseActor nextButton;

	Texture nullimage;
	
	Label pinyinLabel;
	Label englishLabel;
	Label progressLabel;
	Label hintLabel;
	Label gimmeLabel;
	Label nextLabel;
	Label pinyinSettingLabel;
	Label englishSettingLabel;
    Label soundSettingLabel;

	int lowerTestBounds, upperTestBounds;
	int gameState, wordCount;
	String charSimple, charComplex, pinyin, definition;
	int hskLevel, correctTaps, incorrectTaps, randomRange, lowerRandomBounds, upperRandomBounds, gimmeTaps;
	boolean cumulative;
	
	boolean backTapped;
	int lettersComplete = 0;
	boolean wordComplete = false;
	boolean usedHint = false;
	
	@Override
    public boolean keyDown(int keycode) {
        if (keycode == Keys.BACK) {
			//only act once per back press
			if (!backTapped){
				Gdx.input.setCatchBackKey(false);
				backTapped = true;
				
				// Only state 1 reacts to back. Past the first word a confirmation is shown; on the
				// first word the game mode flag is cleared and the main screen opens at once.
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
		
		// Catching is always re-enabled, so later back presses reach this handler instead of the
		// system.
		Gdx.input.setCatchBackKey(true);
	
            return false;
           
    }
	
	@Override
    public void update(float dt)
    {
		
    }
	
	/**
	 * Resets all 9 grid cells and all 4 word slots, so nothing from the previous word stays on
	 * screen.
	 */
	private void clearPreviousWord(){
	
		//clear grid blocks so only contain set characters not ones from previous words
		for(int i = 0; i<9; i++){
				gridBlock[i].setColor(1,1,1,1);
				gridBlockCharImg[i].setTexture(nullimage);
				gridBlockCharImg[i].setColor(1,1,1,1);
				kungfuImg[i].setTexture(nullimage);
		}
		for(int i = 0; i<4; i++){
			wordBlockFull[i] = false;
			wordBlockCharImg[i].setTexture(nullimage);
			wordBlock[i].setTexture(nullimage);
		}
		wordComplete = false;
		//save no word complete to prefs
		gameStatus.putBoolean("wordComplete",false);
		gameStatus.flush();
	
		lettersComplete = 0;
		usedHint = false;
		hintList.clear();
		
		nextButton.setVisible(false);
		nextLabel.setVisible(false);
		gimmeButton.setVisible(true);
		gimmeLabel.setVisible(true);
		hintButton.setVisible(true);
		hintLabel.setVisible(true);
	
	}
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
	 * Slots are spaced 0.22 of the world width and centred on 0.5: two at 0.39 and 0.61, three at
	 * 0.28, 0.50 and 0.72, four at 0.17 to 0.83. Words with more than four characters get no
	 * blocks.
	 */
	private void showWordBlocks(){
		int numBlocks = charSimple.length();
		if(numBlocks==1){
			wordBlock[0].setTexture(new Texture(Gdx.files.internal("buttons/red_block.png")));
			wordBlock[0].setPosition((viewport.getWorldWidth() * 0.5f) - (wordBlock[0].getWidth()/2), (viewport.getWorldHeight() * 0.63f) - (wordBlock[0].getHeight()/2));		
			wordBlock[0].setColor(1,1,1,0.9f);
			mainStage.addActor(wordBlock[0]);

		}
		else if (numBlocks==2){
			for(int i=0; i<numBlocks;i++){
				wordBlock[i].setTexture(new Texture(Gdx.files.internal("buttons/red_block.png")));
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
	 * Builds a 3x3 grid with columns at 0.3, 0.5 and 0.7 of the width. Rows step down by 0.2 of
	 * the width, not the height, so the spacing stays square. Rows two and three are placed using
	 * the size of the first-row block, so all blocks must be the same size.
	 */
	private void showGridBlocks(){
	
		//grid blocks
			for(int i=0; i<3;i++){
				gridBlock[i].setTexture(new Texture(Gdx.files.internal("buttons/yellow_block.png")));
				gridBlock[i].setPosition((viewport.getWorldWidth() * (0.5f  + (0.2f * (i-1)))) - (gridBlock[i].getWidth()/2), (viewport.getWorldHeight() * 0.48f) - (gridBlock[i].getHeight()/2));
				mainStage.addActor(gridBlock[i]);
				gridBlock[i].setColor(1,1,1,0.9f);
				
				gridBlock[i+3].setTexture(new Texture(Gdx.files.internal("buttons/yellow_block.png")));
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
	 * Stores upperTestBounds-lowerTestBounds+1 entries under the keys wordOrder0 and up, the same
	 * count loadOrder reads back.
	 */
	private void saveOrder()
	{
		//put number of words in
		for (int i=0; i<=upperTestBounds-lowerTestBounds; i++)
		{
			gameStatus.putInteger("wordOrder"+i, wordOrder.get(i));
		}
		
		gameStatus.putInteger("wordCount", wordCount);
		gameStatus.putInteger("correctTaps", correctTaps);
		gameStatus.putInteger("incorrectTaps", incorrectTaps);
		gameStatus.putInteger("gimmeTaps", gimmeTaps);
		gameStatus.putBoolean("wordComplete",false);
		gameStatus.flush();
	
	}
	
	
	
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
		// The range is inclusive: bounds 1 and 150 give 150.
		randomRange = upperRandomBounds-lowerRandomBounds+1;
		cumulative = prefs.getBoolean("cumulative");
		
		//if the saved word was already complete, move on to the next word
		if (gameStatus.getBoolean("wordComplete")){
				gameStatus.putBoolean("wordComplete",false);
				wordCount++;
				//don't go past the last word
				if (wordCount > (upperTestBounds - lowerTestBounds)) wordCount--;
				gameStatus.putInteger("wordCount",wordCount);
				gameStatus.flush();
		}
		
		//load ordered words
		for (int i=0; i<=upperTestBounds-lowerTestBounds; i++)
		{
			wordOrder.add(gameStatus.getInteger("wordOrder"+i));
			
		}
		

	}
	private void setupNextWord(){
		//clear filled positions from last word
		for (int i=0; i<4; i++)
		{
			wordBlockFull[i] = false;
			
		}
			
		//assign word at the current position of the order
		assignEntryToLocal(wordOrder.get(wordCount-1));
		System.out.println("wordCount = " + wordCount + " word = " + charSimple + charComplex + pinyin + definition);
		
		setLabels(wordCount);
			
		randomizeGridChars();
		showWordBlocks();
		setActiveBlock(0);
		hintButton.setVisible(true);
		hintLabel.setVisible(true);
		gimmeButton.setVisible(true);
		gimmeLabel.setVisible(true);
		nextButton.setVisible(false);
		nextLabel.setVisible(false);
		
	}
	
	private void setLabels(int wordCount){
	
		//update labels
		pinyinLabel.setText(pinyin);
		englishLabel.setText(definition);
		// Counts the current word as left. With bounds 0 and 9 there are 10 words, so wordCount 1
		// shows 10 and wordCount 10 shows 1.
		progressLabel.setText("Words Left: " + (upperTestBounds - lowerTestBounds - wordCount + 2));
	
	}

}
