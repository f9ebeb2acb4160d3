/*
 * Draws a non-negative integer as digit sprites from an atlas array: indexes 0–9 hold digit
 * glyphs, index 10 a dot. setNumber stores value, anchor point, spacing factor and mode; present,
 * called each frame, dispatches to one of three routines. Each routine leaves its last drawn glyph
 * in tempRegion, which present reuses to place the optional dot.
 */
package com.ant.crazybombs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class Numeric {

    public enum AnchorMode {LEFT, RIGHT, CENTER}

    private AnchorMode anchor;
    private Color color;
    private float scale = 1f;
    private TextureAtlas.AtlasRegion tempRegion;
    private int frameIndex;
    /**
     * N is the number drawn; delta is the step between glyphs as a multiple of the glyph's width,
     * so 1 makes glyphs touch.
     */
    private int N = 0;
    private float alpha = 1f;
    private float posX, posY, delta;
    private TextureAtlas.AtlasRegion[] texture;


    public Numeric(TextureAtlas.AtlasRegion[] txt) {
        texture = txt;
    }

    public void setNumber(int number, float x, float y, float length, AnchorMode mode) {
        N = number;
        posX = x;
        posY = y;
        delta = length;
        anchor = mode;

    }

    public void setX(float x) {
        posX = x;

    }

    public void setY(float y) {
        posY = y;

    }

    /**
     * setNumber must run first: a null anchor makes the switch throw NullPointerException. alpha
     * applies only while this number is drawn, and the color's alpha is reset to 1 afterwards. The
     * dot goes at posX plus the width of the last glyph drawn.
     */
    public void present(SpriteBatch batch, float deltaTime, boolean dot) {

        color = batch.getColor();
        color.a = alpha;
        batch.setColor(color);

        switch (anchor) {
            case LEFT:
                drawTextLeft(batch, N, posX, posY, delta, dot);
                break;
            case RIGHT:
                drawTextRight(batch, N, posX, posY, delta, dot);
                break;
            case CENTER:
                drawTextCenter(batch, N, posX, posY, delta, dot);
                break;
            default:
                drawTextLeft(batch, N, posX, posY, delta, dot);
                break;
        }
        if (dot) batch.draw(texture[10], posX + tempRegion.getRegionWidth(), posY);
        color.a = 1f;

        batch.setColor(color);

    }


    /**
     * x is the position of the last digit; digits come off with %10 and are drawn leftwards. For
     * 305 with width w and delta 1: 5 at x, 0 at x−w, 3 at x−2w. Negative values draw nothing.
     */
    private void drawTextRight(SpriteBatch batch, int score, float x, float y, float delta, boolean dot) {

        if (score == 0) {
            frameIndex = score;
            tempRegion = texture[frameIndex];

            batch.draw(tempRegion, x, y, tempRegion.getRegionWidth() * 0.5f, tempRegion.getRegionHeight() * 0.5f,
                    tempRegion.getRegionWidth(), tempRegion.getRegionHeight(), scale, scale, 0);

        } else {
            while (score > 0) {
                frameIndex = score % 10;
                tempRegion = texture[frameIndex];
                score = score / 10;


                batch.draw(tempRegion, x, y, tempRegion.getRegionWidth() * 0.5f, tempRegion.getRegionHeight() * 0.5f,
                        tempRegion.getRegionWidth(), tempRegion.getRegionHeight(), scale, scale, 0);

                x -= tempRegion.getRegionWidth() * delta;
            }

        }

    }

    /**
     * Digits are first reversed into tempN so the most significant one is drawn first, moving
     * right. Reversal loses trailing zeros, so count_0 counts every zero, drops for each zero
     * drawn from tempN, and the remainder is appended.
     */
    private void drawTextLeft(SpriteBatch batch, int score, float x, float y, float delta, boolean dot) {
        // long because reversing a large int, such as 2147483647 into 7463847412, exceeds int
        // range.
        long tempN = 0;
        int count_0 = 0;

        if (score == 0) {
            frameIndex = score;
            tempRegion = texture[frameIndex];
            batch.draw(tempRegion, x, y, tempRegion.getRegionWidth() * 0.5f, tempRegion.getRegionHeight() * 0.5f,
                    tempRegion.getRegionWidth(), tempRegion.getRegionHeight(), scale, scale, 0);

        } else {
            while (score > 0) {
                frameIndex = score % 10;

                if (frameIndex == 0) {
                    count_0++;
                }
                tempN = tempN * 10 + frameIndex;
                score = score / 10;
            }

            while (tempN > 0) {

                frameIndex = (int) (tempN % 10);
                if (frameIndex == 0) {
                    count_0--;
                }

                tempRegion = texture[frameIndex];
                tempN = tempN / 10;


                batch.draw(tempRegion, x, y, tempRegion.getRegionWidth() * 0.5f, tempRegion.getRegionHeight() * 0.5f,
                        tempRegion.getRegionWidth(), tempRegion.getRegionHeight(), scale, scale, 0);

                x += tempRegion.getRegionWidth() * delta;
            }

            // Example 1200: tempN is 21 with count_0=2; the loop above draws 1 and 2, and this one
            // adds the two zeros.
            while (count_0 > 0) {
                tempRegion = texture[0];
                batch.draw(tempRegion, x, y, tempRegion.getRegionWidth() * 0.5f, tempRegion.getRegionHeight() * 0.5f,
                        tempRegion.getRegionWidth(), tempRegion.getRegionHeight(), scale, scale, 0);
                x += tempRegion.getRegionWidth() * delta;
                count_0--;
            }
        }
    }

    /**
     * countN is the digit count (1 for 0–9). x moves right by (countN/2 − 1) steps of the 0
     * glyph's width, then digits are drawn right to left. Three digits of width 20, delta 1: shift
     * 30 − 20 = 10.
     */
    private void drawTextCenter(SpriteBatch batch, int score, float x, float y, float delta, boolean dot) {
        int nScore;
        int countN = 0;
        nScore = score;

        if ((nScore / 10) == 0) {
            countN = 1;
        } else {
            while (nScore > 0) {
                nScore = nScore / 10;
                countN++;
            }
        }
        x = x + (0.5f * countN * delta * texture[0].getRegionWidth() - texture[0].getRegionWidth() * delta);

        if (score == 0) {
            frameIndex = score;
            tempRegion = texture[frameIndex];
            batch.draw(tempRegion, x, y, tempRegion.getRegionWidth() * 0.5f, tempRegion.getRegionHeight() * 0.5f,
                    tempRegion.getRegionWidth(), tempRegion.getRegionHeight(), scale, scale, 0);

        } else {
            while (score > 0) {
                frameIndex = score % 10;
                tempRegion = texture[frameIndex];
                score = score / 10;


                batch.draw(tempRegion, x, y, tempRegion.getRegionWidth() * 0.5f, tempRegion.getRegionHeight() * 0.5f,
                        tempRegion.getRegionWidth(), tempRegion.getRegionHeight(), scale, scale, 0);

                // The step to the left of a 0 glyph is 0.9 of a width, tightening the gap after
                // zeros.
                if (frameIndex == 0) x -= 0.9f * delta * tempRegion.getRegionWidth();
                else x -= tempRegion.getRegionWidth() * delta;
            }
        }

    }

    public void setAlpha(float f) {
        alpha = f;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }
}
