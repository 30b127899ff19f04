/*
 * Holds one gem's type code and number; every gem shares the static 1 × 1 draw size.
 */
package com.bravevan.templeroll2;

import com.game.android.framework.GameObject;

public class Gem extends GameObject  {
  public static float gemWidth = 1;
  public static float gemHeight = 1;
  public static float maxAlpha = 0.8f;
  int type;
  int value;
  
  protected Gem() {
    super(0, 0, 0, 0);
  }
  
  
}
