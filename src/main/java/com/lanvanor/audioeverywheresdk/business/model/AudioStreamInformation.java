/*
 * Plain holder for what a stream connection needs: the server IP address, the channel number, the
 * UDP port and the current device's DeviceInformation. No value is checked. mUdpPort reads 0 until
 * setUdpPort is called, and the other fields read null until set.
 */
package com.lanvanor.audioeverywheresdk.business.model;

public class AudioStreamInformation {
    private String mIpAddress;
    private String mChannelNumber;
    private int mUdpPort;
    private DeviceInformation mCurrentDeviceInformation;

    public String getIpAddress() {
        return mIpAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.mIpAddress = ipAddress;
    }

    public String getChannelNumber() {
        return mChannelNumber;
    }

    public void setChannelNumber(String channelNumber) {
        this.mChannelNumber = channelNumber;
    }

    public int getUdpPort() {
        return mUdpPort;
    }

    public void setUdpPort(int udpPort) {
        this.mUdpPort = udpPort;
    }

    public void setCurrentDeviceInformation(DeviceInformation deviceInformation) {
        this.mCurrentDeviceInformation = deviceInformation;
    }

    public DeviceInformation getCurrentDeviceInformation() {
        return this.mCurrentDeviceInformation;
    }


}
