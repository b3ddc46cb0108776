/*
 * Holds one board piece: a byte state code that the query methods sort into groups, a pixel offset
 * in 24.8 fixed point that update eases back to zero, a repeating shake and a ten-step countdown
 * that ends in finished. Each update call advances motion, shake and countdown by one step. paint
 * draws at the caller's origin plus the current offset, choosing a sheet and frame from the state.
 * It needs spriteFrames and the Sprites sheets filled beforehand. save and load write and read the
 * same fields in the same order.
 */
package sk.minotra;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.util.Rng;
import sk.minotra.game.Level;
import sk.minotra.game.SpriteIds;

public final class Actor {

    /**
     * Shared size of a cell in pixels; EffectPool subtracts half of it to centre effect sprites on
     * a point.
     */
    public static int cellSize;

    /**
     * Only the length is read: frameIndex counts 0 to 23, so one shake cycle lasts 24 updates.
     */
    private static final int[] frames = new int[] { 0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 7, 7, 8, 8, 9, 9, 10, 10, 11, 11 };
    /**
     * Read by getTimerOffset with timer as index; its length of 10 also sets how many updates the
     * countdown runs before finished is set.
     */
    private static final int[] offsets = new int[] { 0, 0, 2, 2, 4, 4, 6, 6, 8, 8 };
    /**
     * Indexed by kind in paint to pick the base frame, so it must be assigned and cover every kind
     * in use.
     */
    public static int spriteFrames[];
    /**
     * timer is -1 when idle. shakeTime above 0 counts remaining cycles, below 0 shakes without
     * end, and 0 means no shake.
     */
    private byte timer, kind, state, shakeTime, frameIndex;
    // positions are stored in 24.8 fixed point
    private int posX;
    private int posY;
    /**
     * velX and velY are added to the offset on each update, in 24.8 units per tick.
     */
    private int velX;
    private int velY;
    /**
     * Added to velX and velY on each update, so they act as acceleration.
     */
    private int velocityX, velocityY;
    /**
     * Set by the end of the countdown, by release in state 20 or by finish; paint draws nothing
     * once it is set, and only reset clears it.
     */
    private boolean finished;
    public boolean released;

    public Actor() {
        reset();
    }

    /**
     * Leaves offset, velocities and released as they were; only state, kind, animation and
     * countdown return to idle.
     */
    public final void reset() {
        kind = 0;
        frameIndex = 0;
        timer = -1;
        state = 0;
        shakeTime = 0;
        finished = false;
    }

    /**
     * An axis moves only while its offset is nonzero: it adds velocity, then acceleration, and
     * snaps to 0 with both zeroed once it reaches or crosses zero. Example: posX -768 (three
     * pixels left), velX 256 and velocityX 0 give -512, -256 and then 0, so it settles after three
     * updates. An offset that starts at 0 never moves, whatever its velocity.
     */
    public final void update() {
        if (posX > 0) {
            posX += velX;
            velX += velocityX;
            if (posX <= 0) {
                posX = 0;
                velX = 0;
                velocityX = 0;
            }
        } else if (posX < 0) {
            posX += velX;
            velX += velocityX;
            if (posX >= 0) {
                posX = 0;
                velX = 0;
                velocityX = 0;
            }
        }

        if (posY > 0) {
            posY += velY;
            velY += velocityY;
            if (posY <= 0) {
                posY = 0;
                velY = 0;
                velocityY = 0;
            }
        } else if (posY < 0) {
            posY += velY;
            velY += velocityY;
            if (posY >= 0) {
                posY = 0;
                velY = 0;
                velocityY = 0;
            }
        }

        // With shakeTime 2 the counter wraps twice and the shake ends after 48 updates; a negative
        // value is never decremented and shakes until shake(0).
        if (shakeTime != 0) {
            frameIndex++;
            if (frameIndex >= frames.length) {
                frameIndex = 0;
                if (shakeTime > 0) {
                    shakeTime--;
                }
            }
        }

        // The countdown started by release climbs from 0; on the tenth update timer reaches
        // offsets.length, finished is set and timer returns to -1.
        if (timer >= 0) {
            timer++;
            if (timer >= offsets.length) {
                finished = true;
                timer = -1;
            }
        }
    }

