/*
 * Draws a float as digit sprites from an atlas array: glyphs 0–9 at indexes 0–9, a dot at index
 * 10, with no scale or alpha. setNumber stores value, position, spacing factor and mode; present
 * dispatches on the mode. Only LEFT draws a dot and fractional digits. RIGHT and CENTER draw the
 * integer part alone, each glyph moved by its atlas offsetX/offsetY.
 */
package com.ant.crazybombs;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class NumericFloat {
    public enum AnchorMode {LEFT, RIGHT, CENTER}

    private AnchorMode anchor;
    private TextureAtlas.AtlasRegion tempRegion;
    private int frameIndex;

    /**
     * score is scratch space that drawTextLeft rewrites on every draw.
     */
    private float N = 0, score, posX, posY, delta;
    private TextureAtlas.AtlasRegion[] texture;

    public NumericFloat(TextureAtlas.AtlasRegion[] txt) {
        texture = txt;

    }

    public void setNumber(float number, float x, float y, float length, AnchorMode mode) {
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

    public void present(SpriteBatch batch, float deltaTime) {
        switch (anchor) {
            case LEFT:
                drawTextLeft(batch, N, posX, posY, delta);
                break;
            case RIGHT:
                drawTextRight(batch, N, posX, posY, delta);
                break;
            case CENTER:
                drawTextCenter(batch, N, posX, posY, delta);
                break;
            default:
                drawTextLeft(batch, N, posX, posY, delta);
                break;
        }
    }

    /**
     * The integer part is reversed into tempN, with trailing zeros restored from count_0. A value
     * below 1 still draws one 0, since the first pass yields digit 0. Exactly zero draws a lone 0
     * with no dot or fraction.
     */
    private void drawTextLeft(SpriteBatch batch, float scor, float x, float y, float delta) {
        long tempN = 0;
        int count_0 = 0;
        float tempScore;
        score = scor;

        if (score == 0) {
            frameIndex = (int) score;
            tempRegion = texture[frameIndex];
            batch.draw(tempRegion, x, y);

        } else {
            while (score > 0) {
                frameIndex = (int) score % 10;

                if (frameIndex == 0) {
                    count_0++;
                }
                tempN = tempN * 10 + frameIndex;
                score = (int) score / 10;
            }

            while (tempN > 0) {
                frameIndex = (int) (tempN % 10);

                if (frameIndex == 0) {
                    count_0--;
                }

                tempRegion = texture[frameIndex];
                tempN = tempN / 10;

                batch.draw(tempRegion, x, y);

                x += tempRegion.getRegionWidth() * delta;
            }

            while (count_0 > 0) {
                tempRegion = texture[0];
                batch.draw(tempRegion, x, y);
                x += tempRegion.getRegionWidth() * delta;
                count_0--;
            }

            // The dot, always followed by seven fractional digits.
            batch.draw(texture[10], x, y);
            x += texture[10].getRegionWidth() * delta;

            tempScore = scor - (int) scor;
            // Each pass multiplies the remaining fraction by ten and takes its integer part as the
            // next digit. A 0 leaves tempN at 0 and is drawn by the count_0 loop, any other digit
            // by the tempN loop, so each pass draws one glyph. For 2.5 this gives 5 and six 0s;
            // float rounding can alter later digits.
            for (int i = 0; i < 7; i++) {
                tempScore = 10 * tempScore;
                score = (int) tempScore;
                tempScore = tempScore - (int) tempScore;

                tempN = 0;
                count_0 = 0;
                frameIndex = (int) score % 10;

                if (frameIndex == 0) {
                    count_0++;
                }
                tempN = tempN * 10 + frameIndex;
                score = (int) score / 10;

                while (tempN > 0) {
                    frameIndex = (int) (tempN % 10);

                    if (frameIndex == 0) {
                        count_0--;
                    }

                    tempRegion = texture[frameIndex];
                    tempN = tempN / 10;

                    batch.draw(tempRegion, x, y);

                    x += tempRegion.getRegionWidth() * delta;
                }
                while (count_0 > 0) {
                    tempRegion = texture[0];
                    batch.draw(tempRegion, x, y);
                    x += tempRegion.getRegionWidth() * delta;
                    count_0--;
                }
            }
        }

    }

    /**
     * score % 10 and the int cast drop the fraction, and (int)score/10 truncates the rest, so 12.7
     * draws 2 at x and 1 one step left.
     */
    private void drawTextRight(SpriteBatch batch, float score, float x, float y, float delta) {

        if (score == 0) {
            frameIndex = (int) score;
            tempRegion = texture[frameIndex];

            batch.draw(tempRegion, x + tempRegion.offsetX, y + tempRegion.offsetY);
        } else {
            while (score > 0) {
                frameIndex = (int) (score % 10);
                tempRegion = texture[frameIndex];
                score = (int) score / 10;

                batch.draw(tempRegion, x + tempRegion.offsetX, y + tempRegion.offsetY);

                x -= tempRegion.getRegionWidth() * delta;
            }

        }

    }

    private void drawTextCenter(SpriteBatch batch, float score, float x, float y, float delta) {
        float nScore;
        int countN = 0;
        nScore = score;

        // Float division gives zero here only for an exact 0. Any other value enters the loop,
        // which also counts 1 digit for values between 0 and 10.
        if ((nScore / 10) == 0) {
            countN = 1;
        } else {
            while (nScore > 0) {
                nScore = (int) nScore / 10;
                countN++;
            }
        }
        // The shift is (countN/2 − 1) steps of the 0 glyph's width; for one digit it moves x half
        // a step left.
        x = x + (0.5f * countN * delta * texture[0].getRegionWidth() - texture[0].getRegionWidth() * delta);

        if (score == 0) {
            frameIndex = (int) score;
            tempRegion = texture[frameIndex];
            batch.draw(tempRegion, x + tempRegion.offsetX, y + tempRegion.offsetY);

        } else {
            while (score > 0) {
                frameIndex = (int) (score % 10);
                tempRegion = texture[frameIndex];
                score = (int) score / 10;

                batch.draw(tempRegion, x + tempRegion.offsetX, y + tempRegion.offsetY);

                x -= tempRegion.getRegionWidth() * delta;
            }
        }
    }

    public float getX() {
        return posX;
    }

    public float getY() {
        return posY;
    }


}
