/*
 * Opens a camera preview, draws it with OpenGL ES 2 and forwards the raw frames to an encoder.
 * onResume opens the camera that GlobalVariable names, picks the supported preview size nearest to
 * setVideoSize, and stores the size actually used. The inner renderer creates a SurfaceTexture on
 * the GL thread, and whichever of the two comes second links camera and texture through
 * attachPreviewTexture under the view's lock. Each new texture frame requests one redraw,
 * letterboxed to the frame's aspect, while the preview callback passes every NV21 frame to
 * mVideoEncoder when one is set. onPause releases the camera before pausing the GL thread.
 */
package com.gartavel.chicameforwin.audiovideosample;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;

import com.gartavel.chicameforwin.GlobalVariable;
import com.gartavel.chicameforwin.encoder.MediaVideoEncoder;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Previews the camera that GlobalVariable.getCamera() names. The preview goes to a SurfaceTexture
 * that the GL renderer draws, keeping the frame's aspect; each NV21 preview frame also goes to the
 * video encoder while one is set.
 */
public class CameraGLView extends GLSurfaceView {
	private static final String TAG = "CameraGLView";
	/** The renderer keeps the frame's aspect by its viewport (mode 1 of LiveViewFragment's labels). */
	private static final int SCALE_KEEP_ASPECT_VIEWPORT = 1;

	private final CameraSurfaceRenderer mRenderer = new CameraSurfaceRenderer();
	private Camera mCamera;
	/**
	 * Written on the main thread and read by the GL thread in onDrawFrame, hence volatile; after
	 * onResume they hold the landscape preview size.
	 */
	private volatile int mVideoWidth;
	private volatile int mVideoHeight;
	private volatile MediaVideoEncoder mVideoEncoder;

