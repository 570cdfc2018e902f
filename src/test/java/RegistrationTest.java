/*
 * Walks the three registration steps across MIDlet restarts, as a player would: step 1 sends the
 * device id and ends, step 2 stores fresh secret digits and a time and sends them, and step 3
 * opens code entry. Each restart reloads the saved settings, and the tests check the step the
 * cursor opens on and the values kept.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class RegistrationTest extends MidletTestBase
{
	String step1() throws Exception
	{
		// Entry 2 of the main menu opens the registration screen, 9, for a player who is not
		// registered.
		canvas.menuIndex = 2;
		fire();
		assertEquals(9, canvas.screenState);
		fire();
		String url = awaitUrl();
		// The list is cleared so that the next step's awaitUrl reads its own URL and not this one.
		urls.clear();
		assertEnded();
		return url;
	}

	/** FIRE on step 2, as the cursor stands there after step 1 and a restart. */
	String step2() throws Exception
	{
		fire();
		String url = awaitUrl();
		assertEnded();
		return url;
	}

	@Test
	public void step1SendsTheDeviceIdAndReopensAtStep1() throws Exception
	{
		String deviceId = SexyHangman.deviceId;
		assertEquals("http://www.games.example/wap/regj/step1.php?imei=" + deviceId + "&id=j03&ref=42&rc=0", step1());
		restart();
		assertEquals(deviceId, SexyHangman.deviceId);
		assertEquals(9, canvas.screenState);
		assertEquals(1, canvas.stepIndex);
		pressAction(Canvas.DOWN);
		assertEquals("step 3 stays locked", 1, canvas.stepIndex);
	}

	@Test
	public void step2SavesAndSendsNewSecretDigits() throws Exception
	{
		step1();
		restart();
		long before = System.currentTimeMillis();
		String url = step2();
		assertTrue(SexyHangman.regTime >= before);
		// The three secret digits appear in the URL at fixed offsets, in the order 2, 3, 1.
		assertEquals(SexyHangman.secretDigit2, url.charAt(70) - '0');
		assertEquals(SexyHangman.secretDigit3, url.charAt(73) - '0');
		assertEquals(SexyHangman.secretDigit1, url.charAt(75) - '0');
		assertTrue(url, url.startsWith("http://www.games.example/wap/regj/step2.php?imei=" + SexyHangman.deviceId + "&try="));
		assertTrue(url, url.endsWith("&id=j03&ref=42&rc=0"));
		int[] secrets = {SexyHangman.secretDigit1, SexyHangman.secretDigit2, SexyHangman.secretDigit3};
		long regTime = SexyHangman.regTime;
		restart();
		assertEquals(2, canvas.stepIndex);
		assertEquals(regTime, SexyHangman.regTime);
		assertEquals(secrets[0], SexyHangman.secretDigit1);
		assertEquals(secrets[1], SexyHangman.secretDigit2);
		assertEquals(secrets[2], SexyHangman.secretDigit3);
	}

	@Test
	public void step3WithAnExpiredCodeGoesThroughCodeEntryToUnregistered() throws Exception
	{
		step1();
		restart();
		step2();
		restart();
		// More than 24 hours old: no digits can make this code valid.
		SexyHangman.regTime -= 25 * 3600 * 1000L;
		// 25 hours is 90,000,000 ms, past the 86,400,000 ms of 24 hours. With that code, FIRE on
		// step 3 opens code entry, 12, and menu entry 2 followed by two FIRE presses brings it
		// back.
		fire();
		assertEquals(12, canvas.screenState);
		press('#');
		assertEquals(0, canvas.screenState);
		canvas.menuIndex = 2;
		fire();
		fire();
		assertEquals(12, canvas.screenState);

		press('7');
		assertEquals(7, SexyHangman.codeDigit1);
		assertEquals(1, canvas.digitIndex);
		pressAction(Canvas.UP);
		assertEquals(9, SexyHangman.codeDigit2);
		pressAction(Canvas.DOWN);
		pressAction(Canvas.DOWN);
		// From 9, two DOWN presses go to 0 and then 1, so DOWN counts up and wraps after 9.
		assertEquals(1, SexyHangman.codeDigit2);
		pressAction(Canvas.RIGHT);
		fire();
		assertEquals(1, SexyHangman.codeDigit3);
		pressAction(Canvas.RIGHT);
		press('4');
		// RIGHT past the third digit puts the cursor on OK, where a typed digit changes nothing.
		assertEquals("a digit typed on OK is ignored", 7, SexyHangman.codeDigit1);
		fire();
		assertEquals(11, canvas.screenState);
		// The expired code leaves the player unregistered on the status screen, 11.
		assertEquals(0, canvas.registered);

		fire();
		assertEquals(0, canvas.screenState);
		assertEquals(0, SexyHangman.codeDigit1 + SexyHangman.codeDigit2 + SexyHangman.codeDigit3);
		assertEquals(0, SexyHangman.regStep);
		press(canvas.leftSoftKey);
		restart();
		assertEquals("the reset step was saved", 0, canvas.screenState);
	}

	@Test
	public void statusWhenRegisteredCountsAndSavesTheRegistration() throws Exception
	{
		canvas.registered = 1;
		show(11);
		fire();
		assertEquals(0, canvas.screenState);
		assertEquals(1, SexyHangman.regCount);
		press(canvas.leftSoftKey);
		restart();
		// restart sets regCount back to 0, so reading 1 here shows that the count came back from
		// the saved record.
		assertEquals(1, SexyHangman.regCount);
	}
}