    /**
     * The byte cast wraps values above 127, so shake(200) stores -56 and shakes without end.
     */
    public final void shake(int time) {
        shakeTime = (byte)time;
        frameIndex = 0;
    }

    /**
     * Steps the state down once: 2 to 1, 1 and 3 to 0, 4 to 3. State 0 starts the countdown
     * instead, state 20 sets finished, and other states stay as they are. Once released is true,
     * later calls return at once until something sets the public field back to false; reset does
     * not touch it.
     */
    public final void release() {
        if (released) {
            return;
        }
        if (state == 2) {
            state = 1;
        } else if (state == 1) {
            state = 0;
        } else if (state == 3) {
            state = 0;
        } else if (state == 4) {
            state = 3;
        } else if (state == 0) {
            timer = 0;
        } else if (state == 20) {
            finished = true;
        }
        released = true;
    }

    public final void finish() {
        finished = true;
    }

    /**
     * False for states 1 to 4, 9, 10 and 18 to 20; any other code, including unknown ones, can
     * move.
     */
    public final boolean canMove() {
        if (state == 1) {
            return false;
        }
        if (state == 2) {
            return false;
        }
        if (state == 3) {
            return false;
        }
        if (state == 4) {
            return false;
        }
        if (state == 9) {
            return false;
        }
        if (state == 10) {
            return false;
        }
        if (state == 18) {
            return false;
        }
        if (state == 19) {
            return false;
        }
        if (state == 20) {
            return false;
        }
        return true;
    }

    /**
     * True for states 1 to 4, which isGrounded also accepts.
     */
    public final boolean isJumping() {
        if (state == 1) {
            return true;
        }
        if (state == 2) {
            return true;
        }
        if (state == 3) {
            return true;
        }
        if (state == 4) {
            return true;
        }
        return false;
    }

    /**
     * Only states 3, 4 and 10 block interaction.
     */
    public final boolean canInteract() {
        if (state == 3) {
            return false;
        }
        if (state == 4) {
            return false;
        }
        if (state == 10) {
            return false;
        }
        return true;
    }

    /**
     * States 11 to 16; paint also uses the code itself to pick the attack frame.
     */
    public final boolean isAttacking() {
        if (state == 11) {
            return true;
        }
        if (state == 12) {
            return true;
        }
        if (state == 13) {
            return true;
        }
        if (state == 14) {
            return true;
        }
        if (state == 15) {
            return true;
        }
        if (state == 16) {
            return true;
        }
        return false;
    }

    /**
     * States 5 to 8, which paint draws with overlay frames 4 to 7.
     */
    public final boolean isDefending() {
        if (state == 5) {
            return true;
        }
        if (state == 6) {
            return true;
        }
        if (state == 7) {
            return true;
        }
        if (state == 8) {
            return true;
        }
        return false;
    }

    /**
     * State 18 also counts as stunned.
     */
    public final boolean isDying() {
        if (state == 18) {
            return true;
        }
        if (state == 17) {
            return true;
        }
        return false;
    }

    public final boolean isStunned() {
        if (state == 19) {
            return true;
        }
        if (state == 18) {
            return true;
        }
        return false;
    }

    public final void setState(byte value) {
        state = value;
    }

    public final byte getState() {
        return state;
    }

    public final void setKind(byte value) {
        kind = value;
    }

    public final byte getKind() {
        return kind;
    }

    /**
     * The byte cast wraps values above 127 to negative numbers.
     */
    public final void setKind(int value) {
        kind = (byte)value;
    }

    /**
     * The arithmetic shift floors toward negative infinity: posX -1 gives -1, not 0, and 640 gives
     * 2.
     */
    public final int getX() {
        return posX >> 8;
    }

    public final int getY() {
        return posY >> 8;
    }

    public final int getVelX() {
        return velX;
    }

    public final int getVelY() {
        return velY;
    }

    public final void setVelX(int value) {
        velX = value;
    }