	private final Camera.PreviewCallback mPreviewCallback = new Camera.PreviewCallback() {
		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			// Read once into a local so that clearing the encoder between the check and the call
			// cannot cause a call on null.
			final MediaVideoEncoder encoder = mVideoEncoder;
			if (encoder != null) {
				encoder.frameAvailable(data);
			}
		}
	};

	public CameraGLView(Context context) {
		this(context, null);
	}

	public CameraGLView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The client version must be set before setRenderer, which starts the GL thread. With
		// RENDERMODE_WHEN_DIRTY a frame is drawn only when onFrameAvailable requests one.
		setEGLContextClientVersion(2);
		setRenderer(mRenderer);
		setRenderMode(RENDERMODE_WHEN_DIRTY);
	}

	/** The size wanted; onResume takes the camera's supported size nearest to it. */
	public void setVideoSize(int width, int height) {
		mVideoWidth = width;
		mVideoHeight = height;
	}

	/** Width of the frames that the camera really delivers, once resumed. */
	public int getVideoWidth() {
		return mVideoWidth;
	}

	public int getVideoHeight() {
		return mVideoHeight;
	}

	public int getScaleMode() {
		return SCALE_KEEP_ASPECT_VIEWPORT;
	}

	public void setVideoEncoder(MediaVideoEncoder encoder) {
		mVideoEncoder = encoder;
	}

	@Override
	public void onResume() {
		// super.onResume resumes the GL thread, so onSurfaceCreated may run at the same time as
		// the rest of this method.
		super.onResume();
		final GlobalVariable globalVariable = (GlobalVariable) getContext().getApplicationContext();
		final Camera camera;
		try {
			camera = Camera.open(globalVariable.getCamera());
		} catch (RuntimeException e) {
			Log.e(TAG, "cannot open camera " + globalVariable.getCamera(), e);
			return;
		}
		final Camera.Parameters params = camera.getParameters();
		// camera sizes are landscape
		final int wantedWidth = Math.max(mVideoWidth, mVideoHeight);
		final int wantedHeight = Math.min(mVideoWidth, mVideoHeight);
		// Picks the size with the smallest sum of width and height differences; the strict
		// comparison keeps the first of tied sizes. For a wanted 1280 x 720 with 640 x 480, 1280 x
		// 960 and 1920 x 1080 on offer, the distances are 880, 240 and 1000, so 1280 x 960 wins.
		Camera.Size nearest = null;
		for (Camera.Size size : params.getSupportedPreviewSizes()) {
			if (nearest == null || Math.abs(size.width - wantedWidth) + Math.abs(size.height - wantedHeight)
					< Math.abs(nearest.width - wantedWidth) + Math.abs(nearest.height - wantedHeight)) {
				nearest = size;
			}
		}
		params.setPreviewSize(nearest.width, nearest.height);
		params.setPreviewFormat(ImageFormat.NV21);
		camera.setParameters(params);
		// Read back after setParameters so mVideoWidth and mVideoHeight hold what the camera
		// really delivers; getVideoWidth, getVideoHeight and the aspect in onDrawFrame all use
		// these.
		final Camera.Size size = camera.getParameters().getPreviewSize();
		mVideoWidth = size.width;
		mVideoHeight = size.height;
		// Set before startPreview so the very first frame can already reach an encoder.
		camera.setPreviewCallback(mPreviewCallback);
		// Shares the view's lock with attachPreviewTexture and onPause, so the camera is never
		// linked to a texture while it is being released.
		synchronized (this) {
			mCamera = camera;
			attachPreviewTexture();
		}
		camera.startPreview();
	}

	@Override
	public void onPause() {
		synchronized (this) {
			if (mCamera != null) {
				// Clearing the callback first stops any more frames from reaching the encoder
				// before the camera is stopped and released.
				mCamera.setPreviewCallback(null);
				mCamera.stopPreview();
				mCamera.release();
				mCamera = null;
			}
		}
		// The camera goes before the GL thread pauses; the SurfaceTexture is replaced in the next
		// onSurfaceCreated.
		super.onPause();
	}

	/** Points the open camera at the renderer's SurfaceTexture once both exist. */
	private synchronized void attachPreviewTexture() {
		// Does nothing until both exist; called from both onResume and onSurfaceCreated, so the
		// later caller completes the link.
		if (mCamera != null && mRenderer.mSurfaceTexture != null) {
			try {
				mCamera.setPreviewTexture(mRenderer.mSurfaceTexture);
			} catch (IOException e) {
				Log.e(TAG, "setPreviewTexture:", e);
			}
		}
	}

	/** Draws the camera's SurfaceTexture (an external OES texture) on the GL thread. */
	private final class CameraSurfaceRenderer implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {
		/**
		 * The SurfaceTexture's transform matrix maps the quad's texture coordinates onto the
		 * camera image, including any flip or crop of the stream.
		 */
		private static final String VERTEX_SHADER =
				"uniform mat4 uTexMatrix;\n"
				+ "attribute vec4 aPosition;\n"
				+ "attribute vec4 aTextureCoord;\n"
				+ "varying vec2 vTextureCoord;\n"
				+ "void main() {\n"
				+ "  gl_Position = aPosition;\n"
				+ "  vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n"
				+ "}\n";
		/**
		 * An external OES sampler is required to sample the texture that a SurfaceTexture fills.
		 */
		private static final String FRAGMENT_SHADER =
				"#extension GL_OES_EGL_image_external : require\n"
				+ "precision mediump float;\n"
				+ "uniform samplerExternalOES sTexture;\n"
				+ "varying vec2 vTextureCoord;\n"
				+ "void main() {\n"
				+ "  gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
				+ "}\n";
		/** x, y, s, t of a full-viewport triangle strip */
		private final FloatBuffer mVertices = ByteBuffer.allocateDirect(16 * 4).order(ByteOrder.nativeOrder())
				.asFloatBuffer().put(new float[] {-1, -1, 0, 0, 1, -1, 1, 0, -1, 1, 0, 1, 1, 1, 1, 1});
		/**
		 * Refilled from the SurfaceTexture every frame before drawing.
		 */
		private final float[] mTexMatrix = new float[16];
		/**
		 * Volatile because the GL thread creates it and attachPreviewTexture may read it from the
		 * main thread.
		 */
		private volatile SurfaceTexture mSurfaceTexture;
		private int mProgram;
		private int mTexture;
		private int mViewWidth;
		private int mViewHeight;

		@Override
		public void onSurfaceCreated(GL10 unused, EGLConfig config) {
			// Runs for every new EGL context, including after a pause, so texture, program and
			// SurfaceTexture are all rebuilt here and the old SurfaceTexture is released.
			final int[] textures = new int[1];
			GLES20.glGenTextures(1, textures, 0);
			mTexture = textures[0];
			// External textures allow only linear or nearest filtering and edge clamping, so these
			// are set explicitly.
			GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTexture);
			GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
			GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
			mProgram = GLES20.glCreateProgram();
			GLES20.glAttachShader(mProgram, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
			GLES20.glAttachShader(mProgram, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
			GLES20.glLinkProgram(mProgram);
			if (mSurfaceTexture != null) {
				mSurfaceTexture.release();
			}
			final SurfaceTexture surfaceTexture = new SurfaceTexture(mTexture);
			surfaceTexture.setOnFrameAvailableListener(this);
			mSurfaceTexture = surfaceTexture;
			// Links the new texture to the camera if onResume already opened it; otherwise
			// onResume makes the link later.
			attachPreviewTexture();
		}

		@Override
		public void onSurfaceChanged(GL10 unused, int width, int height) {
			mViewWidth = width;
			mViewHeight = height;
		}

		@Override
		public void onDrawFrame(GL10 unused) {
			GLES20.glClearColor(0, 0, 0, 1);
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
			// updateTexImage latches the newest camera frame into the texture and must run on the
			// GL thread that owns the context; the matrix read next belongs to that frame.
			mSurfaceTexture.updateTexImage();
			mSurfaceTexture.getTransformMatrix(mTexMatrix);
			// the largest viewport of the frame's aspect that fits the view, centred
			final double aspect = (double) mVideoWidth / mVideoHeight;
			int width = mViewWidth;
			int height = (int) (mViewWidth / aspect);
			if (height > mViewHeight) {
				height = mViewHeight;
				width = (int) (mViewHeight * aspect);
			}
			GLES20.glViewport((mViewWidth - width) / 2, (mViewHeight - height) / 2, width, height);
			GLES20.glUseProgram(mProgram);
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
			GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTexture);
			final int position = GLES20.glGetAttribLocation(mProgram, "aPosition");
			final int textureCoord = GLES20.glGetAttribLocation(mProgram, "aTextureCoord");
			// Position and texture coordinates interleave in one buffer: stride 16 bytes,
			// positions from float 0 and texture coordinates from float 2 of each vertex.
			mVertices.position(0);
			GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, mVertices);
			GLES20.glEnableVertexAttribArray(position);
			mVertices.position(2);
			GLES20.glVertexAttribPointer(textureCoord, 2, GLES20.GL_FLOAT, false, 16, mVertices);
			GLES20.glEnableVertexAttribArray(textureCoord);
			GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(mProgram, "uTexMatrix"), 1, false, mTexMatrix, 0);
			// Four vertices as a triangle strip make two triangles covering the whole viewport.
			GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		}

		@Override
		public void onFrameAvailable(SurfaceTexture surfaceTexture) {
			// May arrive on any thread; requestRender only flags a redraw for the GL thread.
			requestRender();
		}

		private int loadShader(int type, String source) {
			final int shader = GLES20.glCreateShader(type);
			GLES20.glShaderSource(shader, source);
			GLES20.glCompileShader(shader);
			return shader;
		}
	}
}
