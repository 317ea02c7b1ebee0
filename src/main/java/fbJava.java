/*
 * Runs a small food-catching game, either as an applet or as a standalone AWT window started from
 * main. After init creates a 320x240 back buffer and start launches the thread, run loads images
 * and sounds and then loops updateApp and paintApp about every 10 ms. updateApp moves clouds and
 * falling food, handles catches, the chomp animation, scoring, levels and game over, and paintApp
 * draws into the back buffer before copying it to the screen. Mouse motion steers the character,
 * clicks start a game, and key events fill in a name when a score makes the table. The table holds
 * up to 20 four-line records, loaded from and saved to a local file, or loaded from and sent to a
 * remote host.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Line;
import javax.swing.ImageIcon;

public class fbJava extends Applet  implements Runnable,
                                         KeyListener,
                                         MouseListener,
                                         MouseMotionListener
{ // class decls

  // FIELDS

   // ********* game state =========
   static final int GAMESTATE_TITLE =   1;
   /**
    * gameState moves from TITLE to START on a click, from START to GAME_OVER in updateApp once the
    * character's active value is 3, and back to START on the next click.
    */
   static final int GAMESTATE_START =   5;
   static final int GAMESTATE_GAME_OVER = 10;
   
   // ********* misc constants =========
   static final int MAX_HISCORES   =   20;
   /**
    * Caps typed names in keyTyped, and also sizes the name box drawn by hiScoreEntryDisplay, which
    * is gameFont.width * 24 + 2 pixels wide.
    */
   static final int MAX_NAME_LENGTH =  24;
   static final int MAX_FOOD_SLOTS =   32;
   static final int FONT_WIDTH     =   8;
   static final int APP_W = 320;
   static final int APP_H = 240;
   /**
    * Float copies of the screen size for use in float arithmetic.
    */
   static final float FAPP_W = 320;
   static final float FAPP_H = 240;
   /**
    * Height added to the frame in windowed mode, so the title bar doesn't cover the bottom 40
    * pixels of the 240-pixel play area.
    */
   static final int APP_WINDOWBAR_HEIGHT = 40;
   static final int CREDITS_OFFSET = 25;
   static final String VERSION_STRING = "Food Boy Java v0.9a";
   static final String HISCORE_FILENAME = "fbJava.hi";
   
   // ********* application field, timer, etc =========
  volatile Thread m_thrApp = null;
  /**
   * Off-screen buffer and its Graphics. Every frame is composed here and copied to the screen in
   * one call. Both stay null if init can't create them, which makes run return at once and paint
   * draw nothing.
   */
  Image img_scBuff            = null;
  Graphics g_scBuff           = null;
  Color    m_clrBg            = new Color(60,0,60);
  
  // ********* main images, objects =========
  BufferedImage   bg_image          =  null;
  /**
   * Indexed by food.type. paintApp also reads food.type + 1 for bombs, so the four loaded slots
   * must cover that extra index.
   */
  BufferedImage[] food_image        =  new BufferedImage[foodObject.MAX_FOOD_TYPES];
  BufferedImage   cred_image        =  null;
  BufferedImage[] cloud_image       =  new BufferedImage[2];
  BufferedImage   logo_image        =  null;
  /**
   * Glyph table indexed by character code. initApp fills the digits, colon, space and both cases
   * of letters.
   */
  blahFont        gameFont          =  new blahFont();
  foodObject      food              =  new foodObject();
  foodBoy         FB                =  new foodBoy();
  
  // ********* timer, level, etc =========
  AverageTimer m_avgTimer     = null;
  /**
   * Zero-based level. It is shown as curLevel + 1, is passed to food.activate, and sets the next
   * level-up threshold of (curLevel + 1) * 1000 points.
   */
  int      curLevel     = 0;
  int      gameState    = GAMESTATE_TITLE;
  /**
   * Frame counters that make score and level digits grow briefly after a change. They are stepped
   * and cleared at the end of updateApp.
   */
  int      scoreTimer   = 0;
  int      levelTimer   = 0;
  int      streakTimer  = 0;
  int      bestTimer    = 0;
  
  // ********* boolean game stuff =========
  boolean isOnline         = false;
  /**
   * Chooses how loadImageSync finds image files: through the applet code base when false, or
   * through class resources when true.
   */
  boolean isApplication    = true;
  boolean soundOn          = true;
  boolean  useFullscreen   = false;

  // ********* gameover objs =========
  vertex2d        gameOver_pos = new vertex2d(0.0f,0.0f);
  /**
   * Position and velocity of the bouncing "Game Over" text. Both are randomised when game over
   * begins.
   */
  vertex2d        gameOver_vel = new vertex2d(0.0f,0.0f);

  // ********* clouds =========
  vertex2d cloud0_pos = new vertex2d(-150,(float)Math.random() * 70.0f);
  /**
   * Each cloud starts off-screen at x = -150 with a random height of 0 to 70 and a random speed of
   * 0.15 to 1.3 pixels per frame. cloud1 uses the same setup with a top speed of 1.15.
   */
  vertex2d cloud0_vel = new vertex2d((float)Math.random() * 1.15f + 0.15f,0.0f);
 
  vertex2d cloud1_pos = new vertex2d(-150,(float)Math.random() * 70.0f);
  vertex2d cloud1_vel = new vertex2d((float)Math.random() * 1.0f + 0.15f,0.0f);
  
  // ********* sounds =========
  Clip chomp_sound;
  /**
   * Each clip is null when sound is off or loading failed. playClip ignores null, so callers need
   * no check of their own.
   */
  Clip bomb_sound;
  Clip levelup_sound;
  
  // ********* hi score stuff =========
  String hiScoreName =                  "";
  long   hiScoreScore =                 0;
  /**
   * Two flags pass the name entry between threads. checkForHiScore sets gotHiScore, keyPressed
   * sets doneTypingName on Enter, and updateApp saves the score once both are true, then clears
   * gotHiScore.
   */
  boolean gotHiScore =                  false;
  boolean doneTypingName =              false;
  remoteWrite remoteWriter =            new remoteWrite();
  /**
   * Score table, kept highest score first by sortScores. Only indexes below numScores hold valid
   * entries.
   */
  hiScore[] gameHiScore =               new hiScore[MAX_HISCORES];
  /**
   * Count of valid entries in gameHiScore. It is reset from the record count by every load.
   */
  int numScores =                       MAX_HISCORES;
  int cursorPos =                       0;
  int scoreStart =                      0;
  int scoreEnd =                        10;
  
  // ********* hi score display =========
  vertex2d scoreBoardPos =              new vertex2d(APP_W, APP_H - 2);
  /**
   * Pixel width of the last ticker string, measured at 8 pixels per character. moveScoreBoard uses
   * it to know when the text has fully left the screen.
   */
  int      scoreBoardWidth =            0;
  /**
   * Name being typed for a high-score entry. addNewScore stores it with the score.
   */
  String   playerName =                 "";


 // applet interface

  public void init() 
  {
    // resize fixes the component at the 320x240 size that every drawing coordinate in this class
    // assumes.
    setBackground(m_clrBg);
    resize(APP_W, APP_H);
    
    try 
    { 
      // createImage needs a displayable component. In the application path, main calls init only
      // after the frame is shown, which meets that need.
      img_scBuff = createImage(APP_W, APP_H);
      g_scBuff = img_scBuff.getGraphics();
    } 
    catch (Exception e) 
    { 
      System.out.println("Failed to set up double-buffered graphics"); 
	  
      img_scBuff = null;
      g_scBuff = null;	  
	  return;	  
    }
	  
    // Clears the new buffer to the background colour, so a paint before the first frame shows no
    // garbage.
    g_scBuff.setColor(m_clrBg);
    g_scBuff.fillRect(0, 0, APP_W, APP_H);
    // let mouse and key events go to this applet
    addMouseListener(this); 
    addMouseMotionListener(this); 
    addKeyListener(this);
    // Loads scores here so the title-screen ticker has data before the game loop starts.
    if (isOnline) loadRemoteScores();
    else          loadScores(HISCORE_FILENAME);
  }

  /**
   * Starts the game thread only if none is running, so repeated start calls never run two loops on
   * the same buffers.
   */
  public void start()
  {
    if (m_thrApp == null) 
    {
      m_thrApp = new Thread(this);
      m_thrApp.start();
    }
  }
  
  /**
   * Clearing the thread reference is the stop signal. run checks it each pass, finishes the
   * current frame and returns.
   */
  public void stop()
  {
    m_thrApp = null;
  }
  
  /**
   * Copies the finished back buffer to the screen. It draws nothing until init has made the
   * buffer.
   */
  public void paint(Graphics g)
  {
	if (img_scBuff != null)
	  g.drawImage(img_scBuff, 0, 0, this);
  }
  
  /**
   * Skips AWT's default update, which clears the component before painting, so the screen doesn't
   * flicker between frames.
   */
  public void update(Graphics g)
  {
    paint(g);
  }
  
  /**
   * Thread body: loads resources, then repeats updateApp and paintApp while this thread is still
   * the registered one. Interrupting the sleep calls stop, which ends the loop after the current
   * pass.
   */
  public void run()
  {
    System.out.println("applet starting...");
    if (g_scBuff == null) return;

    // display loading bar as resources are loaded
    Graphics g = getGraphics();
    // The fonts are set on both the screen and buffer Graphics, so the loading text and later
    // drawString calls use the same face.
    g.setFont(new Font("Dialog", Font.BOLD, 12));
    g_scBuff.setFont(new Font("Dialog", Font.BOLD, 12));

    // initApp draws its progress bar straight onto the screen Graphics, because the loop hasn't
    // started copying the buffer yet.
    if (!initApp(g))
      return; // just give up

    System.out.println("entering main loop...");

    // loop until we're told to shut down
    while(m_thrApp == Thread.currentThread())
    {
      // Update comes before paint, so each frame shows the state after the latest step.
      updateApp();
      paintApp(g);
      try { Thread.sleep(10); } catch (InterruptedException e) { stop(); }
    }
    
    System.out.println("applet cleanly exited.");
  }
  

  public void mousePressed(MouseEvent me)
  {
  }
  
  /**
   * A click starts a new game only from the title or game-over screen. During play it does
   * nothing.
   */
  public void mouseClicked(MouseEvent me)
  {
    if(gameState == GAMESTATE_GAME_OVER)
    {
      // The game-over branch also sets curLevel back to 0. The title branch doesn't, since the
      // level starts at 0 before the first game.
      FB.preActivate();
      curLevel = 0;
      food.die();
      resetScoreBoardStuff();
      gameState = GAMESTATE_START;
    }
    else if(gameState == GAMESTATE_TITLE)
    {
      FB.preActivate();
      food.die();
      resetScoreBoardStuff();
      gameState = GAMESTATE_START;

    }
  }
  
  public void mouseEntered(MouseEvent me) 
  {
  }
  
  /**
   * If the last movement was leftward when the cursor left the component, the character is put at
   * x = 0. A fast exit toward the left edge then doesn't leave it partway across.
   */
  public void mouseExited(MouseEvent me) 
  {
    if(FB.pos.x < FB.old_pos.x) FB.pos.x = 0.0f; // snap foodboy to the left edge when the mouse leaves moving left
  }
  
  public void mouseReleased(MouseEvent me) { }
  
  public void mouseDragged(MouseEvent me) { }
  
  /**
   * Mouse motion steers only during play. On the title and game-over screens the character stays
   * where it is.
   */
  public void mouseMoved(MouseEvent me) 
  {
    if(gameState == GAMESTATE_START)
    {
      // A new vertex2d is stored rather than a reference to pos, so the next change to pos.x
      // leaves the previous position intact for mouseExited.
      FB.old_pos = new vertex2d(FB.pos.x, FB.pos.y);
      // Places the character's x one radius left of the cursor. For example, with the cursor at x
      // = 100 and a radius of 16, pos.x becomes 84.
      FB.pos.x = (me.getX() - FB.radius);
    }
  }


  /**
   * Old-style AWT handler. Returning true marks the event as handled.
   */
  public boolean mouseDown(Event evt, int x, int y)
  {
      return true;
  }
  
  /**
   * Editing keys are taken from key codes here, because keyTyped filters out their characters.
   * Enter sets the flag in any game state, but updateApp acts on it only while gotHiScore is true.
   */
  public void keyPressed(KeyEvent ke)
  {
    if(ke.getKeyCode() == KeyEvent.VK_BACK_SPACE)
    {
      int stringLength = playerName.length();
      if(stringLength > 0) playerName = playerName.substring(0,stringLength - 1);
    }
    else if(ke.getKeyCode() == KeyEvent.VK_ENTER)
    {
      doneTypingName = true;
      System.out.println("Name entry finished.");
    }
  }
  
  public void keyReleased(KeyEvent ke)
  {
    
  }
  
  public void keyTyped(KeyEvent ke)
  {
    // Typing is accepted only while a qualifying score is waiting for a name.
    if(gotHiScore && !doneTypingName)
    {
      if(ke.getKeyCode() == KeyEvent.VK_BACK_SPACE) return;
      // Keeps space, the digits '0' to '9', 'A' to 'Z' and 'a' to 'z', the only characters with
      // glyphs in gameFont. Backspace (8) and Enter (10) fail this first test, so they are handled
      // only in keyPressed.
      if(ke.getKeyChar() < 48 && ke.getKeyChar() != 32 )
      return;
      if(ke.getKeyChar() > 57 && ke.getKeyChar() < 65)
      return;
      if(ke.getKeyChar() > 90 && ke.getKeyChar() < 97)
      return;
      if(ke.getKeyChar() > 122 )
      return;
      // Stops at 24 characters, the length the name box is sized for.
      if(playerName.length() >= MAX_NAME_LENGTH) return;
      
      playerName = new String(playerName + ke.getKeyChar());
      System.out.println("Player name: " + playerName + ke.getKeyChar());
    }
  }
  
  // convert exception stack trace to a string
  String exceptionStackTraceToString(Exception e)
  {
    // Captures the full trace as text, so loadAudioClipFile can print it through System.out.
    StringWriter sw = new StringWriter();
    e.printStackTrace(new PrintWriter(sw));
    return sw.toString();
  }
  
  
  // sound handling
  public void playClip(Clip aClip) 
  {
    // A null clip means sound is off or loading failed. Returning quietly lets the game run
    // without audio.
    if (aClip == null) return;
    
    // Rewinding first means a clip that has already played starts from frame 0 again. loop(0) then
    // plays it once with no repeat.
    aClip.setFramePosition(0);
    aClip.loop(0);
  }


  /**
   * Returns a playable clip, or null when sound is disabled or any step fails. Callers keep the
   * null and pass it to playClip.
   */
  Clip loadAudioClipFile(String filename){
    // Nothing is opened when -nosound was given, so no audio line is taken.
    if (!soundOn) 
    {
      return null;
    }
    
    URL soundURL = null;
    AudioInputStream ais = null;
    Clip clip = null ;
    Line line;
    Line.Info linfo;
    
    // locate the audio file
    try 
    {  
      // Looks the sound file up as a class-loader resource, so it is found inside the classpath or
      // jar rather than the working directory.
      soundURL = getClass().getClassLoader().getResource( filename );
      if(soundURL == null) { System.out.println("SoundURL is null. Aborting."); return null; }
      
      // Asks AudioSystem for a line of the Clip type, then fills it with the decoded stream from
      // the resource.
      linfo = new Line.Info( Clip.class );
      if(linfo == null) { System.out.println("Linfo is null. Aborting."); return null; }
      
      line = AudioSystem.getLine( linfo );
      if(line == null) { System.out.println("Line is null. Aborting."); return null; }
    
      clip = (Clip) line;
      if(clip == null) { System.out.println("Clip is null. Aborting."); return null; }
      
      ais = AudioSystem.getAudioInputStream( soundURL );
      if(ais == null) { System.out.println("AIS is null. Aborting."); return null; }
      
      // open loads the whole stream into the clip, so later plays don't read the file. Any
      // exception in these steps is printed and turns the result into null.
      clip.open( ais );
      
    } 
    catch (Exception e) { System.out.println(exceptionStackTraceToString(e)); clip = null; }

    if(clip != null) 
      System.out.println("Clip has frame length of " + clip.getFrameLength());
	return clip;
}

  /**
   * Loads an image fully, blocking until done, then converts it to a BufferedImage.
   */
  BufferedImage loadBufferedImage(String filename)
  {
    return toBufferedImage(loadImageSync(filename));
  }

  
  /**
   * Makes a blank w by h image with an alpha channel.
   */
  public static BufferedImage createBufferedImage(int w, int h) 
  {
    return new BufferedImage(w,h,BufferedImage.TYPE_INT_ARGB);
  }
  
  
  /**
   * Returns a BufferedImage as it is. Any other Image is redrawn into a new translucent
   * BufferedImage matching the default screen, or into a plain ARGB image when there is no screen.
   */
  public static BufferedImage toBufferedImage(Image image) 
  {
    // A BufferedImage is returned as the same object, not copied.
    if (image instanceof BufferedImage) {
    return((BufferedImage) image);
    } else {
    // This code ensures that all the pixels in the image are loaded
    image = new ImageIcon(image).getImage();
    
    // Always treat the image as having transparent pixels
    boolean hasAlpha = true;
    
    // Create a buffered image with a format that's compatible with the screen
    BufferedImage bimage = null;
    // A screen-compatible format lets the later drawImage calls skip pixel conversion on each
    // frame.
    GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
    try 
    {
      // Determine the type of transparency of the new buffered image
      int transparency = Transparency.OPAQUE;
      if (hasAlpha) 
      {
        transparency = Transparency.TRANSLUCENT;
      }

      // Create the buffered image
      GraphicsDevice gs = ge.getDefaultScreenDevice();
      GraphicsConfiguration gc = gs.getDefaultConfiguration();
      // Image sizes are read with a null observer. Wrapping the image in ImageIcon above waits for
      // loading first, so the sizes are known here.
      bimage = gc.createCompatibleImage( image.getWidth(null), image.getHeight(null), transparency );
    } 
    catch (HeadlessException e) 
    {
      // The system does not have a screen
    }

    // bimage is still null only when the HeadlessException path was taken. TYPE_INT_ARGB keeps
    // transparency in that case too.
    if (bimage == null) 
    {
      // Create a buffered image using the default color model
      int type = BufferedImage.TYPE_INT_RGB;
      if (hasAlpha) 
      {
        type = BufferedImage.TYPE_INT_ARGB;
      }
      bimage = new BufferedImage(image.getWidth(null), image.getHeight(null), type);
    }
    // Draws the source into the new image and then disposes of the Graphics object to free its
    // resources.
    Graphics g = bimage.createGraphics();
    g.drawImage(image, 0, 0, null); // Paint the image onto the buffered image
    g.dispose();
    return (bimage);
    }
  }
  
  
  /**
   * Loads an image and blocks until MediaTracker reports it done. Failures are only printed, and
   * the image object is returned anyway.
   */
  Image loadImageSync(String filename)
  {
    URL fileURL = null;
    Image im = null;

    // An applet loads files relative to its code base. The application looks them up as resources
    // next to this class.
    if(!isApplication) 
    {
      System.out.println("We're online...");
      im = getImage(getCodeBase(),filename);
    }
    else // application
    {
      fileURL = getClass().getResource(filename);
      Toolkit kit = Toolkit.getDefaultToolkit();
      System.out.println("We're in the application...");
      im = kit.getImage(fileURL);
    }
    
    if(im == null)
    {
      System.out.println("Image is null..");
    }

    System.out.println("Loaded file '" + filename + "' with dimensions " + im.getWidth(this) + "x");

    // Image loading in AWT is asynchronous. waitForAll blocks this thread until the image has
    // loaded or failed, so the next step can read its size.
    MediaTracker mt = new MediaTracker(this);
    mt.addImage(im, 0);
    
    try { mt.waitForAll(); } 
    catch (Exception e) { im = null; }
  
    // A width below zero means the image never decoded.
    if (im == null || im.getWidth(this) < 0) 
    {
      System.err.println("Failed to load image: '"+filename+"'");
    }


    return im;
  }
  
  /**
   * Loads every image and sound in a fixed order and grows a progress bar on the screen Graphics
   * as it goes. It has no failure path and returns true.
   */
  boolean initApp(Graphics g)
  {
    // step counts the assets loaded so far against total to size the bar's fill. The loads below
    // bring step to 86, so the last fill is 280 * 86 / 87 = 276 of the 280 pixels.
    int total = 87;
    int step  = 0;
    
    int barX = 20;
    int barY = 40;
    // Bar width is 320 - 2 * 20 = 280 pixels. After the first three images, for example, the fill
    // is (int)(280 * 3 / 87) = 9 pixels.
    int barW = APP_W - (barX * 2);
    int barH = 20;
 

    
    g.setColor(Color.white);
    g.drawString("Loading game resources..", 20, 20);
    g.drawRect(barX, barY, barW, barH);

    // Load up the image data table by calling image loading function with associated variable..
    bg_image         = loadBufferedImage("bg.gif");
    step++;
    
    cloud_image[0]   = loadBufferedImage("cloud00.gif");
    step++;

    cloud_image[1]   = loadBufferedImage("cloud01.gif");
    step++;
    
    // Each fill draws over the previous one from the same left edge, so the bar only grows.
    g.fillRect(barX, barY, (int)(barW * ((float)step / (float)total)), barH);

    
    food_image[0]    = loadBufferedImage("food00.gif");
    step++;
    
    food_image[1]    = loadBufferedImage("food01.gif");
    step++;
    
    g.fillRect(barX, barY, (int)(barW * (((float)step / (float)total))), barH);
    
    food_image[2]    = loadBufferedImage("food02.gif");
    step++;
   
    food_image[3]    = loadBufferedImage("food02a.gif");
    step++;

    g.fillRect(barX, barY, (int)(barW * (((float)step / (float)total))), barH);

    // set up foodBoy before loading his frames
    FB.preActivate();

    FB.pic[0][0]     = loadBufferedImage("fb0000.gif");
    step++;

    FB.pic[1][0]     = loadBufferedImage("fb0100.gif");
    step++;
    
    g.fillRect(barX, barY, (int)(barW * (((float)step / (float)total))), barH);
    
    FB.pic[1][1]     = loadBufferedImage("fb0101.gif");
    step++;

    g.fillRect(barX, barY, (int)(barW * (((float)step / (float)total))), barH);

    FB.pic[1][2]     = loadBufferedImage("fb0102.gif");
    step++;
    
    FB.pic[1][3]     = loadBufferedImage("fb0103.gif");
    step++;

    g.fillRect(barX, barY, (int)(barW * (((float)step / (float)total))), barH);

    FB.pic[1][4]     = loadBufferedImage("fb0104.gif");
    step++;

    g.fillRect(barX, barY, (int)(barW * (((float)step / (float)total))), barH);

    FB.pic[1][5]     = loadBufferedImage("fb0105.gif");
    step++;

    FB.pic[2][0]     = loadBufferedImage("fb0200.gif");
    step++;

    g.fillRect(barX, barY, (int)(barW * (((float)step / (float)total))), barH);

    FB.pic[3][0]     = loadBufferedImage("fb0300.gif");
    step++;

    FB.pic[3][1]     = loadBufferedImage("fb0301.gif");
    step++;

    g.fillRect(barX, barY, (int)(barW * (((float)step / (float)total))), barH);
    
    // Glyph slots are character codes: '0' to '9' are 48 to 57, and 'A' to 'Z' are 65 to 90. That
    // way drawing code can index pic directly with charAt.
    gameFont.pic[48] = loadBufferedImage("font_0.gif");
    step++;

    gameFont.pic[49] = loadBufferedImage("font_1.gif");
    step++;

    g.fillRect(barX, barY, (int)(barW * (((float)step / (float)total))), barH);

    gameFont.pic[50] = loadBufferedImage("font_2.gif");
    step++;

    gameFont.pic[51] = loadBufferedImage("font_3.gif");
    step++;

    g.fillRect(barX, barY, (int)(barW * (((float)step / (float)total))), barH);

    gameFont.pic[52] = loadBufferedImage("font_4.gif");
    step++;

    gameFont.pic[53] = loadBufferedImage("font_5.gif");
    step++;

    g.fillRect(barX, barY, (int)(barW * (((float)step / (float)total))), barH);

    gameFont.pic[54] = loadBufferedImage("font_6.gif");
    step++;

    gameFont.pic[55] = loadBufferedImage("font_7.gif");
    step++;

    g.fillRect(barX, barY, (int)(barW * (((float)step / (float)total))), barH);

    gameFont.pic[56] = loadBufferedImage("font_8.gif");
    step++;

    gameFont.pic[57] = loadBufferedImage("font_9.gif");
    step++;

    g.fillRect(barX, barY, (int)(barW * (((float)step / (float)total))), barH);

    gameFont.pic[65] = loadBufferedImage("font_a.gif");
    step++;

    gameFont.pic[66] = loadBufferedImage("font_b.gif");
    step++;

    g.fillRect(barX, barY, (int)(barW * (((float)step / (float)total))), barH);

    gameFont.pic[67] = loadBufferedImage("font_c.gif");
    step++;

    gameFont.pic[68] = loadBufferedImage("font_d.gif");
    step++;

    g.fillRect(barX, barY, (int)(barW * (((float)step / (float)total))), barH);

    gameFont.pic[69] = loadBufferedImage("font_e.gif");
    step++;

    gameFont.pic[70] = loadBufferedImage("font_f.gif");
    step++;

    g.fillRect(barX, barY, (int)(barW * (((float)step / (float)total))), barH);

    gameFont.pic[71] = loadBufferedImage("font_g.gif");
    step++;

    gameFont.pic[72] = loadBufferedImage("font_h.gif");
    step++;

    g.fillRect(barX, barY, (int)(barW * (((float)step / (float)total))), barH);

    gameFont.pic[73] = loadBufferedImage("font_i.gif");
    step++;

    gameFont.pic[74] = loadBufferedImage("font_j.gif");
    step++;

    g.fillRect(barX, barY, (int)(barW * (((float)step / (float)total))), barH);

    gameFont.pic[75] = loadBufferedImage("font_k.gif");
    step++;

    gameFont.pic[76] = loadBufferedImage("font_l.gif");
    step++;
    
    g.fillRect(barX, barY, (int)(barW * (((float)step / (float)total))), barH);

    gameFont.pic[77] = loadBufferedImage("font_m.gif");
    step++;

    gameFont.pic[78] = loadBufferedImage("font_n.gif");
    step++;

    g.fillRect(barX, barY, (int)(barW * (((float)step / (float)total))), barH);

    gameFont.pic[79] = loadBufferedImage("font_o.gif");
    step++;

    gameFont.pic[80] = loadBufferedImage("font_p.gif");
    step++;

    g.fillRect(barX, barY, (int)(barW * (((float)step / (float)total))), barH);

    gameFont.pic[81] = loadBufferedImage("font_q.gif");
    step++;

    gameFont.pic[82] = loadBufferedImage("font_r.gif");
    step++;

    g.fillRect(barX, barY, (int)(barW * (((float)step / (float)total))), barH);

    gameFont.pic[83] = loadBufferedImage("font_s.gif");
    step++;

    gameFont.pic[84] = loadBufferedImage("font_t.gif");
    step++;

    g.fillRect(barX, barY, (int)(barW * (((float)step / (float)total))), barH);

    gameFont.pic[85] = loadBufferedImage("font_u.gif");
    step++;

    gameFont.pic[86] = loadBufferedImage("font_v.gif");
    step++;

    g.fillRect(barX, barY, (int)(barW * (((float)step / (float)total))), barH);

    gameFont.pic[87] = loadBufferedImage("font_w.gif");
    step++;

    gameFont.pic[88] = loadBufferedImage("font_x.gif");
    step++;

    g.fillRect(barX, barY, (int)(barW * (((float)step / (float)total))), barH);

    gameFont.pic[89] = loadBufferedImage("font_y.gif");
    step++;

    gameFont.pic[90] = loadBufferedImage("font_z.gif");
    step++;

    g.fillRect(barX, barY, (int)(barW * (((float)step / (float)total))), barH);

    // 58 is ':' and 32 is space. They are needed by the "Score:", "Level:", "Streak:" and "Best:"
    // labels and by names that contain spaces.
    gameFont.pic[58] = loadBufferedImage("font_co.gif");
    step++;

    gameFont.pic[32] = loadBufferedImage("font__.gif"); // cheesy space char
    step++;

    g.fillRect(barX, barY, (int)(barW * (((float)step / (float)total))), barH);

    // lowercase letters share the uppercase images: only the reference is duplicated
    gameFont.pic[97] = gameFont.pic[65];
    step++;

    gameFont.pic[98] = gameFont.pic[66];
    step++;

    g.fillRect(barX, barY, (int)(barW * (((float)step / (float)total))), barH);

    gameFont.pic[99] = gameFont.pic[67];
    step++;

    gameFont.pic[100] = gameFont.pic[68];
    step++;

    g.fillRect(barX, barY, (int)(barW * (((float)step / (float)total))), barH);

    gameFont.pic[101] = gameFont.pic[69];
    step++;

    gameFont.pic[102] = gameFont.pic[70];
    step++;

    g.fillRect(barX, barY, (int)(barW * (((float)step / (float)total))), barH);

    gameFont.pic[103] = gameFont.pic[71];
    step++;

    gameFont.pic[104] = gameFont.pic[72];
    step++;

    g.fillRect(barX, barY, (int)(barW * (((float)step / (float)total))), barH);

    gameFont.pic[105] = gameFont.pic[73];
    step++;

    gameFont.pic[106] = gameFont.pic[74];
    step++;

    g.fillRect(barX, barY, (int)(barW * (((float)step / (float)total))), barH);

    gameFont.pic[107] = gameFont.pic[75];
    step++;

    gameFont.pic[108] = gameFont.pic[76];
    step++;

    g.fillRect(barX, barY, (int)(barW * (((float)step / (float)total))), barH);

    gameFont.pic[109] = gameFont.pic[77];
    step++;

    gameFont.pic[110] = gameFont.pic[78];
    step++;

    g.fillRect(barX, barY, (int)(barW * (((float)step / (float)total))), barH);

    gameFont.pic[111] = gameFont.pic[79];
    step++;

    gameFont.pic[112] = gameFont.pic[80];
    step++;

    g.fillRect(barX, barY, (int)(barW * (((float)step / (float)total))), barH);

    gameFont.pic[113] = gameFont.pic[81];
    step++;

    gameFont.pic[114] = gameFont.pic[82];
    step++;

    g.fillRect(barX, barY, (int)(barW * (((float)step / (float)total))), barH);

    gameFont.pic[115] = gameFont.pic[83];
    step++;

    gameFont.pic[116] = gameFont.pic[84];
    step++;

    g.fillRect(barX, barY, (int)(barW * (((float)step / (float)total))), barH);

    gameFont.pic[117] = gameFont.pic[85];
    step++;

    gameFont.pic[118] = gameFont.pic[86];
    step++;

    g.fillRect(barX, barY, (int)(barW * (((float)step / (float)total))), barH);

    gameFont.pic[119] = gameFont.pic[87];
    step++;

    gameFont.pic[120] = gameFont.pic[88];
    step++;

    g.fillRect(barX, barY, (int)(barW * (((float)step / (float)total))), barH);

    gameFont.pic[121] = gameFont.pic[89];
    step++;

    gameFont.pic[122] = gameFont.pic[90];
    step++;

    g.fillRect(barX, barY, (int)(barW * (((float)step / (float)total))), barH);

    // The credits image is drawn beside the credits number in the lower right during play.
    cred_image        = loadBufferedImage("fbcreds.gif");
    step++;

    g.fillRect(barX, barY, (int)(barW * (((float)step / (float)total))), barH);

    logo_image        = loadBufferedImage("fblogo.gif");
    step++;
    
    g.fillRect(barX, barY, (int)(barW * (((float)step / (float)total))), barH);

    // Sounds load last. Each may be null without stopping the game.
    chomp_sound       = loadAudioClipFile("sfx_chom.wav");
    step++;

    bomb_sound        = loadAudioClipFile("sfx_expl.wav");
    step++;

    g.fillRect(barX, barY, (int)(barW * (((float)step / (float)total))), barH);

    levelup_sound     = loadAudioClipFile("sfx_lvup.wav");
    step++;

    g.fillRect(barX, barY, (int)(barW * (((float)step / (float)total))), barH);

    // The timer is created only after loading, so the first frame's delta doesn't include the
    // loading time.
    m_avgTimer = new AverageTimer(System.currentTimeMillis());


    // The fixed true keeps run's check satisfied once all assets have been requested.
    return true;
  }
  
  /**
   * Draws in a fixed back-to-front order: background, clouds, food, the character, then the HUD or
   * title overlay, then the game-over overlay. Later draws cover earlier ones.
   */
  void paintApp(Graphics g)
  {
    // Everything is drawn into the back buffer first. The last line then copies it to the screen in
    // a single call.
    g_scBuff.drawImage(bg_image, 0, 0, this);
    
    // Cloud positions are floats truncated to whole pixels for drawing.
    g_scBuff.drawImage(cloud_image[1], (int)cloud1_pos.x, (int)cloud1_pos.y, this);
    g_scBuff.drawImage(cloud_image[0], (int)cloud0_pos.x, (int)cloud0_pos.y, this);
    
    // Food is drawn only during play. For a bomb, the index is food.type or food.type + 1, chosen
    // at random each frame, so the bomb flickers between two images.
    if (gameState == GAMESTATE_START)
      g_scBuff.drawImage(food_image[ ((food.type == foodObject.FOOD_TYPE_BOMB) ? (food.type + (int)(Math.random()*2.0)) : (food.type)) ], (int)food.pos.x, (int)food.pos.y, this);
    // Rows of FB.pic are chosen by FB.active. While active is 2 (hurt), animCounter runs up to
    // INJURY_LENGTH as a timer, so frame 0 is drawn instead of using it as a frame index.
    g_scBuff.drawImage(FB.pic[FB.active][ (FB.active == 2 ? 0 : FB.animCounter) ], (int)FB.pos.x, (int)FB.pos.y, this);
    
    // The HUD is shown during play and on the game-over screen. The title screen shows the logo
    // and ticker instead.
    if (gameState != GAMESTATE_TITLE)
    {
      // draw score indicator
      String scoreString =  new String();
      String creditString =  new String();
      String levelString =  new String();
      String streakString =  new String();
      String bestString =  new String();

      scoreString += "Score:";
      scoreString += longNumberString(FB.score, 7);
      creditString += Integer.toString(FB.credits);
      levelString += "Level:";
      levelString += Integer.toString(curLevel + 1);
      streakString += "Streak:";
      streakString += Integer.toString(FB.curStreak);
      bestString += "Best:";
      bestString += Integer.toString(FB.bestStreak);
   
      
      // Each character is drawn as a glyph image. For example, score 1234 is shown as
      // "Score:0001234".
      for(int b = 0; b < scoreString.length(); b++)
      {
        // Glyphs 0 to 5 are the "Score:" label. Only the digits after it are stretched by
        // scoreTimer, which swells the number for a few frames after points are added.
        g_scBuff.drawImage(gameFont.pic[scoreString.charAt(b)], 5 + (b * gameFont.width), 5, gameFont.width + ( (b <= 5 ) ? 0 : scoreTimer), gameFont.height + ( (b <= 5 ) ? 0 : scoreTimer), this);
      }
      
      g_scBuff.drawImage(cred_image, 280, 215, this);
      
      // The credits count is drawn beside the credits image.
      for(int b = 0; b < creditString.length(); b++)
      {
        g_scBuff.drawImage(gameFont.pic[creditString.charAt(b)], 296 + (b * gameFont.width), 219, this);
      }
      
      // Same enlargement as the score, but driven by levelTimer, so the level number swells after
      // a level-up.
      for(int b = 0; b < levelString.length(); b++)
      {
        g_scBuff.drawImage(gameFont.pic[levelString.charAt(b)], 210 + (b * gameFont.width), 5, gameFont.width + ( (b <= 5 ) ? 0 : levelTimer), gameFont.height + ( (b <= 5 ) ? 0 : levelTimer), this);
      }
      
      for(int b = 0; b < streakString.length(); b++)
      {
        // The streak and best labels are stretched as a whole by their own timers.
        g_scBuff.drawImage(gameFont.pic[streakString.charAt(b)], 5 + (b * gameFont.width), 21, gameFont.width + streakTimer, gameFont.height + streakTimer, this);
      }
      for(int b = 0; b < bestString.length(); b++)
      {
        g_scBuff.drawImage(gameFont.pic[bestString.charAt(b)], 131 + (b * gameFont.width), 21, gameFont.width + bestTimer, gameFont.height + bestTimer, this);
      }
    }
    else // gameState == GAMESTATE_TITLE
    {
      // title screen: logo, "click to play" text and scrolling high scores
      g_scBuff.drawImage(logo_image, 90, 40, this);
      // The font is set each frame because the game-over branch changes it to other sizes.
      g_scBuff.setFont(new Font("Dialog", Font.BOLD, 14));
      
      g_scBuff.setColor(m_clrBg);
      g_scBuff.drawString("[ Click anywhere to play ]", 69, 120);
      
      // The ticker takes the bottom 15-pixel strip, from y = 225 to 240.
      hiScoreDisplay(g_scBuff, 0, APP_H - 15, APP_W , 15);
      
    }
    
    // Runs after the HUD block, so on game over the prompt, the bouncing text and the name box or
    // ticker are drawn over the score display.
    if(gameState == GAMESTATE_GAME_OVER)
    {
      g_scBuff.setFont(new Font("Dialog", Font.BOLD, 14));
      
      g_scBuff.setColor(m_clrBg);
      g_scBuff.drawString("[ Click anywhere to play again ]", 48, 140);
      g_scBuff.setFont(new Font("Dialog", Font.BOLD, 24));
      g_scBuff.setColor(new Color(255,20,20));
      g_scBuff.drawString("Game Over", (int)gameOver_pos.x, (int)gameOver_pos.y);
      
      
      
      g_scBuff.setFont(new Font("Dialog", Font.BOLD, 12));
      g_scBuff.setColor(m_clrBg);
      
      // Once Enter is pressed, or when no high score was reached, the ticker is shown in place of
      // the name box.
      if(gotHiScore && !doneTypingName)
      {        
        hiScoreEntryDisplay(g_scBuff);
      }
      else
      {
        hiScoreDisplay(g_scBuff, 0, APP_H - 15, APP_W , 15);
      }
      
    }
 

    // The only draw to the screen in the loop. Copying the whole frame at once avoids showing
    // half-drawn frames.
    g.drawImage(img_scBuff, 0, 0, this);
  }
  
  /**
   * Advances the game by one frame. The order of steps matters: food movement, then the food state
   * (spawn, miss, catch, chomp, land), then the character's hurt and game-over states, then the
   * bouncing text and the HUD timers.
   */
  void updateApp()
  {
    // The timer is fed System.currentTimeMillis() and its delta is scaled by 0.001. Only the
    // bouncing Game Over text uses dT, while clouds and food move a fixed amount per frame.
    float dT =  m_avgTimer.deltaT(System.currentTimeMillis()) * 0.001f;
    
    // At 0.15 to 1.3 pixels per frame, a cloud takes roughly 470 to 4000 frames to cross from -150
    // to the 470 wrap point.
    cloud0_pos.x += cloud0_vel.x;
    cloud1_pos.x += cloud1_vel.x;
    
    // Past x = 470 the cloud has fully left the right edge. It restarts at -150 with a new height
    // and speed, so the sky varies.
    if(cloud0_pos.x > 470)
    {
      cloud0_pos.x = -150;
      cloud0_pos.y = (float)Math.random() * 70.0f;
      cloud0_vel.x = (float)Math.random() * 1.15f + 0.15f;
    }
    if(cloud1_pos.x > 470)
    {
      cloud1_pos.x = -150;
      cloud1_pos.y = (float)Math.random() * 70.0f;
      cloud1_vel.x = (float)Math.random() * 1.0f + 0.15f;
    }
    
    // Food stops moving on the game-over screen, and its state is set to 3 so none of the branches
    // below spawn or score it.
    if (gameState != GAMESTATE_GAME_OVER)
    {
      food.pos.x += food.vel.x; 
      food.pos.y += food.vel.y;
    }
    else
    {
      // Holding food in state 3 each frame keeps any respawn from happening until a click starts a
      // new game.
      food.active = 3;
    }
    
    // Dead food respawns at once during play, using the current level.
    if(food.active == 0 && gameState != GAMESTATE_TITLE) // food is dead
    {
      food.activate(curLevel);
    }
    else if(food.active == 1) // food active
    {
      // Falling food whose y has passed 225 is a miss.
      if((int)food.pos.y > APP_H - 15 ) // and it's bottom is past the viewable area
      {
        food.die();
        // Missing normal food ends the streak. Letting a bomb fall is not penalised.
        if(food.type != foodObject.FOOD_TYPE_BOMB) FB.curStreak = 0;
      }
      else if((int)food.pos.y > APP_H - (int)FB.radius*2 && (int)food.pos.y < APP_H - (int)FB.radius && FB.active != 2)       
      {
        
        // A catch needs the food's y to be between 2 and 1 radius above the screen bottom, its x
        // to be inside the mouth span measured from the character's x, and the character not to be
        // hurt. Only then do the chomp animation and swallow start.
        if(food.pos.x >= FB.pos.x + foodBoy.MOUTH_X1 && food.pos.x <= FB.pos.x + foodBoy.MOUTH_X2)
        {
          // food is caught by FB here
          FB.animActive = true;
          food.swallow();
        }
      }
    }
    else if(food.active == 2) // food is getting chomped
    {
      // While swallowed, the food's x is fixed 24 pixels right of the character, so it follows the
      // mouth. Its y still changes by its velocity each frame until it lands.
      food.pos.x = FB.pos.x + 24; // stay in his mouth
      
      // The chomp animation runs frames 1 to MAX_FB_MODE_ANIMS - 1 and then back down to 0. The
      // sound plays once, at the turn.
      if(FB.animActive) 
      {
        if(!FB.animReverse) 
        {
          if(FB.animCounter < foodBoy.MAX_FB_MODE_ANIMS - 1) // six chomp frames
          {
            FB.animCounter++;
          }
          else 
          {
            FB.animReverse = true;
            // Played when the mouth reaches its last frame, so the sound matches the bite rather
            // than the catch.
            if(soundOn) this.playClip(chomp_sound);
          }
        }
        else if(FB.animCounter > 0) 
        {
          FB.animCounter--;
        }
        else 
        {
          // At frame 0 on the way back the animation ends, so a later catch starts from a clean
          // state.
          FB.animActive = FB.animReverse = false;
          FB.animCounter = 0;
        }
      }
      
      // if fruit has hit bottom of screen, we should kill it                
      if((int)food.pos.y > APP_H - 20 ) 
      {
        // Points are added when the swallowed food passes y = 220, not at the moment of the catch.
        FB.score += food.points;
        scoreTimer = 1;
        
        // Level-up thresholds are 1000, 2000, 3000 and so on. For example, at curLevel 0, reaching
        // 1000 points moves to level 1, and the next threshold is 2000. One landing can raise the
        // level by only one.
        if(FB.score >= ((curLevel + 1) * 1000)) 
        {
          curLevel++;
          levelTimer = 1;
          
          if(soundOn)this.playClip(levelup_sound);
        }
        // The score is kept at zero or above after adding food.points.
        if(FB.score < 0) FB.score = 0;
        
        FB.animActive = FB.animReverse = false;
        FB.animCounter = 0;
        
        food.die();
        // Landing a bomb injures the character and leaves the streak as it is. Other food adds one
        // to the streak and may set a new best.
        if(food.type == foodObject.FOOD_TYPE_BOMB) // if it was a bomb
        {
          if(soundOn)this.playClip(bomb_sound);
          FB.injure();
        }
        else 
        {
          FB.curStreak++;
          if(FB.curStreak > FB.bestStreak) 
          {
            FB.bestStreak = FB.curStreak;
          }
        }
        
        // Streak bonus, added after the streak is updated. For example, with a streak of 3, a
        // fourth landing adds 40 points on top of the food's points.
        FB.score += (FB.curStreak * 10);
      }                
    }
    else if(food.active == 3) // we have game over situation processed..
    {
      
    }
    
    // The hurt state lasts INJURY_LENGTH frames, counted in animCounter, and then the character
    // goes back to active 1.
    if(FB.active == 2) // hurt animation
    {            
      if(FB.animCounter < foodBoy.INJURY_LENGTH) FB.animCounter++;
      else
      {
        FB.animCounter = 0;
        FB.active = 1;
      }
    }
    else if(FB.active == 3) // gameover
    {
      // Runs once, on the first frame of game over, to set the text's motion and check the score
      // against the table.
      if(gameState != GAMESTATE_GAME_OVER)
      {
        gameState = GAMESTATE_GAME_OVER;
        gameOver_pos.x = 70.0f;
        gameOver_pos.y = 110.0f;
        // Each axis gets a speed of 0 to 50 with a random sign.
        gameOver_vel.x = (float)Math.random() * 10 * 5;
        gameOver_vel.x = (float)Math.random() * 2 < 1 ? gameOver_vel.x : -1.0f*gameOver_vel.x; // 50/50 flip direction
       
        gameOver_vel.y = (float)Math.random() * 10 * 5;
        gameOver_vel.y = (float)Math.random() * 2 < 1 ? gameOver_vel.y : -1.0f*gameOver_vel.y; // 50/50 flip direction
        // Checked once, at the moment the game ends. doneTypingName is cleared afterwards so an
        // Enter pressed during play doesn't count as finishing the name.
        checkForHiScore();
        doneTypingName = false;
        
      }
      else // we're already gameover
      {
        // Saves only after Enter confirms the name. Clearing gotHiScore at the end keeps it from
        // saving again on later frames.
        if(gotHiScore && doneTypingName) // processed a high score..
        {
          // Adding before sorting lets a new score that replaced the last slot move up to its
          // rank.
          addNewScore();
          sortScores();
          
          String params ="";       
          PrintWriter fileWriter = null;
          
          // Each entry becomes four lines (name, score, best streak, level), the same layout
          // loadScores and loadRemoteScores read.
          for(int c = 0; c < numScores; c++)               
          {
            params += gameHiScore[c].name;
            params += "\n";
            params += gameHiScore[c].score;
            params += "\n";
            params += gameHiScore[c].bestStreak;
            params += "\n";
            params += gameHiScore[c].level;
            params += "\n";               
          }                 
          // Remote mode sends the whole table. Local mode overwrites the score file in the working
          // directory.
          if(isOnline)
          {            
            System.out.println("Trying to send data.. High score: " + FB.score + " Best streak: " + FB.bestStreak);
 
            try 
            {              
              remoteWriter.sendData(params);
            } 
            catch(Exception e) 
            {
              System.out.println("an exception has occured:"+e.getMessage());
            }            
          }
          else
          {
            System.out.println("Saving score data to file...");
            try 
            {
              // Creating the PrintWriter empties any existing file first. A failure leaves
              // fileWriter null and skips the write.
              fileWriter = new PrintWriter(HISCORE_FILENAME);
            }
            catch (Exception e)
            {
              System.out.println("Error creating PrintWriter.");
            }
            
            if(fileWriter != null)
            {
              fileWriter.print(params);
              fileWriter.close();
            }
          }
          
          gotHiScore = false;
        } 
        if(gotHiScore && !doneTypingName) 
        {
          
        }
      }
    }
    
    // game over bouncy text
    if(gameState == GAMESTATE_GAME_OVER)
    {
      // dT scaling makes the text's speed follow real elapsed time instead of frame count.
      gameOver_pos.x += gameOver_vel.x * dT;
      gameOver_pos.y += gameOver_vel.y * dT;
      
      // The velocity sign flips whenever the position is outside x 0 to 195 or baseline y 16 to
      // 240, keeping the text within the screen.
      if(gameOver_pos.x < 0 || gameOver_pos.x > 195) gameOver_vel.x *= -1;
      if(gameOver_pos.y < 16 || gameOver_pos.y > APP_H) gameOver_vel.y *= -1;
      
    }
    
    // Set to 1 when points are added, this counter goes 2, 3, 4 and then back to 0. The score
    // digits are drawn enlarged for three frames.
    if(scoreTimer > 0 && scoreTimer < 4)
    {
      scoreTimer++;
    }
    else scoreTimer = 0;
    
    // Same cycle for levelTimer, counting 2 to 10 and then 0, so the level-up swell lasts longer.
    if(levelTimer > 0 && levelTimer < 10)
    {
      levelTimer++;
    }
    else levelTimer = 0;
    
  }
  
  /**
   * Pads a number with leading zeros to numDigits. For example, (1234, 7) counts 4 digits and
   * gives "0001234". Zero counts no digits and gives only the padding, "0000000". A number with
   * more digits than numDigits is returned with no padding.
   */
  public String longNumberString(long number, int numDigits)
  {
    String intString = new String();
    int totalDigits = 0;
    long value = number;
    
    // Digits are counted by dividing by 10 until the value reaches 0. The loop doesn't run for
    // values of 0 or below.
    while(value > 0)
    {
      value /= 10;
      totalDigits++;
    }
    
    for(int c = numDigits - totalDigits; c > 0; c--)
    {
      intString = intString + "0";
    }
    // The padding alone stands for zero, so "0" isn't appended on top of it.
    if(number != 0) intString += Long.toString(number);
    
    return intString;
  }
  
  /**
   * int version of longNumberString, with the same padding rules and results.
   */
  public String intNumberString(int number, int numDigits)
  {
    String intString = new String();
    int totalDigits = 0;
    int value = number;
    
    while(value > 0)
    {
      value /= 10;
      totalDigits++;
    }
    
    for(int c = numDigits - totalDigits; c > 0; c--)
    {
      intString = intString + "0";
    }
    if(number != 0) intString += Integer.toString(number);
    
    return intString;
  }
  
  /**
   * Writes the current table to the local score file in the same four-lines-per-entry layout that
   * loadScores reads.
   */
  public void saveScores(String hiScoreFilename)
  {
    String params = "";
    PrintWriter fileWriter = null;
    
    // Only the first numScores entries are written, so the file's record count matches the loaded
    // table.
    for(int c = 0; c < numScores; c++)               
    {
      params += gameHiScore[c].name;
      params += "\n";
      params += gameHiScore[c].score;
      params += "\n";
      params += gameHiScore[c].bestStreak;
      params += "\n";
      params += gameHiScore[c].level;
      params += "\n";               
    }
  
    System.out.println("Saving score data to file...");
    
    try 
    {
      fileWriter = new PrintWriter(HISCORE_FILENAME);
    }
    catch (Exception e)
    {
      System.out.println("Error creating PrintWriter.");
    }
    
    if(fileWriter != null)
    {
      fileWriter.print(params);
      fileWriter.close();
    }
  }
  
  /**
   * Refreshes the table from the active store, so a check at game over compares against the latest
   * saved scores.
   */
  public void reloadScores()
  {
    if(isOnline) loadRemoteScores();
    else loadScores(HISCORE_FILENAME);
  }
  
  
  /**
   * Fills all 20 slots with default scores in falling order. With multiplier 500, the scores run
   * from 10000 down to 500 in steps of 500, and the table is already sorted.
   */
  public void initializeDummyScores(int multiplier)
  {
    int startScore = MAX_HISCORES * multiplier;
    
    for(int c = 0; c < MAX_HISCORES; c++)
    {
      // Each default entry gets two random small numbers, one from 0 to 4 and one from 5 to 14.
      gameHiScore[c] = new hiScore("", startScore - (c * multiplier), (int)(Math.random() * 5), (int)(Math.random() * 10) + 5);
    }
    gameHiScore[0].name = "Food Boy";
    gameHiScore[1].name = "Burger King";
    gameHiScore[2].name = "Greg";
    gameHiScore[3].name = "Alexander";
    gameHiScore[4].name = "Fruitmonger";
    gameHiScore[5].name = "Fast Philip";
    gameHiScore[6].name = "McDougal";
    gameHiScore[7].name = "Straw Barry";
    gameHiScore[8].name = "Daffy";
    gameHiScore[9].name = "Dizzy";
    gameHiScore[10].name = "Asimov";
    gameHiScore[11].name = "Buzz";
    gameHiScore[12].name = "Neil";
    gameHiScore[13].name = "Amadeus";
    gameHiScore[14].name = "Jay Ess";
    gameHiScore[15].name = "Nelson";
    gameHiScore[16].name = "Grimace";
    gameHiScore[17].name = "Dee Ray";
    gameHiScore[18].name = "Frank";
    gameHiScore[19].name = "Sammy";
  }
  
  // each record spans scoresPerSlot lines: name, score, best streak, level
  public void loadScores(String hiScoreFilename) // multi-line stuff
  {
    // Four lines make one record, which sizes the 80-line buffer below.
    int scoresPerSlot = 4;
    
    System.out.println("loading data from hiscore file " + hiScoreFilename + "...");
    int c = 0;
    String[] HiscoreData = new String[MAX_HISCORES * scoresPerSlot];
    boolean fileExists = true;
    
    try 
    {   
      FileReader fileReader = null;
          
      // A missing or unreadable file is noted here instead of thrown, so the code below can write
      // a default table.
      try 
      {
        fileReader = new FileReader(hiScoreFilename);
      } 
      catch(Exception e) 
      {
        fileExists = false;
      }

      if(fileExists) // file exists so we should read from it
      {
        System.out.println("Hiscore file exists, so loading file for data extraction..");
          
        BufferedReader fileInput = new BufferedReader(fileReader);
        
        HiscoreData[0] = "NULL";
        if(HiscoreData[0] == null) System.out.println("score 0 is null...");
        
        // Reads at most 20 records. The end of the file at a name line ends the read without
        // error.
        while(c < MAX_HISCORES)
        {            
          gameHiScore[c] = new hiScore();
          String name = fileInput.readLine(); // get name     
          if(name == null) break;
          else System.out.println("Count: " + c + " name: " + name);
          gameHiScore[c].name = name;
          String temp = fileInput.readLine();
          System.out.println("Count: " + c + " score: " + temp);
          gameHiScore[c].score = Integer.parseInt(temp);
          temp = fileInput.readLine();
          System.out.println("Count: " + c + " level: " + temp);   
          gameHiScore[c].bestStreak = Integer.parseInt(temp);
          temp = fileInput.readLine();              
          System.out.println("Count: " + c + " streak: " + temp);
          gameHiScore[c].level = Integer.parseInt(temp);

          if(temp == null) break;                                    
          
          c++;
        }
        // Only fully read records are counted, so the slot made for a missing name is ignored.
        numScores = c;
             
        fileInput.close(); // after we're all done
      }
      else // file doesn't exist
      {
        System.out.println("Hiscore file doesn't exist, so setting initial hiscore board...");
        // On a first run with no file, the default table is written so later runs find one.
        initializeDummyScores(500);
        saveScores(HISCORE_FILENAME);
      }
      
    }
    catch (FileNotFoundException e)
    {
      System.out.println("Unable to open file '" + hiScoreFilename + "'");
      initializeDummyScores(500);
      saveScores(HISCORE_FILENAME);
    }
    catch(IOException | NumberFormatException e)
    {
      System.out.println("Error reading file '" + hiScoreFilename + "'");
      // A non-numeric or unreadable line throws away the whole table, fills in the defaults and
      // rewrites the file over the damaged one.
      initializeDummyScores(500);
      saveScores(HISCORE_FILENAME);
    }
  }
  
  
  /**
   * Reads the table over HTTP in the same four-line record format. On failure, the records read
   * before the error stay, with numScores set to their count.
   */
  public void loadRemoteScores()
  {
URL data_url;
    
    try 
    { 
      data_url =  new URL("http", "www.hiscores.example", "/fbJava/hiscore.txt"); 
    } 
    catch (MalformedURLException e) 
    {
       System.out.println("malformed URL..");
       return;
    }
    
    StringBuffer contents = new StringBuffer();
    int c = 0;

    try 
    {
      // connect opens the link first, so any network failure is caught before reading.
      URLConnection connection = data_url.openConnection();
      connection.connect();

      System.out.println("Connection opened...");
      
      DataInputStream in =
                 new DataInputStream(
                     new BufferedInputStream(
                         connection.getInputStream()));

      System.out.println("Reading data...");
      String inputLine;
      // The limit is checked before reading, so at most 20 records are taken and any extra lines
      // are ignored.
      while (c < MAX_HISCORES && (inputLine = in.readLine()) != null)
      {            
        gameHiScore[c] = new hiScore();
        gameHiScore[c].name = inputLine;
        inputLine = in.readLine();
        gameHiScore[c].score = Integer.parseInt(inputLine);
        inputLine = in.readLine();
        gameHiScore[c].bestStreak = Integer.parseInt(inputLine);
        inputLine = in.readLine();
        gameHiScore[c].level = Integer.parseInt(inputLine);
        contents.append(inputLine + "\n");

        c++;
      }
      numScores = c;
      System.out.println(contents.toString());

      in.close();
    } 
    catch (IOException | NumberFormatException e) 
    {
       System.out.println("IO Error:"+e.getMessage());
       // Records already parsed remain valid after an error partway through, because numScores
       // includes only those.
       numScores = c;
    }                                     
  }
  
  
 
 /**
  * Draws the name-entry dialog: a blue box with a black double border, two prompt lines, a white
  * field sized for 24 glyphs, the name so far and a block cursor after its last character.
  */
 public void hiScoreEntryDisplay(Graphics g) 
  {
    int winX = 30;
    int winY = 78;
    int winW = APP_W - winX*2;
    int winH = 80;

    g.setColor(Color.black);
    g.drawRect(winX, winY, winW, winH);
    // A second rectangle, one pixel to the left and one pixel larger, thickens the border.
    g.drawRect(winX-1, winY, winW+1, winH+1);
    g.setColor(new Color(0x00 / 255.0f, 0x57 / 255.0f, 0xB3 / 255.0f));
    g.fillRect(winX, winY, winW, winH);
    
    g.setColor(Color.white);
    
    g.drawString("You got a high score!",  100, winY + 12);
    g.drawString("Enter your name: ",      120, winY + 27);
    
    // The field is centred at x = 160. Its left edge is 160 minus 12 glyph widths minus 2 pixels,
    // and it is 24 glyph widths plus 2 pixels wide.
    g.fillRect((APP_W / 2) - ((MAX_NAME_LENGTH / 2) * gameFont.width) - 2, winY + 42, (gameFont.width * MAX_NAME_LENGTH) + 2, 20);
    g.setColor(Color.black);
    g.drawRect((APP_W / 2) - ((MAX_NAME_LENGTH / 2) * gameFont.width) - 2, winY + 41, (gameFont.width * MAX_NAME_LENGTH) + 2, 22);
    
    drawStringMyFont(g, playerName, (APP_W / 2) - ((MAX_NAME_LENGTH / 2) * gameFont.width), winY + 44);
    // draw cursor at end of playerName
    g.setColor(new Color(0x63 / 255.0f, 0x74 / 255.0f, 0xFF / 255.0f));
    // The cursor sits one glyph width after the last character, so it moves as letters are added
    // or deleted.
    g.fillRect((APP_W / 2) - ((MAX_NAME_LENGTH / 2) * gameFont.width) + (playerName.length() * gameFont.width) + 1, winY + 46, gameFont.width - 2, gameFont.height -2);
  }
  
  /**
   * Sends the ticker back to the right edge, so each title or game-over screen starts the scroll
   * from the beginning.
   */
  public void resetScoreBoardStuff()
  {
    scoreBoardPos.x = APP_W;
  }
  
  /**
   * Moves the ticker 2 pixels left per call. hiScoreDisplay calls it once per frame.
   */
  public void moveScoreBoard()
  {
    scoreBoardPos.x -= 2;
    // The width checked here is from the previous frame's string, which is fine because the text
    // only changes when the table does.
    if(scoreBoardPos.x < -scoreBoardWidth) scoreBoardPos.x = APP_W;
  }
  
  /**
   * Scrolls the table as one line of text across a translucent white strip. It also moves the
   * ticker, so it should be called only once per frame.
   */
  public void  hiScoreDisplay(Graphics g, int x, int y, int w, int h) // display high scores
  {
    moveScoreBoard();
    // Translucent colours let the background show through the strip and the text.
    g.setColor(new Color( 1.0f, 1.0f, 1.0f, 0.4f ));
    g.fillRect(x, y, w, h);
    
    g.setColor(new Color( 0.0f, 0.0f, 0.0f, 0.625f ));
    
    String displayString = "Highest Scores: ";
    for(int d = 0; d < numScores; d++)
    {
      displayString += "(" + (d+1) + ") "+gameHiScore[d].name + ": " + gameHiScore[d].score + "      ";
    }
    
    // The width is estimated at 8 pixels per character. For example, a 100-character string counts
    // as 800 pixels, so the ticker wraps once x is below -800.
    scoreBoardWidth = displayString.length() * FONT_WIDTH;
    
    g.drawString(displayString, (int)scoreBoardPos.x, (int)scoreBoardPos.y);
  }
  
  

  /**
   * Draws text with the glyph images, each placed one glyph width right of the last. Characters
   * without a glyph draw nothing, which is why keyTyped allows only space, digits and letters.
   */
  public void drawStringMyFont(Graphics g, String theString, int drawPosX, int drawPosY)
  {
    for (int c = 0; c < theString.length(); c++)
  {
    g.drawImage(gameFont.pic[theString.charAt(c)], drawPosX + (gameFont.width * c), drawPosY, gameFont.width, gameFont.height, this);
  }
}  
  
  /**
   * Sets gotHiScore if the finished game's score belongs in the table: either the table has a free
   * slot or the score is at least one stored score. Ties count.
   */
  public void checkForHiScore()
  {
    // Reloading first compares against the latest stored table rather than the one loaded at
    // start.
    reloadScores();
    gotHiScore = false;
    // With fewer than 20 entries, any score qualifies, including 0.
    if(numScores < MAX_HISCORES) gotHiScore = true;
    else
    {
      for(int c = 0; c < numScores; c++)
      {
        // One match is enough. Since the table is sorted, this is the same as beating the last
        // entry.
        if(FB.score >= gameHiScore[c].score)
        {
          gotHiScore = true;
          break;
        }
      }
    }
  }
  
  /**
   * Appends the player's result. When the table is full it replaces the last slot, which holds the
   * lowest score because the table is kept sorted highest first. sortScores must run afterwards to
   * place it.
   */
  public void addNewScore()
  {
    // Stepping back one slot lets the new entry take the lowest score's place, while the increment
    // below keeps the count at 20.
    if(numScores >= MAX_HISCORES) numScores--; // overwrite the last one!
    gameHiScore[numScores] =  new hiScore();
    gameHiScore[numScores].name = playerName;
    gameHiScore[numScores].score = FB.score;
    gameHiScore[numScores].bestStreak = FB.bestStreak;
    gameHiScore[numScores].level = curLevel;
    numScores++;
  }
  
  /**
   * Sorts the used part of the table by score, highest first.
   */
  public void sortScores()
  {
    // With exactly two entries, a single compare and swap is enough.
    if(numScores == 1 || numScores == 0) return; // doesn't need sorting...
    else if(numScores < 3) 
    {
      if(gameHiScore[0].score < gameHiScore[1].score)
      {
        hiScore temp;
        temp = gameHiScore[0];
        gameHiScore[0] = gameHiScore[1];
        gameHiScore[1] = temp;        
      }      
    }
    else
    {
      // insertion sort, highest score first
      for(int c = 1; c < numScores; c++)
      {
        hiScore temp = gameHiScore[c];      
        int d;
        // The strict less-than stops at an equal score. A new entry tied with older ones therefore
        // stays below them.
        for(d = c; d > 0 && (gameHiScore[d-1].score < temp.score); d--)
        {
         gameHiScore[d] = gameHiScore[d-1]; 
        } 
        gameHiScore[d] = temp;       
      }
    }
    
  }
  
  /**
   * Sizes and shows the frame. In windowed mode the frame is 320 by 280, which leaves 240 pixels
   * for the game under the title bar. With -fullscreen it takes over the screen when the device
   * supports that, and otherwise falls back to the same window.
   */
  public void beginApplication(Frame theFrame, GraphicsDevice device)
  {
    isApplication = true;
    
    if(!useFullscreen)
    {
      // The window is made fixed-size only in the fullscreen branch. Here it stays resizable while
      // the game draws at 320x240.
      theFrame.setSize(APP_W,APP_H + APP_WINDOWBAR_HEIGHT);
      theFrame.setVisible(true);         
    }
    else
    {
      boolean bIsFullScreenSupported = device.isFullScreenSupported();
            
      System.out.println("full screen support: " + bIsFullScreenSupported);
      // Exclusive fullscreen needs an undecorated, non-resizable frame, and these calls must come
      // before setFullScreenWindow.
      theFrame.setUndecorated(bIsFullScreenSupported);
      
      theFrame.setResizable(!bIsFullScreenSupported);
      
      if(bIsFullScreenSupported)
      {
        device.setFullScreenWindow(theFrame);
        theFrame.validate();  
      }
      else
      {
        theFrame.setSize(APP_W,APP_H + APP_WINDOWBAR_HEIGHT);
        theFrame.setVisible(true);        
      }
    }
  }
  
  
 // application interface follows 
  public static void main(String[] args)
  {
    // Runs the applet inside a plain Frame. Flags are read before init and start, because init
    // picks the score source from isOnline and run loads sounds according to soundOn.
    final fbJava applet = new fbJava();
    // -online uses remote scores, -fullscreen asks for exclusive fullscreen and -nosound skips
    // loading audio. The checks are exact, case-sensitive string matches.
    applet.isOnline = Arrays.asList(args).contains("-online");
    applet.useFullscreen = Arrays.asList(args).contains("-fullscreen");
    applet.soundOn = !Arrays.asList(args).contains("-nosound");
 
    // initialize the main frame
    Frame frame = new Frame(VERSION_STRING);
       
    // set up fullscreen allowances
    
    GraphicsEnvironment graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();

    GraphicsDevice device = graphicsEnvironment.getDefaultScreenDevice();

    // add a WindowListener for the close operation
    frame.addWindowListener(
      new WindowAdapter() 
      {
          public void windowClosing(WindowEvent e) 
          {
            // Closing the window stops the game thread, calls destroy and ends the JVM, because no
            // browser is there to manage the applet.
            applet.stop();
            applet.destroy();
            System.exit(0);
          }
      }
    );

    // make the applet appear
    frame.add(applet, BorderLayout.CENTER);
    // The applet is added before the frame is shown. It then gets a display surface, which init
    // needs to create its back buffer.
    applet.beginApplication(frame, device); // takes care of the frame after this
    
    frame.show();
  
    // Without a browser, main itself makes the lifecycle calls in order: init after the frame is
    // visible, then start.
    applet.init();
 
    System.out.println("APP_W x APP_H = " + APP_W + " x " + APP_H);
    System.out.println("APP_W x APP_H + BAR_H = " + APP_W + " x " + APP_H + " + " + APP_WINDOWBAR_HEIGHT);    

    // Launches the game thread. main then returns while that thread and the AWT event thread keep
    // the program running.
    applet.start();
  }
}
