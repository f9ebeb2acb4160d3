/*
 * Computes two centered GL viewports into static fields on each resize. The sv rectangle is for
 * the scene in Data.SCREEN_WIDTH by SCREEN_HEIGHT units, and the cm rectangle is for a 1024 by 768
 * backdrop. The getScreen and getMaxScreen methods map touches into each space. beginMaxBg and
 * endMaxBg switch between the two spaces and must be called in pairs.
 */
package com.ant.crazybombs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class ScreenManager {
    public static final int WIN_WIDTH_MAX = 1024;
    public static final int WIN_HEIGHT_MAX = 768;
    public static final int PADDING_Y_CONST = 84;
    public static float PADDING_Y = PADDING_Y_CONST;
    public static float PADDING_X = 0;
    /**
     * Ratio of the design aspect to 1024 by 684, which is the backdrop height less the constant
     * padding.
     */
    public static final float SCREEN_SCALE = Data.SCREEN_WIDTH / Data.SCREEN_HEIGHT / ((float) WIN_WIDTH_MAX / (WIN_HEIGHT_MAX - PADDING_Y_CONST));
    public static float maxScale = 0;
    public static int WinW, WinH;   //ширина-высота видимой части экрана
    public static int svX, svY, svW, svH;
    public static int cmX, cmY, cmW, cmH;

    /**
     * Reads the size from Gdx.graphics, not from the arguments. Only an exact aspect match lets
     * the scene fill the window, with a 4:3 backdrop: a window 1024 wide gives a cmH of 768.
     */
    public static void resize(int width, int height) {

        WinW = Gdx.graphics.getWidth();
        WinH = Gdx.graphics.getHeight();
        float W_Def = Data.SCREEN_WIDTH / Data.SCREEN_HEIGHT;

        float W_Max = 1280f / 960;
        float W = (float) WinW / WinH;

        if (W_Def == W) {
            svW = WinW;
            svH = WinH;
            svX = 0;
            svY = 0;
            cmW = WinW;
            cmH = (int) (WinW / W_Max);
            cmX = 0;
            cmY = (WinH - cmH) / 2;
        } else
            if (WinW > WinH * W_Def) {
                maxScale = Math.abs(W_Def - W) < 0 ? Math.abs(W_Def - W) : 0;
                svW = (int) (WinH * (maxScale + W_Def));
                svH = WinH;
                svX = (WinW - svW) / 2;
                svY = 0;
                cmW = svW;
                cmH = (int) (svH * 0.75f);
                cmX = (WinW - cmW) / 2;
                cmY = (WinH - cmH) / 2;
            } else
                if (WinW < WinH * W_Def) {

                    if (WinH > WinW / W_Max) {
                        maxScale = Math.abs(W_Max - W) < 0 ? Math.abs(W_Max - W) : 0;
                    }
                    svW = WinW;
                    svH = (int) (WinW / (W_Def - maxScale));
                    svX = 0;
                    svY = (int) ((WinH - svH) / 2);
                    cmW = WinW;
                    cmH = (int) (WinW / (W_Max - maxScale));
                    cmX = 0;
                    cmY = (WinH - cmH) / 2;
                }
        // Uses integer math. A cmH of 900 in a window 800 high gives 100 / 2 = 50, and 50 * 768 /
        // 900 = 42 backdrop units hidden at each edge.
        if (cmH > WinH)PADDING_Y = (cmH - WinH) / 2 * WIN_HEIGHT_MAX / cmH;
        else PADDING_Y = 0;
        if (WinW > cmW)PADDING_X = (WinW - cmW) / 2;
        else PADDING_X = 0;
        Gdx.gl.glViewport(svX, svY, svW, svH);
    }

    public static void setViewport() {
        Gdx.gl.glViewport(svX, svY, svW, svH);
    }

    public static int getScreenX(int touchX) {
        return (int) ((touchX - svX) * Data.SCREEN_WIDTH / svW);
    }

    /**
     * Flips the axis because touch y grows downward while scene y grows upward.
     */
    public static int getScreenY(int touchY) {
        return (int) (Data.SCREEN_HEIGHT - (touchY - svY) * Data.SCREEN_HEIGHT / svH);
    }
    public static int getMaxScreenX(int touchX) {
        return (touchX - cmX) * WIN_WIDTH_MAX / cmW;
    }

    public static int getMaxScreenY(int touchY) {
        return WIN_HEIGHT_MAX - (touchY - cmY) * WIN_HEIGHT_MAX / cmH;
    }

    public static void beginMaxBg(OrthographicCamera camera, SpriteBatch batch) {
        camera.setToOrtho(false, WIN_WIDTH_MAX, WIN_HEIGHT_MAX);
        batch.setProjectionMatrix(camera.combined);
        Gdx.gl.glViewport(cmX, cmY, cmW, cmH);
    }

    public static void endMaxBg(OrthographicCamera camera, SpriteBatch batch) {
        camera.setToOrtho(false, Data.SCREEN_WIDTH, Data.SCREEN_HEIGHT);
        batch.setProjectionMatrix(camera.combined);
        Gdx.gl.glViewport(svX, svY, svW, svH);
    }
}
