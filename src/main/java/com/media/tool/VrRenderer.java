/*
 * Renders a textured sphere mesh with OpenGL ES 2.0, seen by a camera that orbits the origin at
 * distance 500 × zoom, in one viewport or two side-by-side viewports. Frames come either as three
 * Y/U/V textures that the AnimationListener fills and a shader converts to RGB, or as a Bitmap
 * uploaded once. Scroll, fling, scale, sensor input from setFilter and mode changes only update
 * fields and set dirty. drawFrame then advances the 500 ms animation and the fling, rebuilds the
 * matrices and draws. onSurfaceCreated must run first, because it builds the programs, textures
 * and meshes that drawing uses.
 */
package com.media.tool;

import static android.opengl.GLES20.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import player.AnimationListener;
import player.GestureRenderer;

import java.nio.Buffer;

public class VrRenderer implements GestureRenderer {
	public static final String TAG = "f";

	/** 视频源类型，0表示YUV，1表示bitmap. */
	public int sourceType = 0;

	// 多模
	public int projectionMode = 0; // 初始全景，值为0；初始小行星，值为1；初始小世界，值为2；
	public final float initialZoom = 1.5f;

	public float maxZoom = 1.5f; // 初始全景时，最大缩小1.5倍；初始小行星时，最大缩小1倍；初始小世界时，最大缩小2.5倍；
	public float minZoom = 0.2f; // 初始全景时，最大放大0.2倍；初始小行星时，最大放大0.2倍；初始小世界时，最大放大1.75倍；
	public float zoomLimit = 2f; // 初始全景时，缩放极限最大缩小2倍；初始小行星时，缩放极限最大缩小1.05倍；初始小世界时，缩放极限最大缩小3倍；
	// 这里三种模式最大缩小倍数不一样，是因为小行星模式刚打开时被缩到了1倍（为的是看全图），而全景模式和小世界刚打开时是最大图（最大时的视野大小不一样而已）；
	// （这里的最大缩小倍数是相对于原图而言的）
	public float zoomStep = 0.1f; // 初始全景时，缩放步长0.1；初始小行星时，缩放步长0.1；初始小世界时，缩放步长1.5；

	/** 是否多屏显示. */
	public boolean dualView = false;

	/** 屏幕个数. */
	public int viewCount = 1;

	/** 动画插值器. */
	public Interpolator interpolator;
	/** 动画是否正在播放. */
	public boolean animating = false;

	/**
	 * Set only by setFilter's reset branch. While it is true, updateAnimation also eases sensorZ
	 * from sensorZFrom to sensorZTo, and it is cleared together with animating once 500 ms have
	 * passed.
	 */
	public boolean sensorAnimating = false;

	/** 动画开始时的时间. */
	public long animStartTime;
	/** 相应动画参数的开始、结束值. */
	public float angleZFrom, angleZTo, angleYFrom, angleYTo;
	/**
	 * Captured by onFling. updateFling recomputes the angles each frame as these plus the distance
	 * travelled, instead of adding increments, so frame timing does not change where the fling
	 * ends.
	 */
	public float flingStartAngleZ, flingStartAngleY;
	/** fling事件的速度，距离，时间. */
	public float flingSpeed;
	public float flingDuration;
	public long flingStartTime;
	/** fling事件的方向矢量. */
	public float flingUnitX;
	public float flingUnitY;
	/**
	 * True when no fling is running. onScroll, scaleBy, setMode and setDualView set it to cancel a
	 * running fling, so updateFling stops overwriting the angles.
	 */
	public boolean flingFinished = true;

	/** FOV. */
	public float fov = 100;

	/**
	 * Start and end FOV of the 500 ms animation. setFilter's reset branch makes them equal, so the
	 * FOV holds still there.
	 */
	public float fovFrom, fovTo;

	/** 模型变换矩阵. */
	public float[] modelMatrix = new float[16];
	/** 相机观测矩阵. */
	public float[] viewMatrix = new float[16];
	/**
	 * Used for the second viewport only. updateMatrices refreshes it from rightAzimuth, and only
	 * while dualView is set.
	 */
	public float[] viewMatrixRight = new float[16];
	/** 投影变换矩阵. */
	public float[] projectionMatrix = new float[16];
	/** 翻转矩阵,用于归一化整个渲染出的图像. */
	public float[] flipMatrix = new float[16];
	/** 相机坐标. */
	public float[] eyePosition = new float[3];

	/** Z方向和Y方向上的旋转角度. */
	public float angleZ, angleY;

	/** zoom值. */
	public float zoom = 0.5f;
	public float zoomFrom, zoomTo;

	/** 屏幕宽高比. */
	public float aspect;

