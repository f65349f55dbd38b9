/*
 * Draws decoded video frames with OpenGL ES 2.0 into a rectangle the user can zoom and pan.
 * onSurfaceCreated builds the YUV and RGB shader programs and the three plane textures.
 * onSurfaceChanged and setFrameSize recompute the fitted rectangle in fitFrame. Gesture calls
 * (scaleBy, the double-tap zoom animation, onScroll) move drawRect through scaleAt and
 * clampToBounds and set needsRedraw, and drawFrame advances any animation, maps drawRect to clip
 * space and draws one textured quad. In mode 0 the animation listener fills the Y, U and V
 * textures; any other mode shows a bitmap that is uploaded lazily on the GL thread.
 */
package com.media.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import player.AnimationListener;
import player.GestureRenderer;

public class FrameRenderer implements GestureRenderer{
    public static final String TAG = "c";

    /**
     * Rotates the position about Z by uPreferredRotation radians and passes the texture coordinate
     * through unchanged.
     */
    private static final String YUV_VERTEXT =
        "attribute vec4 aPosition;"
        + "attribute vec2 aTextureCoord;"
        + "uniform float uPreferredRotation;"
        + "varying mediump vec2 vTextureCoord;"
        + "void main () {"
            + "mat4 rotationMatrix = mat4(cos(uPreferredRotation), -sin(uPreferredRotation), 0.0, 0.0,"
            + "sin(uPreferredRotation), cos(uPreferredRotation), 0.0, 0.0,"
            + "0.0, 0.0, 1.0, 0.0,"
            + "0.0, 0.0, 0.0, 1.0);"
            + "gl_Position = aPosition * rotationMatrix;"
            + "vTextureCoord = aTextureCoord;"
        + "}";

    /**
     * Reads the red channel of each of the three single-channel plane textures and converts that
     * YUV triple to RGB, clamping each channel to 0..1.
     */
    private static final String YUV_FRAGMENT =
            "varying mediump vec2 vTextureCoord;"
            +"uniform sampler2D SamplerY;"
            +"uniform sampler2D SamplerU;"
            +"uniform sampler2D SamplerV;"
            +"void main () {"
                +"highp float y = texture2D(SamplerY, vTextureCoord).r;"
                +"highp float u = texture2D(SamplerU, vTextureCoord).r;"
                +"highp float v = texture2D(SamplerV, vTextureCoord).r;"
                +"highp float r = clamp(y + 1.4022 * v - 0.7011, 0.0, 1.0);"
                +"highp float g = clamp(y - 0.3456 * u - 0.7145 * v + 0.53005, 0.0, 1.0);"
                +"highp float b = clamp(y + 1.771 * u - 0.8855, 0.0, 1.0);"
                +"gl_FragColor = vec4(r,g,b,1.0);"
            +"}";

    private static final String RGB_VERTEXT =
            "attribute vec4 aPosition;"
            + "attribute vec2 aTextureCoord;"
            + "uniform float uPreferredRotation;"
            + "varying mediump vec2 vTextureCoord;"
            + "void main () {"
                + "mat4 rotationMatrix = mat4(cos(uPreferredRotation), -sin(uPreferredRotation), 0.0, 0.0,"
                + "sin(uPreferredRotation), cos(uPreferredRotation), 0.0, 0.0,"
                + "0.0, 0.0, 1.0, 0.0,"
                + "0.0, 0.0, 0.0, 1.0);"
                + "gl_Position = aPosition * rotationMatrix;"
                + "vTextureCoord = aTextureCoord;"
            + "}";

    private static final String RGB_FRAGMENT =
            "precision mediump float;"
            +"varying mediump vec2 vTextureCoord;"
            +"uniform sampler2D sTexture;"
            +"void main () {"
                +"vec4 color = texture2D(sTexture, vTextureCoord);"
                +"gl_FragColor = color;"
            +"}";

    public ShaderProgram yuvProgram;
    public ShaderProgram rgbProgram;


    public int yuvRotationLoc;
    public int yuvPositionLoc;
    public int yuvTexCoordLoc;

    public int yuvSamplerYLoc;
    public int yuvSamplerULoc;
    public int yuvSamplerVLoc;

    public int rgbRotationLoc;
    public int rgbPositionLoc;
    public int rgbTexCoordLoc;
    public int rgbSamplerLoc;

    public AnimationListener animationListener;

