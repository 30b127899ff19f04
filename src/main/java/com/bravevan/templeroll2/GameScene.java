/*
 * Shows a vertically scrolling list of gems over a background plate and lets the player pick one.
 * update() turns touch-down, drag and release events either into camera scrolling, clamped between
 * the bottom of the list and maxScroll, or into a tap that checkGemHit() tests against each gem's
 * bounds. A hit stores the gem's one-based position in the static hitIndex and switches to a new
 * GameScreen, while present() draws the plate and then drawGems() through one SpriteBatcher.
 */
package com.bravevan.templeroll2;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import com.game.android.framework.Game;
import com.game.android.framework.gl.Camera2D;
import com.game.android.framework.gl.SpriteBatcher;
import com.game.android.framework.input.TouchEvent;
import com.game.android.framework.math.OverlapTester;
import com.game.android.framework.math.Vector2;
import com.game.android.framework.screen.GLScreen;

public class GameScene extends GLScreen {
    
  /**
   * One-based index of the gem last tapped; it stays 0 until a tap hits, and checkGemHit() sets it
   * before the screen changes.
   */
  public static int hitIndex = 0;
 
  Camera2D camera;
  SpriteBatcher batch;
  Vector2 touchRect;

  public List<Gem> gems;
   
  float maxScroll, drawOffset;
  float startY, endY;
  Vector2 startPoint, endPoint;
  List<TouchEvent> pointerEvents;
  int eventCount, eventIndex;
  TouchEvent currentEvent;
  GL10 gl;
  Gem currentGem;
  
  /**
   * Reuses the eventCount and eventIndex fields that update() loops with, so it must run only from
   * present(), never inside that loop.
   */
  private void drawGems() {
    eventCount = gems.size();
    eventIndex = 0;
    for (eventIndex = 0; eventIndex < eventCount; eventIndex++) {
      currentGem = gems.get(eventIndex);
      
      // Type 0 gets strip D and, in the next pass, no number; types 1 to 3 get strips A to C, and
      // any other type gets strip E.
      if (currentGem.type == 0)
        batch.drawSprite(currentGem.position.x, currentGem.position.y, Gem.gemWidth, Gem.gemHeight, Assets.iconStripD);
    
      else if (currentGem.type == 1)
        batch.drawSprite(currentGem.position.x, currentGem.position.y, Gem.gemWidth, Gem.gemHeight, Assets.iconStripA);
    
      else if (currentGem.type == 2)
        batch.drawSprite(currentGem.position.x, currentGem.position.y, Gem.gemWidth, Gem.gemHeight, Assets.iconStripB);
   
      else if (currentGem.type == 3)
        batch.drawSprite(currentGem.position.x, currentGem.position.y, Gem.gemWidth, Gem.gemHeight, Assets.iconStripC);
      
      else 
        batch.drawSprite(currentGem.position.x, currentGem.position.y, Gem.gemWidth, Gem.gemHeight, Assets.iconStripE);
    }

    // Flushes every icon before any number is queued, so the numbers start a fresh batch on the
    // same atlas.
    batch.endBatch();
    batch.beginBatch(Assets.atlas); 
    
    for (eventIndex = 0; eventIndex < eventCount; eventIndex++) {
      currentGem = gems.get(eventIndex);
           
      if (currentGem.type != 0) {
        // Each extra digit moves the start left by 0.15, half a 0.3-wide glyph, keeping the text
        // about centred: 42 starts at x − 0.15 and 100 at x − 0.3.
        if (currentGem.value > 99)
          Assets.numberSpriteSmall.drawText(batch, Integer.toString(currentGem.value), currentGem.position.x - 0.3f, currentGem.position.y + 0.1f, 0.3f, 0.45f);
        else if (currentGem.value > 9)
          Assets.numberSpriteSmall.drawText(batch, Integer.toString(currentGem.value), currentGem.position.x - 0.15f, currentGem.position.y + 0.1f, 0.3f, 0.45f);
        else
          Assets.numberSpriteSmall.drawText(batch, Integer.toString(currentGem.value), currentGem.position.x , currentGem.position.y + 0.1f, 0.3f, 0.45f);
      }
    }
  }
  
