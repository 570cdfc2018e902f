import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Before;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

/**
 * Starts the real MIDlet in MicroEmulator, in-process and with no display, and presses its keys
 * as the phone would. The suite attributes come from test.jad.
 */
public abstract class MidletTestBase
{
	static final String URL_MESSAGE = "MIDlet requests that the device handle the following URL: ";
	static final List<String> urls = new Vector<String>();

	static
	{
		Message.addListener((level, title, text, error) ->
		{
			if (text != null && text.startsWith(URL_MESSAGE))
			{
				urls.add(text.substring(URL_MESSAGE.length()));
			}
		});
	}

	SexyHangman midlet;
	HangmanCanvas canvas;

	@Before
	public void startMidlet() throws Exception
	{
		urls.clear();
		SexyHangman.regCount = 0;
		HangmanCanvas.midlet = null;
		Headless.main(new String[] {"--rms", "memory", "--propertiesjad", getClass().getResource("/test.jad").getPath(), "--appclassloader", "system", "SexyHangman"});
		awaitStart();
	}

	@After
	public void stopMidlet() throws Exception
	{
		if (canvas.thread.isAlive())
		{
			press(canvas.leftSoftKey);
		}
		canvas.thread.join(5000);
	}

	/** Starts the MIDlet again in the same emulator, as the player does after it has ended. */
	void restart() throws Exception
	{
		assertEnded();
		// A start on the phone begins with fresh statics.
		SexyHangman.regCount = 0;
		HangmanCanvas.midlet = null;
		Thread.sleep(20);
		((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		awaitStart();
	}

	private void awaitStart() throws Exception
	{
		await(() -> HangmanCanvas.midlet != null && HangmanCanvas.midlet.canvas != null && HangmanCanvas.midlet.canvas.background != null);
		midlet = HangmanCanvas.midlet;
		canvas = midlet.canvas;
	}

	void assertEnded() throws Exception
	{
		canvas.thread.join(5000);
		assertFalse("canvas thread stopped", canvas.thread.isAlive());
		assertNotSame("MIDlet ended", midlet, MIDletBridge.getCurrentMIDlet());
	}

	/** The URL that the MIDlet handed to platformRequest. */
	String awaitUrl() throws Exception
	{
		await(() -> urls.size() > 0);
		return urls.get(0);
	}

	void press(int keyCode) throws Exception
	{
		canvas.keyPressed(keyCode);
		for (int i = 0; i < 50 && canvas.pendingKey != 0; i++)
		{
			Thread.sleep(10);
		}
		Thread.sleep(60);
		canvas.keyReleased(keyCode);
		Thread.sleep(60);
	}

	void pressAction(int gameAction) throws Exception
	{
		press(canvas.getKeyCode(gameAction));
	}

	void fire() throws Exception
	{
		pressAction(Canvas.FIRE);
	}

	/** Opens a screen, then waits out the frame that may still be handling the screen before. */
	void show(int screenState) throws Exception
	{
		canvas.screenState = screenState;
		Thread.sleep(60);
	}

	/** Starts a round from the level-select screen, which lies behind the registration check. */
	void startRound(int difficulty) throws Exception
	{
		canvas.difficulty = difficulty;
		show(1);
		fire();
		await(() -> canvas.screenState == 2);
	}

	/** Moves the letter picker to c and guesses it. */
	void guess(char c) throws Exception
	{
		canvas.letterIndex = c - 'A';
		fire();
	}

	/** A letter that the word lacks and that has not been tried yet. */
	char missingLetter()
	{
		for (char c = 'A'; ; c++)
		{
			if (canvas.word.indexOf(c) < 0 && canvas.letterAvailable[c - 'A'] == 1)
			{
				return c;
			}
		}
	}

	static void await(BooleanSupplier condition) throws Exception
	{
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++)
		{
			Thread.sleep(10);
		}
		assertTrue("condition reached in time", condition.getAsBoolean());
	}
}
