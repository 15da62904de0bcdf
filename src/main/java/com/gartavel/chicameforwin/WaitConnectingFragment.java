/*
 * Shows the first waiting screen: an initialise message, the device's IPv4 address or a red
 * not-connected notice, the app version, and a button that opens InstallWindowsActivity.
 * onViewCreated stores the WifiManager in the wifi field before calling getIpAddress, which reads
 * that field and so depends on this order. The address lookup prefers the first line that getprop
 * prints for arc.net.ipv4.host_address. It falls back to the Wi-Fi connection info when that line
 * is empty.
 */
package com.gartavel.chicameforwin;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class WaitConnectingFragment extends Fragment {

    /**
     * Assigned in onViewCreated; getIpAddress uses it without looking the service up again.
     */
    WifiManager wifi;
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 message stored in the arguments.
     * @return A new instance of fragment WaitConnectingFragment.
     */
    public static WaitConnectingFragment newInstance(String param1) {
        WaitConnectingFragment fragment = new WaitConnectingFragment();
        Bundle args = new Bundle();
        args.putString("Message", param1);
        fragment.setArguments(args);
        return fragment;
    }

    public WaitConnectingFragment() {

    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_wait_connecting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView mainWordText = view.findViewById(R.id.text_view_main_word_wait_connecting);
        TextView ipAddressText = view.findViewById(R.id.text_view_ip_address_wait_connecting);
        TextView versionText = view.findViewById(R.id.text_view_version_wait_connecting);

        Button buttonInstallWindows = view.findViewById(R.id.button_install_windows);

        buttonInstallWindows.setOnClickListener(new buttonInstallWindowsButtonListener());

        mainWordText.setText(R.string.main_word_initialize);

        // Must come before the getIpAddress call below, which dereferences this field.
        wifi = (WifiManager) getActivity().getApplicationContext().getSystemService(getActivity().WIFI_SERVICE);

        WifiInfo info = wifi.getConnectionInfo();
        // The address is shown only once the Wi-Fi supplicant has finished associating and
        // authenticating; any other state shows the wifi_not_connected text in red instead.
        if (info.getSupplicantState() == SupplicantState.COMPLETED) {
            ipAddressText.setText(getIpAddress());
        } else {
            ipAddressText.setText(R.string.wifi_not_connected);
            ipAddressText.setTextColor(Color.RED);
        }

        versionText.setText("Ver : " + getVersionName());  // バージョン情報を表示

        Bundle args = getArguments();
        if (args != null) {
           String Message = args.getString("Message");
        }
    }

    /**
     * Returns the getprop line if it is non-empty, otherwise the Wi-Fi address, or null when Wi-Fi
     * reports 0.
     */
    String getIpAddress() {
        String ip_address = this.getChromeOsIpAddress();
        if (ip_address.equals("")) {
            WifiInfo wifiInfo = wifi.getConnectionInfo();
            int addr = wifiInfo.getIpAddress();
            if (addr == 0) {
                ip_address = null;
            } else {
                // The low byte is the first octet, and each term is (addr >> n) & 0xff because >>
                // binds tighter than &. Example: 0x6400A8C0 gives 192.168.0.100.
                ip_address = (addr & 0xff) + "." +
                        (addr >> 8 & 0xff) + "." +
                        (addr >> 16 & 0xff) + "." +
                        (addr >> 24 & 0xff);
            }
        }
        return ip_address;
    }

    public String getChromeOsIpAddress(){

        Process process = null;
        try {
            process = new ProcessBuilder()
                    .command("/system/bin/getprop", "arc.net.ipv4.host_address")
                    .start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reads just the first output line, then destroys the process.
        String arcIpAddress = readInput(process.getInputStream());
        process.destroy();

        return arcIpAddress;
    }

    // 先頭の1行だけを読み取って返す
    public String readInput(InputStream inputStream){

        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
        String line = null;
        // An IOException triggers another readLine call; the loop stops at the first call that
        // returns, yielding that line or null when the stream is already at its end.
        while (true) {
            try {
                line = br.readLine();
            } catch (IOException e) {
                e.printStackTrace();
                continue;
            }
            break;
        }

        try {
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return line;
    }

    public String getVersionName(){

        PackageInfo pInfo;
        // Remains null if the package lookup fails, so the screen then shows "Ver : null".
        String versionName = null;
        try {
            String packageName = getActivity().getPackageName();
            pInfo = getActivity().getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    private class buttonInstallWindowsButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            // An explicit intent for InstallWindowsActivity, started through the fragment, which
            // hands it to its host activity.
            Intent intent = new Intent(getContext(),InstallWindowsActivity.class);

            startActivity(intent);

        } // onClick() close
    } // private class buttonInstallWindowsButtonListener() close

}
