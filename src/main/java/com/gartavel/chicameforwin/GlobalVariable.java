/*
 * Holds process-wide settings and shared state for the app, as the Application subclass, so one
 * instance lives as long as the process. Other code reaches it by casting the application object;
 * LiveViewFragment does this to read the video width and height before recording starts. Every
 * member is a plain field with a getter and setter and no checking, so stored values are whatever
 * callers last set. The only logic is csdInitialize, which allocates the two byte buffers; their
 * lengths and the csd_set flag are kept in separate fields that callers must update themselves.
 */
package com.gartavel.chicameforwin;

import android.app.Application;
import android.media.MediaFormat;

import java.util.Arrays;

public class GlobalVariable extends Application {
    private String testString = "default";

    /**
     * Starts at zero and is changed only through setDelay_second.
     */
    private int delay_second = 0;

    private long start_time_micro_sec = 0;

    /**
     * The defaults for resolution, camera and bitrate are plain numbers; the code here puts no
     * range or meaning on them.
     */
    private int resolution = 1;
    private int camera_live_view_size = 0;
    /**
     * The default video size is 720 by 1280; LiveViewFragment passes these two values to
     * CameraGLView.setVideoSize.
     */
    private int width = 720;
    private int height = 1280;
    private int frame_rate = 25;
    private int orientation = 0;
    private int camera = 1;
    private int bitrate = 3;

    private boolean zorder_camera_gl = true;
    private boolean zorder_delay_view = false;

    private boolean remove_ads_purchased = false;

    private boolean purchased_month_subscription = false;

    private boolean invert = false;

    /**
     * Stays null until setMedia_format is called.
     */
    private MediaFormat media_format;
    private String ads_date_str = null;

    private String ip_address = null;

    /**
     * Both buffers stay null until csdInitialize runs or a setter replaces them, so getCsd0 and
     * getCsd1 return null before that.
     */
    private byte[] csd0 = null;
    private byte[] csd1 = null;
    private boolean csd_set = false;
    /**
     * These lengths are independent of the arrays: csdInitialize and the array setters leave them
     * unchanged, and they start at zero.
     */
    private int csd0_length, csd1_length;

    private int udpPortSend = 0;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public int getDelay_second() {
        return delay_second;
    }

    public void setDelay_second(int delay_second) {
        this.delay_second = delay_second;
    }

    public int getResolution() {
        return resolution;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public int getCameraLiveViewSize() {
        return camera_live_view_size;
    }

    public void setCameraLiveViewSize(int camera_live_view_size) {
        this.camera_live_view_size = camera_live_view_size;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) { this.width = width; }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getFrame_rate() {
        return frame_rate;
    }

    public void setFrame_rate (int frame_rate) { this.frame_rate = frame_rate;}

    public long getStart_time_micro_sec() { return start_time_micro_sec; }

    public void setStart_time_micro_sec(long start_time_micro_sec) { this.start_time_micro_sec    = start_time_micro_sec; }


    public  String getTestString() { return  this.testString; }

    public  void setTestString(String string) { this.testString = string; }

    public int getOrientation() { return this.orientation; }

    public void setOrientation(int orientation) { this.orientation = orientation; }

    public int getCamera() { return this.camera; }

    public void setCamera(int camera) { this.camera = camera; }

    public int getBitrate() { return  this.bitrate; }

    public void setBitrate(int bitrate) { this.bitrate = bitrate; }

    public boolean getZorderCameraGl() { return this.zorder_camera_gl; }

    public void setZorderCameraGl(boolean zorder_camera_gl) { this.zorder_camera_gl = zorder_camera_gl; }

    public boolean getZorderDelayView() { return this.zorder_delay_view; }

    public void setZorderDelayView(boolean zorder_delay_view) { this.zorder_delay_view = zorder_delay_view; }

    public boolean getRemoveAdsPurchased() {return this.remove_ads_purchased; }

    public void setRemove_ads_purchased(boolean bl) { this.remove_ads_purchased = bl; }

    public boolean getPurchasedMonthSubscription() { return this.purchased_month_subscription; }

    public void setPurchasedMonthSubscription(boolean bl) { this.purchased_month_subscription = bl; }

    public boolean getInvert() { return this.invert; }

    public void setInvert(boolean bl) { this.invert = bl; }

    public void setMedia_format(MediaFormat media_format) {this.media_format = media_format;}

    public  MediaFormat getMedia_format() { return this.media_format; }

    public void setAds_date_str(String date) { this.ads_date_str = date; }

    public String getAds_date_str() { return this.ads_date_str; }

    public void setIpAddress(String ip) { this.ip_address = ip; }

    public String getIpAddress() { return this.ip_address; }

    /**
     * Allocates fresh 100-byte buffers and drops any earlier ones. The cast (byte) 255 gives -1,
     * so every byte becomes 0xFF. The lengths and csd_set are left as they were.
     */
    public void csdInitialize() {
        this.csd0 = new byte[100];
        this.csd1 = new byte[100];

        Arrays.fill(this.csd0, (byte) 255);
        Arrays.fill(this.csd1, (byte) 255);
    }

    public int getCsd0_length() { return this.csd0_length; }
    public void setCsd0_length(int length) { this.csd0_length = length;}
    public byte[] getCsd0() { return this.csd0; }
    /**
     * Stores the caller's array reference as it is, with no copy and no length check.
     */
    public void setCsd0(byte[] csd0) { this.csd0 = csd0; }

    public int getCsd1_length() { return this.csd1_length; }
    public void setCsd1_length(int length) { this.csd1_length = length;}
    public byte[] getCsd1() { return this.csd1; }
    public void setCsd1(byte[] csd1) { this.csd1 = csd1; }

    public void setCsd_set(boolean set) { this.csd_set = set; }
    public boolean getCsd_set() { return this.csd_set; }

    public int getUdpPortSend() {return  this.udpPortSend; }

    public void setUdpPortSend(int port) { this.udpPortSend = port; }
}