  private void checkGemHit() {
  
    Gem currentGem;
    int gemCount = gems.size();
    for (int i = 0; i < gemCount; i++) {
      currentGem = gems.get(i);
       
      // Type 0 gems can't be tapped, and the loop stops at the first gem whose bounds contain the
      // touch point.
      if (currentGem.type != 0) {
        if (OverlapTester.pointInRectangle(currentGem.bounds, touchRect)) {
          Assets.playSound(Assets.tapSoundAlt);
          hitIndex = i + 1;
          game.setScreen(new GameScreen(game, 0, 1, true));
          break;
        }
      }   
    }
  }
  
  protected GameScene(Game game, List<Gem> gems) {
    super(game);
    camera = new Camera2D(glGraphics, 8, 12);
    batch = new SpriteBatcher(glGraphics, 2000);
    touchRect = new Vector2();
    startPoint = new Vector2();
    endPoint = new Vector2();
    this.gems = gems;
    // maxScroll is the top of the highest gem, so the camera scrolls up until it shows.
    for (Gem gem : gems)
      maxScroll = Math.max(maxScroll, gem.position.y + Gem.gemHeight / 2);
  }

  @Override
  public void pause() {

  }

  @Override
  public void update(float deltaTime) {
    pointerEvents = game.getInput().getTouchEvents();
    game.getInput().flushEvents();
    eventCount = pointerEvents.size();
    for (eventIndex = 0; eventIndex < eventCount; eventIndex++) {
      currentEvent = pointerEvents.get(eventIndex);
          
      // touch up
      if(currentEvent.type == 1) {
        // Only a release within 2 pixels vertically of the touch-down counts as a tap: down at y
        // 300 and up at 302 tests the gems, while up at 303 ends a scroll.
        touchRect.set(currentEvent.x, currentEvent.y);
        camera.touchToWorld(touchRect);
        
        // only a tap, not the end of a scroll
        if (!(startY < currentEvent.y - 2) && !(startY > currentEvent.y + 2))
          checkGemHit();
      }
          
      // touch down
      if(currentEvent.type == 0) {
        // Touch-down records both the screen y, used for the tap test, and the world point that
        // the drag is measured from.
        startY = currentEvent.y;
        startPoint.set(currentEvent.x, currentEvent.y);
        camera.touchToWorld(startPoint);
      }
          
      // touch dragged
      if(currentEvent.type == 2) {
        endY = currentEvent.y;
        endPoint.set(currentEvent.x, currentEvent.y);
        camera.touchToWorld(endPoint);
            
        // Both branches add startPoint.y − endPoint.y, the world distance from the touch-down
        // point; an equal screen y leaves the camera where it is.
        if (endY - startY < 0) //scrolling up
          camera.position.y = camera.position.y + (startPoint.y - endPoint.y);
        else if (endY - startY > 0) //scrolling down
          camera.position.y = camera.position.y - (endPoint.y - startPoint.y);
            
        // The view is 12 units tall, so centre 6 shows the bottom of the list and maxScroll − 6
        // its top; the lower clamp runs last, so a list shorter than 12 stays at 6.
        if (camera.position.y > maxScroll - 6) 
          camera.position.y = maxScroll - 6;
            
        if (camera.position.y < 6 ) 
          camera.position.y = 6 ;
      }
    }
  }

  @Override
  public void backPressed() {
    game.setScreen(new GameScreen2(game));
  }

  @Override
  public void present(float deltaTime) {  
    gl = glGraphics.getGL();
    gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
    camera.apply();
    // drawOffset is the bottom edge of the view; the plate is drawn at drawOffset + 6, the
    // camera's y, so the 8 × 12 plate moves with the view as it scrolls.
    drawOffset = camera.position.y - 6;
    gl.glEnable(GL10.GL_TEXTURE_2D);
    gl.glEnable(GL10.GL_BLEND);
    gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
    batch.beginBatch(Assets.atlas);
    batch.drawSprite(4, drawOffset + 6, 8, 12, Assets.plateNarrow); 
    drawGems();
    batch.endBatch();
    gl.glDisable(GL10.GL_BLEND);
  }

  @Override
  public void resume() {

  }

  @Override
  public void dispose() {
  
  }
}
