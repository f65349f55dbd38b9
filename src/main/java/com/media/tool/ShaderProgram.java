/*
 * The constructor compiles both sources through loadShader, links them and keeps the program id.
 * The location getters and release all work on that id. Failure at any step leaves the id at 0
 * instead of throwing.
 */
package com.media.tool;

import android.opengl.GLES20;
import android.util.Log;

/**
 * A GL program linked from one vertex and one fragment shader (written from FrameRenderer and
 * VrRenderer, its users). It must be made and released on the thread that owns the GL context.
 */
public class ShaderProgram {
    public static final String TAG = "ShaderProgram";

    /**
     * 0 means there is no usable program, either because the build failed or because release ran.
     */
    private int programId;

    /**
     * A shader that fails to compile or a program that fails to link is logged and leaves id 0,
     * which GL draws nothing with.
     */
    public ShaderProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        // If either shader fails, the constructor stops here with programId still 0.
        if (vertexShader == 0 || fragmentShader == 0) {
            return;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // The shaders stay alive while attached, so they can be flagged for deletion now.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        // A failed link also deletes the program, so no unusable program id is left behind.
        if (status[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "link failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return;
        }
        programId = program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // 0 is GL_FALSE. The info log is read before the shader is deleted, and 0 goes back to the
        // constructor as the failure mark.
        if (status[0] == 0) {
            Log.e(TAG, "compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    public int getProgramId() {
        return programId;
    }

    public int getAttribLocation(String name) {
        // -1 when the linked program has no active attribute by that name; the same holds for
        // uniforms below.
        return GLES20.glGetAttribLocation(programId, name);
    }

    public int getUniformLocation(String name) {
        return GLES20.glGetUniformLocation(programId, name);
    }

    public void release() {
        // Zeroing the id makes a second release do nothing.
        if (programId != 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
        }
    }
}