	/** surface已被创建，可进行绘制操作. */
	public boolean ready = true;

	/** 需要重新绘制. */
	public boolean dirty = true;

	/** 是否绘制叠加球面. */
	public boolean drawEnabled = false;
	/** 叠加球面的绘制模式，0=正反面，1=仅正面，2=仅背面. */
	public int eyeMode = 2;

	/**
	 * A value of -1 means no texture exists. release uses it to skip deletion, and drawScene
	 * uploads the pending bitmap only while rgbTexture is -1.
	 */
	public int yTexture = -1;
	public int uTexture = -1;
	public int vTexture = -1;
	public int rgbTexture = -1;
	public int bitmapTexture = -1;
	public int surfaceWidth, surfaceHeight;

	// yuv
	public int yuvPosLoc;
	public int yuvTexCoordLoc;
	public int yuvTexMatrixLoc;
	public int yuvMvpLoc;
	public int yuvSamplerYLoc;
	public int yuvSamplerULoc;
	public int yuvSamplerVLoc;
	public ShaderProgram yuvProgram;

	// bitmap
	public Bitmap pendingBitmap; // 待上传纹理的bitmap位图
	public int rgbPosLoc, rgbTexCoordLoc, rgbTexMatrixLoc, rgbMvpLoc, rgbSamplerLoc;
	public ShaderProgram rgbProgram;

	// 临时矩阵，用于简化每次创建局部矩阵.
	public float[] mvTemp = new float[16];
	/**
	 * Holds projection × view × model for the viewport currently being drawn, and is refilled by
	 * each drawScene call.
	 */
	public float[] mvpMatrix = new float[16];
	
	public SphereMesh sphereMesh;
	public SphereMesh sphereMeshFront;
	public SphereMesh sphereMeshBack;
	
	public int frameWidth;
	public int frameHeight;

	public AnimationListener listener;

	
	public float rightAzimuth = 1.5f;
	/**
	 * Camera azimuth in degrees for the single or left view. setDualView sets it to -1.5, so the
	 * two cameras sit 3 degrees apart around the Y axis.
	 */
	public float azimuth = 0.f;
	public float elevation = 0;// 仰角
	
	/**
	 * Equals 180/π. The sensor angles given to setFilter are treated as radians and converted with
	 * it.
	 */
	public final float RAD_TO_DEG = 57.29578f;

	public VrRenderer(Context context, int type) {
		this.interpolator = new AccelerateDecelerateInterpolator();
		float density = context.getResources().getDisplayMetrics().density;
		// density × 160 is the screen's pixels per inch. With density 2 this gives 320 × 386.0878
		// × 0.15 ≈ 18532, which onFling and updateFling use as a constant deceleration in pixels
		// per second squared.
		flingDeceleration = density * 160.0f * 386.0878f * 0.15f;
		this.sourceType = type;
	}

	@Override
	public void setAnimationListener(AnimationListener listener) {
		this.listener = listener;
	}

	@Override
	public void setFilter(int index, float x, float y, float z) {
		// Index 0 delivers new sensor angles, and index 1 asks for them to be absorbed at the next
		// delivery. Any other index folds them into the gesture angles and animates the tilt back
		// to zero.
		switch (index) {
		case 0:
			// 保存原始传感器角度，若有待同步请求则将其并入当前角度.
			sensorX = x;
			sensorY = y;
			sensorZ = z;
			// updateMatrices renders angleY + sensorY and angleZ − sensorX (in degrees).
			// Subtracting here cancels that, so the view does not jump at the moment of sync, and
			// only later sensor changes move it.
			if (syncPending) {
				syncPending = false;
				angleY -= y * RAD_TO_DEG;
				angleZ += x * RAD_TO_DEG;
			}
			break;
		case 1:
			// 在下一次传感器更新时同步角度.
			syncPending = true;
			break;
		default:
			// 将传感器角度并入当前角度，并以动画方式将x轴旋转复位.
			angleY = angleY + sensorY * RAD_TO_DEG;
			angleZ = angleZ - sensorX * RAD_TO_DEG;
			sensorY = 0;
			sensorX = 0;
			// From and to are equal for FOV, zoom and both angles, so the animation started here
			// only moves sensorZ from its current value to 0.
			fovFrom = fovTo = fov;
			zoomFrom = zoomTo = zoom;
			angleZTo = angleZ;
			angleZFrom = angleZ;
			angleYTo = angleY;
			angleYFrom = angleY;
			sensorZTo = 0;
			sensorZFrom = sensorZ;

			animating = true;
			sensorAnimating = true;
			animStartTime = AnimationUtils.currentAnimationTimeMillis();
			break;
		}
		dirty = true;
	}

