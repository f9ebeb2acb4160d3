/*
 * Draws a shader transition that blends two textures through a moving mask. The fragment shader
 * mixes the batch's own texture on unit 0 with the texture bound to unit 1, weighted by the mask's
 * alpha on unit 2. The mask is sampled at an x shifted by the time uniform. start resets time to
 * -1, and each present call while running advances time by speed times delta, stopping before it
 * would reach 1. present must be called while the scene's batch is active, because it ends that
 * batch, runs its own, then begins the scene batch again.
 */
package com.ant.crazybombs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public class Mask {

    private boolean start = false;
    private float time;
    private Resources res;
    private int width, height;

    private float SPEED;

    private ShaderProgram shader;
    private SpriteBatch batch;

    /**
     * The textures are bound to units 1 and 2 only here, so any later bind to those units replaces
     * them for this shader.
     */
    public Mask(GameRenderer gr, Texture mask, Texture tex, float speed) {
        res = gr.getResources();
        SPEED = speed;
        //create a new shader and save it
        ShaderProgram.pedantic = false;
        shader = createShader();

        //set the uniforms
        shader.begin();
        shader.setUniformi("u_texture1", 1);
        shader.setUniformi("u_mask", 2);
        shader.end();
        //bind the mask and background texture to texture units

        mask.bind(2);
        tex.bind(1);
        //activate texture unit 0 again!
        Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);

        //create Sprite Batch with the shader we loaded
        batch = new SpriteBatch(1000, shader);
        //set the batch to use our shader
        batch.setShader(shader);
        batch.setProjectionMatrix(gr.getCamera().combined);
        time = -1;
    }

    private ShaderProgram createShader() {
        String vertexShader = "attribute vec4 a_position;\n" //
                + "attribute vec4 a_color;\n"//
                + "attribute vec2 a_texCoord0;\n"//
                + "uniform mat4 u_projTrans;\n"//
                + " \n"//
                + "varying vec4 vColor;\n"//
                + "varying vec2 vTexCoord;\n"//
                + "void main() {\n"//
                + "\tvColor = a_color;\n"//
                + "\tvTexCoord = a_texCoord0;\n"//
                + "\tgl_Position =  u_projTrans * a_position;\n"//
                + "}";
        String fragmentShader = "#ifdef GL_ES\n" //
                + "#define LOWP lowp\n" //
                + "precision mediump float;\n" //
                + "#else\n" //
                + "#define LOWP \n" //
                + "#endif\n" +
                        "varying LOWP vec4 vColor;\n" +
                        "varying vec2 vTexCoord;\n" +
                        "uniform sampler2D u_texture;\n" +        //texture 0
                        "uniform sampler2D u_texture1;\n" +
                        "uniform sampler2D u_mask;\n" +

            "uniform float time;\n" +


                        "void main(void) {\n" +
                        "\t//sample the colour from the first texture\n" +
                        "\tvec4 texColor0 = texture2D(u_texture, vTexCoord);\n" +
                        "\n" +
                        "\t//sample the colour from the second texture\n" +
                        "\tvec4 texColor1 = texture2D(u_texture1, vTexCoord);\n" +
            "\n" +
            "vec2 distort = vec2(vTexCoord.x - time, vTexCoord.y);\n" +
                        "\n" +
                        "\t//get the mask; we will only use the alpha channel\n" +
                        "\tfloat mask = texture2D(u_mask, distort).a;\n" +
                        "\n" +
                        "\t//interpolate the colours based on the mask\n" +
                        "\tgl_FragColor = vColor * mix(texColor0, texColor1, mask);\n" +
                        "}";
        ShaderProgram shader = new ShaderProgram(vertexShader, fragmentShader);
        //we must check the shader for compile errors
        if (!shader.isCompiled()) {
            // A compile failure surfaces as an exception from the constructor, carrying the shader
            // log.
            throw new IllegalArgumentException("Error compiling shader: " + shader.getLog());
        }
        return shader;
    }

    public void start() {
        start = true;
        time = -1;
    }

    public void present(SpriteBatch batchScene, float deltaTime, float x, float y) {

        if (start) {

            batchScene.end();
            batch.begin();

            // Example: speed 0.5 at delta 0.016 adds 0.008 a frame, about 250 frames from -1 to 1.
            // The final step that would reach 1 is not taken, so time stays below 1.
            if (time + SPEED*deltaTime < 1f) {
                time += SPEED*deltaTime;
                // Set between begin and end because SpriteBatch.begin binds its shader.
                shader.setUniformf("time", time);
            }
            else start = false;


            batch.end();
            batchScene.begin();
        }
    }

    public void dispose() {
        // The batch was handed the shader, so it does not dispose it.
        batch.dispose();
        shader.dispose();
    }

    public void restoreCompleted() {
    }
}
