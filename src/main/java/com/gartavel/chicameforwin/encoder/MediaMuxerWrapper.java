/*
 * Owns the MediaMuxer for one recording and is the caller's entry point. prepare, startRecording
 * and stopRecording go to the single encoder that registered itself from its constructor.
 * addTrack, writeSampleData and stop are called back from that encoder's drain thread, so they
 * hold this object's lock. With only one track, adding it starts the muxer at once.
 */
package com.gartavel.chicameforwin.encoder;

import android.app.Activity;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Writes one encoder's track to <external files dir>/Movies/DelayCamera/<name><ext>. The muxer
 * starts when the encoder adds its track and stops when the encoder has finished.
 */
public class MediaMuxerWrapper {
	private static final String DIR_NAME = "DelayCamera";

	private final MediaMuxer mMediaMuxer;
	private MediaEncoder mVideoEncoder;
	private boolean mIsStarted;

	public MediaMuxerWrapper(Activity activity, String name, String ext) throws IOException {
		final File dir = new File(activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES), DIR_NAME);
		// Creates the folder if it is missing; an IOException here means no muxer and no
		// recording.
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		mMediaMuxer = new MediaMuxer(new File(dir, name + ext).toString(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
	}

	public void prepare() throws IOException {
		mVideoEncoder.prepare();
	}

	public void startRecording() {
		mVideoEncoder.startRecording();
	}

	public void stopRecording() {
		mVideoEncoder.stopRecording();
	}

	void addEncoder(MediaEncoder encoder) {
		mVideoEncoder = encoder;
	}

	synchronized int addTrack(MediaFormat format) {
		final int track = mMediaMuxer.addTrack(format);
		mMediaMuxer.start();
		mIsStarted = true;
		return track;
	}

	synchronized void writeSampleData(int track, ByteBuffer data, MediaCodec.BufferInfo info) {
		mMediaMuxer.writeSampleData(track, data, info);
	}

	/** Called by the encoder once it has drained its end of stream. */
	synchronized void stop() {
		// Stopping is skipped when no track was ever added, since the muxer never started; release
		// always runs.
		if (mIsStarted) {
			mMediaMuxer.stop();
			mIsStarted = false;
		}
		mMediaMuxer.release();
	}
}