	public float tiltOffset = 0f; // 暂废弃
	/** 重力加速度. */
	public final float flingDeceleration;
	public float sensorX;
	public float sensorY;
	public float sensorZ;
	public float sensorZTo;
	public float sensorZFrom;

	public boolean pendingTap;
	public boolean syncPending = false;

	@Override
	public void drawFrame() {
		Log.d(TAG, "onDrawFrame");
		// ready is true from construction until release, so until then a frame is drawn on every
		// call.
		if (ready || dirty) {
			updateAnimation();
			updateFling();
			updateMatrices();
			/** 绘制上一次更新后的状态时需要判断当前是否单双屏. */
			int partWidth = (int) (surfaceWidth * 1.f / viewCount);
			int height = surfaceHeight;
			for (int i = 0; i < viewCount; i++) {
				int offsetX = partWidth * i;
				glViewport(offsetX, 0, partWidth, height);
				// glClear ignores the viewport but honours the scissor box. The scissor therefore
				// keeps drawScene's clear for one view from wiping the other.
				glEnable(GL_SCISSOR_TEST);
				glScissor(offsetX, 0, partWidth, height);
				if (i == 1) {
					drawScene(flipMatrix, modelMatrix, this.viewMatrixRight, projectionMatrix);
				} else {
					drawScene(flipMatrix, modelMatrix, this.viewMatrix, projectionMatrix);
				}
				// Must follow drawScene, because it reuses the mvpMatrix that drawScene just
				// computed for this view.
				drawSphereFaces(drawEnabled, eyeMode, flipMatrix);
				glDisable(GL_SCISSOR_TEST);
			}
		}
	}

	@Override
	public void onSurfaceChanged(int width, int height) {
		Log.d(TAG, "onSurfaceChanged w: " + width + ", h: " + height);
		this.surfaceWidth = width;
		this.surfaceHeight = height;
		glViewport(0, 0, width, height);
		GlUtil.checkGlError("glViewport");
		// The aspect is per view. A 2000 × 1000 surface gives 2.0 with one view and 1.0 with two.
		this.aspect = width * 1.f / viewCount / height;

		// computeFov takes the whole surface's ratio, not the per-view aspect.
		fov = computeFov(width, height);
		Matrix.perspectiveM(projectionMatrix, 0, fov, aspect, 1, 10000.0f);
		dirty = true;
	}

	@Override
	public void setBitmap(Bitmap bitmap) {
		this.pendingBitmap = bitmap;
	}

	public void onSingleTap() {
		this.pendingTap = true;
	}

	public void onLongPress(PointF mid) {
	}

	@Override
	public void onSurfaceCreated(int w, int h) {
		Log.d(TAG, "onSurfaceCreated w: " + w + ", h: " + h);
		this.surfaceWidth = w;
		this.surfaceHeight = h;

		// 创建shader和球面网格.
		createRenderer();
		// Do initial viewport setup here.
		glViewport(0, 0, w, h);
		GlUtil.checkGlError("glViewport");
		this.aspect = w * 1.f / viewCount / h;
		fov = computeFov(w, h);

		// Create projection matrix.
		Matrix.perspectiveM(projectionMatrix, 0, fov, aspect, 1, 10000.0f);

		// Create view matrix
		Matrix.setIdentityM(this.viewMatrix, 0);
		// These identity matrices are placeholders. updateMatrices overwrites them before each
		// draw.
		Matrix.setIdentityM(this.viewMatrixRight, 0);

		// make flip matrix
		Matrix.setIdentityM(flipMatrix, 0);
		// flipMatrix negates Y. Because it is passed as the texture matrix, each texture
		// coordinate t becomes −t.
		Matrix.scaleM(flipMatrix, 0, 1, -1, 1);
		glClearColor(0x30 / 255.f, 0x32 / 255.f, 0x3F / 255.f, 1.0f);
		Log.d(TAG, "onSurfaceCreated");
	}

	@Override
	public void setFrameSize(int width, int height) {
		this.frameWidth = width;
		this.frameHeight = height;
	}

	@Override
	public void release() {
		if (rgbTexture != -1) {
			glDeleteTextures(1, new int[] { rgbTexture }, 0);
			rgbTexture = -1;
		}
		if (yTexture != -1) {
			glDeleteTextures(1, new int[] { yTexture }, 0);
			yTexture = -1;
		}
		if (uTexture != -1) {
			glDeleteTextures(1, new int[] { uTexture }, 0);
			uTexture = -1;
		}
		if (vTexture != -1) {
			glDeleteTextures(1, new int[] { vTexture }, 0);
			vTexture = -1;
		}

		// With both flags cleared, drawFrame skips drawing until something sets dirty again.
		ready = false;
		dirty = false;
		yuvProgram.release();
		rgbProgram.release();
	}

