/*
 * Runs a small TCP command server for the desktop program and turns the lines it receives into
 * screen changes. onCreate binds the server socket and starts one background thread running serve.
 * That thread accepts a single connection at a time and hands it to readCommands. Every screen
 * change from that thread goes through showFragment, which posts the fragment swap to the main
 * thread. onDestroy closes both sockets, which makes the blocked accept or readLine throw so the
 * thread ends.
 */
package com.gartavel.chicameforwin;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.gartavel.chicameforwin.databinding.ActivityMainBinding;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The launcher. Shows the waiting screen, then listens on PORT for the desktop program: a
 * connection shows WaitCommandFragment, the line "start" LiveViewFragment, the line "stop"
 * WaitCommandFragment again, and the end of the connection the waiting screen.
 */
public class MainActivity extends AppCompatActivity {
    private static final String TAG = "MainActivity";
    /** TCP port that the desktop program connects to. */
    public static final int PORT = 8888;
    private static final int REQUEST_CAMERA = 1;

    private ServerSocket serverSocket;
    /**
     * Volatile because the server thread assigns it and onDestroy on the main thread closes it;
     * closing it mid-read ends readCommands.
     */
    private volatile Socket socket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityMainBinding binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Only on a fresh start; after recreation the fragment manager restores the fragment that
        // was shown.
        if (savedInstanceState == null) {
            showFragment(WaitConnectingFragment.newInstance(""));
        }

        binding.purchaseMoveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, PurchaseActivity.class));
            }
        });

        // The request is not awaited, so the server below starts whether or not the permission is
        // granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }

        MobileAds.initialize(this);
        AdRequest adRequest = new AdRequest.Builder().build();
        binding.adViewLiveViewTop.loadAd(adRequest);
        binding.adViewLiveViewTop2.loadAd(adRequest);
        binding.adViewLiveView.loadAd(adRequest);
        binding.adViewLiveView2.loadAd(adRequest);

        try {
            // Binding happens on the main thread; if it fails, the failure is only logged, no
            // server thread runs and the app stays on the waiting screen.
            serverSocket = new ServerSocket(PORT);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    serve();
                }
            }, "CommandServer").start();
        } catch (IOException e) {
            Log.e(TAG, "cannot listen on port " + PORT, e);
        }
    }

    @Override
    protected void onDestroy() {
        closeQuietly(serverSocket);
        closeQuietly(socket);
        super.onDestroy();
    }

    /** Accepts one connection at a time until the server socket is closed. */
    private void serve() {
        while (true) {
            try {
                // Blocks until a client connects. Closing serverSocket in onDestroy makes this
                // throw, which is the only way the loop ends.
                socket = serverSocket.accept();
            } catch (IOException e) {
                return;
            }
            readCommands(socket);
            closeQuietly(socket);
            // Runs after every connection, whether it ended by end of stream, an error or a close
            // from onDestroy.
            showFragment(WaitConnectingFragment.newInstance(""));
        }
    }

    private void readCommands(Socket connection) {
        // Resolved here on the server thread, since getHostName may do a network lookup, which
        // Android forbids on the main thread.
        String hostName = connection.getInetAddress().getHostName();
        showFragment(WaitCommandFragment.newInstance(hostName));
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line;
            // Lines are matched exactly and case-sensitively; anything else, such as "Start" or
            // "start now", leaves the screen as it is. A null line means the desktop closed its
            // side.
            while ((line = reader.readLine()) != null) {
                if (line.equals("start")) {
                    showFragment(LiveViewFragment.newInstance(line));
                } else if (line.equals("stop")) {
                    showFragment(WaitCommandFragment.newInstance(hostName));
                }
            }
        } catch (IOException e) {
            Log.i(TAG, "connection ended: " + e);
        }
    }

    /** Replaces the fragment in R.id.container, on the main thread. */
    private void showFragment(final Fragment fragment) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // commitAllowingStateLoss because this can run after the activity has saved its
                // state, when a plain commit would throw IllegalStateException.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, fragment)
                        .commitAllowingStateLoss();
            }
        });
    }

    /**
     * Accepts null so onDestroy can pass a socket that was never assigned; close errors are only
     * logged.
     */
    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            Log.w(TAG, "close: " + e);
        }
    }
}
