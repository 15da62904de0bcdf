/*
 * Shows a waiting screen with a connecting message followed by the host name passed to
 * newInstance, the device's IPv4 address and the app version. The address is taken from the first
 * line that getprop prints for arc.net.ipv4.host_address. When that line is empty, it falls back
 * to the Wi-Fi connection info. All lookups run in onViewCreated, so the fragment must already be
 * attached to an activity.
 */
package com.gartavel.chicameforwin;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class WaitCommandFragment extends Fragment {

    WifiManager wifi;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param hostName host name shown in the message.
     * @return A new instance of fragment WaitCommandFragment.
     */
    public static WaitCommandFragment newInstance(String hostName) {
        WaitCommandFragment fragment = new WaitCommandFragment();
        Bundle args = new Bundle();
        // The "hostName" key must match the one read back in onViewCreated.
        args.putString("hostName",hostName);
        fragment.setArguments(args);
        return fragment;
    }

    public WaitCommandFragment() {

    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_wait_command, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView mainWordText = view.findViewById(R.id.text_view_main_word_wait_command);
        TextView ipAddressText = view.findViewById(R.id.text_view_ip_address_wait_command);
        TextView versionText = view.findViewById(R.id.text_view_version_wait_command);

        // Starts as an empty string so the message still renders when no arguments were set; a
        // missing key gives null, and string concatenation prints that as "null".
        String myHostName = "";
        Bundle args = getArguments();
        if (args != null) {
            myHostName = args.getString("hostName");
        }
        mainWordText.setText(getResources().getString(R.string.main_word_connecting) + " " + myHostName);
        ipAddressText.setText(getIpAddress());
        versionText.setText("Ver : " + getVersionName());
    }

    /**
     * Returns the getprop line if it is non-empty, otherwise the Wi-Fi address, or null when Wi-Fi
     * reports 0.
     */
    String getIpAddress() {
        String ip_address = this.getChromeOsIpAddress();
        if (ip_address.equals("")) {
            wifi = (WifiManager) getActivity().getApplicationContext().getSystemService(getActivity().WIFI_SERVICE);
            WifiInfo wifiInfo = wifi.getConnectionInfo();
            int addr = wifiInfo.getIpAddress();
            if (addr == 0) {
                ip_address = null;
            } else {
                // The int holds the first octet in its low byte. Because >> binds tighter than &,
                // each term is (addr >> n) & 0xff, and the mask also drops the sign bits that the
                // arithmetic shift copies in. Example: 0x0101A8C0 gives 192.168.1.1.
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
        // Only the first output line is read before the process is destroyed.
        String arcIpAddress = readInput(process.getInputStream());
        process.destroy();

        return arcIpAddress;
    }

    // 先頭の1行だけを読み取って返す
    public String readInput(InputStream inputStream){

        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
        String line = null;
        // An IOException leads straight to another readLine call; the loop ends at the first call
        // that returns, giving that line or null at end of stream.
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

        PackageInfo pInfo = null;
        // Stays null if the package cannot be found, which the screen then shows as "Ver : null".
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
}