	/** 根据宽高比和当前模式计算FOV. */
	public final float computeFov(int w, int h) {
		float ratio = (float) w / h;
		// The thresholds 1.2 and 0.833 (about 1/1.2) split landscape, portrait and near-square
		// surfaces, and each mode has its own three values. For example, 1920 × 1080 gives a ratio
		// of 1.78, so 70° in mode 0, 120° in mode 1 and 60° otherwise.
		if (projectionMode == 0) {
			if (ratio > 1.2f) {
				return 70.f;
			} else if (ratio < 0.833f) {
				return 100;
			} else {
				return 85;
			}
		} else if (projectionMode == 1) {
			if (ratio > 1.2f) {
				return 120.f;
			} else if (ratio < 0.833f) {
				return 145;
			} else {
				return 130;
			}
		} else {
			if (ratio > 1.2f) {
				return 60.f;
			} else if (ratio < 0.833f) {
				return 90;
			} else {
				return 70;
			}
		}
	}

	/** 创建绘制用的shader. */
	public final void createRenderer() {
		Log.d(TAG, "createRenderer in");
		String vs = "uniform mat4 uMVPMatrix;" + "uniform mat4 uTextureMatrix;" + "attribute vec4 aPosition;" + "attribute vec4 aTextureCoord;"
				+ "varying mediump vec2 vTextureCoord;" + "void main () {" + "gl_Position = uMVPMatrix * aPosition * vec4(1, -1, 1, 1);"
				+ "vTextureCoord = (uTextureMatrix * aTextureCoord).xy;" + "}";
		// Each constant offset equals its chroma coefficient times 0.5 (1.4022 × 0.5 = 0.7011;
		// 0.3456 × 0.5 + 0.7145 × 0.5 = 0.53005; 1.771 × 0.5 = 0.8855). U and V are thus centred
		// on 0.5, Y is used as sampled, and results are clamped to 0..1.
		String fs = "varying mediump vec2 vTextureCoord;" + "uniform sampler2D SamplerY;" + "uniform sampler2D SamplerU;" + "uniform sampler2D SamplerV;"
				+ "void main () {" + "highp float y = texture2D(SamplerY, vTextureCoord).r;" + "highp float u = texture2D(SamplerU, vTextureCoord).r;" + "highp float v = texture2D(SamplerV, vTextureCoord).r;" + "highp float r = clamp(y + 1.4022 * v - 0.7011, 0.0, 1.0);"
				+ "highp float g = clamp(y - 0.3456 * u - 0.7145 * v + 0.53005, 0.0, 1.0);" + "highp float b = clamp(y + 1.771 * u - 0.8855, 0.0, 1.0);" + "gl_FragColor = vec4(r,g,b,1.0);" + "}";
		yuvProgram = new ShaderProgram(vs, fs);
		yuvPosLoc = yuvProgram.getAttribLocation("aPosition");
		yuvTexCoordLoc = yuvProgram.getAttribLocation("aTextureCoord");
		yuvTexMatrixLoc = yuvProgram.getUniformLocation("uTextureMatrix");
		yuvMvpLoc = yuvProgram.getUniformLocation("uMVPMatrix");
		yuvSamplerYLoc = yuvProgram.getUniformLocation("SamplerY");
		yuvSamplerULoc = yuvProgram.getUniformLocation("SamplerU");
		yuvSamplerVLoc = yuvProgram.getUniformLocation("SamplerV");
		// Created on units 0, 1 and 2 to match the values that drawScene assigns to SamplerY,
		// SamplerU and SamplerV.
		yTexture = GlUtil.createTexture(GL_TEXTURE0);
		uTexture = GlUtil.createTexture(GL_TEXTURE1);
		vTexture = GlUtil.createTexture(GL_TEXTURE2);

		String rgbVs = "uniform mat4 uMVPMatrix;" + "uniform mat4 uTextureMatrix;" + "attribute vec4 aPosition;" + "attribute vec4 aTextureCoord;" + "varying mediump vec2 vTextureCoord;" + "void main () {"
				+ "gl_Position = uMVPMatrix * aPosition * vec4(1, -1, 1, 1);" + "vTextureCoord = (uTextureMatrix * aTextureCoord).xy;" + "}";
		String rgbFs = "precision mediump float;" + "varying mediump vec2 vTextureCoord;" + "uniform sampler2D sTexture;" + "void main () {" + "vec4 color = texture2D(sTexture, vTextureCoord);"
				+ "gl_FragColor = color;" + "}";
		rgbProgram = new ShaderProgram(rgbVs, rgbFs);
		rgbPosLoc = rgbProgram.getAttribLocation("aPosition");
		rgbTexCoordLoc = rgbProgram.getAttribLocation("aTextureCoord");
		rgbTexMatrixLoc = rgbProgram.getUniformLocation("uTextureMatrix");
		rgbMvpLoc = rgbProgram.getUniformLocation("uMVPMatrix");
		rgbSamplerLoc = rgbProgram.getUniformLocation("sTexture");

		// With depth testing off, later draws cover earlier ones, so the overlay spheres drawn
		// after the main sphere end up on top. Culling keeps only the triangles whose winding
		// matches glFrontFace.
		glDisable(GL_DEPTH_TEST);
		glEnable(GL_CULL_FACE);
		glFrontFace(GL_CW);

		sphereMesh = new SphereMesh(180, 0, 0f, 0, 500, 1, 1f);
		sphereMeshFront = new SphereMesh(180, 0, 0f, 0, 500, 1, 0.075f);
		sphereMeshBack = new SphereMesh(180, 0, 0f, 0, 500, 1, -0.075f);
		Log.d(TAG, "createRenderer out");
	}

