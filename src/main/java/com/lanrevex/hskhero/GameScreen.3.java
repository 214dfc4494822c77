package com.lanrevex.hskhero;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Timer;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GameScreen extends BaseScreen
{
    BaseActor[] wordBlock;
    Character[] gridBlockChar;
    BaseActor[] gridBlock;
    BaseActor[] gridBlockCharImg;
    BaseActor[] kungfuImg;
    BaseActor[] wordBlockCharImg;
    boolean[] wordBlockFull;
    BaseActor nextButton, gimmeButton, hintButton;
    Label nextLabel, gimmeLabel, hintLabel;
    int activeWordBlock;
    int lettersComplete = 0;
    boolean wordComplete = false;
    Texture nullimage;
    String charSimple, charComplex, pinyin, definition;
    int lowerTestBounds;
    int upperTestBounds;
    int lowerRandomBounds;
    int upperRandomBounds;
    int randomRange;
    int hskLevel;
    boolean cumulative;
    List<Integer> wordOrder;
    List<Integer> hintList;

    private void randomizeGridChars(){
        //reads charSimple or charComplex depending on prefs.getBoolean("traditionalOn")
        //fills gridBlockChar[0...length] with charSimple or charComplex
        //fills gridBlockChar[length...8] with random chars from HSK chars
        int numChars = charSimple.length();
        // Assumes the simplified and traditional strings have the same length, since numChars
        // comes from charSimple but charComplex is indexed too.
        for (int i = 0; i < numChars; i++){
            if (!prefs.getBoolean("traditionalOn")) gridBlockChar[i] = charSimple.charAt(i);
            else gridBlockChar[i] = charComplex.charAt(i);
        }

//String list of all HSK characters, to be used for randomized character selection

        String charList = getHskCharList();

//load our random characters

        for (int j = numChars; j < 9; j++){
            // Retries until the random pick differs from every character of the target word, so
            // each word character appears once among the nine cells. Picks may still repeat one
            // another.
            boolean repeatChar = true;
            while (repeatChar) {
                repeatChar = false;
                // MathUtils.random(n) is inclusive of n, so length()-1 keeps the index inside
                // charList; an empty list would give a negative bound.
                gridBlockChar[j] = charList.charAt(MathUtils.random(charList.length()-1));
                for (int l = 0; l < numChars; l++) {
                    if (gridBlockChar[j].charValue() == gridBlockChar[l].charValue()) repeatChar = true;
                }
            }
        }

//shuffle characters in array

        List<Character> listOfChars = Arrays.asList(gridBlockChar);
        Collections.shuffle(listOfChars);
        Character[] characters = new Character[listOfChars.size()];
        characters = listOfChars.toArray(characters);
        for (int k=0; k<9; k++) {
        }

//change char values to image strings for targeting

        String str;
        float scaling = 0.8f;
        for (int z = 0; z < 9; z++){
            // Builds the asset name from the UTF-16 code unit as exactly four hex digits: OR-ing
            // in 0x10000 forces a fifth digit, which substring(1) drops, so 0x4E2D gives "14e2d",
            // then "4e2d", then "4E2D" once uppercased.
            str = Integer.toHexString(gridBlockChar[z] | 0x10000).substring(1);
            gridBlockCharImg[z].setTexture(new Texture(Gdx.files.internal("characters/" + str.toUpperCase() +".png")));
            gridBlockCharImg[z].setScale(scaling);
            gridBlockCharImg[z].setPosition
                    (gridBlock[z].getX() + gridBlock[z].getWidth() / 2 - gridBlockCharImg[z].getWidth() / 2 * scaling,
                            gridBlock[z].getY() + gridBlock[z].getHeight() / 2 - gridBlockCharImg[z].getHeight() / 2 * scaling);
            mainStage.addActor(gridBlockCharImg[z]);
            gridBlockCharImg[z].setTouchable(Touchable.disabled);
        }
    }

    private void setActiveBlock(int num){
        // Stops the pulse on every block and resets the colour of the previously active one to
        // white, since clearActions can leave it mid-fade at grey, before the new block starts
        // pulsing.
        for (int i = 0; i < 4; i++){
            wordBlock[i].clearActions();
            if (activeWordBlock == i) wordBlock[i].setColor(1, 1, 1, 1);
        }
        activeWordBlock = num;
        wordBlock[num].addAction
                (Actions.forever(Actions.sequence
                        (Actions.color(new Color(0.7f, 0.7f, 0.7f, 1), 0.5f),
                                (Actions.color(new Color(1, 1, 1, 1), 0.5f)))));
    }

    private void setNextActiveBlock(){
        // Only blocks within the word length are chosen. If all are full nothing changes, so the
        // current block stays active.
        if (!wordBlockFull[0]) setActiveBlock(0);
        else if (charSimple.length() >= 2 && !wordBlockFull[1]) setActiveBlock(1);
        else if (charSimple.length() >= 3 && !wordBlockFull[2]) setActiveBlock(2);
        else if (charSimple.length() == 4 && !wordBlockFull[3]) setActiveBlock(3);
    }

    private void randomizeWordList(){
//grab preferences for the range of words to be tested
        lowerTestBounds = prefs.getInteger("lowerTestBounds");
        upperTestBounds = prefs.getInteger("upperTestBounds");

//grab preferences for the range of words for random char selection
        lowerRandomBounds = prefs.getInteger("lowerRandomBounds");
        upperRandomBounds = prefs.getInteger("upperRandomBounds");
        // Number of entries in the inclusive random range, for example 1 to 150 gives 150.
        randomRange = upperRandomBounds - lowerRandomBounds + 1;

//grab HSK level and cumulative status
        hskLevel = prefs.getInteger("hskLevel");
        cumulative = prefs.getBoolean("cumulative");

//randomized word order
        for (int i = lowerTestBounds; i <= upperTestBounds; i++){
            wordOrder.add(i);
        }
        // The order is shuffled unless alphaOn is set, in which case the words keep their index
        // order.
        if (!prefs.getBoolean("alphaOn")) Collections.shuffle(wordOrder);
    }

    private void freeChar(){
        for (int k = 0; k < 9; k++){
            // Uses the first grid cell holding the character needed at the active position, in
            // either script, and moves it into the word.
            if (charSimple.charAt(activeWordBlock) == gridBlockChar[k] ||
                    charComplex.charAt(activeWordBlock) == gridBlockChar[k]){
                moveChar(k);
                break;
            }
        }
    }

    private void hint(){
        for (int i = 0; i < 9; i++){
            // 'z' marks a cell already spent by a hint, a wrong pick or a move, so such cells are
            // never hinted again. Only cells whose character is in no position of the word are
            // candidates.
            if (gridBlockChar[i] != 'z' && !doesCharMatch(gridBlockChar[i]))
                hintList.add(i);
        }
        Collections.shuffle(hintList);
        // Up to four decoys are marked at once, staggered 0.1 s apart. The scheduled tasks read
        // hintList when they run, so they depend on the list not changing in between.
        if (hintList.size() >= 1) hintChar(hintList.get(0));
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

    private void hintChar(int gridBlockIndex){
        playSound(8);
        kungfuImg[gridBlockIndex].setTexture(new Texture(Gdx.files.internal("misc/kungfu_green.png")));
        kungfuImg[gridBlockIndex].setPosition(
                gridBlock[gridBlockIndex].getX() + gridBlock[gridBlockIndex].getWidth() / 2 - kungfuImg[gridBlockIndex].getWidth() / 2,
                gridBlock[gridBlockIndex].getY() + gridBlock[gridBlockIndex].getHeight() / 2 - kungfuImg[gridBlockIndex].getHeight() / 2);
        mainStage.addActor(kungfuImg[gridBlockIndex]);
        gridBlock[gridBlockIndex].setColor(0.4f, 0.4f, 0.4f, 1);
        // Setting 'z' takes this cell out of later hint and match checks; it relies on 'z' never
        // being a character of a word.
        gridBlockChar[gridBlockIndex] = 'z';
    }

    private boolean doesCharMatch(Character gridChar){
        // A grid character matches if it equals the character at any position of the word, in
        // either simplified or traditional form.
        return (gridChar == charSimple.charAt(0) || gridChar == charComplex.charAt(0)
                || (charComplex.length() >= 2 && (gridChar == charSimple.charAt(1) || gridChar == charComplex.charAt(1)))
                || (charComplex.length() >= 3 && (gridChar == charSimple.charAt(2) || gridChar == charComplex.charAt(2)))
                || (charComplex.length() >= 4 && (gridChar == charSimple.charAt(3) || gridChar == charComplex.charAt(3))));
    }


    private void wrongChar(int gridBlockIndex){
        playSound(12);
        // A character from any position of the word is only flashed and stays usable, because it
        // may be needed in another block. Any other character is marked out for good.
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
            kungfuImg[gridBlockIndex].setTexture(new Texture(Gdx.files.internal("misc/kungfu_red.png")));
            kungfuImg[gridBlockIndex].setPosition(
                    gridBlock[gridBlockIndex].getX() + gridBlock[gridBlockIndex].getWidth() / 2 - kungfuImg[gridBlockIndex].getWidth() / 2,
                    gridBlock[gridBlockIndex].getY() + gridBlock[gridBlockIndex].getHeight() / 2 - kungfuImg[gridBlockIndex].getHeight() / 2);
            mainStage.addActor(kungfuImg[gridBlockIndex]);
            gridBlock[gridBlockIndex].setColor(0.4f, 0.4f, 0.4f, 1);
            // Marks the decoy as spent, the same way a hint does.
            gridBlockChar[gridBlockIndex] = 'z';
        }
    }



    private void flashWrongKungfu(int gridBlockIndex){
        kungfuImg[gridBlockIndex].setTexture(new Texture(Gdx.files.internal("misc/kungfu_red.png")));
        kungfuImg[gridBlockIndex].setPosition(
                gridBlock[gridBlockIndex].getX() + gridBlock[gridBlockIndex].getWidth() / 2 - kungfuImg[gridBlockIndex].getWidth() / 2,
                gridBlock[gridBlockIndex].getY() + gridBlock[gridBlockIndex].getHeight() / 2 - kungfuImg[gridBlockIndex].getHeight() / 2);
        mainStage.addActor(kungfuImg[gridBlockIndex]);
        gridBlock[gridBlockIndex].setColor(0.4f, 0.4f, 0.4f, 1);
        float delay = 0.3f;
        // Copied into a local so the timer task captures a fixed index.
        int indexnum = gridBlockIndex;
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                gridBlock[indexnum].setColor(1, 1, 1, 1);
                // Clears the red marker after 0.3 s and restores the cell's normal colour, so the
                // flash lasts only that long.
                kungfuImg[indexnum].setTexture(nullimage);
            }
        }, delay);
    }

    private void moveChar(int gridBlockIndex){
        lettersComplete++;
        // Marks the block full before the next block is chosen, so setNextActiveBlock skips it.
        wordBlockFull[activeWordBlock] = true;
        gridBlockCharImg[gridBlockIndex].setColor(1, 1, 1, 0.3f);
        String str;
        float scaling = 0.2f;
        // Same four-digit uppercase hex naming as the grid images, so a word block shows the same
        // character file as the grid cell it came from.
        str = Integer.toHexString(gridBlockChar[gridBlockIndex] | 0x10000).substring(1);
        wordBlockCharImg[activeWordBlock].setTexture(new Texture(Gdx.files.internal("characters/" + str.toUpperCase() + ".png")));
        wordBlockCharImg[activeWordBlock].setScale(scaling);
        wordBlockCharImg[activeWordBlock].setPosition(
                wordBlock[activeWordBlock].getX() + wordBlock[activeWordBlock].getWidth() / 2 - wordBlockCharImg[activeWordBlock].getWidth() / 2,
                wordBlock[activeWordBlock].getY() + wordBlock[activeWordBlock].getHeight() / 2 - wordBlockCharImg[activeWordBlock].getHeight() / 2);
        wordBlockCharImg[activeWordBlock].setOrigin(
                wordBlockCharImg[activeWordBlock].getWidth() / 2, wordBlockCharImg[activeWordBlock].getHeight() / 2);
        mainStage.addActor(wordBlockCharImg[activeWordBlock]);
        wordBlockCharImg[activeWordBlock].addAction(Actions.sequence(
                Actions.scaleTo(1.1f, 1.1f, 0.1f), Actions.scaleTo(1.0f, 1.0f, 0.05f)));
        playSound(7);
        // The word is complete once one character has been placed for each position; otherwise
        // focus moves to the first empty block.
        if (lettersComplete == charSimple.length()) setWordComplete();
        else setNextActiveBlock();
        kungfuImg[gridBlockIndex].setTexture(new Texture(Gdx.files.internal("misc/kungfu_blue.png")));
        kungfuImg[gridBlockIndex].setPosition(
                gridBlock[gridBlockIndex].getX() + gridBlock[gridBlockIndex].getWidth() / 2 - kungfuImg[gridBlockIndex].getWidth() / 2,
                gridBlock[gridBlockIndex].getY() + gridBlock[gridBlockIndex].getHeight() / 2 - kungfuImg[gridBlockIndex].getHeight() / 2);
        mainStage.addActor(kungfuImg[gridBlockIndex]);
        gridBlock[gridBlockIndex].setColor(0.4f, 0.4f, 0.4f, 1);
    }

    private void setWordComplete() {
        wordComplete = true;
        // Saved and flushed right away so the completed state survives if the app is closed before
        // the next word.
        gameStatus.putBoolean("wordComplete", true);
        gameStatus.flush();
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
    }

    private void assignEntryToLocal(int indexNum) {
        charComplex = HSKHero.hskEntry[indexNum].traditional;
        charSimple = HSKHero.hskEntry[indexNum].simplified;
        pinyin = HSKHero.hskEntry[indexNum].pinyin;
        definition = HSKHero.hskEntry[indexNum].definition;
    }
}
