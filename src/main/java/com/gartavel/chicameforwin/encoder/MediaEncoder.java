/*
 * Base class that pairs a MediaCodec with a draining thread. The required order is: construction,
 * which registers the encoder with its muxer; prepare, which creates and starts mMediaCodec; and
 * startRecording, which fixes the time origin and runs run on a new thread. encode feeds frames
 * from the caller's thread, and stopRecording queues an empty end-of-stream buffer. run moves
 * output to the muxer until it sees that flag, then releases codec and muxer and calls onStopped.
 */
package com.gartavel.chicameforwin.encoder;

import android.media.MediaCodec;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Base of the encoders: feeds frames to a MediaCodec and drains its output on its own thread into
 * the MediaMuxerWrapper. Stopping sends end of stream; once it has been drained the codec and the
 * muxer are released and the listener hears onStopped.
 */
public abstract class MediaEncoder implements Runnable {
	private static final String TAG = "MediaEncoder";
	/**
	 * Ten milliseconds: the wait for a free input buffer per frame, and the wait for output on
	 * each drain step.
	 */
	protected static final long TIMEOUT_USEC = 10000;

	public interface MediaEncoderListener {
		void onPrepared(MediaEncoder encoder);
		void onStopped(MediaEncoder encoder);
	}

	protected final MediaMuxerWrapper mMuxer;
	protected final MediaEncoderListener mListener;
	protected MediaCodec mMediaCodec;
	private volatile boolean mIsCapturing;
	private long mStartTimeUs;
	/**
	 * Stays -1 until the codec reports its output format; output before that is not written.
	 */
	private int mTrackIndex = -1;

	public MediaEncoder(MediaMuxerWrapper muxer, MediaEncoderListener listener) {
		mMuxer = muxer;
		mListener = listener;
		muxer.addEncoder(this);
	}

	/** Creates and starts mMediaCodec, then tells the listener. */
	abstract void prepare() throws IOException;

	/** Copies one frame into the codec's input buffer. */
	protected abstract void fillInputBuffer(ByteBuffer input, byte[] frame);

	synchronized void startRecording() {
		// Presentation times are microseconds since this moment, so the first frame is stamped
		// near zero.
		mStartTimeUs = System.nanoTime() / 1000;
		mIsCapturing = true;
		new Thread(this, getClass().getSimpleName()).start();
	}

	synchronized void stopRecording() {
		if (!mIsCapturing) {
			return;
		}
		// Cleared before end of stream is queued, so any later encode drops its frame; both
		// methods hold the lock, so no frame can follow end of stream. The -1 timeout waits
		// without limit for an input buffer.
		mIsCapturing = false;
		queueInput(null, MediaCodec.BUFFER_FLAG_END_OF_STREAM, -1);
	}

	/** Encodes one frame while recording; a frame that finds no free input buffer in time is dropped. */
	protected synchronized void encode(byte[] frame) {
		if (mIsCapturing) {
			queueInput(frame, 0, TIMEOUT_USEC);
		}
	}

	private void queueInput(byte[] frame, int flags, long timeoutUs) {
		final int index = mMediaCodec.dequeueInputBuffer(timeoutUs);
		if (index < 0) {
			return;
		}
		final ByteBuffer input = mMediaCodec.getInputBuffer(index);
		// For end of stream nothing is put, so position stays 0 and an empty buffer carries only
		// the flag; for a frame, the position after fillInputBuffer is the byte count queued
		// below.
		input.clear();
		if (frame != null) {
			fillInputBuffer(input, frame);
		}
		mMediaCodec.queueInputBuffer(index, 0, input.position(), System.nanoTime() / 1000 - mStartTimeUs, flags);
	}

	/** Drains the codec's output into the muxer until end of stream. */
	@Override
	public void run() {
		final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
		try {
			while (true) {
				final int index = mMediaCodec.dequeueOutputBuffer(info, TIMEOUT_USEC);
				if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
					// The muxer starts as soon as this single track is added.
					mTrackIndex = mMuxer.addTrack(mMediaCodec.getOutputFormat());
				} else if (index >= 0) {
					if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
						// the codec config is in the output format that the track was added with
						info.size = 0;
					}
					if (info.size != 0 && mTrackIndex >= 0) {
						mMuxer.writeSampleData(mTrackIndex, mMediaCodec.getOutputBuffer(index), info);
					}
					mMediaCodec.releaseOutputBuffer(index, false);
					if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
						break;
					}
				}
			}
		} catch (final RuntimeException e) {
			Log.e(TAG, "drain:", e);
		}
		// Reached after end of stream or after a codec error, so codec and muxer are released in
		// either case before the listener is told.
		mMediaCodec.stop();
		mMediaCodec.release();
		mMuxer.stop();
		mListener.onStopped(this);
	}
}