    /**
     * Zero selects the YUV path in drawFrame; any other value selects the bitmap RGB path.
     */
    public int mode = 0;

    public FrameRenderer(Context context, int mode) {
        this.mode = mode;
    }

    @Override
    public void drawFrame() {
        // Nothing is drawn unless a redraw was requested or a YUV frame is flagged, so idle frames
        // do no GL work.
        if(!hasYuvFrame && !needsRedraw)
            return;

        updateAnimation();

        // The viewport is reset from the current view size on every frame.
        GLES20.glViewport(0, 0, (int)viewWidth, (int)viewHeight);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // This sets the color for the next clear; the clear above uses the same color, which
        // onSurfaceCreated set before the first frame.
        GLES20.glClearColor(48/255.0f, 50/255.0f, 63/255.0f, 1.0f);

        int positionLoc;
        int texCoordLoc;

        if(mode != 0) {
            GLES20.glUseProgram(rgbProgram.getProgramId());
            // A rotation of 0 turns the shader's matrix into the identity.
            GLES20.glUniform1f(rgbRotationLoc, 0);
            positionLoc = rgbPositionLoc;
            texCoordLoc = rgbTexCoordLoc;
            // The bitmap from setBitmap is uploaded here, on the GL thread, and only while no RGB
            // texture exists. Without a pending bitmap nothing is drawn. setFrameSize then refits
            // drawRect to the bitmap's size, and recycle frees the bitmap's pixels once they are
            // in the texture.
            if(rgbTextureId == -1 ) {
                if(pendingBitmap != null){
                    uploadBitmap(pendingBitmap);
                    setFrameSize(pendingBitmap.getWidth(), pendingBitmap.getHeight());
                    pendingBitmap.recycle();
                    pendingBitmap = null;
                } else {
                    return;
                }   
            }
             
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, rgbTextureId);
            GLES20.glUniform1i(rgbSamplerLoc, 0);
        } else {
            GLES20.glUseProgram(yuvProgram.getProgramId());
            GLES20.glUniform1f(yuvRotationLoc, 0);
            positionLoc = yuvPositionLoc;
            texCoordLoc = yuvTexCoordLoc;
            // The listener fills the three plane textures; a return of 0 means no frame is ready,
            // and the draw is skipped.
            if(animationListener.drawFrame(yTextureId, uTextureId, vTextureId) == 0) {
                // 没有合适的纹理
                return;
            }
            // Sampler units 0, 1 and 2 match the units on which initShaders created the Y, U and V
            // textures.
            GLES20.glUniform1i(yuvSamplerYLoc, 0);
            GLES20.glUniform1i(yuvSamplerULoc, 1);
            GLES20.glUniform1i(yuvSamplerVLoc, 2);
        }

        // Converts drawRect from view pixels to clip space with x/viewWidth*2-1, so with viewWidth
        // 1000 a left edge of 250 becomes -0.5. The order left-top, right-top, left-bottom,
        // right-bottom forms the two triangles of a strip.
        float[] vertexArray = new float[8];
        vertexArray[0] = drawRect.left/viewWidth*2 - 1;
        vertexArray[1] = drawRect.top/viewHeight*2 - 1;
        vertexArray[2] = drawRect.right/viewWidth*2 - 1;
        vertexArray[3] = drawRect.top/viewHeight*2 - 1;
        vertexArray[4] = drawRect.left/viewWidth*2 - 1;
        vertexArray[5] = drawRect.bottom/viewHeight*2 - 1;
        vertexArray[6] = drawRect.right/viewWidth*2 - 1;
        vertexArray[7] = drawRect.bottom/viewHeight*2 - 1;

