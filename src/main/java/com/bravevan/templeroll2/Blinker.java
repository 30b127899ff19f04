/*
 * Animates a fading alpha: start() picks a fade-out from 1 or a fade-in from 0, update() changes
 * it linearly each frame, and reset() ends the effect.
 */
package com.bravevan.templeroll2;

import com.game.android.framework.GameObject;

public class Blinker extends GameObject {
  float fadeIn;
  int active = 0;
  float elapsed = 0;
  float duration = 0;
  float alpha = 0;
  
  public Blinker(float x, float y) {
    super(x, y, 1, 1);
  }
  
  public void reset() {
    active = 0;
    if (fadeIn == 0)
      alpha = 0;
    else
      alpha = 0.8f;
    
    elapsed = 0;
  }
  
  public void start(float duration, int fadeIn) {
    this.duration = duration;
    this.fadeIn = fadeIn; 
    elapsed = 0;
    if (fadeIn == 0)
      alpha = 1;
    else 
      alpha = 0;  
    active = 1;
  }
  
  public void update(float deltaTime) {
    if (active != 0) {
      elapsed = elapsed + deltaTime;
      if (fadeIn == 0) {
        // With duration 2, fade-out drops alpha by 0.5 per second and hits 0 after 2 seconds;
        // fade-in halts at 0.8, where reset() leaves it.
        alpha = alpha - (1 / duration) * (deltaTime); 
        if (alpha <= 0)
          reset();
      }
      else {
        alpha = alpha + (1 / duration) * (deltaTime); 
        if (alpha >= 0.8f)
          reset();
      }
    }
  }
}