    public final void setVelY(int value) {
        velY = value;
    }

    /**
     * 128 in 24.8 is half a pixel per tick per tick; it only acts while posY is nonzero, since
     * update skips an axis resting at 0.
     */
    public final void applyGravity() {
        velocityY = 128;
    }

    /**
     * Converts whole pixels to 24.8; setX(3) stores 768.
     */
    public final void setX(int value)
    {
        posX = value << 8;
    }

    public final void setY(int value)
    {
        posY = value << 8;
    }

    public final boolean isGrounded() {
        if (state == 0) {
            return true;
        }
        if (state == 1) {
            return true;
        }
        if (state == 2) {
            return true;
        }
        if (state == 3) {
            return true;
        }
        if (state == 4) {
            return true;
        }
        return false;
    }

    /**
     * Judged by offset only: a nonzero velocity with both offsets at 0 still reports false.
     */
    public final boolean isMoving() {
        if (posX == 0 && posY == 0) {
            return false;
        }
        return true;
    }

    public final boolean isTimerRunning() {
        if (timer >= 0) {
            return true;
        }
        return false;
    }

    public final boolean isFinished() {
        return finished;
    }

    /**
     * timer stays within 0 to 9 here, because update resets it to -1 when it reaches 10.
     */
    public final int getTimerOffset() {
        if (timer >= 0) {
            return offsets[timer];
        }
        return 0;
    }

