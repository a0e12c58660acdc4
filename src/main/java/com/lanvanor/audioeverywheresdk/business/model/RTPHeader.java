package com.lanvanor.audioeverywheresdk.business.model;

import java.nio.ByteBuffer;

/**
 * Parses the fixed RTP header fields from a received packet and derives the header and payload
 * sizes.
 */
public class RTPHeader {

    /**
     * The fixed part of an RTP header is 12 bytes; each CSRC entry adds 4 more.
     */
    private static int RTP_HEADER_MIN = 12;

    /**
     * The first 8 bits of the RTP header
     */
    private int mVersion;   // 2 bits
    private int mPadding;   // 1 bit
    private int mExtension; // 1 bit
    private int mCsrcCount; // 4 bits

    /**
     * The second 8 bits of the RTP header
     */
    private int mMarker;           // 1 bit
    private int mPayloadType;      // 7 bits

    /**
     * The third 16 bits of the RTP header
     */
    private int mSequenceNumber;   //16 bits

    /**
     * The fourth 32 bits of the RTP header
     */
    private long mTimestamp;       // 32 bits

    /**
     * The fifth 32 bits of the RTP header
     */
    private long mSsrcIdentifier;  // 32 bits

    /**
     * We don't support this header option, by default 0
     */
    private int mCsrcIdentifiers;

    /**
     * This is not part of the RTP header, but its handy to put it here
     */
    private int mRtpHeaderSize;
    private int mDatagramSize;

    @Override
    public String toString() {
        return "RTPHeader{" +
                "mVersion=" + mVersion +
                ", mPadding=" + mPadding +
                ", mExtension=" + mExtension +
                ", mCsrcCount=" + mCsrcCount +
                ", mMarker=" + mMarker +
                ", mPayloadType=" + mPayloadType +
                ", mSequenceNumber=" + mSequenceNumber +
                ", mTimestamp=" + mTimestamp +
                ", mSsrcIdentifier=" + mSsrcIdentifier +
                ", mCsrcIdentifiers=" + mCsrcIdentifiers +
                ", mRtpHeaderSize=" + mRtpHeaderSize +
                ", mDatagramSize=" + mDatagramSize +
                '}';
    }

    public int getVersion() {
        return mVersion;
    }

    public int getPadding() {
        return mPadding;
    }

    public int getExtension() {
        return mExtension;
    }

    public int getCsrcCount() {
        return mCsrcCount;
    }

    public int getMarker() {
        return mMarker;
    }

    public int getPayloadType() {
        return mPayloadType;
    }

    public int getSequenceNumber() {
        return mSequenceNumber;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public long getSsrcIdentifier() {
        return mSsrcIdentifier;
    }

    public int getCsrcIdentifiers() {
        return mCsrcIdentifiers;
    }

    public int getRtpHeaderSize() {
        return mRtpHeaderSize;
    }

    public int getDatagramSize() {
        return mDatagramSize;
    }

    /**
     * Update all the header fields with the received package
     * 1) Set all the fields that we need to know
     * 2) Calculate the header size
     * 3) Calculate the datagram (or payload) size
     * @param data the array of packets that has all the data
     * @param packetLength the size of the array that can be <= to the array size
     */
    public void updateHederFieldsForPackage(byte[] data, int packetLength) {

        // 1) Set the fields from the RTP packet
        mVersion    = ((data[0] >> 6) & 0x3);  // Version 2 bits
        mPadding    = ((data[0] >> 5) & 0x1);  // Padding 1 bit
        mExtension  = ((data[0] >> 4) & 0x1);  // Extension 1 bit
        mCsrcCount  = ((data[0] >> 0) & 0xf);  // CSRC Count 4 bits

        // 2) Calculate the heard size
        mRtpHeaderSize = RTP_HEADER_MIN + (mCsrcCount * 4);

        // 3) Calculate the datagram (or payload) size
        mDatagramSize = packetLength - mRtpHeaderSize;

        // 4) Set to variables that we do not know (or use)
        mMarker = ((data[1] >> 7) & 0x1);          // Marker 1 bit
        mPayloadType = ((data[1] >> 0) & 0x7f);    // Payload Type 7 bits
        // The data must hold at least 12 bytes. ByteBuffer reads big-endian, and the mask turns
        // 0xFFFF into 65535 instead of -1.
        mSequenceNumber = ByteBuffer.wrap(data, 2, 2).getShort() & 0xFFFF;  // Sequence Number 16 bits
        // The long mask keeps 32-bit values unsigned; for example, 0xFFFFFFFF becomes 4294967295.
        mTimestamp = ((long) ByteBuffer.wrap(data, 4, 4).getInt() & 0xFFFFFFFFL);   // Timestamp 32 bits
        mSsrcIdentifier = ((long) ByteBuffer.wrap(data, 8, 4).getInt() & 0xFFFFFFFFL); // SSRC Identifier 32 bits
        mCsrcIdentifiers = 0x0; // CSRC Identifier set to be 0 because we don't support this header option
    }
}
