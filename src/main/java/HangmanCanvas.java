/*
 * Runs a hangman word game on a MIDP canvas, together with its menus, a timed registration-code
 * check and a screen that opens a download page. The run loop repeatedly calls updateFrame, which
 * picks one draw method by screenState, and then copies the finished off-screen buffer to the
 * display. Each draw method reads the last key that the key callbacks stored in pendingKey and
 * keyDown, reacts to it by clearing pendingKey and often changing screenState, and then draws into
 * the shared graphics buffer. The registration state lives in static fields of SexyHangman and is
 * saved through midlet.saveSettings. Game rounds are started through startRound or nextStage,
 * which both call pickWord before screenState 2 draws the game.
 */
import java.util.Random;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The canvas is also the Runnable for its own game thread, so key callbacks from the event thread
 * and frame updates from run share fields such as pendingKey, keyDown and screenState without
 * locking.
 */
final class HangmanCanvas extends Canvas implements Runnable
{

	//####External Objects

	Display display; //Display object 

	int width; //Game screen width
	int height; //Game screen height
	Font smallFont; //Small Font to be used
	Font largeFont; //Large Font to be used
	Image buffer; //Double Buffer Image 
	Graphics graphics; //Gfx object used to draw to screen
	/**
	 * Shared by every instance and used for device-id digits, secret digits, category and word
	 * choice.
	 */
	static Random random = new Random(); //Random no generator
	boolean stopped; //Main thread stop flag
	Thread thread; //MainThread

	//####Game Variables

	int centerX; //Center of Screen
	int centerY; //Center of Screen
	Image background; //Background image
	Image checkerImage;
	Image sourceImage; //Misc Image
	Image figureImage;
	Image leftArrow;
	Image rightArrow;
	/**
	 * Static so that the registration and exit paths can reach the MIDlet through this field.
	 */
	static SexyHangman midlet; //Reference to the MIDlet

	/**
	 * Fifteen digit characters. The constructor fixes the first two as '3' and '5', randomizes the
	 * other 13, and copies the result into SexyHangman.deviceId.
	 */
	static StringBuffer codeDigits = new StringBuffer("000000000000000");

	int textX; //X position of the scrolling info text
	int panX; //X position of credits pan
	int panWidth;
	int panY; //Y position of credits pan 
	int panHeight;
	/**
	 * Milliseconds slept after each frame, so a 300-frame timeout lasts at least 300 × 20 = 6000
	 * ms.
	 */
	int frameDelay; //Delay between screen updates
	/**
	 * Counts frames for the blinking difficulty label and wraps at 10.
	 */
	int blinkCounter;
	int frameCounter; //framecounter for state timings
	/**
	 * Values used: 0 main menu, 1 difficulty, 2 game, 4 game over, 6 info/credits, 8 round won, 9
	 * registration steps, 10 download prompt, 11 registration status, 12 code entry.
	 */
	int screenState; //What part of the game we are currently in
	/**
	 * Ranges from 0 to 4 over New Game, Info, Registration, Download and Exit.
	 */
	int menuIndex; //Index used when in main menu
	/**
	 * 1 easy, 2 medium, 3 hard. It selects which stage map a new game uses.
	 */
	int difficulty; //Difficulty selected
	String siteUrl = "www.games.example";
	String newGameLabel = "New Game";
	String selectLevelLabel = "Select Level";
	String infoLabel = "Info";
	String congratulationsLabel = "Congratulations";
	String gameOverLabel = "Game Over";
	String easyLabel = "Easy";
	String mediumLabel = "Medium";
	String hardLabel = "Hard";
	String exitLabel = "Exit";
	String descriptionText = "This is the classic hangman word-guessing game. Play and try to get the full sexy pictures.";
	String downloadLabel = "Download";
	/**
	 * 0 selects Yes and 1 selects No on the download prompt.
	 */
	int connectIndex = 0;
	int whiteColor = 0xFFFFFF;
	int redColor = 0xFF0000;
	int yellowColor = 0xFFFF00;
	int lightYellowColor = 0xFFFFCF;
	int goldColor = 0xFFCF00;
	int lineColor = 0xFFFFFF;
	int lightBlueColor = 0xCFFFFF;
	String cursor = ">";
	String noLabel = "No";
	String yesLabel = "Yes";
	String connectLine1 = "Do you want to connect to";
	String connectLine2 = "games.example wap site";
	String connectLine3 = "to download other cool";
	String connectLine4 = "mobile contents?";
	String regCodeLine1 = "To get a FREE RegCode";
	String regCodeLine2 = "and to play for the next";
	String regCodeLine3 = "24 hours please visit";
	String regCodeLine4 = "one of our partners sites.";
	String step1Label = "STEP 1: Visit site";
	String step2Label = "STEP 2: Get RegCode";
	String step3Label = "STEP 3: Insert RegCode";
	String registrationStatusLabel = "Registration Status:";
	String registeredLabel = "Registered";
	String unregisteredLabel = "Unregistered";
	String registerAgainLabel = "Please register again!";
	String insertCodeLabel = "Insert your RegCode:";
	String backLabel = "Back";
	String okLabel = "OK";
	String registrationTitle = "Registration";
	/**
	 * 1 only after checkRegistration has found matching code digits inside the time window,
	 * otherwise 0.
	 */
	int registered = 0;
	/**
	 * Cursor on the code-entry screen: 0 to 2 are the three digits, and 3 is the OK label.
	 */
	int digitIndex = 0;
	/**
	 * Highlighted registration step, kept between 0 and SexyHangman.regStep.
	 */
	int stepIndex = 0;
	/**
	 * The last key as an action: a Canvas game action, -6 for the left soft key, -7 for back, or
	 * 40000 plus the digit on the code-entry screen. Handlers set it to 0 once consumed.
	 */
	int pendingKey = 0;
	/**
	 * True after a press or repeat and false after a release. Most screens act only while it is
	 * true, so an event is handled on the next frame only if it was a press.
	 */
	boolean keyDown = false;
	/**
	 * Seconds since SexyHangman.regTime, offset by 36291. checkRegistration accepts values from
	 * 36291 up to, but not including, 122691.
	 */
	long dateCode;
	/**
	 * Raw key codes of the soft keys found by detectSoftKeys. They are compared against keyPressed
	 * codes.
	 */
	int leftSoftKey;
	int rightSoftKey;