    /**
     * Draws nothing while the countdown runs or after finished, and nothing in states 9 and 19.
     * Attack states, 17 and the defend states jitter by random Rng offsets while shakeTime is
     * nonzero; states 18, 10 and 20 draw without jitter. Any other state draws the base frame for
     * its kind with jitter, and states 1 to 4 add an overlay frame 0 to 3 without jitter.
     */
    public final void paint(Graphics g, int x, int y) {
        if (isTimerRunning() || finished) {
            return;
        }
        Sprite baseSprite = Sprites.sprites[3];
        Sprite overlaySprite = Sprites.sprites[6];
        Sprite attackSprite = Sprites.sprites[SpriteIds.specialSprite];
        Sprite dyingSprite = Sprites.sprites[9];
        if (state == 9) {
            return;
        }
        if (state == 19) {
            return;
        }

        int shakeX = 0, shakeY = 0;

        if (isAttacking()) {
            if (finished) {
                return;
            }

            if (shakeTime != 0) {
                shakeX = Rng.nextInt(Settings.shakeRange);
                shakeY = Rng.nextInt(Settings.shakeRange);
            }

            // With Level.stage 1 and state 11 the frame is 6 * 2 + 11 - 10 = 13; each stage has a
            // block of six frames, and states 11 to 16 pick positions 1 to 6 in it.
            attackSprite.setFrame(6 * (3 - Level.stage) + state - 10);
            attackSprite.setPosition(x + (posX >> 8) + shakeX, y + (posY >> 8) + shakeY);
            attackSprite.paint(g);
        } else if (state == 18) {
            if (finished) {
                return;
            }

            dyingSprite.setFrame(12);
            dyingSprite.setPosition(x + (posX >> 8), y + (posY >> 8));
            dyingSprite.paint(g);
        } else if (state == 17) {
            if (finished) {
                return;
            }

            if (shakeTime != 0) {
                shakeX = Rng.nextInt(Settings.shakeRange);
                shakeY = Rng.nextInt(Settings.shakeRange);
            }

            // The frame comes from the shared Anim counter, so every piece in state 17 animates in
            // step.
            dyingSprite.setFrame(Anim.currentFrame());
            dyingSprite.setPosition(x + (posX >> 8) + shakeX, y + (posY >> 8) + shakeY);
            dyingSprite.paint(g);
        } else if (state == 5) {
            if (finished) {
                return;
            }

            if (shakeTime != 0) {
                shakeX = Rng.nextInt(Settings.shakeRange);
                shakeY = Rng.nextInt(Settings.shakeRange);
            }

            overlaySprite.setFrame(4);
            overlaySprite.setPosition(x + (posX >> 8) + shakeX, y + (posY >> 8) + shakeY);
            overlaySprite.paint(g);
        } else if (state == 6) {
            if (finished) {
                return;
            }

            if (shakeTime != 0) {
                shakeX = Rng.nextInt(Settings.shakeRange);
                shakeY = Rng.nextInt(Settings.shakeRange);
            }

            overlaySprite.setFrame(5);
            overlaySprite.setPosition(x + (posX >> 8) + shakeX, y + (posY >> 8) + shakeY);
            overlaySprite.paint(g);
        } else if (state == 7) {
            if (finished) {
                return;
            }

            if (shakeTime != 0) {
                shakeX = Rng.nextInt(Settings.shakeRange);
                shakeY = Rng.nextInt(Settings.shakeRange);
            }

            overlaySprite.setFrame(6);
            overlaySprite.setPosition(x + (posX >> 8) + shakeX, y + (posY >> 8) + shakeY);
            overlaySprite.paint(g);
        } else if (state == 8) {
            if (finished) {
                return;
            }

            if (shakeTime != 0) {
                shakeX = Rng.nextInt(Settings.shakeRange);
                shakeY = Rng.nextInt(Settings.shakeRange);
            }

            overlaySprite.setFrame(7);
            overlaySprite.setPosition(x + (posX >> 8) + shakeX, y + (posY >> 8) + shakeY);
            overlaySprite.paint(g);
        } else if (state == 10) {
            if (finished) {
                return;
            }

            overlaySprite.setFrame(10);
            overlaySprite.setPosition(x + (posX >> 8), y + (posY >> 8));
            overlaySprite.paint(g);
        } else if (state == 20) {
            if (finished) {
                return;
            }

            overlaySprite.setFrame(9);
            overlaySprite.setPosition(x + (posX >> 8), y + (posY >> 8));
            overlaySprite.paint(g);
        } else {
            if (shakeTime != 0) {
                shakeX = Rng.nextInt(Settings.shakeRange);
                shakeY = Rng.nextInt(Settings.shakeRange);
            }

            baseSprite.setFrame(spriteFrames[kind]);
            baseSprite.setPosition(x + (posX >> 8) + shakeX, y + (posY >> 8) + shakeY);
            baseSprite.paint(g);

            if (state == 1) {
                overlaySprite.setFrame(0);
                overlaySprite.setPosition(x + (posX >> 8), y + (posY >> 8));
                overlaySprite.paint(g);
            } else if (state == 2) {
                overlaySprite.setFrame(1);
                overlaySprite.setPosition(x + (posX >> 8), y + (posY >> 8));
                overlaySprite.paint(g);
            } else if (state == 3) {
                overlaySprite.setFrame(2);
                overlaySprite.setPosition(x + (posX >> 8), y + (posY >> 8));
                overlaySprite.paint(g);
            } else if (state == 4) {
                overlaySprite.setFrame(3);
                overlaySprite.setPosition(x + (posX >> 8), y + (posY >> 8));
                overlaySprite.paint(g);
            }
        }
    }

    /**
     * Must read in save's order, five bytes then six ints. finished and released are not stored,
     * so they keep whatever they held before.
     */
    public final void load(DataInputStream in) throws IOException {
        kind = in.readByte();
        state = in.readByte();
        frameIndex = in.readByte();
        timer = in.readByte();
        shakeTime = in.readByte();
        posX = in.readInt();
        posY = in.readInt();
        velX = in.readInt();
        velY = in.readInt();
        velocityX = in.readInt();
        velocityY = in.readInt();
    }

    /**
     * Writes 29 bytes per piece: five single bytes, then six 4-byte ints.
     */
    public final void save(DataOutputStream out) throws IOException {
        out.writeByte(kind);
        out.writeByte(state);
        out.writeByte(frameIndex);
        out.writeByte(timer);
        out.writeByte(shakeTime);
        out.writeInt(posX);
        out.writeInt(posY);
        out.writeInt(velX);
        out.writeInt(velY);
        out.writeInt(velocityX);
        out.writeInt(velocityY);
    }
}
