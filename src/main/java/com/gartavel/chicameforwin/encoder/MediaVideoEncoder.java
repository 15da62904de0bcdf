/*
 * Configures an H.264 MediaCodec from the frame size and GlobalVariable's frame rate and bit rate,
 * and rearranges each NV21 frame into the codec's semi-planar layout while copying it in.
 */
package com.gartavel.chicameforwin.encoder;

import android.app.Activity;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.gartavel.chicameforwin.GlobalVariable;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * H.264 encoder for the camera's NV21 preview frames, which go in as YUV 4:2:0 semi-planar, at
 * GlobalVariable's frame rate and bit rate (Mbit/s).
 */
public class MediaVideoEncoder extends MediaEncoder {
	private static final String MIME_TYPE = "video/avc";
	/**
	 * One second between key frames.
	 */
	private static final int I_FRAME_INTERVAL = 1;

	private final int mWidth;
	private final int mHeight;
	private final int mFrameRate;
	private final int mBitRate;

	public MediaVideoEncoder(MediaMuxerWrapper muxer, MediaEncoderListener listener, int width, int height, Activity activity) {
		super(muxer, listener);
		mWidth = width;
		mHeight = height;
		final GlobalVariable globalVariable = (GlobalVariable) activity.getApplication();
		mFrameRate = globalVariable.getFrame_rate();
		// For example, a setting of 4 becomes 4000000 bits per second.
		mBitRate = globalVariable.getBitrate() * 1000000;
	}

	@Override
	void prepare() throws IOException {
		final MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, mWidth, mHeight);
		format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
		format.setInteger(MediaFormat.KEY_BIT_RATE, mBitRate);
		format.setInteger(MediaFormat.KEY_FRAME_RATE, mFrameRate);
		format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, I_FRAME_INTERVAL);
		mMediaCodec = MediaCodec.createEncoderByType(MIME_TYPE);
		mMediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
		mMediaCodec.start();
		// Called only after start, so the listener may begin recording as soon as it hears this.
		mListener.onPrepared(this);
	}

	/** Called with each NV21 preview frame of mWidth x mHeight. */
	public void frameAvailable(byte[] nv21) {
		encode(nv21);
	}

	/** NV21 has the chroma as V,U pairs; semi-planar input wants U,V. */
	@Override
	protected void fillInputBuffer(ByteBuffer input, byte[] nv21) {
		final int ySize = mWidth * mHeight;
		// Luma is copied unchanged; the loop then swaps each chroma pair. For 640 x 480, ySize is
		// 307200 and the loop runs while i + 1 < 460800, swapping 76800 pairs, so 460800 bytes
		// enter the buffer.
		input.put(nv21, 0, ySize);
		for (int i = ySize; i + 1 < ySize * 3 / 2; i += 2) {
			input.put(nv21[i + 1]);
			input.put(nv21[i]);
		}
	}
}
