/*
 * Drives the game through its own input and frame entry points inside a real AWT Frame, so these
 * tests need a display and cannot run headless. Before each test, startGame builds a fresh game;
 * it deletes the hiscore file first so init() has to rebuild the default board. After each test,
 * closeGame disposes the Frame. The helpers mouse, type and press inject input, and feed forces a
 * chosen food into the hero's mouth and steps updateApp until that food is gone. gameOver then
 * uses feed to end a game at a chosen score, after which the tests read fields of the game, its
 * hero FB and its food directly.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

//
// class fbJavaTest
//
// plays the game as main() joins it: the applet in a visible Frame, then init() and initApp()
//

public class fbJavaTest
{
  fbJava game;
  Frame frame;

  @Before
  public void startGame()
  {
    // Without this delete, a board saved by an earlier test would be loaded in place of the
    // default one.
    new File(fbJava.HISCORE_FILENAME).delete();
    game = new fbJava();
    frame = new Frame();
    frame.add(game);
    game.beginApplication(frame, GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice());
    game.init();
    assertTrue(game.initApp(game.getGraphics()));
  }

  @After
  public void closeGame()
  {
    frame.dispose();
  }

  void mouse(int id, int x)
  {
    // Every event lands at y 150 with a click count of one; only x varies, since the tests steer
    // the hero by x alone.
    game.dispatchEvent(new MouseEvent(game, id, 0, 0, x, 150, 1, false));
  }

  void type(String keys)
  {
    // Each char becomes its own KEY_TYPED event with an undefined key code, handed straight to
    // keyTyped rather than through the event queue.
    for (char key : keys.toCharArray())
      game.keyTyped(new KeyEvent(game, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, key));
  }

  void press(int keyCode)
  {
    // Presses carry only a key code, for keys such as Enter and Backspace that have no typed char.
    game.keyPressed(new KeyEvent(game, KeyEvent.KEY_PRESSED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
  }

  // drops a food of this type into the hero's mouth and runs frames until it is gone; returns the widest mouth frame
  int feed(int type)
  {
    // activate is called again until the food's type matches the one wanted.
    do game.food.activate(game.curLevel); while (game.food.type != type);
    // Twenty pixels right of the hero and 70 above the bottom is where the following updates count
    // the food as caught.
    game.food.pos.x = game.FB.pos.x + 20;
    game.food.pos.y = fbJava.APP_H - 70;
    int widest = 0;
    // The loop ends only once the food goes inactive; widest keeps the largest animCounter seen,
    // which is 5 for a hotdog.
    while (game.food.active != 0)
    {
      game.updateApp();
      widest = Math.max(widest, game.FB.animCounter);
    }
    return widest;
  }

  // the last bomb on the last credit, leaving this score
  void gameOver(long score)
  {
    game.FB.credits = 0;
    // The extra 500 is what the bomb removes, so the game ends with exactly the given score.
    game.FB.score = score + 500;
    feed(foodObject.FOOD_TYPE_BOMB);
    // One more frame is needed after the bomb before gameState reads as game over.
    game.updateApp();
  }

  @Test
  public void startLoadsEveryImageAndPaintsTheTitle()
  {
    Image[] images = { game.bg_image, game.cloud_image[0], game.cloud_image[1], game.food_image[0], game.food_image[1],
                       game.food_image[2], game.food_image[3], game.cred_image, game.logo_image, game.FB.pic[0][0],
                       game.FB.pic[1][0], game.FB.pic[1][1], game.FB.pic[1][2], game.FB.pic[1][3], game.FB.pic[1][4],
                       game.FB.pic[1][5], game.FB.pic[2][0], game.FB.pic[3][0], game.FB.pic[3][1] };
    for (Image image : images)
    {
      assertNotNull(image);
      assertTrue(image.getWidth(null) >= 0);
    }
    for (char glyph : " 0123456789:ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".toCharArray())
    {
      assertNotNull("glyph " + glyph, game.gameFont.pic[glyph]);
      assertTrue(game.gameFont.pic[glyph].getWidth(null) >= 0);
    }

    game.paintApp(game.getGraphics());
    // The back buffer's pixel at 95,45 matching the logo's top-left pixel shows the title screen
    // drew the logo there.
    assertEquals(game.logo_image.getRGB(0, 0), ((BufferedImage)game.img_scBuff).getRGB(95, 45));
  }

  @Test
  public void caughtFoodIsChompedAndScoredWithTheStreakBonus()
  {
    mouse(MouseEvent.MOUSE_CLICKED, 160);
    assertEquals(fbJava.GAMESTATE_START, game.gameState);

    // A hotdog scores 200 plus a streak bonus of 10, and the burger then adds 100 plus 20, so the
    // total is 330.
    assertEquals(5, feed(foodObject.FOOD_TYPE_HOTDOG));
    assertEquals(200 + 10, game.FB.score);
    feed(foodObject.FOOD_TYPE_BURGER);
    assertEquals(210 + 100 + 20, game.FB.score);

    // past (curLevel + 1) * 1000 the level goes up
    game.FB.score = 950;
    // 950 + 100 + 30 = 1080 passes 1000, so curLevel goes from 0 to 1, and three catches in a row
    // leave bestStreak at 3.
    feed(foodObject.FOOD_TYPE_BURGER);
    assertEquals(1, game.curLevel);
    assertEquals(3, game.FB.bestStreak);

    // a food that falls past the hero breaks the streak
    do game.food.activate(game.curLevel); while (game.food.type != foodObject.FOOD_TYPE_BURGER);
    game.food.pos.x = 0;
    // The food sits at the left edge near the bottom, away from the hero clicked in at x 160, so
    // one update drops it uncaught.
    game.food.pos.y = fbJava.APP_H - 15;
    game.updateApp();
    assertEquals(0, game.food.active);
    assertEquals(0, game.FB.curStreak);
  }

  @Test
  public void bombsInjureTheHeroAndTheFourthEndsTheGame()
  {
    mouse(MouseEvent.MOUSE_CLICKED, 160);
    game.curLevel = 2;
    // Credits start at 3 and each bomb takes one, so the first three bombs leave 2, 1 and 0 and
    // the fourth ends the game.
    for (int credits = 2; credits >= 0; credits--)
    {
      feed(foodObject.FOOD_TYPE_BOMB);
      // An active value of 2 marks the injured hero; the loop below runs frames until it clears,
      // so the next bomb can land.
      assertEquals(2, game.FB.active);
      assertEquals(credits, game.FB.credits);
      while (game.FB.active == 2) game.updateApp();
    }
    feed(foodObject.FOOD_TYPE_BOMB);
    game.updateApp();
    assertEquals(fbJava.GAMESTATE_GAME_OVER, game.gameState);
    assertFalse(game.gotHiScore);

    // a click starts the next game from the first level
    mouse(MouseEvent.MOUSE_CLICKED, 160);
    assertEquals(fbJava.GAMESTATE_START, game.gameState);
    assertEquals(0, game.curLevel);
    assertEquals(3, game.FB.credits);
  }

  @Test
  public void leavingTheWindowToTheLeftSnapsTheHeroToTheEdge()
  {
    mouse(MouseEvent.MOUSE_CLICKED, 160);
    mouse(MouseEvent.MOUSE_MOVED, 200);
    mouse(MouseEvent.MOUSE_MOVED, 100);
    // Leaving the window at x -5 puts the hero at 0 rather than at the last x it was moved to.
    mouse(MouseEvent.MOUSE_EXITED, -5);
    assertEquals(0f, game.FB.pos.x, 0f);
  }

  @Test
  public void aHighScoreTakesATypedNameAndIsSaved()
  {
    mouse(MouseEvent.MOUSE_CLICKED, 160);
    gameOver(20000);
    assertTrue(game.gotHiScore);
    // The '!' is dropped and Backspace then removes the 'e', which leaves "Ann".
    type("Ann!e");
    press(KeyEvent.VK_BACK_SPACE);
    assertEquals("Ann", game.playerName);
    press(KeyEvent.VK_ENTER);
    game.updateApp();
    assertFalse(game.gotHiScore);

    // A fresh array makes the checks below read only what was written to the file.
    game.gameHiScore = new hiScore[fbJava.MAX_HISCORES];
    game.loadScores(fbJava.HISCORE_FILENAME);
    assertEquals("Ann", game.gameHiScore[0].name);
    assertEquals(20000, game.gameHiScore[0].score);
    // The default board's top score, 10000, is pushed down to second place.
    assertEquals(10000, game.gameHiScore[1].score);

    // a name left untyped when the next game starts does not qualify that game's low score
    mouse(MouseEvent.MOUSE_CLICKED, 160);
    gameOver(20000);
    mouse(MouseEvent.MOUSE_CLICKED, 160);
    gameOver(0);
    assertFalse(game.gotHiScore);
  }

  @Test
  public void withoutAHiScoreFileTheDefaultBoardIsBuiltAndWritten()
  {
    // startGame removed fbJava.hi before init() loaded the board
    assertTrue(new File(fbJava.HISCORE_FILENAME).exists());
    game.gameHiScore = new hiScore[fbJava.MAX_HISCORES];
    game.loadScores(fbJava.HISCORE_FILENAME);
    assertEquals("Food Boy", game.gameHiScore[0].name);
    for (int c = 0; c < fbJava.MAX_HISCORES; c++)
      assertEquals(10000 - c * 500, game.gameHiScore[c].score);
  }

  @Test
  public void boardRules()
  {
    // a tie with the lowest entry qualifies, one point less does not
    game.FB.score = 500;
    game.checkForHiScore();
    assertTrue(game.gotHiScore);
    game.FB.score = 499;
    game.checkForHiScore();
    assertFalse(game.gotHiScore);

    // a full list keeps its size: the new score takes the place of the lowest, 500
    game.playerName = "New";
    game.FB.score = 600;
    game.addNewScore();
    game.sortScores();
    assertEquals(fbJava.MAX_HISCORES, game.numScores);
    // The new score of 600 replaces the lowest entry, 500, and sorts last, behind 1000 at index
    // 18.
    assertEquals(1000, game.gameHiScore[18].score);
    assertEquals("New", game.gameHiScore[19].name);
  }

  @Test
  public void onlineTheBoardGoesToTheScoreServerAndComesBack() throws Exception
  {
    int port;
    // Closing the socket frees a port that was open a moment ago, and both the proxy setting and
    // ScoreServer use it.
    try (ServerSocket free = new ServerSocket(0)) { port = free.getLocalPort(); }
    // ScoreServer keeps its board in hiscore.txt in the working directory, so deleting that file
    // starts it with no board.
    new File("hiscore.txt").delete();
    // With the proxy set to this port, the game's HTTP requests reach the local ScoreServer.
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", Integer.toString(port));
    try
    {
      // with the server down the board is empty, and the title still paints it
      game.isOnline = true;
      game.gameHiScore = new hiScore[fbJava.MAX_HISCORES];
      game.loadRemoteScores();
      game.paintApp(game.getGraphics());

      ScoreServer.main(new String[] { Integer.toString(port) });
      // This seeds the server through the game's own writer, with a name line, a score line and
      // two further values for the entry.
      game.remoteWriter.sendData("Ann\n300\n2\n0\n");
      mouse(MouseEvent.MOUSE_CLICKED, 160);
      gameOver(700);
      type("Bob");
      press(KeyEvent.VK_ENTER);
      game.updateApp();

      game.gameHiScore = new hiScore[fbJava.MAX_HISCORES];
      game.loadRemoteScores();
      assertEquals(2, game.numScores);
      assertEquals("Bob", game.gameHiScore[0].name);
      assertEquals(700, game.gameHiScore[0].score);
      assertEquals("Ann", game.gameHiScore[1].name);
      assertEquals(300, game.gameHiScore[1].score);
    }
    finally
    {
      // Clearing the properties in finally keeps later tests off the proxy even when this test
      // fails.
      System.clearProperty("http.proxyHost");
      System.clearProperty("http.proxyPort");
    }
  }
}