	public final void drawSphereFaces(boolean drawEnabled, int mode, float[] flipMatrix) {
		if (!drawEnabled) {
			return;
		}
		boolean drawFront, drawBack;
		// Mode 2 draws only the back overlay, mode 1 only the front, and any other value draws
		// both.
		if (mode == 2) {
			drawFront = false;
			drawBack = true;
		} else if (mode == 1) {
			drawFront = true;
			drawBack = false;
		} else {
			drawFront = true;
			drawBack = true;
		}
		glUseProgram(rgbProgram.getProgramId());
		{
			glActiveTexture(GL_TEXTURE0);
			glBindTexture(GL_TEXTURE_2D, bitmapTexture);
			glUniform1i(rgbSamplerLoc, 0);
			glUniformMatrix4fv(rgbTexMatrixLoc, 1, false, flipMatrix, 0);
			glUniformMatrix4fv(rgbMvpLoc, 1, false, mvpMatrix, 0);

			// Blending lets the transparent parts of the overlay texture show the scene drawn
			// beneath.
			glEnable(GL_BLEND);
			glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);

			if (drawFront) {
				glFrontFace(GL_CW);

				glEnableVertexAttribArray(rgbPosLoc);
				glVertexAttribPointer(rgbPosLoc, 3, GL_FLOAT, false, sphereMeshFront.getStride(), sphereMeshFront.getVertexBuffer());
				GlUtil.checkGlError("glVertexAttribPointer");
				glEnableVertexAttribArray(rgbTexCoordLoc);
				glVertexAttribPointer(rgbTexCoordLoc, 2, GL_FLOAT, false, sphereMeshFront.getStride(),
						((Buffer) sphereMeshFront.getVertexBuffer().duplicate()).position(3));
				GlUtil.checkGlError("glVertexAttribPointer");

				for (int i = 0; i < sphereMeshBack.getIndexCounts().length; ++i) {
					glDrawElements(GL_TRIANGLES, sphereMeshFront.getIndexCounts()[i], GL_UNSIGNED_SHORT, sphereMeshFront.getIndexBuffers()[i]);
				}
			}
			if (drawBack) {
				// With culling on, switching the front-face winding to CCW keeps the triangles
				// that the front pass dropped.
				glFrontFace(GL_CCW);
				glEnableVertexAttribArray(rgbPosLoc);
				glVertexAttribPointer(rgbPosLoc, 3, GL_FLOAT, false, sphereMeshBack.getStride(), sphereMeshBack.getVertexBuffer());
				GlUtil.checkGlError("glVertexAttribPointer");
				glEnableVertexAttribArray(rgbTexCoordLoc);
				glVertexAttribPointer(rgbTexCoordLoc, 2, GL_FLOAT, false, sphereMeshBack.getStride(),
						((Buffer) sphereMeshBack.getVertexBuffer().duplicate()).position(3));
				GlUtil.checkGlError("glVertexAttribPointer");

				for (int i = 0; i < sphereMeshBack.getIndexCounts().length; ++i) {
					glDrawElements(GL_TRIANGLES, sphereMeshBack.getIndexCounts()[i], GL_UNSIGNED_SHORT, sphereMeshBack.getIndexBuffers()[i]);
				}
			}
			glDisable(GL_BLEND);
		}
	}

	public final void drawScene(float[] flipMatrix, float[] modelMatrix, float[] viewMatrix, float[] projMatrix) {
		// Builds projection × view × model through mvTemp. With multiplyMM's column-vector
		// convention, the model transform acts on a vertex first.
		Matrix.multiplyMM(mvTemp, 0, projMatrix, 0, viewMatrix, 0);
		Matrix.multiplyMM(mvpMatrix, 0, mvTemp, 0, modelMatrix, 0);

		// 清空绘制缓存.
		glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
		glClearColor(0x30 / 255.f, 0x32 / 255.f, 0x3F / 255.f, 1.0f);

		glFrontFace(GL_CW);

		// draw triangle.
		int posLoc;
		int texCoordLoc;
		int texMatrixLoc;
		int mvpMatrixLoc;
		if (sourceType == 0) {
			// 上传yuv数据.
			glUseProgram(yuvProgram.getProgramId());
			{
				// The listener fills the three textures for this frame. A return of 0 means there
				// is nothing to show, so this view stays cleared and empty.
				if (listener.drawFrame(yTexture, uTexture, vTexture) == 0) {
					return;
				}
				glUniform1i(yuvSamplerYLoc, 0);
				glUniform1i(yuvSamplerULoc, 1);
				glUniform1i(yuvSamplerVLoc, 2);

				posLoc = yuvPosLoc;
				texCoordLoc = yuvTexCoordLoc;
				texMatrixLoc = yuvTexMatrixLoc;
				mvpMatrixLoc = yuvMvpLoc;
			}
		} else {
			// upload bitmap data.
			glUseProgram(rgbProgram.getProgramId());
			{
				// The bitmap is uploaded only while no RGB texture exists, then recycled and
				// dropped. Until setBitmap supplies one, nothing is drawn.
				if (rgbTexture == -1) {
					if (pendingBitmap != null) {
						uploadBitmap(pendingBitmap);
						setFrameSize(pendingBitmap.getWidth(), pendingBitmap.getHeight());
						pendingBitmap.recycle();
						pendingBitmap = null;
					} else {
						return;
					}
				}
				glActiveTexture(GL_TEXTURE0);
				glBindTexture(GL_TEXTURE_2D, rgbTexture);
				glUniform1i(rgbSamplerLoc, 0);

				posLoc = rgbPosLoc;
				texCoordLoc = rgbTexCoordLoc;
				texMatrixLoc = rgbTexMatrixLoc;
				mvpMatrixLoc = rgbMvpLoc;
			}
		}

		glEnableVertexAttribArray(posLoc);
		glVertexAttribPointer(posLoc, 3, GL_FLOAT, false, sphereMesh.getStride(), sphereMesh.getVertexBuffer());
		GlUtil.checkGlError("glVertexAttribPointer");

		glEnableVertexAttribArray(texCoordLoc);
		// Texture coordinates follow the three position floats in each interleaved vertex. A
		// duplicate positioned at element 3 gives their start without moving the shared buffer's
		// own position, which the position pointer uses.
		glVertexAttribPointer(texCoordLoc, 2, GL_FLOAT, false, sphereMesh.getStride(), ((Buffer) sphereMesh.getVertexBuffer().duplicate()).position(3));
		GlUtil.checkGlError("glVertexAttribPointer");

		glUniformMatrix4fv(texMatrixLoc, 1, false, flipMatrix, 0);
		glUniformMatrix4fv(mvpMatrixLoc, 1, false, mvpMatrix, 0);
		// Each index buffer holds unsigned 16-bit indices and is drawn as a separate triangle
		// list, with its count taken from getIndexCounts at the same position.
		for (int i = 0; i < sphereMesh.getIndexCounts().length; ++i) {
			glDrawElements(GL_TRIANGLES, sphereMesh.getIndexCounts()[i], GL_UNSIGNED_SHORT, sphereMesh.getIndexBuffers()[i]);
		}
		Log.d(TAG, "onDrawFrame finish");
	}

	/** 更新模型矩阵和观测矩阵. */
	public final void updateMatrices() {
		// The local angleY is the clamped elevation, not the field this.angleY used below.
		// Clamping to ±85° keeps the eye off the Y axis, where the (0, 1, 0) up vector would be
		// parallel to the viewing direction.
		float angleY = elevation = Math.max(-85, Math.min(85, elevation));
		double angleYRad = (float) Math.toRadians(90.f - angleY);
		double angleZRad = (float) Math.toRadians(azimuth);
		// Converts spherical to Cartesian coordinates, with polar angle 90° − elevation and radius
		// 500 × zoom. For example, elevation 0, azimuth 0 and zoom 0.5 put the eye at (250, 0, 0).
		eyePosition[0] = (float) (500.f * zoom * Math.sin(angleYRad) * Math.cos(angleZRad));
		eyePosition[1] = (float) (500.f * zoom * Math.cos(angleYRad));
		eyePosition[2] = (float) (500.f * zoom * Math.sin(angleYRad) * Math.sin(angleZRad));

		Matrix.setLookAtM(viewMatrix, 0, eyePosition[0], eyePosition[1], eyePosition[2], 0.f, 0.f, 0.f, 0f, 1.0f, 0.0f);

		// 右眼, 设置右眼矩阵
		if (dualView) {
			// The right eye keeps the same elevation and distance and changes only the azimuth,
			// overwriting eyePosition with its coordinates.
			double angleZRad2 = (float) Math.toRadians(rightAzimuth);
			eyePosition[0] = (float) (500.f * zoom * Math.sin(angleYRad) * Math.cos(angleZRad2));
			eyePosition[1] = (float) (500.f * zoom * Math.cos(angleYRad));
			eyePosition[2] = (float) (500.f * zoom * Math.sin(angleYRad) * Math.sin(angleZRad2));
			Matrix.setLookAtM(viewMatrixRight, 0, eyePosition[0], eyePosition[1], eyePosition[2], 0.f, 0.f, 0.f, 0f, 1.0f, 0.0f);
		}

		// 模型变换矩阵，用于对球面进行角度调整
		Matrix.setRotateM(modelMatrix, 0, 90, 1, 0, 0);
		// Rotations apply to vertices in reverse order. The Z rotation acts first, then Y, then
		// the sensor tilt about X, then the fixed 90° about X.
		Matrix.rotateM(modelMatrix, 0, sensorZ * RAD_TO_DEG, 1, 0, 0);
		Matrix.rotateM(modelMatrix, 0, this.angleY + sensorY * RAD_TO_DEG, 0, 1.0f, 0.0f);
		Matrix.rotateM(modelMatrix, 0, this.angleZ - sensorX * RAD_TO_DEG, 0, 0.0f, 1.0f);
		// Rebuilt every frame because updateAnimation may have changed fov.
		Matrix.perspectiveM(projectionMatrix, 0, fov, aspect, 1, 10000.0f);
	}

	/** 更新动画状态. */
	public final void updateAnimation() {
		if (animating) {
			// Progress runs over 500 ms along an accelerate-decelerate curve. At 125 ms the input
			// is 0.25 and t ≈ 0.146; at 250 ms, t = 0.5.
			int timeSinceStart = (int) (AnimationUtils.currentAnimationTimeMillis() - animStartTime);
			float t = interpolator.getInterpolation(timeSinceStart / 500.f);
			fov = fovFrom + ((fovTo - fovFrom) * t);

			zoom = zoomFrom + ((zoomTo - zoomFrom) * t);

			// The sensor terms undo the offsets that setMode put into angleZFrom and angleYFrom.
			// At t = 0 the angles are unchanged, and at the end the rendered angles equal angleZTo
			// and angleYTo.
			angleZ = angleZFrom + ((angleZTo - angleZFrom) * t) + sensorX * RAD_TO_DEG; // 这个是Y轴旋转！
			angleY = angleYFrom + ((angleYTo - angleYFrom) * t) - sensorY * RAD_TO_DEG; // 这个是Z轴旋转！

			if (sensorAnimating) {
				sensorZ = sensorZFrom + ((sensorZTo - sensorZFrom) * t); // 这个是x轴旋转！
			}
			// onAnimationEnd fires once, on the first update at or past 500 ms.
			if (timeSinceStart >= 500) {
				animating = false;
				this.sensorAnimating = false;
				if (listener != null) {
					listener.onAnimationEnd();
				}
			}
		}
	}

	/** 计算fling事件静止时的动画状态. */
	public final void updateFling() {
		if (!flingFinished) {
			final long curTime = AnimationUtils.currentAnimationTimeMillis();
			final float elapsed = curTime - flingStartTime;
			float time = elapsed / 1000;
			// This is uniform deceleration: v·t − a·t²/2 peaks at t = v/a, which equals
			// flingDuration, so the angle never swings back. For example, v = 3000 px/s and a ≈
			// 18532 stop after about 162 ms at about 243 px, which is 36.4° at the 0.15°/px rate
			// onScroll also uses.
			float dist = flingSpeed * time - flingDeceleration * time * time / 2;
			angleZ = flingStartAngleZ + flingUnitX * dist * 0.15f;

			angleY = flingStartAngleY + flingUnitY * dist * 0.15f;

			if (elapsed >= flingDuration) {
				flingFinished = true;
				if (listener != null) {
					listener.onAnimationEnd();
				}
			}
		}
	}

	@Override
	public void onScroll(float distanceX, float distanceY) {
		// A drag turns the view by 0.15° per pixel. The negated X term makes a positive distanceX
		// decrease angleZ.
		angleZ += -distanceX * 0.15f;
		angleY += distanceY * 0.15f;

		dirty = true;
		this.flingFinished = true;
	}

	@Override
	public void onFling(float velocityX, float velocityY) {
		this.flingSpeed = (float) Math.hypot(velocityX, velocityY);
		// Milliseconds until the speed reaches zero under flingDeceleration. A zero speed gives 0
		// ms, so the fling ends on the next update.
		this.flingDuration = this.flingSpeed / this.flingDeceleration * 1000;
		this.flingStartTime = AnimationUtils.currentAnimationTimeMillis();
		this.flingStartAngleZ = angleZ;
		this.flingStartAngleY = angleY;

		// Normalised velocities.
		flingUnitX = flingSpeed == 0 ? 1f : velocityX / flingSpeed;
		flingUnitY = flingSpeed == 0 ? 1f : velocityY / flingSpeed;

		dirty = true;
		flingFinished = false;
		if (listener != null) {
			listener.onAnimationStart();
		}
	}

	@Override
	public void scaleBy(float scale, PointF focusPoint) {
		Log.d(TAG, "onScale : " + scale);
		// A scale above 1 lowers zoom and moves the camera closer. Mode 0 divides twice: zoom 0.5
		// with scale 1.25 gives 0.32 there and 0.4 in other modes, before clamping to
		// minZoom..maxZoom.
		zoom *= 1f / scale;

		if (projectionMode == 0) {
			zoom *= 1f / scale;
		}
		zoom = Math.min(zoom, maxZoom); // 最大和最小缩放有限制
		zoom = Math.max(zoom, minZoom);

		dirty = true;
		flingFinished = true;
	}

	public void onDisplayChanged(int rotation) {
	}

	/** 使用GLUtils直接上传RGB位图数据，并为其创建GLES2的纹理. */
	public void uploadBitmap(Bitmap bitmap) {
		// 新生成一个RGB纹理，保存它的ID.
		this.rgbTexture = GlUtil.createTexture(GL_TEXTURE0);
		// 使用GLUtils上传bitmap数据.
		GLUtils.texImage2D(GL_TEXTURE_2D, 0, GL_RGBA, bitmap, GL_UNSIGNED_BYTE, 0);
		GlUtil.checkGlError("glTexImage2D");
	}

	/** 外部状态设置. */

	public void setMode(int mode) {
		// The mode is stored first so that computeFov picks the new mode's values.
		this.projectionMode = mode;
		this.fovTo = computeFov(surfaceWidth, surfaceHeight);
		switch (this.projectionMode) {
		case 0:
			this.zoomTo = 0.5f;
			this.angleZTo = 0.f;
			this.angleYTo = 0.f;
			this.maxZoom = 1.5f;
			this.minZoom = 0.2f;
			this.zoomLimit = 2f;
			this.zoomStep = 0.1f;
			break;
		case 1:
			this.zoomTo = 1.f;
			this.angleZTo = 0.f;
			this.angleYTo = 85.f;
			this.maxZoom = 1f;
			this.minZoom = 0.2f;
			this.zoomLimit = 1.05f;
			this.zoomStep = 0.1f;
			break;
		default:
			this.zoomTo = 2.f;
			this.angleZTo = 0.f;
			this.angleYTo = 0.f;
			this.maxZoom = 2.5f;
			this.minZoom = 1.75f;
			this.zoomLimit = 3f;
			this.zoomStep = 1.5f;
			break;
		}
		// Java's % keeps the sign, so 725° becomes 5° and −370° becomes −10°. The animation toward
		// 0° then turns less than one full lap.
		angleZ = angleZ % 360; // 模式改变时，将角度归一化
		angleY = angleY % 360;

		animating = true;
		if (listener != null) {
			listener.onAnimationStart();
		}

		fovFrom = fov;
		zoomFrom = zoom;
		// Folding in the sensor offset, which updateAnimation later removes, makes the animation
		// start from the orientation currently on screen.
		angleZFrom = -sensorX * RAD_TO_DEG + angleZ;
		angleYFrom = sensorY * RAD_TO_DEG + angleY;
		animStartTime = AnimationUtils.currentAnimationTimeMillis();
		dirty = true;
		flingFinished = true;
	}

	public void setDualView(boolean dualView) {
		// Returns early when the value is unchanged, so the azimuth and aspect are left as they
		// are.
		if (this.dualView == dualView) {
			return;
		}
		this.dualView = dualView;
		if (dualView) {
			this.viewCount = 2;
			this.azimuth = -1.5f;
		} else {
			this.viewCount = 1;
			this.azimuth = 0.f;
		}
		// Only aspect changes here, for example 2400 × 1080 split in two gives 1.11. The
		// projection picks it up in the next updateMatrices, while fov keeps its value.
		this.aspect = surfaceWidth * 1.f / viewCount / surfaceHeight;
		dirty = true;
		flingFinished = true;
	}
}