        // GL reads client-side arrays from native memory, so the buffer is direct and in native
        // byte order. The stride of 8 is two floats of 4 bytes each.
        FloatBuffer vertex = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertex.put(vertexArray, 0, 8);
        ((Buffer) vertex).position(0);
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 8, vertex);
        GLES20.glEnableVertexAttribArray(positionLoc);

        // t is 1 at drawRect's smaller y, which lies lower in clip space, so the texture row at t
        // 0 appears at the upper edge of the quad.
        float[] textureArray = new float[]{0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f,0.0f };
        FloatBuffer texture = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        texture.put(textureArray, 0, 8);
        ((Buffer) texture).position(0);
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 8, texture);
        GLES20.glEnableVertexAttribArray(texCoordLoc);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    @Override
    public void setAnimationListener(AnimationListener listener) {
        this.animationListener = listener;
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        Log.d(TAG, "onSurfaceChanged w: " + width + ", h: " + height);
        viewWidth  = width;
        viewHeight = height;

        // Refits to the new view size, which also resets the zoom to 1.
        fitFrame();
        
        GLES20.glViewport(0, 0, width, height);
        GlUtil.checkGlError("glViewport");
        needsRedraw = true;
    }

    @Override
    public void onSurfaceCreated(int width, int height) {
        Log.d(TAG, "onSurfaceCreated w: " + width + ", h: " + height);
        viewWidth  = width;
        viewHeight = height;

        //Initial shaders
        initShaders();

        // initShaders has just created the programs and plane textures; drawFrame uses them
        // without null checks, so this callback has to run first.
        GLES20.glViewport(0, 0, width, height);
        GlUtil.checkGlError("glViewport");
        GLES20.glClearColor(48/255.0f, 50/255.0f, 63/255.0f, 1.0f);
    }

    @Override
    public void setFilter(int vid, float width, float height, float degree) {

    }

    @Override
    public void setFrameSize(int width, int height) {
        Log.d(TAG, "setFrameSize w: " + width + ", h: " + height);
        // An unchanged size returns early, so a repeated call does not send fitFrame to reset the
        // current zoom.
        if((videoWidth == width) && (videoHeight == height))
            return;

        videoWidth  = width;
        videoHeight = height;

        //initial draw data
        fitFrame();
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // The bitmap is only stored here; drawFrame uploads it later, because GL calls need the
        // render thread's context.
        pendingBitmap = bitmap;
    }

    @Override
    public void onSurfaceDestroyed() {
        // Deleting textures needs the GL context to still be current. Resetting the ids to -1 lets
        // drawFrame's RGB path upload a bitmap again.
        Log.d(TAG, "onSurfaceDestroyed");
        //destroy texture
        if(rgbTextureId != -1) {
            int [] textures = {rgbTextureId};
            GLES20.glDeleteTextures(1, textures, 0);
            rgbTextureId = -1;
        }

        if(yTextureId != -1) {
            int [] textures = {yTextureId};
            GLES20.glDeleteTextures(1, textures, 0);
            yTextureId = -1;
        }
        if(uTextureId != -1) {
            int [] textures = {uTextureId};
            GLES20.glDeleteTextures(1, textures, 0);
            uTextureId = -1;
        }
        if(vTextureId != -1) {
            int [] textures = {vTextureId};
            GLES20.glDeleteTextures(1, textures, 0);
            vTextureId = -1;
        }
        hasYuvFrame = false;
        needsRedraw = false;

        yuvProgram.release();
        rgbProgram.release();
    }

    /**
     * Compiles both programs, looks up their attribute and uniform locations, and creates the Y, U
     * and V textures on units 0, 1 and 2. It must run on the GL thread with a current context.
     */
    public final void initShaders() {
        yuvProgram = new ShaderProgram( YUV_VERTEXT, YUV_FRAGMENT);
        rgbProgram = new ShaderProgram( RGB_VERTEXT, RGB_FRAGMENT);

        yuvRotationLoc = yuvProgram.getUniformLocation("uPreferredRotation");
        yuvPositionLoc = yuvProgram.getAttribLocation("aPosition");
        yuvTexCoordLoc = yuvProgram.getAttribLocation("aTextureCoord");
        yuvSamplerYLoc = yuvProgram.getUniformLocation("SamplerY");
        yuvSamplerULoc = yuvProgram.getUniformLocation("SamplerU");
        yuvSamplerVLoc = yuvProgram.getUniformLocation("SamplerV");
        yTextureId  = GlUtil.createTexture(GLES20.GL_TEXTURE0);
        uTextureId  = GlUtil.createTexture(GLES20.GL_TEXTURE1);
        vTextureId  = GlUtil.createTexture(GLES20.GL_TEXTURE2);

        rgbRotationLoc = rgbProgram.getUniformLocation("uPreferredRotation");
        rgbPositionLoc = rgbProgram.getAttribLocation("aPosition");
        rgbTexCoordLoc = rgbProgram.getAttribLocation("aTextureCoord");
        rgbSamplerLoc = rgbProgram.getUniformLocation("sTexture");

        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
    }

    /**
     * scale is the current zoom relative to the fitted baseRect. fitFrame sets minScale to 1,
     * midScale to the zoom at which the frame fills the view, and maxScale to midScale plus 3.
     */
    public float scale = 1.0f;
    public float minScale = 1.0f;
    public float midScale = 1.0f;
    public float maxScale = 1.0f;

    @Override
    public void requestFit() {
        // Only sets the flag; the fill zoom is applied on the next fitFrame.
        fitPending = true;
    }

    @Override
    public void startZoomAnimation(PointF point) {
        animFocus = point;

        //choose a end scale, and animate to it
        animStartScale = scale;
        // Above midScale, the end scale goes back to midScale. With no zoom range (all three
        // scales equal) it goes to maxScale. Otherwise it goes to whichever of midScale and
        // minScale is nearer by ratio: with minScale 1 and midScale 3.16, scale 1 gives 3.16 > 1
        // and picks midScale, while scale 2 gives 1.58 < 2 and picks minScale.
        if(scale > midScale) {
            animEndScale = midScale;
        } else if(midScale == scale && scale == minScale) {
            animEndScale = maxScale;
        } else if(midScale/scale > scale/minScale) {
            animEndScale = midScale;
        } else {
            animEndScale = minScale;
        }

        animStartTime = AnimationUtils.currentAnimationTimeMillis();
        animating     = true;

        if(animationListener != null) {
            animationListener.onAnimationStart();
        }
    }

    @Override
    public void setScaleMode(int mode) {
        this.scaleMode = mode;
    }

    /**
     * Length of the zoom animation in milliseconds.
     */
    private static final int DURATION = 300;
    public Interpolator interpolator  = new AccelerateDecelerateInterpolator();
    public boolean animating = false;
    public long animStartTime;
    public float animStartScale = 1.0f;
    public float animEndScale = 1.0f;
    public PointF animFocus = new PointF();

    public float viewWidth   = 0;
    public float viewHeight  = 0;
    public float videoWidth  = 0;
    public float videoHeight = 0;

    public Bitmap pendingBitmap;
    public int rgbTextureId = -1;
    public int yTextureId = -1;
    public int uTextureId = -1;
    public int vTextureId = -1;

    public boolean fitPending;
    public boolean needsRedraw;
    public boolean hasYuvFrame;

    public int scaleMode = 0;
    /**
     * drawRect is the on-screen frame in view pixels, with y growing upward as in clip space;
     * baseRect is its fitted form at scale 1.
     */
    public RectF drawRect = new RectF();
    public RectF baseRect = new RectF();

    // scaleMode 1 stretches the frame over the whole view; any other mode
    // keeps the frame's aspect ratio and centers it inside the view.
    public final void fitFrame() {
        // Zero heights would divide by zero below, so fitting waits until both the view size and
        // the frame size are known.
        if((viewHeight <= 0) || (videoHeight <= 0))
            return;

        float viewSize  = viewWidth/viewHeight;
        float frameSize = videoWidth/videoHeight;

        if(scaleMode == 1) {
            baseRect.set(0, 0, viewWidth, viewHeight);
        } else {
            // Example: a view of 1080x1920 (ratio 0.5625) showing a 1920x1080 frame (ratio 1.78)
            // pads top and bottom, giving a height of about 607.5 and a top of about 656.
            if( viewSize >= frameSize) {
                //pad the left and right
                baseRect.set((viewWidth - viewHeight*frameSize)/2, 
                    0, (viewWidth - viewHeight*frameSize)/2+viewHeight*frameSize, viewHeight);
            } else {
                //pad the top bottom
                baseRect.set(0, (viewHeight - viewWidth/frameSize)/2, 
                    viewWidth, (viewHeight - viewWidth/frameSize)/2 + viewWidth/frameSize);
            }
        }

        drawRect.set(baseRect);
        minScale = scale = 1.0f;
        // midScale is the zoom that fills the padded dimension. A left edge of 0 means the padding
        // is vertical, so in the example 1920/607.5 gives about 3.16 and maxScale is 6.16. In
        // scaleMode 1 the rectangle fills the view and midScale is 1.
        midScale = (drawRect.left == 0)?(viewHeight/drawRect.height()):(viewWidth/drawRect.width());
        maxScale = midScale + 3.0f;

        Log.d(TAG, "initQuadData minScale: " + minScale + ", midScale: " + midScale + ", maxScale: " + maxScale);

        // scale was just reset to 1, so the factor equals midScale and zooms straight to the fill
        // size; clampToBounds then recenters the frame whatever the focus.
        if(fitPending) {
            scaleAt(midScale/scale, new PointF(0, 0));
        }
    }


    public final void updateAnimation() {
        if(animating) {
            // The interpolated absolute target scale is divided by the current scale, because
            // scaleAt expects a relative factor.
            int timeDelta = (int)(AnimationUtils.currentAnimationTimeMillis() - animStartTime);
            if(timeDelta < DURATION) {
                float fraction = interpolator.getInterpolation(timeDelta/(float)DURATION);
                scaleAt((animStartScale + fraction*(animEndScale - animStartScale))/scale, animFocus);
            } else {
                // At the end the zoom snaps to the exact end scale and stores it, then notifies
                // the listener.
                scaleAt(animEndScale/scale, animFocus);
                scale = animEndScale;
                animating = false;
                if(animationListener != null) {
                    animationListener.onAnimationEnd();
                }
            }
        }
    }

    //the resulting scale is limited to minScale ~ maxScale
    public final void scaleAt(float scale, PointF focus) {

        // Limits the relative factor so the resulting scale stays in range: with this.scale 5 and
        // maxScale 6.16, a factor of 2 becomes 1.232.
        if(this.scale*scale > maxScale) {
            scale = maxScale/this.scale;
        } else if(this.scale*scale < minScale) {
            scale = minScale/this.scale;
        }

        this.scale *= scale;

        float newWidth  = drawRect.width()*scale;
        float newHeight = drawRect.height()*scale;

        // The growth is split in proportion to the focus point's distance from each edge, so the
        // point under the focus stays in place. Focus y is flipped with viewHeight - y because
        // touch y grows downward while drawRect's y grows upward.
        float newLeft = drawRect.left - (newWidth-drawRect.width())*(focus.x-drawRect.left)/drawRect.width();
        float newTop  = drawRect.top - (newHeight-drawRect.height())*(viewHeight-focus.y-drawRect.top)/drawRect.height();

        drawRect.set(newLeft, newTop, newLeft+newWidth, newTop+newHeight);

        clampToBounds();

        needsRedraw = true;
    }

    public final void clampToBounds() {
        float maxX = viewWidth;
        float minX = 0;
        float maxY = viewHeight;
        float minY = 0;

        // A rectangle narrower than the view is centered, since minX and maxX become its centered
        // edges. A wider one is shifted until it covers 0..viewWidth without a gap. The same rule
        // applies vertically below.
        if(drawRect.width() < viewWidth) {
            minX = (viewWidth - drawRect.width())/2;
            maxX = (viewWidth + drawRect.width())/2;
        }

        if(drawRect.left > minX) {
            drawRect.offset( minX - drawRect.left, 0);
        }
        if(drawRect.right < maxX) {
            drawRect.offset( maxX - drawRect.right, 0);
        }
        if(drawRect.height() < viewHeight) {
            minY = (viewHeight - drawRect.height())/2;
            maxY = (viewHeight + drawRect.height())/2;
        }
        if(drawRect.top > minY) {
            drawRect.offset( 0, minY-drawRect.top);
        }
        if(drawRect.bottom < maxY) {
            drawRect.offset( 0, maxY-drawRect.bottom);
        }
    }

    public void uploadBitmap(Bitmap bitmap) {
        // createTexture leaves the new texture bound on unit 0, so texImage2D uploads into it.
        rgbTextureId  = GlUtil.createTexture(GLES20.GL_TEXTURE0);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, bitmap, GLES20.GL_UNSIGNED_BYTE, 0); 
        GlUtil.checkGlError("glTexImage2D");
    }

    @Override
    public void onScroll(float x, float y) {
        // Pans only along an axis where the frame is larger than the view. y is added rather than
        // subtracted because drawRect's y axis points up.
        if(drawRect.width() > viewWidth) {
            drawRect.offset(-x, 0);
        }
        if(drawRect.height() > viewHeight) {
            drawRect.offset( 0, y );
        }
        clampToBounds();

        needsRedraw = true;
    }

    @Override
    public void onFling(float x, float y) {
	
    }
    @Override
    public void scaleBy(float scale, PointF focus) {
        // Passes the square of the factor to scaleAt, so a factor of 1.1 zooms by 1.21.
        scaleAt(scale*scale, focus);
    }
}
