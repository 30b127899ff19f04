/*
 * Runs a one-shot shake: start() arms a timer, then update() picks a random rotation below 20 in
 * size of either sign, plays the thunder sound, and sets a random jitter each frame until the
 * timer ends.
 */
package com.bravevan.templeroll2;

import com.game.android.framework.GameObject;

import java.util.Random;

public class Shaker extends GameObject {
  int active = 0;
  float timer = 0;
  int phase = 0;
  float jitter = 0;
  float delay = 0;
  float rotation = 0;
  Random random = new Random();
  
  public Shaker(float x, float y) {
    super(x, y, 1, 1);
  }
  
  public void start() {
    timer = 0.5f;
    jitter = 0.3f;
    active = 1;
  }
  
  public void stop() {
    active = 0;
    jitter = 0;
    timer = 0;
  }
  
  public void update(float deltaTime) {
    if (active != 0) {
      timer = timer + deltaTime;
      
      // start() sets the timer to 0.5, so with delay 0 the first update passes 0.5 and the shake
      // begins at once; once the timer passes 1.5, about a second later, it stops.
      if ((timer > delay + 0.5f) && phase == 0) {
        rotation = random.nextFloat() * 20f;
        if (random.nextFloat() > 0.5f)
          rotation = -rotation;
        phase = 1;
        Assets.playSoundVolume(Assets.thunderSound, 0.9f);
      }
      
      if (timer > 1.5f + delay && phase == 1) {
        phase = 0;
        timer = 0;
        stop();
      }
      
      if (phase == 1) 
        jitter = random.nextFloat();
      else
        jitter = 0;
    }
  }
}
