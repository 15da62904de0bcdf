/*
 * Shows two stacked lines in a layout built entirely in code: the install_windows_text string,
 * then the install_windows_url string as a tappable web link.
 */
package com.gartavel.chicameforwin;

import android.os.Bundle;
import android.text.util.Linkify;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Tells where to get the Windows program: install_windows_text and the link install_windows_url.
 * The layout is built in code.
 */
public class InstallWindowsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        TextView text = new TextView(this);
        text.setText(R.string.install_windows_text);
        layout.addView(text);

        TextView link = new TextView(this);
        // The mask is set before setText because autolinking is applied when the text is set, so
        // web addresses in the string become links that open a browser.
        link.setAutoLinkMask(Linkify.WEB_URLS);
        link.setText(R.string.install_windows_url);
        layout.addView(link);

        setContentView(layout);
    }
}
