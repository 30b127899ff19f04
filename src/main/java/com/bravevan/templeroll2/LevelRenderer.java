/*
 * Draws one frame of the running level with OpenGL ES through a SpriteBatcher, reading its data
 * from a LevelManager and from the static state of GameScreen, MainActivity, GameStorage and
 * Assets. updateCamera must run first each frame: it moves the 8 by 12 camera after the player,
 * stores the bottom edge of the view in offsetY, and then calls render. render draws in layer
 * order inside one batch, so later sprites cover earlier ones: background, tutorial hint,
 * challenge banner, full-view overlays, particle tiles, side rails, gates, blocks, the player or
 * the end card, and last the popup. Particle tiles and screen furniture are placed relative to
 * offsetY, while gates, blocks and the player use world coordinates directly.
 */
package com.bravevan.templeroll2;

import com.game.android.framework.gl.Camera2D;
import com.game.android.framework.gl.SpriteBatcher;
import com.game.android.framework.gl.TextureRegion;
import com.game.android.framework.impl.GLGraphics;
import com.game.android.framework.math.Vector2;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class LevelRenderer {
   GLGraphics world;
   LevelManager gameState;
   /**
    * The camera. Its position.y is the centre of the view, and updateCamera sets it.
    */
   Camera2D bodyDrawer;
   SpriteBatcher batch;
   /**
    * Bottom edge of the visible area in world units, refreshed by updateCamera. Sprites fixed to
    * the screen add their height above the bottom to this value.
    */
   float offsetY;
   Vector2 scrollPosition;
   float maxSpeed = 3.0F;
   /**
    * Opacity of the tutorial hint, recomputed each frame from the run distance and kept between 0
    * and 0.3.
    */
   float barOpacity = 0.0F;
   Random random;
   /**
    * Loop counters kept as fields and shared by drawLevel and several loops in render. render
    * calls drawLevel only outside its own loops.
    */
   int index;
   int count;
   TextureRegion image;

   public LevelRenderer(GLGraphics glGraphics, SpriteBatcher batcher, LevelManager levelManager) {
      this.world = glGraphics;
      this.gameState = levelManager;
      // Gives the camera an 8 by 12 world-unit view, which is what the x of 4.0 and the +6 offsets
      // in render are built around.
      Camera2D camera = new Camera2D(glGraphics, 8.0F, 12.0F);
      this.bodyDrawer = camera;
      this.batch = batcher;
      Random generator = new Random();
      this.random = generator;
      this.offsetY = 0.0F;
      Vector2 position = new Vector2(0.0F, 0.0F);
      this.scrollPosition = position;
   }

   /**
    * Draws each active pooled particle as a square tile of tileSize, rotated by spin, with wobble
    * as the last drawSprite argument. Particle y is measured from the bottom of the view, so
    * offsetY is added, but x is used as it is.
    */
   void drawLevel() {
      this.index = 0;

      while(this.index < this.gameState.particleCount) {
         // Inactive slots stay in the pool and are skipped, so particleCount limits the scan, not
         // the number of tiles drawn.
         if(this.gameState.particlePool[this.index].active != 0) {
            int theme = this.gameState.stageIndex;
            // The texture is chosen first by stageIndex 0 to 3 and then by kind 0 to 2; any other
            // combination draws nothing. kind 0 uses slotMidLeft in stages 0 to 2, kind 1 uses
            // panelLowerRight in stages 1 and 2, and stage 3 has its own set.
            if(theme == 0) {
               if(this.gameState.particlePool[this.index].kind == 0) {
                  SpriteBatcher batcher = this.batch;
                  float x = this.gameState.particlePool[this.index].position.x;
                  float top = this.offsetY;
                  float tileY = this.gameState.particlePool[this.index].position.y;
                  float y = top + tileY;
                  float width = this.gameState.tileSize;
                  float height = this.gameState.tileSize;
                  float rotation = this.gameState.particlePool[this.index].spin;
                  batcher.drawSprite(x, y, width, height, rotation, Assets.slotMidLeft, this.gameState.particlePool[this.index].wobble);
               }

               if(this.gameState.particlePool[this.index].kind == 1) {
                  SpriteBatcher batcher = this.batch;
                  float x = this.gameState.particlePool[this.index].position.x;
                  float top = this.offsetY;
                  float tileY = this.gameState.particlePool[this.index].position.y;
                  float y = top + tileY;
                  float width = this.gameState.tileSize;
                  float height = this.gameState.tileSize;
                  float rotation = this.gameState.particlePool[this.index].spin;
                  batcher.drawSprite(x, y, width, height, rotation, Assets.slotMidRight, this.gameState.particlePool[this.index].wobble);
               }

               if(this.gameState.particlePool[this.index].kind == 2) {
                  SpriteBatcher batcher = this.batch;
                  float x = this.gameState.particlePool[this.index].position.x;
                  float top = this.offsetY;
                  float tileY = this.gameState.particlePool[this.index].position.y;
                  float y = top + tileY;
                  float width = this.gameState.tileSize;
                  float height = this.gameState.tileSize;
                  float rotation = this.gameState.particlePool[this.index].spin;
                  batcher.drawSprite(x, y, width, height, rotation, Assets.slotMidCenter, this.gameState.particlePool[this.index].wobble);
               }
            } else if(this.gameState.stageIndex == 1) {
               if(this.gameState.particlePool[this.index].kind == 0) {
                  SpriteBatcher batcher = this.batch;
                  float x = this.gameState.particlePool[this.index].position.x;
                  float top = this.offsetY;
                  float tileY = this.gameState.particlePool[this.index].position.y;
                  float y = top + tileY;
                  float width = this.gameState.tileSize;
                  float height = this.gameState.tileSize;
                  float rotation = this.gameState.particlePool[this.index].spin;
                  batcher.drawSprite(x, y, width, height, rotation, Assets.slotMidLeft, this.gameState.particlePool[this.index].wobble);
               }

               if(this.gameState.particlePool[this.index].kind == 1) {
                  SpriteBatcher batcher = this.batch;
                  float x = this.gameState.particlePool[this.index].position.x;
                  float top = this.offsetY;
                  float tileY = this.gameState.particlePool[this.index].position.y;
                  float y = top + tileY;
                  float width = this.gameState.tileSize;
                  float height = this.gameState.tileSize;
                  float rotation = this.gameState.particlePool[this.index].spin;
                  batcher.drawSprite(x, y, width, height, rotation, Assets.panelLowerRight, this.gameState.particlePool[this.index].wobble);
               }

               if(this.gameState.particlePool[this.index].kind == 2) {
                  SpriteBatcher batcher = this.batch;
                  float x = this.gameState.particlePool[this.index].position.x;
                  float top = this.offsetY;
                  float tileY = this.gameState.particlePool[this.index].position.y;
                  float y = top + tileY;
                  float width = this.gameState.tileSize;
                  float height = this.gameState.tileSize;
                  float rotation = this.gameState.particlePool[this.index].spin;
                  batcher.drawSprite(x, y, width, height, rotation, Assets.slotMidCenter, this.gameState.particlePool[this.index].wobble);
               }
            } else if(this.gameState.stageIndex == 2) {
               if(this.gameState.particlePool[this.index].kind == 0) {
                  SpriteBatcher batcher = this.batch;
                  float x = this.gameState.particlePool[this.index].position.x;
                  float top = this.offsetY;
                  float tileY = this.gameState.particlePool[this.index].position.y;
                  float y = top + tileY;
                  float width = this.gameState.tileSize;
                  float height = this.gameState.tileSize;
                  float rotation = this.gameState.particlePool[this.index].spin;
                  batcher.drawSprite(x, y, width, height, rotation, Assets.slotMidLeft, this.gameState.particlePool[this.index].wobble);
               }

               if(this.gameState.particlePool[this.index].kind == 1) {
                  SpriteBatcher batcher = this.batch;
                  float x = this.gameState.particlePool[this.index].position.x;
                  float top = this.offsetY;
                  float tileY = this.gameState.particlePool[this.index].position.y;
                  float y = top + tileY;
                  float width = this.gameState.tileSize;
                  float height = this.gameState.tileSize;
                  float rotation = this.gameState.particlePool[this.index].spin;
                  batcher.drawSprite(x, y, width, height, rotation, Assets.panelLowerRight, this.gameState.particlePool[this.index].wobble);
               }

               if(this.gameState.particlePool[this.index].kind == 2) {
                  SpriteBatcher batcher = this.batch;
                  float x = this.gameState.particlePool[this.index].position.x;
                  float top = this.offsetY;
                  float tileY = this.gameState.particlePool[this.index].position.y;
                  float y = top + tileY;
                  float width = this.gameState.tileSize;
                  float height = this.gameState.tileSize;
                  float rotation = this.gameState.particlePool[this.index].spin;
                  batcher.drawSprite(x, y, width, height, rotation, Assets.iconCornerA, this.gameState.particlePool[this.index].wobble);
               }
            } else if(this.gameState.stageIndex == 3) {
               if(this.gameState.particlePool[this.index].kind == 0) {
                  SpriteBatcher batcher = this.batch;
                  float x = this.gameState.particlePool[this.index].position.x;
                  float top = this.offsetY;
                  float tileY = this.gameState.particlePool[this.index].position.y;
                  float y = top + tileY;
                  float width = this.gameState.tileSize;
                  float height = this.gameState.tileSize;
                  float rotation = this.gameState.particlePool[this.index].spin;
                  batcher.drawSprite(x, y, width, height, rotation, Assets.slotMidCenter, this.gameState.particlePool[this.index].wobble);
               }

               if(this.gameState.particlePool[this.index].kind == 1) {
                  SpriteBatcher batcher = this.batch;
                  float x = this.gameState.particlePool[this.index].position.x;
                  float top = this.offsetY;
                  float tileY = this.gameState.particlePool[this.index].position.y;
                  float y = top + tileY;
                  float width = this.gameState.tileSize;
                  float height = this.gameState.tileSize;
                  float rotation = this.gameState.particlePool[this.index].spin;
                  batcher.drawSprite(x, y, width, height, rotation, Assets.panelLowerLeft, this.gameState.particlePool[this.index].wobble);
               }

               if(this.gameState.particlePool[this.index].kind == 2) {
                  SpriteBatcher batcher = this.batch;
                  float x = this.gameState.particlePool[this.index].position.x;
                  float top = this.offsetY;
                  float tileY = this.gameState.particlePool[this.index].position.y;
                  float y = top + tileY;
                  float width = this.gameState.tileSize;
                  float height = this.gameState.tileSize;
                  float rotation = this.gameState.particlePool[this.index].spin;
                  batcher.drawSprite(x, y, width, height, rotation, Assets.panelTopRight, this.gameState.particlePool[this.index].wobble);
               }
            }
         }

         ++this.index;
      }

   }

   /**
    * Sets the camera height before drawing. Once the player is at y 4 or higher, the view centre
    * sits 2 units above the player. In phase 2 the view is centred on the player. Otherwise the
    * camera stays where it was. Example: a player at y 10 outside phase 2 gives centre 12 and
    * offsetY 6.
    */
   public void updateCamera() {
      if(this.gameState.player.position.y >= 4.0F && this.gameState.phaseState != 2) {
         this.bodyDrawer.position.y = this.gameState.player.position.y + 2.0F;
      } else if(this.gameState.phaseState == 2) {
         this.bodyDrawer.position.y = this.gameState.player.position.y;
      }

      this.bodyDrawer.apply();
      // offsetY is taken after the camera moves, so render places screen-fixed sprites against
      // this frame's view: the centre minus half the 12-unit height.
      float top = this.bodyDrawer.position.y - 6.0F;
      this.offsetY = top;
      this.render();
   }

   /**
    * Draws the whole frame in one beginBatch/endBatch pair on Assets.atlas. It reads offsetY as
    * the latest updateCamera left it, so a direct call draws against the previous camera height.
    */
   public void render() {
      GL10 gl = this.world.getGL();
      // The capability turned on here is turned off again after endBatch, so it covers only this
      // batch.
      gl.glEnable(3042);
      gl.glBlendFunc(770, 771);
      this.batch.beginBatch(Assets.atlas);
      float centerY = this.offsetY + 6.0F;
      // The background is 9 by 13, one unit larger than the 8 by 12 view each way and centred on
      // it, so no edge shows.
      this.batch.drawSprite(4.0F, centerY, 9.0F, 13.0F, Assets.plateNarrow);
      int state = GameScreen.instance.state;
      // The tutorial hint shows only in GameScreen state 1, below world y 60, and only when
      // twoHanded is set.
      if(state == 1 && this.gameState.player.position.y < 60.0F && GameScreen.instance.twoHanded) {
         // Fades in at the start and out after distance 40. distance/10 is capped at 0.3, which it
         // reaches at distance 3. After 40 the value is 0.3 - (distance - 40)/30, clamped to 0
         // from 49 on. Example: distance 2 gives 0.2, and distance 45 gives about 0.133.
         if(this.gameState.distance < 40.0F) {
            float opacity = this.gameState.distance / 10.0F;
            this.barOpacity = opacity;
            if((double)this.barOpacity > 0.3D) {
               this.barOpacity = 0.3F;
            }
         } else {
            float overtime = this.gameState.distance - 40.0F;
            float opacity = 0.3F - overtime / 30.0F;
            this.barOpacity = opacity;
            if((double)this.barOpacity < 0.0D) {
               this.barOpacity = 0.0F;
            }
         }

         SpriteBatcher barBatcher = this.batch;
         float barY = this.offsetY + 4.0F;
         barBatcher.drawSprite(4.0F, barY, 0.25F, 5.0F, Assets.dotTiny, this.barOpacity);
         // The two ranges overlap, so with player x between 3.8 and 4.2 both the left and the
         // right hint are drawn. Each coin uses 1.3 times the bar opacity.
         if(this.gameState.player.position.x > 3.8F) {
            SpriteBatcher arrowBatcher = this.batch;
            float arrowTop = this.offsetY;
            float arrowOpacity = this.barOpacity;
            arrowBatcher.drawSprite(1.97F, 4.95F + arrowTop, 1.75F, 1.3F, Assets.shapeLeft, arrowOpacity);
            SpriteBatcher coinBatcher = this.batch;
            float coinTop = this.offsetY;
            float coinOpacity = this.barOpacity * 1.3F;
            coinBatcher.drawSprite(1.7F, 3.5F + coinTop, 1.2F, 1.0F, Assets.coinMedium, coinOpacity);
         }

         if(this.gameState.player.position.x < 4.2F) {
            SpriteBatcher arrowBatcher = this.batch;
            float arrowTop = this.offsetY;
            float arrowOpacity = this.barOpacity;
            arrowBatcher.drawSprite(5.77F, 4.95F + arrowTop, 1.75F, 1.3F, Assets.shapeRight, arrowOpacity);
            SpriteBatcher coinBatcher = this.batch;
            float coinTop = this.offsetY;
            float coinOpacity = this.barOpacity * 1.3F;
            // The negative width mirrors the coin for the right-hand side.
            coinBatcher.drawSprite(5.97F, 3.5F + coinTop, -1.2F, 1.0F, Assets.coinMedium, coinOpacity);
         }
      }

      // The challenge banner appears only in phase 2 when GameStorage.challengeHidden is not set.
      // The strip below it is added only while MainActivity.resultState is 0.
      if(this.gameState.phaseState == 2 && !GameStorage.challengeHidden) {
         float bannerY = this.offsetY + 10.7F;
         this.batch.drawSprite(4.0F, bannerY, 8.0F, 1.2F, Assets.bannerCenter, 0.6F);
         float cardY = this.offsetY + 10.7F;
         this.batch.drawSprite(1.6F, cardY, 2.0F, 2.1F, Assets.characterCard);
         Assets.numberSpriteSmall.drawText(this.batch, "Challenge Friends", 2.83F, 10.69F + this.offsetY, 0.22F, 0.32F);
         SpriteBatcher iconBatcher = this.batch;
         float iconY = this.offsetY + 10.7F;
         iconBatcher.drawSprite(6.85F, iconY, 0.64F, 0.56F, Assets.dotSmall);
         if(MainActivity.instance.resultState == 0) {
            SpriteBatcher stripBatcher = this.batch;
            float stripY = this.offsetY + 2.375F;
            stripBatcher.drawSprite(4.0F, stripY, 8.0F, 0.6F, Assets.buttonSmallC, 0.3F);
         }
      }

      // With spawnOffset 1, any nonzero ratio draws all three full-view overlays, each at opacity
      // velocity times its own ratio. Only when every ratio is zero does pendingCount 1 or 2 pick
      // a single overlay at 0.4; pendingCount 0 draws none.
      if(this.gameState.spawnOffset == 1) {
         if(this.gameState.ratioA != 0.0F || this.gameState.ratioB != 0.0F || this.gameState.ratioC != 0.0F) {
            SpriteBatcher neutralBatcher = this.batch;
            float neutralY = this.offsetY + 6.0F;
            neutralBatcher.drawSprite(4.0F, neutralY, 8.0F, 12.0F, Assets.buttonSmallC, this.gameState.velocity * this.gameState.ratioA);
            SpriteBatcher firstBatcher = this.batch;
            float firstY = this.offsetY + 6.0F;
            firstBatcher.drawSprite(4.0F, firstY, 8.0F, 12.0F, Assets.buttonSmallA, this.gameState.velocity * this.gameState.ratioB);
            SpriteBatcher secondBatcher = this.batch;
            float secondY = this.offsetY + 6.0F;
            secondBatcher.drawSprite(4.0F, secondY, 8.0F, 12.0F, Assets.buttonSmallB, this.gameState.velocity * this.gameState.ratioC);
         } else if(this.gameState.player.pendingCount == 1) {
            SpriteBatcher firstBatcher = this.batch;
            float firstY = this.offsetY + 6.0F;
            firstBatcher.drawSprite(4.0F, firstY, 8.0F, 12.0F, Assets.buttonSmallA, 0.4F);
         } else if(this.gameState.player.pendingCount == 2) {
            SpriteBatcher secondBatcher = this.batch;
            float secondY = this.offsetY + 6.0F;
            secondBatcher.drawSprite(4.0F, secondY, 8.0F, 12.0F, Assets.buttonSmallB, 0.4F);
         }
      }

      if(this.gameState.phaseState != 2) {
         this.drawLevel();
      }

      if(this.gameState.score > 0) {
         ;
      }

      // Side rails every 6 world units, kept only when strictly within 12 units of the view
      // centre, twice the half-height of the view. The right rail sits 2 units below the left.
      // Example: offsetY 30 puts the centre at 36 and draws indices 5 to 7 (y 30, 36, 42). The 150
      // indices reach only up to y 894.
      if(this.gameState.phaseState != 2) {
         this.index = 0;

         while(this.index < 150) {
            int railY = this.index * 6;
            if(railY < this.offsetY + 6.0F + 12.0F) {
               int lowerRailY = this.index * 6;
               if(lowerRailY > this.offsetY + 6.0F - 12.0F) {
                  SpriteBatcher leftBatcher = this.batch;
                  float leftY = (float)(this.index * 6);
                  leftBatcher.drawSprite(0.1F, leftY, 0.4F, 4.0F, Assets.dotTiny);
                  SpriteBatcher rightBatcher = this.batch;
                  float rightX = 7.9F;
                  float rightY = (float)(this.index * 6 - 2);
                  rightBatcher.drawSprite(rightX, rightY, 0.4F, 4.0F, Assets.dotTiny);
               }
            }

            ++this.index;
         }
      }

      // Outside phase 0, four fixed strips of different lengths are added along both sides at
      // heights relative to the view.
      if(this.gameState.phaseState != 0) {
         SpriteBatcher upperLeftBatcher = this.batch;
         float upperLeftY = 10.0F + this.offsetY;
         upperLeftBatcher.drawSprite(0.1F, upperLeftY, 0.4F, 4.2F, Assets.dotTiny);
         SpriteBatcher upperRightBatcher = this.batch;
         float upperRightY = 9.7F + this.offsetY;
         upperRightBatcher.drawSprite(7.9F, upperRightY, 0.4F, 4.6F, Assets.dotTiny);
         SpriteBatcher lowerLeftBatcher = this.batch;
         float lowerLeftY = 3.4F + this.offsetY;
         lowerLeftBatcher.drawSprite(0.1F, lowerLeftY, 0.4F, 4.0F, Assets.dotTiny);
         SpriteBatcher lowerRightBatcher = this.batch;
         float lowerRightY = 2.7F + this.offsetY;
         lowerRightBatcher.drawSprite(7.9F, lowerRightY, 0.4F, 3.0F, Assets.dotTiny);
      }

      // Gates, blocks and the player are drawn here only outside phase 2. In phase 2 the else
      // branch below draws the end card or the scaled player instead.
      if(this.gameState.phaseState != 2) {
         if(GameScreen.instance.state == 1) {
            // Gates are drawn only in GameScreen state 1. Each gate is stored in
            // gameState.currentGate while it is drawn, so after the loop that field holds the last
            // gate.
            this.count = this.gameState.gates.size();
            this.index = 0;

            while(this.index < this.count) {
               this.gameState.currentGate = this.gameState.gates.get(this.index);
               if(!(this.gameState.currentGate.position.y < this.bodyDrawer.position.y - 7.0F) || !(this.gameState.currentGate.position.y > this.bodyDrawer.position.y + 7.0F)) {
                  // index selects the look: 0 is an animation frame picked by spinTime, 1 a small
                  // faded dot, 2 a faded tile, 3 a plain dot. Other values draw nothing.
                  if(this.gameState.currentGate.index == 0) {
                     this.image = Assets.animFramesA.getKeyFrame(this.gameState.currentGate.spinTime, 0);
                     SpriteBatcher gateBatcher = this.batch;
                     float gateX = this.gameState.currentGate.position.x;
                     float gateY = this.gameState.currentGate.position.y;
                     gateBatcher.drawSprite(gateX, gateY, 0.7F, 0.7F, this.image);
                  } else if(this.gameState.currentGate.index == 1) {
                     SpriteBatcher gateBatcher = this.batch;
                     float gateX = this.gameState.currentGate.position.x;
                     float gateY = this.gameState.currentGate.position.y;
                     gateBatcher.drawSprite(gateX, gateY, 0.46666667F, 0.46666667F, Assets.dotSmall, 0.7F);
                  } else if(this.gameState.currentGate.index == 2) {
                     SpriteBatcher gateBatcher = this.batch;
                     float gateX = this.gameState.currentGate.position.x;
                     float gateY = this.gameState.currentGate.position.y;
                     gateBatcher.drawSprite(gateX, gateY, 0.7F, 0.65999997F, Assets.slotMidLeft, 0.7F);
                  } else if(this.gameState.currentGate.index == 3) {
                     SpriteBatcher gateBatcher = this.batch;
                     float gateX = this.gameState.currentGate.position.x;
                     float gateY = this.gameState.currentGate.position.y;
                     gateBatcher.drawSprite(gateX, gateY, 0.46666667F, 0.46666667F, Assets.dotTiny);
                  }
               }

               ++this.index;
            }
         }

         // Blocks are drawn in any GameScreen state. Like gates, they leave the last block in
         // gameState.currentBlock.
         this.count = this.gameState.blocks.size();
         this.index = 0;

         while(this.index < this.count) {
            this.gameState.currentBlock = this.gameState.blocks.get(this.index);
            // The shadow is drawn first so the block covers it. The negative height flips the
            // shadow image, which is shifted half a unit down and drawn at 0.3 opacity.
            SpriteBatcher shadowBatcher = this.batch;
            float shadowX = this.gameState.currentBlock.position.x;
            float shadowY = this.gameState.currentBlock.position.y - 0.5F;
            shadowBatcher.drawSprite(shadowX, shadowY, 2.0F, -2.0F, Assets.logoBottom, 0.3F);
            SpriteBatcher blockBatcher = this.batch;
            float blockX = this.gameState.currentBlock.position.x;
            float blockY = this.gameState.currentBlock.position.y;
            blockBatcher.drawSprite(blockX, blockY, 2.0F, 2.0F, Assets.logoTop);
            ++this.index;
         }

         if(GameScreen.instance.state == 1) {
            SpriteBatcher shadowBatcher = this.batch;
            float playerX = this.gameState.player.position.x;
            float playerY = this.gameState.player.position.y;
            // The shadow sits size/3 below the player; for size 1.5 that is 0.5 units lower.
            float lift = this.gameState.player.size / 3.0F;
            float shadowY = playerY - lift;
            float shadowWidth = this.gameState.player.size;
            float shadowHeight = this.gameState.player.size;
            shadowBatcher.drawSprite(playerX, shadowY, shadowWidth, shadowHeight, Assets.cardWide, 0.9F);
            // The particle effect uses its front and back values as width and height.
            if(this.gameState.particles.active != 0) {
               SpriteBatcher particleBatcher = this.batch;
               float particleX = this.gameState.particles.position.x;
               float particleY = this.gameState.particles.position.y;
               float particleWidth = this.gameState.particles.front;
               float particleHeight = this.gameState.particles.back;
               particleBatcher.drawSprite(particleX, particleY, particleWidth, particleHeight, Assets.iconCornerA);
            }

            // pendingCount 0, 1 or 2 picks the player card. Any other value draws no player card.
            if(this.gameState.player.pendingCount == 0) {
               this.batch.drawSprite(this.gameState.player.position.x, this.gameState.player.position.y, this.gameState.player.size, this.gameState.player.size, Assets.spriteCardRight);
            }

            if(this.gameState.player.pendingCount == 1) {
               this.batch.drawSprite(this.gameState.player.position.x, this.gameState.player.position.y, this.gameState.player.size, this.gameState.player.size, Assets.cardEarly);
            }

            if(this.gameState.player.pendingCount == 2) {
               this.batch.drawSprite(this.gameState.player.position.x, this.gameState.player.position.y, this.gameState.player.size, this.gameState.player.size, Assets.cardMid);
            }

            // flag 1 adds a quarter-size dot just past the player's top-right corner. For size 1.2
            // it sits 0.7 right of and 0.7 above position and is 0.3 across.
            if(this.gameState.player.flag == 1) {
               SpriteBatcher bonusBatcher = this.batch;
               float bonusLeft = this.gameState.player.position.x;
               float halfWidth = this.gameState.player.size / 2.0F;
               float bonusX = 0.1F + (bonusLeft + halfWidth);
               float bonusBottom = this.gameState.player.position.y;
               float halfHeight = this.gameState.player.size / 2.0F;
               float bonusY = 0.1F + (bonusBottom + halfHeight);
               float bonusWidth = this.gameState.player.size / 4.0F;
               float bonusHeight = this.gameState.player.size / 4.0F;
               bonusBatcher.drawSprite(bonusX, bonusY, bonusWidth, bonusHeight, Assets.dotSmall, 0.5F);
            }

            // Drawn at fixed world y 1.3 instead of relative to offsetY, so it scrolls out of view
            // as the camera rises. It shows only while distance is under 20.
            if(this.gameState.distance < 20.0F) {
               this.batch.drawSprite(4.0F, 1.3F, 7.0F, 2.3F, Assets.banner, 0.5F);
            }
         }
      } else if(this.gameState.score < 14718) {
         if(this.gameState.player.pendingCount == 0) {
            SpriteBatcher endBatcher = this.batch;
            float endX = this.gameState.player.position.x;
            float endY = this.gameState.player.position.y;
            endBatcher.drawSprite(endX, endY - 0.1F, 4.0F, 4.0F, Assets.panelTopLeft, 0.8F);
         }

         if(this.gameState.player.pendingCount == 1) {
            SpriteBatcher endBatcher = this.batch;
            float endX = this.gameState.player.position.x;
            float endY = this.gameState.player.position.y;
            endBatcher.drawSprite(endX, endY - 0.1F, 4.0F, 4.0F, Assets.panelTopCenter, 0.8F);
         }

         if(this.gameState.player.pendingCount == 2) {
            SpriteBatcher endBatcher = this.batch;
            float endX = this.gameState.player.position.x;
            float endY = this.gameState.player.position.y;
            endBatcher.drawSprite(endX, endY - 0.1F, 4.0F, 4.0F, Assets.panelTopRight, 0.8F);
         }
      } else {
         if(this.gameState.player.pendingCount == 0) {
            SpriteBatcher scaledBatcher = this.batch;
            float scaledX = this.gameState.player.position.x;
            float scaledY = this.gameState.player.position.y;
            float size = this.gameState.player.size;
            float width = this.gameState.scale * size;
            float baseHeight = this.gameState.player.size;
            scaledBatcher.drawSprite(scaledX, scaledY, width, this.gameState.scale * baseHeight, Assets.spriteCardRight);
         }

         if(this.gameState.player.pendingCount == 1) {
            SpriteBatcher scaledBatcher = this.batch;
            float scaledX = this.gameState.player.position.x;
            float scaledY = this.gameState.player.position.y;
            float size = this.gameState.player.size;
            float width = this.gameState.scale * size;
            float baseHeight = this.gameState.player.size;
            scaledBatcher.drawSprite(scaledX, scaledY, width, this.gameState.scale * baseHeight, Assets.cardEarly);
         }

         if(this.gameState.player.pendingCount == 2) {
            SpriteBatcher scaledBatcher = this.batch;
            float scaledX = this.gameState.player.position.x;
            float scaledY = this.gameState.player.position.y;
            float size = this.gameState.player.size;
            float width = this.gameState.scale * size;
            float baseHeight = this.gameState.player.size;
            scaledBatcher.drawSprite(scaledX, scaledY, width, this.gameState.scale * baseHeight, Assets.cardMid);
         }
      }

      // The popup for tick 1, 3, 4, 5, 7, 8 or 9 dims the whole view at a third of the popup's
      // alpha, then draws its label and a small coin at full alpha; tick 4 has no coin. Other tick
      // values draw no popup. Example: popup alpha 0.9 dims at 0.3.
      if(this.gameState.tick == 1) {
         SpriteBatcher dimBatcher = this.batch;
         float dimY = this.offsetY + 6.0F;
         dimBatcher.drawSprite(4.0F, dimY, 9.0F, 13.0F, Assets.dotTiny, GameScreen.instance.popup.alpha / 3.0F);
         SpriteBatcher labelBatcher = this.batch;
         float labelY = this.offsetY + 3.7F;
         labelBatcher.drawSprite(4.0F, labelY, 5.0F, 0.94F, Assets.labelWideA, GameScreen.instance.popup.alpha);
         SpriteBatcher coinBatcher = this.batch;
         float coinY = this.offsetY + 3.98F;
         coinBatcher.drawSprite(6.34F, coinY, 0.8F, 0.7F, Assets.coinSmall, GameScreen.instance.popup.alpha);
      } else if(this.gameState.tick == 3) {
         SpriteBatcher dimBatcher = this.batch;
         float dimY = this.offsetY + 6.0F;
         dimBatcher.drawSprite(4.0F, dimY, 9.0F, 13.0F, Assets.dotTiny, GameScreen.instance.popup.alpha / 3.0F);
         // Tick 3 picks its label by lastFlag: 1 gives buttonRow3, and any other value gives
         // buttonMiddle.
         if(this.gameState.lastFlag == 1) {
            SpriteBatcher labelBatcher = this.batch;
            float labelY = this.offsetY + 3.7F;
            labelBatcher.drawSprite(4.0F, labelY, 5.0F, 0.94F, Assets.buttonRow3, GameScreen.instance.popup.alpha);
         } else {
            SpriteBatcher labelBatcher = this.batch;
            float labelY = this.offsetY + 3.7F;
            labelBatcher.drawSprite(4.0F, labelY, 5.0F, 0.94F, Assets.buttonMiddle, GameScreen.instance.popup.alpha);
         }

         SpriteBatcher coinBatcher = this.batch;
         float coinY = this.offsetY + 3.98F;
         coinBatcher.drawSprite(6.34F, coinY, 0.8F, 0.7F, Assets.coinSmall, GameScreen.instance.popup.alpha);
      } else if(this.gameState.tick == 4) {
         SpriteBatcher dimBatcher = this.batch;
         float dimY = this.offsetY + 6.0F;
         dimBatcher.drawSprite(4.0F, dimY, 9.0F, 13.0F, Assets.dotTiny, GameScreen.instance.popup.alpha / 3.0F);
         SpriteBatcher labelBatcher = this.batch;
         float labelY = this.offsetY + 3.7F;
         labelBatcher.drawSprite(4.0F, labelY, 5.0F, 0.94F, Assets.buttonRow0, GameScreen.instance.popup.alpha);
      } else if(this.gameState.tick == 5) {
         SpriteBatcher dimBatcher = this.batch;
         float dimY = this.offsetY + 6.0F;
         dimBatcher.drawSprite(4.0F, dimY, 9.0F, 13.0F, Assets.dotTiny, GameScreen.instance.popup.alpha / 3.0F);
         SpriteBatcher labelBatcher = this.batch;
         float labelY = this.offsetY + 3.7F;
         labelBatcher.drawSprite(4.0F, labelY, 5.0F, 0.94F, Assets.labelBarB, GameScreen.instance.popup.alpha);
         SpriteBatcher coinBatcher = this.batch;
         float coinY = this.offsetY + 3.98F;
         coinBatcher.drawSprite(6.34F, coinY, 0.8F, 0.7F, Assets.coinSmall, GameScreen.instance.popup.alpha);
      } else if(this.gameState.tick == 7) {
         SpriteBatcher dimBatcher = this.batch;
         float dimY = this.offsetY + 6.0F;
         dimBatcher.drawSprite(4.0F, dimY, 9.0F, 13.0F, Assets.dotTiny, GameScreen.instance.popup.alpha / 3.0F);
         SpriteBatcher labelBatcher = this.batch;
         float labelY = this.offsetY + 3.7F;
         labelBatcher.drawSprite(4.0F, labelY, 5.0F, 0.94F, Assets.buttonMiddle, GameScreen.instance.popup.alpha);
         SpriteBatcher coinBatcher = this.batch;
         float coinY = this.offsetY + 3.98F;
         coinBatcher.drawSprite(6.34F, coinY, 0.8F, 0.7F, Assets.coinSmall, GameScreen.instance.popup.alpha);
      } else if(this.gameState.tick == 8) {
         SpriteBatcher dimBatcher = this.batch;
         float dimY = this.offsetY + 6.0F;
         dimBatcher.drawSprite(4.0F, dimY, 9.0F, 13.0F, Assets.dotTiny, GameScreen.instance.popup.alpha / 3.0F);
         SpriteBatcher labelBatcher = this.batch;
         float labelY = this.offsetY + 3.7F;
         labelBatcher.drawSprite(4.0F, labelY, 5.0F, 0.94F, Assets.buttonTopmost, GameScreen.instance.popup.alpha);
         SpriteBatcher coinBatcher = this.batch;
         float coinY = this.offsetY + 3.98F;
         coinBatcher.drawSprite(6.34F, coinY, 0.8F, 0.7F, Assets.coinSmall, GameScreen.instance.popup.alpha);
      } else if(this.gameState.tick == 9) {
         SpriteBatcher dimBatcher = this.batch;
         float dimY = this.offsetY + 6.0F;
         dimBatcher.drawSprite(4.0F, dimY, 9.0F, 13.0F, Assets.dotTiny, GameScreen.instance.popup.alpha / 3.0F);
         SpriteBatcher labelBatcher = this.batch;
         float labelY = this.offsetY + 3.7F;
         labelBatcher.drawSprite(4.0F, labelY, 5.0F, 0.94F, Assets.buttonTop, GameScreen.instance.popup.alpha);
         SpriteBatcher coinBatcher = this.batch;
         float coinY = this.offsetY + 3.98F;
         coinBatcher.drawSprite(6.34F, coinY, 0.8F, 0.7F, Assets.coinSmall, GameScreen.instance.popup.alpha);
      }

      if(GameScreen.instance.pressedCount != 0) {
         ;
      }

      // The capability enabled at the top is switched off only after endBatch, so it stays on for
      // the whole batch.
      this.batch.endBatch();
      gl.glDisable(3042);
   }
}
