package com.bravevan.templeroll2;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * A vertically scrolling list of gems. Tapping a numbered gem opens a GameScreen.
 */
public class GameScene extends com.a.a.a.b.i {
    
  public static int hitIndex = 0;
 
  com.a.a.a.a.b camera;
  com.a.a.a.a.d batch;
  com.a.a.a.c.d touchRect;

  public List<Gem> gems;
   
  float maxScroll, drawOffset;
  float startY, endY;
  com.a.a.a.c.d startPoint, endPoint;
  List<com.a.a.a.f.b> pointerEvents;
  int eventCount, eventIndex;
  com.a.a.a.f.b currentEvent;
  GL10 gl;
  Gem currentGem;
  
  /**
   * All icons are drawn first and the numbers in a second pass, so no later icon covers a number.
   * Type 0 gems get no number.
   */
  private void drawGems() {
    eventCount = gems.size();
    eventIndex = 0;
    for (eventIndex = 0; eventIndex < eventCount; eventIndex++) {
      currentGem = gems.get(eventIndex);
      
      if (currentGem.type == 0)
        batch.a(currentGem.c.c, currentGem.c.d, Gem.gemWidth, Gem.gemHeight, Assets.iconStripD);
    
      else if (currentGem.type == 1)
        batch.a(currentGem.c.c, currentGem.c.d, Gem.gemWidth, Gem.gemHeight, Assets.iconStripA);
    
      else if (currentGem.type == 2)
        batch.a(currentGem.c.c, currentGem.c.d, Gem.gemWidth, Gem.gemHeight, Assets.iconStripB);
   
      else if (currentGem.type == 3)
        batch.a(currentGem.c.c, currentGem.c.d, Gem.gemWidth, Gem.gemHeight, Assets.iconStripC);
      
      else 
        batch.a(currentGem.c.c, currentGem.c.d, Gem.gemWidth, Gem.gemHeight, Assets.iconStripE);
    }

    batch.a();
    batch.a(Assets.atlas); 
    
    for (eventIndex = 0; eventIndex < eventCount; eventIndex++) {
      currentGem = gems.get(eventIndex);
           
      if (currentGem.type != 0) {
        // The number shifts left 0.15 per extra digit: x for one digit, x−0.15 for two, x−0.3 for
        // three or more.
        if (currentGem.value > 99)
          Assets.numberSpriteSmall.a(batch, Integer.toString(currentGem.value), currentGem.c.c - 0.3f, currentGem.c.d + 0.1f, 0.3f, 0.45f);
        else if (currentGem.value > 9)
          Assets.numberSpriteSmall.a(batch, Integer.toString(currentGem.value), currentGem.c.c - 0.15f, currentGem.c.d + 0.1f, 0.3f, 0.45f);
        else
          Assets.numberSpriteSmall.a(batch, Integer.toString(currentGem.value), currentGem.c.c , currentGem.c.d + 0.1f, 0.3f, 0.45f);
      }
    }
  }
  
  private void checkGemHit() {
  
    Gem currentGem;
    int gemCount = gems.size();
    for (int i = 0; i < gemCount; i++) {
      currentGem = gems.get(i);
       
      if (currentGem.type != 0) {
        if (com.a.a.a.c.b.a(currentGem.d, touchRect)) {
          Assets.playSound(Assets.tapSoundAlt);
          // hitIndex is 1-based: the first gem gives 1, and 0 means no hit yet. The loop stops at
          // the first hit so only one screen opens.
          hitIndex = i + 1;
          a.a(new GameScreen(a, 0, 1, true));
          break;
        }
      }   
    }
  }
  
  protected GameScene() {
    super(null);
  }

  @Override
  public void a() {

  }

  @Override
  public void a(float deltaTime) {
    pointerEvents = a.a().c();
    a.a().b();
    eventCount = pointerEvents.size();
    for (eventIndex = 0; eventIndex < eventCount; eventIndex++) {
      currentEvent = pointerEvents.get(eventIndex);
          
      // touch up
      if(currentEvent.a == 1) {
        touchRect.a(currentEvent.b, currentEvent.c);
        camera.a(touchRect);
        
        // only a tap, not the end of a scroll
        if (!(startY < currentEvent.c - 2) && !(startY > currentEvent.c + 2))
          checkGemHit();
      }
          
      // touch down
      if(currentEvent.a == 0) {
        startY = currentEvent.c;
        startPoint.a(currentEvent.b, currentEvent.c);
        camera.a(startPoint);
      }
          
      // touch dragged
      if(currentEvent.a == 2) {
        endY = currentEvent.c;
        endPoint.a(currentEvent.b, currentEvent.c);
        camera.a(endPoint);
            
        if (endY - startY < 0) //scrolling up
          camera.a.d = camera.a.d + (startPoint.d - endPoint.d);
        else if (endY - startY > 0) //scrolling down
          camera.a.d = camera.a.d - (endPoint.d - startPoint.d);
            
        // The camera y is kept within [6, maxScroll−6]. 6 is half the 12-unit plate drawn centred
        // on the camera. If maxScroll is below 12, the lower clamp wins and y becomes 6.
        if (camera.a.d > maxScroll - 6) 
          camera.a.d = maxScroll - 6;
            
        if (camera.a.d < 6 ) 
          camera.a.d = 6 ;
      }
    }
  }

  @Override
  public void b() {
    a.a(new GameScreen2(a));
  }

  @Override
  public void b(float deltaTime) {  
    gl = b_3.a();
    gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
    camera.a();
    // This is the bottom of the visible 12-unit strip, so drawOffset + 6 puts the plate back on
    // the camera's y.
    drawOffset = camera.a.d - 6;
    gl.glEnable(GL10.GL_TEXTURE_2D);
    gl.glEnable(GL10.GL_BLEND);
    gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
    batch.a(Assets.atlas);
    batch.a(4, drawOffset + 6, 8, 12, Assets.plateNarrow); 
    drawGems();
    batch.a();
    gl.glDisable(GL10.GL_BLEND);
  }

  @Override
  public void c() {

  }

  @Override
  public void d() {
  
  }
}
