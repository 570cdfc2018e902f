/*
 * Drives the hangman canvas through the info screen, level select and whole rounds with simulated
 * key presses, checking screenState, difficulty, stage, the revealed letters and the miss count
 * after each step. Screens are opened by setting screenState through show, and letters are chosen
 * by setting letterIndex before FIRE.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class GameTest extends MidletTestBase
{
	@Test
	public void infoShowsAndFireOrADirectionReturns() throws Exception
	{
		pressAction(Canvas.RIGHT);
		fire();
		// RIGHT moves the menu to entry 1, whose FIRE opens screen 6, and either a direction or
		// FIRE leaves it again.
		assertEquals(6, canvas.screenState);
		pressAction(Canvas.DOWN);
		assertEquals(0, canvas.screenState);
		fire();
		assertEquals(6, canvas.screenState);
		fire();
		assertEquals(0, canvas.screenState);
	}

	@Test
	public void levelSelectStopsAtEasyAndHardAndStartsARound() throws Exception
	{
		show(1);
		// The level stays between 1 and 3: two UP presses stop at 1, and three DOWN presses from 1
		// go 2, 3, 3.
		pressAction(Canvas.UP);
		pressAction(Canvas.UP);
		assertEquals(1, canvas.difficulty);
		pressAction(Canvas.DOWN);
		pressAction(Canvas.DOWN);
		pressAction(Canvas.DOWN);
		assertEquals(3, canvas.difficulty);
		press('#');
		assertEquals(0, canvas.screenState);
		show(1);
		fire();
		assertEquals(2, canvas.screenState);
		assertEquals(1, canvas.stage);
		assertSame(canvas.stageMapFast, canvas.stageMap);
	}

	@Test
	public void playPicksUntriedLettersRevealsHitsAndAdvancesTheFigureOnMisses() throws Exception
	{
		startRound(2);
		assertSame(canvas.stageMapMedium, canvas.stageMap);
		String word = canvas.word;
		for (int i = 0; i < word.length(); i++)
		{
			assertEquals(word.charAt(i) == ' ' ? '/' : '-', canvas.revealed[i]);
		}
		guess('A');
		assertEquals("picker moved past A", 1, canvas.letterIndex);
		// Once A has been tried, LEFT from index 1 passes over it and wraps to Z at 25.
		pressAction(Canvas.LEFT);
		assertEquals("A is skipped", 25, canvas.letterIndex);
		pressAction(Canvas.RIGHT);
		assertEquals(1, canvas.letterIndex);

		// This is the first letter of the word that is neither a space nor A, so it is untried and
		// sure to hit.
		char hit = word.replace(" ", "").replace("A", "").charAt(0);
		Image figure = canvas.figureImage;
		int misses = canvas.wrongCount;
		guess(hit);
		for (int i = 0; i < word.length(); i++)
		{
			if (word.charAt(i) == hit)
			{
				assertEquals(hit, canvas.revealed[i]);
			}
		}
		assertEquals(misses, canvas.wrongCount);
		assertSame(figure, canvas.figureImage);

		guess(missingLetter());
		assertEquals(misses + 1, canvas.wrongCount);
		assertNotSame(figure, canvas.figureImage);
		pressAction(Canvas.RIGHT);
		press('#');
		assertEquals(0, canvas.screenState);
	}

	@Test
	public void roundIsLostAfterSixMissesOnEasyAndFourOnHard() throws Exception
	{
		int[] difficulties = {1, 3};
		int[] allowed = {6, 4};
		for (int d = 0; d < 2; d++)
		{
			startRound(difficulties[d]);
			// The loop stops one short of the limit, so the screen is still 2 before the last miss
			// and 4 after it.
			for (int i = 1; i < allowed[d]; i++)
			{
				guess(missingLetter());
			}
			assertEquals(2, canvas.screenState);
			guess(missingLetter());
			assertEquals(4, canvas.screenState);
			fire();
			assertEquals(0, canvas.screenState);
		}
	}

	@Test
	public void winningGoesThroughStagesOneToFourThenToTheMenu() throws Exception
	{
		startRound(2);
		for (int stage = 1; stage <= 4; stage++)
		{
			// Each stage is awaited so that the checks read the new round rather than the one just
			// won.
			await(() -> canvas.screenState == 2);
			assertEquals(stage, canvas.stage);
			assertEquals(0, canvas.correctCount);
			String word = canvas.word;
			for (char c = 'A'; c <= 'Z'; c++)
			{
				if (word.indexOf(c) >= 0)
				{
					guess(c);
				}
			}
			assertEquals(8, canvas.screenState);
			fire();
		}
		assertEquals(0, canvas.screenState);
	}
}
