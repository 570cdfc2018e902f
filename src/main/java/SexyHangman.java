import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * The MIDlet: starts the game canvas and keeps the registration state that HangmanCanvas reads
 * and writes, saved in one record of the record store "settings".
 */
public final class SexyHangman extends MIDlet
{
	static int regStep;
	static int codeDigit1;
	static int codeDigit2;
	static int codeDigit3;
	static int secretDigit1;
	static int secretDigit2;
	static int secretDigit3;
	static int regCount;
	static long regTime;
	static String deviceId;
	/**
	 * The distribution's referrer code, sent as "ref" with every URL; read from the suite's
	 * Referrer attribute.
	 */
	static String referrer;
	HangmanCanvas canvas;

	protected void startApp()
	{
		if (canvas == null)
		{
			referrer = getAppProperty("Referrer");
			canvas = new HangmanCanvas(Display.getDisplay(this), this);
		}
		canvas.start();
	}

	protected void pauseApp()
	{
		canvas.stop();
	}

	protected void destroyApp(boolean unconditional)
	{
		if (canvas != null)
		{
			canvas.stop();
		}
	}

	final void exitGame()
	{
		destroyApp(false);
		notifyDestroyed();
	}

	/**
	 * Leaves every field as it is when nothing has been saved yet.
	 */
	final void loadSettings()
	{
		try
		{
			RecordStore store = RecordStore.openRecordStore("settings", false);
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
			store.closeRecordStore();
			deviceId = in.readUTF();
			regStep = in.readInt();
			codeDigit1 = in.readInt();
			codeDigit2 = in.readInt();
			codeDigit3 = in.readInt();
			secretDigit1 = in.readInt();
			secretDigit2 = in.readInt();
			secretDigit3 = in.readInt();
			regTime = in.readLong();
			regCount = in.readInt();
		}
		catch (Exception ex) {}
	}

	final void saveSettings()
	{
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeUTF(deviceId);
			out.writeInt(regStep);
			out.writeInt(codeDigit1);
			out.writeInt(codeDigit2);
			out.writeInt(codeDigit3);
			out.writeInt(secretDigit1);
			out.writeInt(secretDigit2);
			out.writeInt(secretDigit3);
			out.writeLong(regTime);
			out.writeInt(regCount);
			byte[] data = bytes.toByteArray();
			RecordStore store = RecordStore.openRecordStore("settings", true);
			if (store.getNumRecords() == 0)
			{
				store.addRecord(data, 0, data.length);
			}
			else
			{
				store.setRecord(1, data, 0, data.length);
			}
			store.closeRecordStore();
		}
		catch (Exception ex) {}
	}
}
