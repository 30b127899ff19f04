/*
 * A 2 by 2 game object that keeps a radius-1 circle in step with its position. In mode 1 it starts
 * sliding sideways at speed 5 in a random direction once it comes within 8 units of a reference
 * height, and it moves only while its x stays between 1 and 7.
 */
package com.bravevan.templeroll2;

import com.game.android.framework.GameObject;
import com.game.android.framework.math.Circle;
import com.game.android.framework.math.Vector2;

import java.util.Random;

public class RunnerActor extends GameObject {
   Random random;
   float elapsed = 0.0F;
   int mode = 0;
   Circle sprite;

   public RunnerActor(float x, float y, int mode) {
      super(x, y, 2.0F, 2.0F);
      float centerX = x / 2.0F;
      float centerY = y / 2.0F;
      this.sprite = new Circle(centerX, centerY, 1.0F);
      this.velocity.set(0.0F, 0.0F);
      this.elapsed = 0.0F;
      this.mode = mode;
      Random generator = new Random();
      this.random = generator;
   }

   public void update(float deltaTime, float referenceY) {
      float distance = position.y - referenceY;
      // Requiring zero x velocity means the direction is chosen only once. A negative distance,
      // with the actor below referenceY, also passes the test.
      if(distance < 8.0F && velocity.x == 0.0F && this.mode == 1) {
         if(this.random.nextFloat() > 0.5F) {
            this.velocity.set(5.0F, 0.0F);
         } else {
            this.velocity.set(-5.0F, 0.0F);
         }
      }

      // Once a step takes x outside 1 to 7, this test fails on every later frame and the actor
      // stays still. Bounds lowerLeft becomes position minus (1, 1), the corner of the 2 by 2 box.
      if(position.x >= 1.0F && position.x <= 7.0F) {
         Vector2 current = this.position;
         float stepX = velocity.x * deltaTime;
         float stepY = velocity.y * deltaTime;
         current.add(stepX, stepY);
         Vector2 lowerLeft = this.bounds.lowerLeft.set(this.position);
         lowerLeft.sub(1.0F, 1.0F);
         Circle circle = this.sprite;
         float centerX = this.position.x;
         circle.center.x = centerX;
         Circle sameCircle = this.sprite;
         float centerY = this.position.y;
         sameCircle.center.y = centerY;
      }

      float total = this.elapsed + deltaTime;
      this.elapsed = total;
   }

   /**
    * Copies position into the circle centre for code that moves the actor outside update.
    */
   public void syncPosition() {
      Circle circle = this.sprite;
      float centerX = this.position.x;
      circle.center.x = centerX;
      Circle sameCircle = this.sprite;
      float centerY = this.position.y;
      sameCircle.center.y = centerY;
   }
}
