/*
 * Starts the MIDlet in the emulator and checks the main menu: how its five entries cycle, how the
 * canvas thread pauses and resumes, how it exits, the registration gate on New Game, and the
 * download prompt that hands a URL to the platform.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MIDletAccess;

public class MidletTest extends MidletTestBase
{
	@Test
	public void startShowsTheMainMenu() throws Exception
	{
		assertTrue(canvas.thread.isAlive());
		assertEquals(0, canvas.screenState);
		assertEquals(0, canvas.menuIndex);
		assertNotNull("title image scaled to the screen", canvas.background);
		// Startup waits for background, so by this point it has already been scaled to the canvas
		// width.
		assertEquals(canvas.width, canvas.background.getWidth());
	}

	@Test
	public void pauseStopsTheLoopAndResumeRunsItAgain() throws Exception
	{
		MIDletAccess phone = MIDletBridge.getMIDletAccess(midlet);
		phone.pauseApp();
		canvas.thread.join(5000);
		assertFalse(canvas.thread.isAlive());
		phone.startApp();
		pressAction(Canvas.RIGHT);
		// RIGHT taking effect shows that the loop is handling keys again after startApp.
		assertEquals(1, canvas.menuIndex);
	}

	@Test
	public void menuLeftAndRightCycleTheFiveEntriesAndWrap() throws Exception
	{
		for (int i = 1; i <= 5; i++)
		{
			pressAction(Canvas.RIGHT);
			assertEquals(i % 5, canvas.menuIndex);
		}
		pressAction(Canvas.LEFT);
		// LEFT from entry 0 wraps to 4, and key '6' moves right like RIGHT, wrapping 4 back to 0.
		assertEquals(4, canvas.menuIndex);
		press('6');
		assertEquals(0, canvas.menuIndex);
	}

	@Test
	public void newGameOpensRegistrationUnlessRegistered() throws Exception
	{
		fire();
		assertEquals(9, canvas.screenState);
		press('#');
		assertEquals(0, canvas.screenState);
		canvas.registered = 1;
		fire();
		assertEquals(1, canvas.screenState);
	}

	@Test
	public void menuExitEndsTheMidlet() throws Exception
	{
		// LEFT from entry 0 reaches the last entry, 4, which ends the MIDlet.
		pressAction(Canvas.LEFT);
		fire();
		assertEnded();
	}

	@Test
	public void exitKeyWhileUnregisteredSavesANewRegistrationTime() throws Exception
	{
		SexyHangman.regTime = 0;
		long before = System.currentTimeMillis();
		press(canvas.leftSoftKey);
		assertEnded();
		long saved = SexyHangman.regTime;
		// regTime was cleared first, so a value no earlier than before shows that the exit key
		// stored a new time.
		assertTrue(saved >= before);
		restart();
		assertEquals(saved, SexyHangman.regTime);
	}

	@Test
	public void downloadYesSendsTheWapUrlAndEnds() throws Exception
	{
		pressAction(Canvas.LEFT);
		pressAction(Canvas.LEFT);
		fire();
		assertEquals(10, canvas.screenState);
		fire();
		// ref=42 comes from the Referrer attribute in test.jad.
		assertEquals("http://www.games.example/wap.php?id=j03&ref=42&rc=0", awaitUrl());
		assertEnded();
	}

	@Test
	public void downloadNoAndBackReturnToTheMenu() throws Exception
	{
		canvas.menuIndex = 3;
		fire();
		pressAction(Canvas.DOWN);
		fire();
		assertEquals(0, canvas.screenState);
		fire();
		assertEquals(10, canvas.screenState);
		assertEquals("Yes is selected again", 0, canvas.connectIndex);
		press(canvas.rightSoftKey);
		assertEquals(0, canvas.screenState);
		assertEquals(0, urls.size());
	}
}
