/*
 * Shows the camera preview in a CameraGLView sized from GlobalVariable and records it to an mp4
 * through a MediaMuxerWrapper with a MediaVideoEncoder attached. A delayed runnable starts the
 * recording. If the fragment is not resumed when that runnable runs, it is parked in mPendingStart
 * and posted again from onResume. The encoder listener gives the video encoder to the camera view
 * when it is prepared and takes it away when it stops. onPause stops the muxer and clears mMuxer,
 * so each start is matched by at most one stop.
 */
package com.gartavel.chicameforwin;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gartavel.chicameforwin.audiovideosample.CameraGLView;
import com.gartavel.chicameforwin.encoder.MediaEncoder;
import com.gartavel.chicameforwin.encoder.MediaMuxerWrapper;
import com.gartavel.chicameforwin.encoder.MediaVideoEncoder;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Shows the camera preview and starts recording an mp4 about 500 ms after the view is created, or
 * 500 ms after the next onResume if the fragment was not resumed then. Recording stops in onPause.
 */
public class LiveViewFragment extends Fragment {
	private static final boolean DEBUG = false;
	private static final String TAG = "LiveViewFragment";
	private static final String DIR_NAME = "DelayCamera";
	/**
	 * Formats as year-month-day-hour-minute-second joined by dashes. The US locale keeps the
	 * digits ASCII, so the value can go into a file name.
	 */
	private static final SimpleDateFormat mDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US);
	/**
	 * Overwritten by each startRecording with the timestamp passed to the muxer.
	 */
	private static String DATE_STRING = "";
	private static final String ext = ".mp4";

	private CameraGLView mCameraView;
	
	private ImageButton mRefreshButton;
	private TextView mScaleModeView;
	private MediaMuxerWrapper    mMuxer;
	/**
	 * Holds the start runnable while it waits for the next onResume; null otherwise.
	 */
	private Runnable    mPendingStart;

	private GlobalVariable    globalVariable;

	public static LiveViewFragment newInstance(String param) {
		LiveViewFragment fragment = new LiveViewFragment();
		Bundle args = new Bundle();
		args.putString("Message", param);
		fragment.setArguments(args);
		return fragment;
	}

	public LiveViewFragment() {
		// Required empty public constructor
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_live_view, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// get arguments
		Bundle arguments = getArguments();
		if (arguments != null) {
			arguments.getString("Message");
		}

		// The cast succeeds only if the app's Application object is a GlobalVariable; otherwise it
		// throws ClassCastException.
		globalVariable = (GlobalVariable) getActivity().getApplication();

		mCameraView = view.findViewById(R.id.cameraView);
		mCameraView.setVideoSize(globalVariable.getWidth(), globalVariable.getHeight());
		
		mCameraView.setOnClickListener(mOnClickListener);

		ViewGroup.LayoutParams layoutParams = mCameraView.getLayoutParams();
		// Sets the view to a fixed 1080 by 1920 pixels, regardless of the video size set just
		// above.
		layoutParams.width = 1080;
		layoutParams.height = 1920;

		globalVariable.getPurchasedMonthSubscription();
		
		// Delay 500msec before starting recording
		Handler handler = new Handler();
		// Runs on the main thread after the delay. Recording starts only while the fragment is
		// resumed; if it has paused or gone, the next onResume posts this again.
		handler.postDelayed(new Runnable() {
			public void run() {
				if (isResumed()) {
					startRecording();
				} else {
					mPendingStart = this;
				}
			}
		}, 500);
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The preview is resumed before any parked start is posted, so recording begins 500 ms
		// after the view is running again.
		mCameraView.onResume();
		if (mPendingStart != null) {
			new Handler().postDelayed(mPendingStart, 500);
			// Clearing the field means a later resume cannot post the same start twice.
			mPendingStart = null;
		}
	}

	@Override
	public void onPause() {
		Log.v(TAG, "onPause:");

		// Stop recording
		stopRecording();

		mCameraView.onPause();
		super.onPause();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		Log.v(TAG, "onStop:");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * click handler for the camera view; takes no action
	 */
	private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			v.getId();
		}
	};

	/**
	 * callback when recording started / stopped
	 */
	private final MediaEncoder.MediaEncoderListener mMediaEncoderListener = new MediaEncoder.MediaEncoderListener() {
		@Override
		public void onPrepared(final MediaEncoder encoder) {
			// Only video encoders go to the camera view; any other encoder type is ignored here.
			if (encoder instanceof MediaVideoEncoder)
				mCameraView.setVideoEncoder((MediaVideoEncoder)encoder);
		}

		@Override
		public void onStopped(final MediaEncoder encoder) {
			if (encoder instanceof MediaVideoEncoder)
				mCameraView.setVideoEncoder(null);
		}
	};

	private void updateScaleModeText() {
		final int scaleMode = mCameraView.getScaleMode();
		// Maps modes 0 to 3 to labels, and any other value to an empty string; for example, mode 2
		// shows "keep aspect(matrix)".
		mScaleModeView.setText(
			scaleMode == 0 ? "scale to fit"
			: scaleMode == 1 ? "keep aspect(viewport)"
				: scaleMode == 2 ? "keep aspect(matrix)"
				: scaleMode == 3 ? "keep aspect(crop center)" : "");
	}

	/**
	 * start capturing
	 */
	private void startRecording() {
		try {
			DATE_STRING = getDateTimeString();
			// The file name is built from the current timestamp plus ".mp4". The encoder object is
			// not kept here; the listener receives it in onPrepared.
			mMuxer = new MediaMuxerWrapper(getActivity(), DATE_STRING, ext);
			new MediaVideoEncoder(mMuxer, mMediaEncoderListener, mCameraView.getVideoWidth(), mCameraView.getVideoHeight(), getActivity());
			
			// prepare must come before startRecording. If either throws IOException, the error is
			// only logged.
			mMuxer.prepare();
			mMuxer.startRecording();
		} catch (final IOException e) {
			Log.e(TAG, "startCapture:", e);
		}
	}

	/**
	 * request to stop recording
	 */
	private void stopRecording() {
		// The check covers a pause that comes before the delayed start has run. Setting the field
		// to null afterwards keeps a second pause from stopping the same muxer again.
		if (mMuxer != null) {
			mMuxer.stopRecording();
			mMuxer = null;
		}
	}

	private static final String getDateTimeString() {
	    // Takes the current time in the default time zone and formats it with the shared pattern.
	    final GregorianCalendar now = new GregorianCalendar();
		return mDateTimeFormat.format(now.getTime());
	}
}