	/**
	 * Round number from 1 to 4. It also names the background image "/b" + stage, and the win
	 * screen ends the game at 4.
	 */
	int stage;
	/**
	 * Index into alphabet of the letter under the cursor.
	 */
	int letterIndex;
	/**
	 * Wrong guesses so far, used as the index into stageMap.
	 */
	int wrongCount;
	/**
	 * Revealed letter positions. A guess showing three letters adds 3.
	 */
	int correctCount;
	int letterWidth;
	String word = "";
	char[] alphabet = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};
	/**
	 * 1 while a letter can still be guessed and 0 once it is used, in the same order as alphabet.
	 */
	int letterAvailable[] = new int[26];
	/**
	 * Display slots that line up with word positions: '-' for a hidden letter, '/' for a space,
	 * the letter once guessed, and ' ' beyond the word. Words must fit in 50 slots.
	 */
	char[] revealed = new char[50];
	/**
	 * Maps wrongCount to the figure image "/i" + value, and the game ends when the value reaches
	 * 6. Slow allows 6 misses, medium 5 and fast 4. For example, on fast the fourth miss reads
	 * stageMapFast[4] = 6.
	 */
	int[] stageMap = {0, 1, 3, 4, 5, 6, 6};
	int[] stageMapSlow = {0, 1, 2, 3, 4, 5, 6};
	int[] stageMapMedium = {0, 1, 3, 4, 5, 6, 6};
	int[] stageMapFast = {0, 1, 3, 4, 6, 6, 6};
	/**
	 * Index from 0 to 3 into categoryNames, and also chooses which word list pickWord draws from.
	 */
	int category;
	String[] categoryNames = {"Country", "Movie", "Animal", "City"};
	String[] countryWords =
	{
		"Afghanistan", "Albania", "Algeria", "Andorra", "Angola", "Argentina", "Armenia",
		"Australia", "Austria", "Bahrain", "Bangladesh", "Belgium", "Bermuda", "Brazil",
		"Brunei", "Bulgaria", "Cambodia", "Cameroon", "Canada", "Chile", "China", "Colombia",
		"Congo", "Costa Rica", "Croatia", "Cuba", "Cyprus", "Denmark", "Ecuador", "Egypt", "El Salvador",
		"England", "Estonia", "Ethiopa", "Fiji", "Finland", "France", "Gambia", "Georgia", "Germany", "Ghana",
		"Greece", "Greenland", "Haiti", "Holland", "Honduras", "Hungary", "Iceland", "India", "Indonesia", "Iran",
		"Iraq", "Ireland", "Israel", "Italy", "Ivory Coast", "Jamaica", "Japan", "Jordan", "Kazakhstan", "Kenya",
		"Kuwait", "Latvia", "Lebanon", "Libya", "Lithuania", "Luxembourg", "Macedonia", "Madagascar",
		"Malaysia", "Mexico", "Mongolia", "Morocco", "Nepal", "Netherlands", "New Zealand", "Nigeria", "North Korea",
		"Norway", "Oman", "Pakistan", "Panama", "Paraguay", "Peru", "Poland", "Portugal", "Qatar", "Rumania", "Russia",
		"Rwanda", "San Marino", "Scotland", "Senegal", "Serbia", "Seychelles", "Singapore", "Slovakia", "Slovenia", "Somalia", "South Korea",
		"Spain", "Sri Lanka", "Sudan", "Suriname", "Swaziland", "Sweden", "Switzerland", "Syria", "Taiwan", "Tanzania", "Thailand",
		"Tibet", "Tunisia", "Turkey", "USA", "Uganda", "Ukraine", "Uruguay", "Venezuela", "Vietnam", "Wales", "Yemen", "Yugoslavia",
		"Zaire", "Zambia", "Zimbabwe"
	};
	String[] movieWords =
	{
		"ACE VENTURA", "Aliens", "Alladin", "ARMAGEDDON", "Ben Hur", "Blade", "Blade Runner",
		"Braveheart", "Casablanca", "Casino", "Con Air", "CONAN", "DAREDEVIL", "Die Hard",
		"ET", "FACE OFF", "Fight Club", "Finding Nemo", "Flashdance", "Forrest Gump", "Ghostbusters",
		"Gladiator", "Grease", "Gremlins", "GODZILLA", "GoldFinger", "Jaws", "JFK", "Jurassic Park", "HEAT",
		"Highlander", "King Kong", "Labyrinth", "Leon", "Mad Max", "Magnolia", "Men in Black", "MORTAL KOMBAT", "NOTTING HILL",
		"Moulin Rouge", "Platoon", "Predator", "Pretty woman", "Psycho", "Pulp Fiction", "Rain Man", "Rambo", "RESIDENT EVIL", "ROBOCOP",
		"Rocky", "Scarface", "Seven", "Shrek", "SLEEPER", "SPY KIDS", "Speed", "Spider Man", "Star Wars", "Stargate", "Strange Days", "Superman",
		"Taxi Driver", "THE ABYSS", "THE BEACH", "The Green Mile", "The Exorcist", "THE FUGITIVE", "The Godfather",
		"The Goonies", "THE HULK", "The Mask", "The Matrix", "The Mummy", "The Pianist", "THE RING", "THE ROCK", "THE X FILES",
		"Titanic", "Tomb Raider", "Top Gun", "Toy Story", "Wall Street", "WARGAMES", "Willow"
	};
	String[] animalWords =
	{
		"Alligator", "Ant", "Ape", "Armadillo", "Baboon", "Badger", "Bat", "Bear", "Beaver",
		"Boar", "Camel", "Canary", "Cat", "Chicken", "Chimpanzee", "Chinchilla", "Chipmunk",
		"Cow", "Cobra", "Coyote", "Crab", "Crocodile", "Deer", "Dog", "Dolphin", "Donkey", "Duck",
		"Eagle", "Elephant", "Falcon", "Ferret", "Flamingo", "Fox", "Frog", "Gazelle", "Gerbil",
		"Goat", "Giraffe", "Goose", "Gopher", "Gorilla", "Hamster", "Hare", "Hawk", "Hedgehog", "Hen",
		"Hippo", "Horse", "Jackal", "Kangaroo", "Koala", "Leopard", "Lion", "Lizard", "Llama", "Lynx", "Mole",
		"Moose", "Monkey", "Mouse", "Mule", "Osprey", "Ostritch", "Otter", "Panda", "Panther", "Parrot", "Pelican",
		"Penguin", "Pig", "Porcupine", "Puma", "Rabbit", "Rat", "Rhino", "Seal", "Shark", "Sheep", "Snake", "Sparrow",
		"Squirrel", "Tapir", "Toad", "Tiger", "Turtle", "Whale", "Wolf", "Zebra"
	};
	String[] cityWords =
	{
		"Adelaide", "Amsterdam", "Ankara", "Athens", "Baghdad", "Bahrain", "Baltimore", "Bangkok", "Beijing", "Beirut",
		"Belgrade", "Berlin", "Berne", "Bogota", "Bombay", "Bonn", "Boston", "Brussels", "Bucharest", "Budapest", "Cairo",
		"Calcutta", "Caracas", "Chicago", "Cologne", "Copenhagen", "Dallas", "Delhi", "Detroit", "Dublin", "Edinburgh", "Frankfurt",
		"Geneva", "Hamburg", "Hanoi", "Helsinki", "Hong Kong", "Honolulu", "Houston", "Islamabad", "Istanbul", "Jakarta", "Kabul",
		"Katmandu", "Kuwait", "Kyoto", "Leningrad", "Lima", "Lisbon", "London", "Los Angeles", "Madrid", "Malta", "Manila", "Mauritius", "Melbourne", "Mexico City", "Miami", "Milan", "Montevideo", "Montreal", "Moscow", "Munich", "Nairobi", "Naples", "New Orleans",
		"New York", "Nicosia", "Osaka", "Oslo", "Ottawa", "Paris", "Prague", "Quebec", "Rome", "Rotterdam", "Santiago", "Sao Paulo", "Seoul", "Seychelles", "Shanghai", "Singapore", "Sofia", "St Louis", "Stockholm", "Suez", "Sydney", "Taipei", "Tehran", "Tokyo", "Toronto", "Trinidad", "Tunis", "Vaeletta", "Vancouver", "Vienna", "Warsaw", "Washington", "Zurich"
	};

	/**
	 * Sets up the registration state, loads images and fonts, detects soft keys and allocates the
	 * drawing buffer. The thread is not started until start is called.
	 */
	public HangmanCanvas(Display display, SexyHangman midlet1) //Called only once
	{
		midlet = midlet1;
		this.display = display;
		SexyHangman.regStep = 0;
		SexyHangman.codeDigit1 = 0;
		SexyHangman.codeDigit2 = 0;
		SexyHangman.codeDigit3 = 0;
		SexyHangman.secretDigit1 = 0;
		SexyHangman.secretDigit2 = 0;
		SexyHangman.secretDigit3 = 0;
		dateCode = 0;
		SexyHangman.regTime = System.currentTimeMillis();
		// The digit characters are built as value + 48, so 3 becomes '3'.
		codeDigits.setCharAt(0, (char)(3 + 48));
		codeDigits.setCharAt(1, (char)(5 + 48));

		for (int i = 2; i < 15; i++)
		{
			codeDigits.setCharAt(i, (char)(randomInt(10) + 48));
		}
		SexyHangman.deviceId = codeDigits.toString();
		// deviceId is set before loading settings, and the secret digits below read its characters
		// 12 to 14, so this order has to stay.
		midlet1.loadSettings();
		// Fresh secret digits are drawn only when all three are still zero after loading. This
		// covers a first run with no saved values.
		if ((SexyHangman.secretDigit1 == 0) && (SexyHangman.secretDigit2 == 0) && (SexyHangman.secretDigit3 == 0))
		{
			// Each secret digit is a random digit plus one device-id digit, modulo 10. For
			// example, random 8 with device digit '5' gives (8 + 5) % 10 = 3.
			SexyHangman.secretDigit1 = (randomInt(10) + ( (SexyHangman.deviceId.charAt(14) - 48))) % 10;
			SexyHangman.secretDigit2 = (randomInt(10) + ( (SexyHangman.deviceId.charAt(12) - 48))) % 10;
			SexyHangman.secretDigit3 = (randomInt(10) + ( (SexyHangman.deviceId.charAt(13) - 48))) % 10;
		}
		// Sets registered from the loaded code digits and time before choosing the first screen.
		checkRegistration();
		// Resumes the step list at the last saved step.
		stepIndex = SexyHangman.regStep;
		//Attempt to load the images	
		try {sourceImage = Image.createImage("/t");}
		catch(Exception ex) {}
		try{leftArrow = Image.createImage("/al");}
		catch(Exception ex) {}
		try{rightArrow = Image.createImage("/ar");}
		catch(Exception ex) {}
		try{figureImage = Image.createImage("/i0");}
		catch(Exception ex) {}

		smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
		largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
		frameDelay = 20;
		blinkCounter = 0;
		frameCounter = 0;
		// A registration already in progress opens on the step list (screen 9) instead of the main
		// menu.
		if (SexyHangman.regStep == 0)
		{
			screenState = 0;

		}
		else
		{
			stepIndex = SexyHangman.regStep;
			screenState = 9;
		}
		menuIndex = 0;
		difficulty = 2;
		detectSoftKeys();
		// The buffer needs the canvas size. run calls initBuffer again after the splash frames in
		// case the size has changed once the canvas is shown.
		initBuffer();
		stopped = false;
	}

	final void initBuffer() //Re-creates graphics buffer according to canvas size
	{

		// The old buffer is released before the new one is allocated, so both are not held at
		// once.
		buffer = null;
		width = getWidth();
		height = getHeight();
		buffer = Image.createImage(width, height);
		graphics = buffer.getGraphics();
		// Shifting right by 1 halves the size, for example 176 becomes 88.
		centerX = width >> 1;
		centerY = height >> 1;
		panX = 0;
		panWidth = width;
		panY = 0;
		panHeight = height;
		// Starts the scrolling info text just past the right edge.
		textX = width;
	}

	/**
	 * Loads the background for the current stage, builds the overlay that hides it, and resets the
	 * word state through pickWord. The caller sets screenState.
	 */
	final void startRound() //Complete new round.
	{
		// If "/b" + stage fails to load, sourceImage keeps its previous image.
		try{sourceImage = Image.createImage("/b" + stage);}
		catch(Exception ex){}
		// The checker overlay is only built here. nextStage reuses it for later stages.
		checkerImage = this.createCheckerImage();
		background = this.scaleImage(sourceImage, width, height, 1);
		//Pick Word
		this.pickWord();
	}

	/**
	 * Used between stages, so the checker overlay and the difficulty stage map stay as they were.
	 */
	final void nextStage() //Next Level but go directly to game
	{
		try{sourceImage = Image.createImage("/b" + stage);}
		catch(Exception ex){}
		background = this.scaleImage(sourceImage, width, height, 1);
		this.pickWord();
		screenState = 2;
	}

	/**
	 * Nothing is drawn until initBuffer has created the buffer.
	 */
	protected final void paint(Graphics gfx)
	{
		if (buffer != null)
			gfx.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	final void stop() //Stops main thread
	{
		stopped = true;
	}

	/**
	 * Makes the canvas current and makes sure a game thread is running.
	 */
	final void start() //Starts or resumes main thread
	{
		try
		{
			display.setCurrent(this);
			// A running thread is kept; one that has ended after stop is replaced, since a thread
			// starts only once.
			stopped = false;
			// A Thread object cannot be started twice, so a dead one is replaced.
			if (thread == null || !thread.isAlive())
			{
				thread = new Thread(this);
			}
			if (!thread.isAlive())
			{
				thread.start();
			}
		}

		catch (Exception ex) {}
	}

	/**
	 * Handles the global exit key and then draws exactly one screen.
	 */
	final void updateFrame() //Called at regular intervals.
	{
		// A pressed left soft key (-6) exits from any screen before anything is drawn.
		if ( (keyDown) && (pendingKey == -6))
		{
			// Unregistered users get regTime reset and saved on exit.
			if (registered == 0)
			{
				SexyHangman.regTime = System.currentTimeMillis();
				midlet.saveSettings();
			}
			midlet.exitGame();
		}
		if (screenState == 0)
		{
			drawMainMenu();
		}
		else if (screenState == 1)
		{
			drawDifficultyMenu();
		}
		else if (screenState == 6)
		{
			drawCredits();
		}
		else if (screenState == 2)
		{
			drawHangmanGame();
		}
		else if (screenState == 8)
		{
			drawWinScreen();
		}
		else if (screenState == 4)
		{
			drawGameOver();
		}
		else if (screenState == 10)
		{
			drawDownloadScreen();
		}
		else if (screenState == 9)
		{
			drawRegistrationMenu();
		}
		else if (screenState == 11)
		{
			drawRegistrationStatus();
		}
		else if (screenState == 12)
		{
			drawRegCodeEntry();
		}
	}

	/**
	 * Opens a URL through the platform and closes the MIDlet. The order depends on the platform
	 * name.
	 */
	final void launchUrl(String URL)
	{
		String platform = System.getProperty("microedition.platform");
		// When the platform name starts with "No", the MIDlet is closed before the request is
		// made. Any other platform makes the request first and then closes.
		if (platform.charAt(0) == 'N' && platform.charAt(1) == 'o')
		{
			exitMidlet();
			try
			{
				midlet.platformRequest(URL);
			}
			catch (ConnectionNotFoundException error)
			{
				error.printStackTrace();
			}
		}
		else
		{
			try
			{
				midlet.platformRequest(URL);
			}
			catch (ConnectionNotFoundException error)
			{
				error.printStackTrace();
			}
			exitMidlet();
		}
	}

	/**
	 * Clears the display, then runs the MIDlet's destroy hook, then tells the system it has ended.
	 */
	private final void exitMidlet()
	{
		display.setCurrent(null);
		midlet.destroyApp(false);
		midlet.notifyDestroyed();
	}

	/**
	 * Shows the unsolved word under the label until FIRE is pressed or 300 frames have passed,
	 * then reloads the title background and returns to the menu.
	 */
	final void drawGameOver()
	{
		graphics.setColor(0);
		graphics.fillRect(0, 0, width, height);
		drawOutlinedText(gameOverLabel, largeFont, 0, 0xFFFFFF, centerX, centerY - ( (largeFont.getHeight() >> 1) * 2), Graphics.HCENTER | Graphics.TOP);
		drawOutlinedText(word, smallFont, 0, 0xFFFF00, centerX, centerY + smallFont.getHeight() , Graphics.HCENTER | Graphics.TOP);
		// frameCounter++ compares the value before the increment, so the screen leaves when that
		// value is 300, on the 301st frame.
		if ( ( (keyDown) && (pendingKey == Canvas.FIRE)) || (frameCounter++ == 300))
		{
			try{sourceImage = Image.createImage("/t");}
			catch(Exception ex) {}
			background = this.scaleImage(sourceImage, width, height, 1);
			frameCounter = 0;
			pendingKey = 0;
			screenState = 0;
		}
	}

	/**
	 * Shows the whole stage picture, now uncovered, and either continues to the next stage or
	 * finishes at stage 4.
	 */
	final void drawWinScreen()
	{
		// Centres the picture. scaleImage made it canvas-sized, so the offsets are normally 0.
		graphics.drawImage(background, (width >> 1) - (background.getWidth() >> 1), (height >> 1) - (background.getHeight() >> 1), Graphics.TOP | Graphics.LEFT);
		if (stage == 4)
		{
			drawOutlinedText(congratulationsLabel, largeFont, 0, 0xFF0000, centerX, 0, Graphics.HCENTER | Graphics.TOP);
		}
		if ( ( (keyDown) && (pendingKey == Canvas.FIRE)) || (frameCounter++ == 300))
		{
			frameCounter = 0;
			pendingKey = 0;
			if (stage == 4)
			{
				screenState = 0;
				try{sourceImage = Image.createImage("/t");}
				catch(Exception ex){}
				background = this.scaleImage(sourceImage, width, height, 1);
			}
			else
			{
				// stage has to change before nextStage, which loads "/b" + stage.
				stage++;
				nextStage();
			}
		}
	}

	/**
	 * Lists the three registration steps. The cursor (stepIndex) can only reach steps up to the
	 * saved SexyHangman.regStep, so later steps unlock one at a time.
	 */
	final void drawRegistrationMenu() //Registration steps
	{
		// DOWN stops at SexyHangman.regStep, so a user at step 1 can move between steps 1 and 2
		// only.
		if (keyDown)
		{
			if (pendingKey == Canvas.UP)
			{
				pendingKey = 0;
				if (stepIndex > 0)
				{
					stepIndex--;
				}
			}
			else if (pendingKey == Canvas.DOWN)
			{
				pendingKey = 0;
				if (stepIndex < SexyHangman.regStep)
				{
					stepIndex++;
				}
			}
		}
		int w = width;
		int h = height;
		//Draw Menu Background
		graphics.setColor(0);
		graphics.fillRect(0, 0, w, 1);
		// Vertical gradient: row f gets red and green min(f, 255) and blue min(200 + f/4, 255).
		// For example, row 100 is (100, 100, 225).
		for (int f = 0; f < h; f++)
		{
			int redGreen = f;
			if (f > 255)
			{
				redGreen = 255;
			}
			int blue = 200 + (f >> 2);
			if (blue > 255)
			{
				blue = 255;
			}
			graphics.setColor(redGreen, redGreen, blue);
			graphics.fillRect(0, f, w, f);
		}
		//END
		int y = 0, cl, sp;
		sp = smallFont.getHeight() + 2;
		cl = smallFont.stringWidth(cursor) + 4;
		// y += 2 places the title at y = 2. The next line then moves to y = 20 and the first text
		// line to y = 30.
		drawOutlinedText(registrationTitle, smallFont, 0, whiteColor, cl, y += 2, Graphics.TOP | Graphics.LEFT);
		//Line
		graphics.setColor(lineColor);
		graphics.drawLine(0, y += 18, w, y);
		//END
		drawOutlinedText(regCodeLine1, smallFont, 0, lightYellowColor, cl, y += 10, Graphics.TOP | Graphics.LEFT);
		drawOutlinedText(regCodeLine2, smallFont, 0, lightYellowColor, cl, y += sp, Graphics.TOP | Graphics.LEFT);
		drawOutlinedText(regCodeLine3, smallFont, 0, lightYellowColor, cl, y += sp, Graphics.TOP | Graphics.LEFT);
		drawOutlinedText(regCodeLine4, smallFont, 0, lightYellowColor, cl, y += sp, Graphics.TOP | Graphics.LEFT);
		//STEPS
		y = y + sp + sp;
		int c = yellowColor;
		if (stepIndex == 0)
		{
			c = redColor;
			drawOutlinedText(cursor, smallFont, 0, c, 1, y, Graphics.TOP | Graphics.LEFT);
			if ( (keyDown) && (pendingKey == Canvas.FIRE))
			{
				pendingKey = 0;
				// setCharAt uses fixed offsets (49 to 63 here, 69 to 76 in step 2), so these
				// positions only line up with the placeholder digits while the URL text before
				// them stays exactly as written.
				StringBuffer URL = new StringBuffer("http://www.games.example/wap/regj/step1.php?imei=123456789012345&id=j03");
				URL.append("&ref=" + SexyHangman.referrer + "&rc=" + SexyHangman.regCount);
				//Put the device id in place of the imei digits
				for (int i = 0; i < 15; i++)
				{
					URL.setCharAt(49 + i, SexyHangman.deviceId.charAt(i));
				}
				// The step is saved before launchUrl, because launchUrl ends the MIDlet.
				SexyHangman.regStep = 1;
				midlet.saveSettings();
				this.launchUrl(URL.toString());
			}
		}
		drawOutlinedText(step1Label, smallFont, 0, c, cl, y, Graphics.TOP | Graphics.LEFT);
		y += sp;
		c = yellowColor;
		if (stepIndex == 1)
		{
			c = redColor;
			drawOutlinedText(cursor, smallFont, 0, c, 1, y, Graphics.TOP | Graphics.LEFT);
			if ( (keyDown) && (pendingKey == Canvas.FIRE))
			{
				pendingKey = 0;
				// regenerateCode resets regTime and picks new secret digits, so a fresh time
				// window starts here. The new digits are saved before being sent in the URL.
				SexyHangman.regStep = 2;
				this.regenerateCode();
				midlet.saveSettings();
				StringBuffer URL = new StringBuffer("http://www.games.example/wap/regj/step2.php?imei=123456789012345&try=12345678&id=j03");
				URL.append("&ref=" + SexyHangman.referrer + "&rc=" + SexyHangman.regCount);
				for (int i = 0; i < 15; i++)
				{
					URL.setCharAt(49 + i, SexyHangman.deviceId.charAt(i));
				}
				//Secret digits mixed with random ones in place of the try digits
				URL.setCharAt(69, (char)(randomInt(10) + 48));
				// The secret digits go to positions 70, 73 and 75 in the order 2, 3, 1. Positions
				// 69, 71, 72, 74 and 76 get random digits.
				URL.setCharAt(70, (char)(SexyHangman.secretDigit2 + 48));
				URL.setCharAt(71, (char)(randomInt(10) + 48));
				URL.setCharAt(72, (char)(randomInt(10) + 48));
				URL.setCharAt(73, (char)(SexyHangman.secretDigit3 + 48));
				URL.setCharAt(74, (char)(randomInt(10) + 48));
				URL.setCharAt(75, (char)(SexyHangman.secretDigit1 + 48));
				URL.setCharAt(76, (char)(randomInt(10) + 48));
				this.launchUrl(URL.toString());
			}
		}
		drawOutlinedText(step2Label, smallFont, 0, c, cl, y, Graphics.TOP | Graphics.LEFT);
		y += sp;
		c = yellowColor;
		if (stepIndex == 2)
		{
			c = redColor;
			drawOutlinedText(cursor, smallFont, 0, c, 1, y, Graphics.TOP | Graphics.LEFT);
			if ( (keyDown) && (pendingKey == Canvas.FIRE))
			{
				pendingKey = 0;
				// Step 3 re-checks first. A user who is already registered goes straight to the
				// status screen, and anyone else goes to code entry.
				this.checkRegistration();
				if (registered == 1)
				{
					screenState = 11;
				}
				else
				{
					screenState = 12;
				}
			}
		}
		drawOutlinedText(step3Label, smallFont, 0, c, cl, y, Graphics.TOP | Graphics.LEFT);
		drawBackButton();
		// Back (-7) returns to the main menu without changing regStep.
		if ( (keyDown) && (pendingKey == -7))
		{
			pendingKey = 0;
			screenState = 0;
		}
		//END		
	}

	/**
	 * Draws "Back" at the bottom-right as black text on a white box with a black border. The inner
	 * fill is inset by 1 pixel so the border remains.
	 */
	final void drawBackButton()
	{
		int sp = smallFont.getHeight() - 2;
		int cl = smallFont.stringWidth(backLabel);
		graphics.setColor(0);
		graphics.fillRect(width - cl - 3, height - sp - 3, cl + 3, sp + 3);
		graphics.setColor(0xFFFFFF);
		graphics.fillRect(width - cl - 2, height - sp - 2, cl + 1, sp + 1);
		graphics.setColor(0);
		graphics.drawString(backLabel, width - cl - 1, height - sp - 1, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Lets the user enter three code digits, by number keys or by UP/DOWN cycling, and then
	 * confirm with OK.
	 */
	final void drawRegCodeEntry()
	{
		if (keyDown)
		{
			if (pendingKey == Canvas.LEFT)
			{
				pendingKey = 0;
				if (digitIndex > 0)
				{
					digitIndex--;
				}
			}
			else if (pendingKey == Canvas.RIGHT)
			{
				pendingKey = 0;
				// digitIndex stops at 3, which is the OK position.
				if (digitIndex < 3)
				{
					digitIndex++;
				}
			}
			else if ( (pendingKey >= 40000) && (pendingKey <= 40009))
			{
				switch (digitIndex)
				{
					case 0:
						SexyHangman.codeDigit1 = pendingKey - 40000;
						digitIndex++;
						break;
					case 1:
						SexyHangman.codeDigit2 = pendingKey - 40000;
						digitIndex++;
						break;
					case 2:
						SexyHangman.codeDigit3 = pendingKey - 40000;
						digitIndex++;
						break;
				}
				pendingKey = 0;
			}

		}
		int w = width;
		int h = height;
		//Draw Menu Background
		graphics.setColor(0);
		graphics.fillRect(0, 0, w, 1);
		for (int f = 0; f < h; f++)
		{
			int redGreen = f;
			if (f > 255)
			{
				redGreen = 255;
			}
			int blue = 200 + (f >> 2);
			if (blue > 255)
			{
				blue = 255;
			}
			graphics.setColor(redGreen, redGreen, blue);
			graphics.fillRect(0, f, w, f);
		}
		//END
		int y = 0, cl, sp, wx;
		sp = smallFont.getHeight() + 2;
		cl = smallFont.stringWidth(cursor) + 4;
		wx = smallFont.stringWidth("X") + 4;
		drawOutlinedText(registrationTitle, smallFont, 0, whiteColor, cl, y += 2, Graphics.TOP | Graphics.LEFT);
		//Line
		graphics.setColor(lineColor);
		graphics.drawLine(0, y += 18, w, y);
		//END
		drawOutlinedText(insertCodeLabel, smallFont, 0, lightYellowColor, cl, y += 10, Graphics.TOP | Graphics.LEFT);
		y += sp;
		//DIGIT 1
		int c = yellowColor;
		if (digitIndex == 0)
		{
			c = redColor;
			if (keyDown)
			{
				if ( (pendingKey == Canvas.DOWN) || (pendingKey == Canvas.FIRE))
				{
					pendingKey = 0;
					// FIRE or DOWN count up with wraparound, so 9 becomes 0. UP counts down, and
					// adding 10 keeps the value non-negative: 0 becomes (0 - 1 + 10) % 10 = 9.
					SexyHangman.codeDigit1 = (SexyHangman.codeDigit1 + 1) % 10;
				}
				else if ( (keyDown) && (pendingKey == Canvas.UP))
				{
					pendingKey = 0;
					SexyHangman.codeDigit1 = ( (SexyHangman.codeDigit1 - 1) + 10) % 10;
				}

			}
		}
		drawOutlinedText("" + (char)(SexyHangman.codeDigit1 + 48), smallFont, 0, c, cl, y, Graphics.TOP | Graphics.LEFT);
		// wx is the width of "X" plus 4, so each digit sits one character cell to the right of the
		// one before.
		cl = cl + wx;
		c = yellowColor;
		if (digitIndex == 1)
		{
			c = redColor;
			if (keyDown)
			{
				if ( (pendingKey == Canvas.DOWN) || (pendingKey == Canvas.FIRE))
				{
					pendingKey = 0;
					SexyHangman.codeDigit2 = (SexyHangman.codeDigit2 + 1) % 10;
				}
				else if (pendingKey == Canvas.UP)
				{
					pendingKey = 0;
					SexyHangman.codeDigit2 = ( (SexyHangman.codeDigit2 - 1) + 10) % 10;
				}
			}
		}
		drawOutlinedText("" + (char)(SexyHangman.codeDigit2 + 48), smallFont, 0, c, cl, y, Graphics.TOP | Graphics.LEFT);
		cl = cl + wx;
		c = yellowColor;
		if (digitIndex == 2)
		{
			c = redColor;
			if (keyDown)
			{
				if ( (pendingKey == Canvas.DOWN) || (pendingKey == Canvas.FIRE))
				{
					pendingKey = 0;
					SexyHangman.codeDigit3 = (SexyHangman.codeDigit3 + 1) % 10;
				}
				else if (pendingKey == Canvas.UP)
				{
					pendingKey = 0;
					SexyHangman.codeDigit3 = ( (SexyHangman.codeDigit3 - 1) + 10) % 10;
				}
			}
		}
		drawOutlinedText("" + (char)(SexyHangman.codeDigit3 + 48), smallFont, 0, c, cl, y, Graphics.TOP | Graphics.LEFT);
		// OK is placed four cells after the third digit.
		cl = cl + (wx * 4);
		c = lightBlueColor;
		if (digitIndex == 3)
		{
			c = redColor;
			// This branch is not gated on keyDown, so a FIRE left in pendingKey by a release also
			// confirms.
			if (pendingKey == Canvas.FIRE)
			{
				pendingKey = 0;
				// The entered digits are saved before the check, so they persist whatever the
				// result is.
				midlet.saveSettings();
				this.checkRegistration();
				screenState = 11;
				digitIndex = 0;
			}
		}
		drawOutlinedText(okLabel, smallFont, 0, c, cl, y, Graphics.TOP | Graphics.LEFT);
		drawBackButton();
		if ( (keyDown) && (pendingKey == -7))
		{
			pendingKey = 0;
			screenState = 0;
			digitIndex = 0;
		}
	}

	/**
	 * Shows whether the code matched. FIRE goes back to the menu and resets the step list to step
	 * 1.
	 */
	final void drawRegistrationStatus()
	{
		int w = width;
		int h = height;
		//Draw Menu Background
		graphics.setColor(0);
		graphics.fillRect(0, 0, w, 1);
		for (int f = 0; f < h; f++)
		{
			int redGreen = f;
			if (f > 255)
			{
				redGreen = 255;
			}
			int blue = 200 + (f >> 2);
			if (blue > 255)
			{
				blue = 255;
			}
			graphics.setColor(redGreen, redGreen, blue);
			graphics.fillRect(0, f, w, f);
		}
		//END
		int y = 0, cl, sp;
		sp = smallFont.getHeight() + 2;
		cl = smallFont.stringWidth(cursor) + 4;
		drawOutlinedText(registrationTitle, smallFont, 0, whiteColor, cl, y += 2, Graphics.TOP | Graphics.LEFT);
		//Line
		graphics.setColor(lineColor);
		graphics.drawLine(0, y += 18, w, y);
		//END
		drawOutlinedText(registrationStatusLabel, smallFont, 0, lightYellowColor, cl, y += 10, Graphics.TOP | Graphics.LEFT);
		y += sp;
		if (registered == 0)
		{
			drawOutlinedText(unregisteredLabel, smallFont, 0, goldColor, cl, y, Graphics.TOP | Graphics.LEFT);
			drawOutlinedText(registerAgainLabel, smallFont, 0, goldColor, cl, y + sp, Graphics.TOP | Graphics.LEFT);
		}
		else
		{
			drawOutlinedText(registeredLabel, smallFont, 0, redColor, cl, y, Graphics.TOP | Graphics.LEFT);
		}
		drawOutlinedText(backLabel, smallFont, 0, redColor, cl, y + sp * 2, Graphics.TOP | Graphics.LEFT);
		if ( (keyDown) && (pendingKey == Canvas.FIRE))
		{
			// A failed code is cleared so the next entry starts from 000.
			if (registered == 0)
			{
				SexyHangman.codeDigit1 = 0;
				SexyHangman.codeDigit2 = 0;
				SexyHangman.codeDigit3 = 0;
			}
			pendingKey = 0;
			screenState = 0;
			// Both the saved step and the cursor are reset, and SexyHangman.regCount is
			// incremented only after a successful registration. Both values are saved.
			SexyHangman.regStep = 0;
			stepIndex = 0;
			if (registered == 1)
			{
				SexyHangman.regCount++;
			}
			midlet.saveSettings();
		}
	}

	/**
	 * Asks Yes/No before opening the download page, with the cursor limited to 0 and 1.
	 */
	final void drawDownloadScreen()
	{
		if (keyDown)
		{
			if (pendingKey == Canvas.UP)
			{
				pendingKey = 0;
				if (connectIndex > 0)
				{
					connectIndex--;
				}
			}
			else if (pendingKey == Canvas.DOWN)
			{
				pendingKey = 0;
				if (connectIndex < 1)
				{
					connectIndex++;
				}
			}
		}
		int w = width;
		int h = height;
		//Draw Menu Background
		graphics.setColor(0);
		graphics.fillRect(0, 0, w, 1);
		for (int f = 0; f < h; f++)
		{
			int redGreen = f;
			if (f > 255)
			{
				redGreen = 255;
			}
			int blue = 200 + (f >> 2);
			if (blue > 255)
			{
				blue = 255;
			}
			graphics.setColor(redGreen, redGreen, blue);
			graphics.fillRect(0, f, w, f);
		}
		//END
		int y = 0, cl, sp;
		sp = smallFont.getHeight() + 2;
		cl = smallFont.stringWidth(cursor) + 4;
		drawOutlinedText(downloadLabel, smallFont, 0, whiteColor, cl, y += 2, Graphics.TOP | Graphics.LEFT);
		//Line
		graphics.setColor(lineColor);
		graphics.drawLine(0, y += 18, w, y);
		//END
		drawOutlinedText(connectLine1, smallFont, 0, lightYellowColor, cl, y += 10, Graphics.TOP | Graphics.LEFT);
		drawOutlinedText(connectLine2, smallFont, 0, lightYellowColor, cl, y += sp, Graphics.TOP | Graphics.LEFT);
		drawOutlinedText(connectLine3, smallFont, 0, lightYellowColor, cl, y += sp, Graphics.TOP | Graphics.LEFT);
		drawOutlinedText(connectLine4, smallFont, 0, lightYellowColor, cl, y += sp, Graphics.TOP | Graphics.LEFT);
		//YES
		y += sp;
		int c = yellowColor;
		if (connectIndex == 0)
		{
			c = redColor;
			drawOutlinedText(cursor, smallFont, 0, c, 1, y, Graphics.TOP | Graphics.LEFT);
			if ( (keyDown) && (pendingKey == Canvas.FIRE))
			{
				pendingKey = 0;

				// The URL carries the SexyHangman referrer and registration count. launchUrl ends
				// the MIDlet.
				this.launchUrl("http://www.games.example/wap.php?id=j03&ref=" + SexyHangman.referrer + "&rc=" + SexyHangman.regCount);
			}
		}
		drawOutlinedText(yesLabel, smallFont, 0, c, cl, y, Graphics.TOP | Graphics.LEFT);
		//NO
		y += sp;
		c = yellowColor;
		if (connectIndex == 1)
		{
			c = redColor;
			drawOutlinedText(cursor, smallFont, 0, c, 1, y, Graphics.TOP | Graphics.LEFT);
			if ( (keyDown) && (pendingKey == Canvas.FIRE))
			{
				pendingKey = 0;
				screenState = 0;
				connectIndex = 0;
			}
		}
		drawOutlinedText(noLabel, smallFont, 0, c, cl, y, Graphics.TOP | Graphics.LEFT);
		//END
		drawBackButton();
		if ( (keyDown) && (pendingKey == -7))
		{
			pendingKey = 0;
			screenState = 0;
			connectIndex = 0;
		}
	}

	/**
	 * Shows the title background and one menu item at a time, and carries out the item on FIRE.
	 */
	final void drawMainMenu()
	{
		graphics.setColor(0);
		graphics.fillRect(0, 0, width, height);
 		graphics.drawImage(background,panX,panY,Graphics.TOP | Graphics.LEFT);
		if (menuIndex == 0)
		{
			// Each item is drawn centred near the bottom of the pan area, one small-font line plus
			// 2 pixels above it.
			drawOutlinedText("<< " + newGameLabel + " >>", smallFont, 0, 0x7fffff, centerX, panHeight - smallFont.getHeight() - 2, Graphics.HCENTER | Graphics.TOP);
		}
		else if (menuIndex == 1)
		{
			drawOutlinedText("<< " + infoLabel + " >>", smallFont, 0, 0x7fffff, centerX, panHeight - smallFont.getHeight() - 2, Graphics.HCENTER | Graphics.TOP);
		}
		else if (menuIndex == 2)
		{
			drawOutlinedText("<< " + registrationTitle + " >>", smallFont, 0, 0x7fffff, centerX, panHeight - smallFont.getHeight() - 2, Graphics.HCENTER | Graphics.TOP);
		}
		else if (menuIndex == 3)
		{
			drawOutlinedText("<< " + downloadLabel + " >>", smallFont, 0, 0x7fffff, centerX, panHeight - smallFont.getHeight() - 2, Graphics.HCENTER | Graphics.TOP);
		}
		else if (menuIndex == 4)
		{
			drawOutlinedText("<< " + exitLabel + " >>", smallFont, 0, 0x7fffff, centerX, panHeight - smallFont.getHeight() - 2, Graphics.HCENTER | Graphics.TOP);
		}
		if (keyDown)
		{
			if (pendingKey == Canvas.LEFT)
			{
				pendingKey = 0;
				// Adding 5 before the modulo wraps left from the first item to the last: (0 - 1 +
				// 5) % 5 = 4.
				menuIndex = (menuIndex - 1 + 5) % 5;
			}
			else if (pendingKey == Canvas.RIGHT)
			{
				pendingKey = 0;
				menuIndex = (menuIndex + 1) % 5;
			}
			//NEW GAME
			else if ( (pendingKey == Canvas.FIRE) && (menuIndex == 0))
			{
				pendingKey = 0;
				// New Game for an unregistered user opens the registration steps instead of the
				// level choice.
				if (registered == 0)
				{
					screenState = 9;
				}
				else
				{
					screenState = 1;
				}
			}
			//INFO	
			else if ( (pendingKey == Canvas.FIRE) && (menuIndex == 1))
			{
				pendingKey = 0;
				screenState = 6;
			}
			//REGISTRATION
			else if ( (pendingKey == Canvas.FIRE) && (menuIndex == 2))
			{
				pendingKey = 0;
				screenState = 9;
			}
			//DOWNLOAD
			else if ( (pendingKey == Canvas.FIRE) && (menuIndex == 3))
			{
				pendingKey = 0;
				screenState = 10;
			}
			//EXIT GAME
			else if ( (pendingKey == Canvas.FIRE) && (menuIndex == 4))
			{
				pendingKey = 0;
				// Like the global exit in updateFrame, regTime is reset and saved for unregistered
				// users before the game exits.
				if (registered == 0)
				{
					SexyHangman.regTime = System.currentTimeMillis();
					midlet.saveSettings();
				}
				midlet.exitGame();
			}
		}

	}

	/**
	 * Every frame resets stage to 1, so each new game starts at the first stage. The chosen
	 * difficulty picks the stage map when the round starts.
	 */
	final void drawDifficultyMenu() //Choose Difficulty
	{
		stage = 1;
		// Three rows, each a small-font line plus 2 pixels, centred vertically on the screen.
		int menuHeight = (smallFont.getHeight() + 2) * 3;
		int top = centerY - (menuHeight >> 1);
		graphics.setColor(0xFF0000);
		graphics.fillRect(0, 0, width, height);
		drawOutlinedText(selectLevelLabel, smallFont, 0, 0xFFFF00, centerX, top - smallFont.getHeight() - 8, Graphics.HCENTER | Graphics.TOP);
		graphics.setColor(0xFFFFFF);
		//The selected level blinks
		if (difficulty == 1)
		{
			// Only the selected label advances blinkCounter. With the comparison on the value
			// before the increment and the wrap to 10, it is shown in 4 of every 10 frames (old
			// values 6 to 9).
			if (blinkCounter++ > 5)
			{
				drawOutlinedText(easyLabel, smallFont, 0, 0xFFFFFF, centerX, top + 2, Graphics.HCENTER | Graphics.TOP);
			}
		}
		else
		{
			drawOutlinedText(easyLabel, smallFont, 0, 0xFFFFFF, centerX, top + 2, Graphics.HCENTER | Graphics.TOP);
		}
		if (difficulty == 2)
		{
			if (blinkCounter++ > 5)
			{
				drawOutlinedText(mediumLabel, smallFont, 0, 0xFFFFFF, centerX, top + smallFont.getHeight() + 2, Graphics.HCENTER | Graphics.TOP);
			}
		}
		else
		{
			drawOutlinedText(mediumLabel, smallFont, 0, 0xFFFFFF, centerX, top + smallFont.getHeight() + 2, Graphics.HCENTER | Graphics.TOP);
		}
		if (difficulty == 3)
		{
			if (blinkCounter++ > 5)
			{
				drawOutlinedText(hardLabel, smallFont, 0, 0xFFFFFF, centerX, top + (smallFont.getHeight() + 2) * 2, Graphics.HCENTER | Graphics.TOP);
			}
		}
		else
		{
			drawOutlinedText(hardLabel, smallFont, 0, 0xFFFFFF, centerX, top + (smallFont.getHeight() + 2) * 2, Graphics.HCENTER | Graphics.TOP);
		}
		blinkCounter %= 10;
		if (keyDown)
		{
			if ( (pendingKey == Canvas.UP) && (difficulty > 1))
			{
				pendingKey = 0;
				difficulty--;
			}
			else if ( (pendingKey == Canvas.DOWN) && (difficulty < 3))
			{
				pendingKey = 0;
				difficulty++;
			}
			else if ( (pendingKey == Canvas.FIRE) && (difficulty == 1))
			{
				pendingKey = 0;
				// stageMap is switched to one of the three shared arrays before startRound. These
				// arrays are never changed, so sharing them is harmless.
				stageMap = stageMapSlow;
				startRound();
				screenState = 2;
			}
			else if ( (pendingKey == Canvas.FIRE) && (difficulty == 2))
			{
				pendingKey = 0;
				stageMap = stageMapMedium;
				startRound();
				screenState = 2;
			}
			else if ( (pendingKey == Canvas.FIRE) && (difficulty == 3))
			{
				pendingKey = 0;
				stageMap = stageMapFast;
				startRound();
				screenState = 2;
			}
			else if (pendingKey == -7)
			{
				pendingKey = 0;
				screenState = 0;
				try{sourceImage = Image.createImage("/t");}
				catch(Exception ex) {}
				background = this.scaleImage(sourceImage, width, height, 1);
			}
		}
	}

	/**
	 * Shows the title background, a boxed site address and a line of description scrolling right
	 * to left.
	 */
	final void drawCredits()
	{
		graphics.setColor(0);
		graphics.fillRect(0, 0, width, height);
		graphics.drawImage(background, panX, panY, Graphics.TOP | Graphics.LEFT);
		//Site address box
		graphics.setColor(0xFFFFFF);
		// The white box is drawn 1 pixel larger on each side than the blue one, so a white border
		// remains around the address.
		graphics.fillRect(centerX - (smallFont.stringWidth(siteUrl) >> 1) - 2, centerY + (largeFont.getHeight() + 2) + (smallFont.getHeight() >> 1) - 3, smallFont.stringWidth(siteUrl) + 3, smallFont.getHeight() + 3);
		graphics.setColor(0xFF);
		graphics.fillRect(centerX - (smallFont.stringWidth(siteUrl) >> 1) - 1, centerY + (largeFont.getHeight() + 2) + (smallFont.getHeight() >> 1) - 2, smallFont.stringWidth(siteUrl) + 1, smallFont.getHeight() + 1);
		graphics.setColor(0xFFFF00);
		graphics.drawString(siteUrl, centerX, centerY + (largeFont.getHeight() + 2) + (smallFont.getHeight() >> 1), Graphics.HCENTER | Graphics.TOP);
		//Scrolling description
		textX = textX - 2;
		// The text wraps back to the right edge once it is fully off-screen, with the width of
		// "xx" as extra margin.
		if (textX < -largeFont.stringWidth("xx" + descriptionText))
		{
			textX = width;
		}
		graphics.setColor(0);
		// A black band behind the scrolling line hides the picture under the moving text.
		graphics.fillRect(0, centerY - (largeFont.getHeight() >> 1) - 2, width, largeFont.getHeight() + 2);
		graphics.setFont(largeFont);
		graphics.setColor(0xFFFFFF);
		graphics.drawString(descriptionText, textX, centerY - (largeFont.getHeight() >> 1), Graphics.TOP | Graphics.LEFT);
		graphics.setFont(smallFont);
		//Fire or any direction returns to the menu
		if ( ( (keyDown) && (pendingKey == Canvas.FIRE)) || (pendingKey == Canvas.UP) || (pendingKey == Canvas.DOWN) || (pendingKey == Canvas.LEFT) || (pendingKey == Canvas.RIGHT))
		{
			textX = width;
			pendingKey = 0;
			screenState = 0;
		}
	}

	/**
	 * Draws the text eight times in outlineColor, offset by one pixel in every direction, and then
	 * once in textColor on top, which gives a 1-pixel outline.
	 */
	final void drawOutlinedText(String text, Font font, int outlineColor, int textColor, int x, int y, int combinedFlags)
	{
		graphics.setFont(font);
		graphics.setColor(outlineColor);
		graphics.drawString(text, x - 1, y - 1, combinedFlags);
		graphics.drawString(text, x - 1, y, combinedFlags);
		graphics.drawString(text, x - 1, y + 1, combinedFlags);
		graphics.drawString(text, x, y - 1, combinedFlags);
		graphics.drawString(text, x, y + 1, combinedFlags);
		graphics.drawString(text, x + 1, y - 1, combinedFlags);
		graphics.drawString(text, x + 1, y, combinedFlags);
		graphics.drawString(text, x + 1, y + 1, combinedFlags);

		graphics.setColor(textColor);
		graphics.drawString(text, x, y, combinedFlags);
	}

	/**
	 * Shows 10 white frames as a short splash and then redraws until stop sets stopped.
	 */
	public final void run()//Main loop
	{
		for (int i = 0; i < 10; i++)
		{
			graphics.setColor(0xFFFFFF);
			graphics.fillRect(0, 0, width, height);
			repaint();
			serviceRepaints();
			try { Thread.sleep(frameDelay); }
			catch (InterruptedException ex){}
		}
		// Built again at the real canvas size, now that the canvas is current, and then the title
		// image loaded in the constructor is scaled to fit it.
		initBuffer();
		background = scaleImage(sourceImage, width, height, 1);
		while (!stopped)
		{
			Runtime rt = Runtime.getRuntime();
			// Asks for collection when less than 5000 bytes are free. Image scaling allocates
			// large arrays.
			if (rt.freeMemory() < 5000)
			{
				rt.gc();
			}
			updateFrame(); //Calculates a fresh frame for drawing to screen
			if (stopped)
			{
				// stop was called during this frame (the MIDlet ended or paused), so nothing is painted.
				break;
			}
			repaint(); //Render (Draw to screen)
			serviceRepaints(); //You have to call this instantly in order to display what you draw NOW on screen
			try { Thread.sleep(frameDelay); }
			catch (InterruptedException ex){}
		}
	}

	/**
	 * Records the released key with keyDown false. Screens that need keyDown true ignore it, apart
	 * from the few checks that read pendingKey alone.
	 */
	public final void keyReleased(int keyCode) //Called on key released
	{
		int action = getGameAction(keyCode);
		switch (action)
		{
			case Canvas.UP:
			 pendingKey = Canvas.UP;
			 keyDown = false;
			 break;
			case Canvas.DOWN: pendingKey = Canvas.DOWN;
			 keyDown = false;
			 break;
			case Canvas.LEFT: pendingKey = Canvas.LEFT;
			 keyDown = false;
			 break;
			case Canvas.RIGHT: pendingKey = Canvas.RIGHT;
			 keyDown = false;
			 break;
			case Canvas.FIRE: pendingKey = Canvas.FIRE;
			 keyDown = false;
			 break;
		}
		
		// On code entry the number keys become 40000 plus the digit instead of moving the cursor.
		if (screenState == 12) //Number keys enter code digits
		{
			if (keyCode == Canvas.KEY_NUM0)
			{
				pendingKey = 40000;
				keyDown = false;
			}
			else if (keyCode == Canvas.KEY_NUM1)
			{
				pendingKey = 40001;
				keyDown = false;
			}
			else if (keyCode == Canvas.KEY_NUM2)
			{
				pendingKey = 40002;
				keyDown = false;
			}
			else if (keyCode == Canvas.KEY_NUM3)
			{
				pendingKey = 40003;
				keyDown = false;
			}
			else if (keyCode == Canvas.KEY_NUM4)
			{
				pendingKey = 40004;
				keyDown = false;
			}
			else if (keyCode == Canvas.KEY_NUM5)
			{
				pendingKey = 40005;
				keyDown = false;
			}
			else if (keyCode == Canvas.KEY_NUM6)
			{
				pendingKey = 40006;
				keyDown = false;
			}
			else if (keyCode == Canvas.KEY_NUM7)
			{
				pendingKey = 40007;
				keyDown = false;
			}
			else if (keyCode == Canvas.KEY_NUM8)
			{
				pendingKey = 40008;
				keyDown = false;
			}
			else if (keyCode == Canvas.KEY_NUM9)
			{
				pendingKey = 40009;
				keyDown = false;
			}

		}
		else
		{
			if (keyCode == Canvas.KEY_NUM4)
			{
				pendingKey = Canvas.LEFT;
				keyDown = false;
			}
			else if (keyCode == Canvas.KEY_NUM6)
			{
				pendingKey = Canvas.RIGHT;
				keyDown = false;
			}
			else if (keyCode == Canvas.KEY_NUM2)
			{
				pendingKey = Canvas.UP;
				keyDown = false;
			}
			else if (keyCode == Canvas.KEY_NUM8)
			{
				pendingKey = Canvas.DOWN;
				keyDown = false;
			}
			else if (keyCode == Canvas.KEY_NUM5)
			{
				pendingKey = Canvas.FIRE;
				keyDown = false;
			}

		}
	}

	/**
	 * Held direction keys repeat with keyDown true so that cursors keep moving. FIRE and key 5
	 * repeat with keyDown false, so holding FIRE does not act again.
	 */
	public final void keyRepeated(int keyCode) //Called on key pressed and held
	{
		int action = getGameAction(keyCode);
		switch (action)
		{
			case Canvas.UP:
			 pendingKey = Canvas.UP;
			 keyDown = true;
			 break;
			case Canvas.DOWN: pendingKey = Canvas.DOWN;
			 keyDown = true;
			 break;
			case Canvas.LEFT: pendingKey = Canvas.LEFT;
			 keyDown = true;
			 break;
			case Canvas.RIGHT: pendingKey = Canvas.RIGHT;
			 keyDown = true;
			 break;
			case Canvas.FIRE: pendingKey = Canvas.FIRE;
			 keyDown = false;
			 break;
		}
		 
		if (screenState == 12) //Number keys enter code digits
		{
			if (keyCode == Canvas.KEY_NUM0)
			{
				pendingKey = 40000;
				keyDown = false;
			}
			else if (keyCode == Canvas.KEY_NUM1)
			{
				pendingKey = 40001;
				keyDown = false;
			}
			else if (keyCode == Canvas.KEY_NUM2)
			{
				pendingKey = 40002;
				keyDown = false;
			}
			else if (keyCode == Canvas.KEY_NUM3)
			{
				pendingKey = 40003;
				keyDown = false;
			}
			else if (keyCode == Canvas.KEY_NUM4)
			{
				pendingKey = 40004;
				keyDown = false;
			}
			else if (keyCode == Canvas.KEY_NUM5)
			{
				pendingKey = 40005;
				keyDown = false;
			}
			else if (keyCode == Canvas.KEY_NUM6)
			{
				pendingKey = 40006;
				keyDown = false;
			}
			else if (keyCode == Canvas.KEY_NUM7)
			{
				pendingKey = 40007;
				keyDown = false;
			}
			else if (keyCode == Canvas.KEY_NUM8)
			{
				pendingKey = 40008;
				keyDown = false;
			}
			else if (keyCode == Canvas.KEY_NUM9)
			{
				pendingKey = 40009;
				keyDown = false;
			}

		}
		else
		{		
		if (keyCode == Canvas.KEY_NUM4)
			{
				pendingKey = Canvas.LEFT;
				keyDown = true;
			}
			else if (keyCode == Canvas.KEY_NUM6)
			{
				pendingKey = Canvas.RIGHT;
				keyDown = true;
			}
			else if (keyCode == Canvas.KEY_NUM2)
			{
				pendingKey = Canvas.UP;
				keyDown = true;
			}
			else if (keyCode == Canvas.KEY_NUM8)
			{
				pendingKey = Canvas.DOWN;
				keyDown = true;
			}
			else if (keyCode == Canvas.KEY_NUM5)
			{
				pendingKey = Canvas.FIRE;
				keyDown = false;
			}
	
		}
	}

	/**
	 * Presses set keyDown true and are the main input. Later checks overwrite earlier ones, so the
	 * soft-key checks at the end win over any game-action or number mapping of the same code.
	 */
	public final void keyPressed(int keyCode) //Called on key pressed
	{
		int action = getGameAction(keyCode);
		switch (action)
		{
			case Canvas.UP:
			 pendingKey = Canvas.UP;
			 keyDown = true;
			 break;
			case Canvas.DOWN: pendingKey = Canvas.DOWN;
			 keyDown = true;
			 break;
			case Canvas.LEFT: pendingKey = Canvas.LEFT;
			 keyDown = true;
			 break;
			case Canvas.RIGHT: pendingKey = Canvas.RIGHT;
			 keyDown = true;
			 break;
			case Canvas.FIRE: pendingKey = Canvas.FIRE;
			 keyDown = true;
			 break;
		}
		 
		if (screenState == 12) //Number keys enter code digits
		{
			if (keyCode == Canvas.KEY_NUM0)
			{
				pendingKey = 40000;
				keyDown = true;
			}
			else if (keyCode == Canvas.KEY_NUM1)
			{
				pendingKey = 40001;
				keyDown = true;
			}
			else if (keyCode == Canvas.KEY_NUM2)
			{
				pendingKey = 40002;
				keyDown = true;
			}
			else if (keyCode == Canvas.KEY_NUM3)
			{
				pendingKey = 40003;
				keyDown = true;
			}
			else if (keyCode == Canvas.KEY_NUM4)
			{
				pendingKey = 40004;
				keyDown = true;
			}
			else if (keyCode == Canvas.KEY_NUM5)
			{
				pendingKey = 40005;
				keyDown = true;
			}
			else if (keyCode == Canvas.KEY_NUM6)
			{
				pendingKey = 40006;
				keyDown = true;
			}
			else if (keyCode == Canvas.KEY_NUM7)
			{
				pendingKey = 40007;
				keyDown = true;
			}
			else if (keyCode == Canvas.KEY_NUM8)
			{
				pendingKey = 40008;
				keyDown = true;
			}
			else if (keyCode == Canvas.KEY_NUM9)
			{
				pendingKey = 40009;
				keyDown = true;
			}
		}
		else
		{
			if (keyCode == Canvas.KEY_NUM4)
			{
				pendingKey = Canvas.LEFT;
				keyDown = true;
			}
			else if (keyCode == Canvas.KEY_NUM6)
			{
				pendingKey = Canvas.RIGHT;
				keyDown = true;
			}
			else if (keyCode == Canvas.KEY_NUM2)
			{
				pendingKey = Canvas.UP;
				keyDown = true;
			}
			else if (keyCode == Canvas.KEY_NUM8)
			{
				pendingKey = Canvas.DOWN;
				keyDown = true;
			}
			else if (keyCode == Canvas.KEY_NUM5)
			{
				pendingKey = Canvas.FIRE;
				keyDown = true;
			}
		}
	 
	 
		// The right soft key and '#' both act as back (-7).
		if ( (keyCode == rightSoftKey) || (keyCode == Canvas.KEY_POUND))
		{
			pendingKey = -7;
			keyDown = true;
		}
		// The left soft key (-6) is handled by updateFrame as exit on every screen.
		if (keyCode == leftSoftKey)
		{
			pendingKey = -6;
			keyDown = true;
		}
	}

	/**
	 * Sets registered to 1 only when the three entered digits match the expected digits and the
	 * time since regTime is within the window.
	 */
	final void checkRegistration()
	{
		// Subtracting the offset back out, the accepted range is 0 to 86399 seconds after regTime,
		// because 122691 - 36291 = 86400. A clock earlier than regTime gives a value below 36291,
		// which fails.
		dateCode = ( (System.currentTimeMillis() - SexyHangman.regTime) / 1000) + 36291;
		// Each expected digit is a secret digit plus a device-id digit (positions 11, 10 and 9),
		// modulo 10. For example, secret 7 with '5' gives (7 + 5) % 10 = 2.
		int a = (SexyHangman.secretDigit1 + (SexyHangman.deviceId.charAt(11) - 48)) % 10;
		int b = (SexyHangman.secretDigit2 + (SexyHangman.deviceId.charAt(10) - 48)) % 10;
		int c = (SexyHangman.secretDigit3 + (SexyHangman.deviceId.charAt(9) - 48)) % 10;
		if ( (SexyHangman.codeDigit1 == a) && (SexyHangman.codeDigit2 == b) && (SexyHangman.codeDigit3 == c) && (dateCode >= 36291) && (dateCode < 122691))
		{
			registered = 1;
		}
		else
		{
			registered = 0;
		}
	}

	/**
	 * Uses the same formula as the constructor, but always makes new digits, so any previously
	 * entered code stops matching.
	 */
	final void regenerateCode() //Restarts the registration time and picks new secret digits
	{
		SexyHangman.regTime = System.currentTimeMillis();
		SexyHangman.secretDigit1 = (randomInt(10) + ( (SexyHangman.deviceId.charAt(14) - 48))) % 10;
		SexyHangman.secretDigit2 = (randomInt(10) + ( (SexyHangman.deviceId.charAt(12) - 48))) % 10;
		SexyHangman.secretDigit3 = (randomInt(10) + ( (SexyHangman.deviceId.charAt(13) - 48))) % 10;
	}

	/**
	 * Resizes src to dw by dh using 13-bit fixed-point steps. An exception, for example from a
	 * null src, is printed and null is returned.
	 */
	final Image scaleImage(Image src, int dw, int dh, int interpolation) //0 = nearest pixel, otherwise box averaging
	{
		try
		{
			int sw = src.getWidth(); //Get source image width
			int sh = src.getHeight(); //Get source image height 

			int buffer[] = new int[sw]; //Src row buffer
			int dest[] = new int[dw * dh]; //Dest image

			// Source pixels per destination pixel, scaled by 8192. For example, sw = 176 and dw =
			// 128 give (176 << 13) / 128 = 11264, which is 1.375.
			int dx = (sw << 13) / dw; //Source / Destination step
			int dy = (sh << 13) / dh; //Source / Destination step

			if (interpolation == 0) //Nearest pixel
			{
				int index = 0;
				for (int y = 0; y < dh; y++ )
				{
					// Fetches only the source row that destination row y maps to, then picks the
					// mapped column for each x.
					src.getRGB(buffer, 0, sw, 0, (y * dy) >> 13, sw, 1);
					for (int x = 0; x < dw; x++ )
					{
						dest[index++] = buffer[ (x * dx) >> 13];
					}
				}
			}
			else //Averaging
			{
				// The box filter runs in two passes. The first averages horizontally into dw × sh
				// channel arrays, and the second averages those vertically. Bytes are read back
				// with & 0xFF to undo sign extension.
				byte r[] = new byte[dw * sh]; //Buffer
				byte g[] = new byte[r.length]; //Buffer
				byte b[] = new byte[r.length]; //Buffer

				int index = 0; //Index used when creating scaled

				for (int y = 0; y < sh; y++ )
				{
					src.getRGB(buffer, 0, sw, 0, y, sw, 1); //Get pixels for current row to buffer

					for (int x = 0; x < dw; x++ )
					{
						int sx1 = (x * dx) >> 13; //Nearest //Source Pixel
						// The span runs from this column's start to the next column's start, both
						// included. With dx = 11264 and x = 1 that is columns 1 to 2 (22528 >> 13
						// = 2), so width is 2.
						int sx2 = ( (x + 1) * dx) >> 13; //(Next Nearest) //Source Pixel

						// The span is clamped so the last column does not read past the row.
						if (sx2 >= sw)
						{
							sx2 = sw - 1;
						}

						int width = sx2 - sx1 + 1; //Width 

						int ra = 0, ga = 0, ba = 0; //Colors

						for (; sx1 <= sx2; sx1++ ) //Horizontal weight
						{
							int i = buffer[sx1]; //Color
							ra += (i >> 16) & 0xFF;
							ga += (i >> 8) & 0xFF;
							ba += (i) & 0xFF;
						}

						r[index] = (byte) (ra / width); //Red pix
						g[index] = (byte) (ga / width); //Green pix
						b[index] = (byte) (ba / width); //Blue pix

						index++;
					}
				}

				//Vertical averaging per image column
				for (int x = 0; x < dw; x++ )
				{
					int destIndex = x; //Index used when creating scaled
					for (int y = 0; y < dh; y++ )
					{
						int sy1 = (y * dy) >> 13; //Nearest //Source Pixel
						int sy2 = ( (y + 1) * dy) >> 13; //(Next Nearest) //Source Pixel
						if (sy2 >= sh)
						{
							sy2 = sh - 1;
						}
						int height = sy2 - sy1 + 1; //Height

						int ra = 0, ga = 0, ba = 0; //Colors

						// r, g and b are stored row by row with dw per row, so stepping by dw
						// moves down one source row in the same column.
						int offset = x + (sy1 * dw); //Input Offset

						for (; sy1 <= sy2; sy1++ ) //Vertical Weight
						{
							ra += r[offset] & 0xFF;
							ga += g[offset] & 0xFF;
							ba += b[offset] & 0xFF;

							offset += dw;
						}
						// No alpha is set, and createRGBImage with processAlpha false treats every
						// pixel as opaque.
						dest[destIndex] = (ga / height << 8) | (ra / height << 16) | (ba / height) ;
						destIndex += dw;
					}
				}
			}
			return Image.createRGBImage(dest, dw, dh, false); //Return a new scaled image
		}
		catch (Exception error)
		{
			error.printStackTrace();
			return null;
		}
	}

	/**
	 * Builds a canvas-sized mask. It starts as fully transparent red (alpha 0), then even rows and
	 * even columns are set to opaque black, so only pixels on an odd row and an odd column stay
	 * see-through.
	 */
	final Image createCheckerImage()
	{
		try
		{
			int[] checkerPattern = new int[width * height];
			for (int i = 0; i < (width * height); i++)
			{
				checkerPattern[i] = 0xFF0000;
			}
			for (int y = 0; y < height; y = y + 2)
			{
				for (int x = 0; x < width; x++)
				{
					checkerPattern[(y * width) + x] = 0xFF000000;
				}
			}
			for (int y = 0; y < height; y++)
			{
				for (int x = 0; x < width; x = x + 2)
				{
					checkerPattern[(y * width) + x] = 0xFF000000;
				}
			}
			// processAlpha true keeps the transparent pixels, so the background shows through one
			// pixel in four where the mask lies.
			return Image.createRGBImage(checkerPattern, width, height, true);
		}
		catch (Exception error)
		{
			error.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns a value from 0 to n - 1. Math.abs folds the negative remainders; for example, -7 %
	 * 10 = -7 becomes 7.
	 */
	final int randomInt(int n)
	{
		return Math.abs(random.nextInt() % n);
	}

	/**
	 * Sets leftSoftKey and rightSoftKey by the platform name, then by vendor classes, then by
	 * probing key names. Each method stops at the first match.
	 */
	final void detectSoftKeys()
	{
		String platform = System.getProperty("microedition.platform");
		// A platform name starting with "No" or "So" uses -6 and -7 directly.
		if (platform.charAt(0) == 'N' && platform.charAt(1) == 'o' || platform.charAt(0) == 'S' && platform.charAt(1) == 'o')
		{
			leftSoftKey = -6;
			rightSoftKey = -7;
			return;
		}

		// Zeros mean that no soft key has been found yet.
		leftSoftKey = 0;
		rightSoftKey = 0;
		/* Siemens */
		try
		{
			// Only whether the class exists matters.
			Class.forName("com.siemens.mp.lcdui.Image");
			// Codes -1 and -4 are used when this vendor class is present.
			leftSoftKey = -1;
			rightSoftKey = -4;
			return;
		}
		catch (ClassNotFoundException error) {}
		/* Motorola */
		try
		{
			Class.forName("com.motorola.phonebook.PhoneBookRecord");
			// Chooses between -21/-22 and 21/22 by checking whether key -21 is named as a soft
			// key.
			String s = getKeyName( -21);
			if (s.toUpperCase().indexOf("SOFT") >= 0)
			{
				leftSoftKey = -21;
				rightSoftKey = -22;
			}
			else
			{
				leftSoftKey = 21;
				rightSoftKey = 22;
			}
			return;
		}
		catch (ClassNotFoundException error) {}
		/* generic/others */
		try
		{
			if (getKeyName(21).toUpperCase().indexOf("SOFT") >= 0)
			{
				leftSoftKey = 21;
				rightSoftKey = 22;
			}
			// Checked after 21, so -6/-7 wins if both name a soft key.
			if (getKeyName( -6).toUpperCase().indexOf("SOFT") >= 0)
			{
				leftSoftKey = -6;
				rightSoftKey = -7;
			}
		}
		catch (Exception error) {}

		// Let's find others:
		for (int code = -127; code < 127; code++ )
		{
			try
			{
				if (getKeyName(code).toUpperCase().indexOf("SOFT") >= 0)
				{
					if (getKeyName(code).indexOf("1") >= 0)
					{
						leftSoftKey = code;
					}

					if (getKeyName(code).indexOf("2") >= 0)
					{
						rightSoftKey = code;
					}
				}
			}
			catch (Exception error)
			{
				// Any exception while reading a key name resets both keys to -6 and -7.
				leftSoftKey = -6;
				rightSoftKey = -7;
			}
		}
	}




	/**
	 * Handles cursor movement and guesses, then draws the background, the sliding mask, the figure
	 * panel, the letter picker and the word.
	 */
	public final void drawHangmanGame()
	{
		if ((keyDown) && (pendingKey == Canvas.LEFT))
		{
			pendingKey = 0;
			// Moves left, wrapping from A to Z, and skips letters already used.
			do
			{
				letterIndex--;
				if (letterIndex < 0)
				{
					letterIndex = 25;
				}
			}
			while (letterAvailable[letterIndex] == 0);
		}
		else if ((keyDown) && (pendingKey == Canvas.RIGHT))
		{
			pendingKey = 0;
			do
			{
				letterIndex++;
				if (letterIndex > 25)
				{
					letterIndex = 0;
				}
			}
			while (letterAvailable[letterIndex] == 0);
		}
		else if ((keyDown) && (pendingKey == Canvas.FIRE))
		{
			pendingKey = 0;
			// The letter is marked as used before scanning, so it cannot be chosen again.
			letterAvailable[letterIndex] = 0;
			int charfound = 0;
			int thespaces = 0;
			for (int i = 0; i < word.length(); i++)
			{
				// Every occurrence is revealed and counted. Guessing A in "CANADA" reveals three
				// slots and adds 3 to correctCount.
				if (word.charAt(i) == alphabet[letterIndex])
				{
					revealed[i] = alphabet[letterIndex];
					correctCount++;
					charfound = 1;
				}
				else if ((word.charAt(i) == ' '))
				{
					thespaces++;
				}
			}
			if (charfound == 0)
			{
				wrongCount++;
				try
				{
					// Only a miss advances the figure, to the image chosen by stageMap.
					figureImage = Image.createImage("/i" + stageMap[wrongCount]);
				}
				catch (Exception ex){}
			}
			//***GAME OVER****
			if (stageMap[wrongCount] == 6)
			{
				screenState = 4;
			}
			else if (correctCount == word.length() - thespaces)
			{
				screenState = 8;
			}
			// After a guess the cursor moves on to the next unused letter, wrapping from Z to A.
			do
			{
				letterIndex++;
				if (letterIndex < 0)
				{
					letterIndex = 25;
				}
				if (letterIndex > 25)
				{
					letterIndex = 0;
				}
			}
			while (letterAvailable[letterIndex] == 0);
		}
		else if ((keyDown) && (pendingKey == -7))
		{
			pendingKey = 0;
			screenState = 0;
			try{sourceImage = Image.createImage("/t");}
			catch(Exception ex) {}
			background = this.scaleImage(sourceImage, width, height, 1);
		}
		graphics.drawImage(background,panX,panY,Graphics.TOP | Graphics.LEFT);
		// Each correct letter moves the mask down by height / word length. A 208-pixel screen and
		// an 8-letter word give 26 pixels per letter, uncovering the picture from the top.
		graphics.drawImage(checkerImage, panX, panY +((height/word.length())*correctCount), Graphics.TOP | Graphics.LEFT); //Scrolls down (correct guesses)
		
		graphics.setColor(0xFFFFFF);		 
		// A white panel with a black frame along the bottom, 8 pixels in from each side and sized
		// to the figure image.
		graphics.fillRect(panX + 8, (height-figureImage.getHeight()-8), panWidth - 16, figureImage.getHeight() + 8);
		graphics.setColor(0);
		graphics.drawRect(panX + 8, (height-figureImage.getHeight()-8), panWidth - 16, figureImage.getHeight() + 8);
		graphics.drawImage(figureImage,panX+10,height-figureImage.getHeight()-8+4,Graphics.TOP | Graphics.LEFT);
		graphics.drawImage(leftArrow, panX+48, height-figureImage.getHeight()-8+2, Graphics.TOP | Graphics.HCENTER);
		graphics.drawString("" + alphabet[letterIndex],panX+58,height-figureImage.getHeight()-8+2,Graphics.TOP | Graphics.HCENTER);
		graphics.drawImage(rightArrow, panX+68, height-figureImage.getHeight()-8+2, Graphics.TOP | Graphics.HCENTER);
		drawOutlinedText("Tip: " + categoryNames[category], smallFont, 0, 0xFFFF00, centerX, 0, Graphics.HCENTER | Graphics.TOP);
		letterWidth = smallFont.stringWidth("X");
		graphics.setColor(0);
		// All 50 slots are drawn one "X"-width apart, starting at panX + 48. Slots after the word
		// hold spaces.
		for (int i = 0; i < revealed.length; i++)
		{
			graphics.drawString("" + revealed[i], (panX+48) + (i * letterWidth), (height - 8 + 4) - smallFont.getHeight(), Graphics.TOP | Graphics.HCENTER);
		}
	}

	/**
	 * Resets guesses, letters and the figure, then picks a random category and word, upper-cased
	 * so it matches the alphabet.
	 */
	public final void pickWord()
	{
		letterIndex = 0;
		wrongCount = 0;
		correctCount = 0;
		try{figureImage = Image.createImage("/i0");}
		catch(Exception ex){}
		for (int i = 0; i < 26; i++)
		{
			letterAvailable[i] = 1;
		}
		// Clears all 50 slots so no letters from a longer previous word are left over.
		for (int i = 0; i < 50; i++)
		{
			revealed[i] = ' ';
		}

		// Math.abs of the remainder gives a category from 0 to 3.
		category = Math.abs(random.nextInt()%4);
		
		if (category == 0)
		{
			word = countryWords[(Math.abs(random.nextInt() % countryWords.length))].toUpperCase();
		}
		else if (category == 1)
		{
			word = movieWords[(Math.abs(random.nextInt() % movieWords.length))].toUpperCase();
		}
		else if (category == 2)
		{
			word = animalWords[(Math.abs(random.nextInt() % animalWords.length))].toUpperCase();
		}
		else if (category == 3)
		{
			word = cityWords[(Math.abs(random.nextInt() % cityWords.length))].toUpperCase();
		}
		// Spaces show as '/' and are never hidden, which is why the win check subtracts them.
		for (int i = 0; i < word.length(); i++)
		{
			if (word.charAt(i) == ' ')
			{
				revealed[i] = '/';
			}
			else
			{
				revealed[i] = '-';
			}
		}
	}
}
