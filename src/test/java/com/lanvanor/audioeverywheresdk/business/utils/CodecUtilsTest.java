/*
 * End-to-end check of the native receive path. A stereo 440 Hz sine is encoded with the Concentus
 * Opus encoder at 48 kHz in 480-sample frames, wrapped in hand-built RTP headers and sent over
 * loopback UDP to a socket opened by CodecUtils. Meanwhile processIncomingAudio runs on its own
 * thread. The test waits for one phase of PCM to reach the output file, turns the volume down,
 * sends a second phase, then reads both back and checks frequency and loudness. The second test
 * covers an already bound port and a loop given no socket.
 */
package com.lanvanor.audioeverywheresdk.business.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import io.github.jaredmdobson.concentus.OpusApplication;
import io.github.jaredmdobson.concentus.OpusEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * Sends an Opus tone in RTP over UDP through the native receive loop and measures what the
 * player wrote to the audio output file (AUDIO_OUTPUT_FILE).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CodecUtilsTest {
    private static final int FRAME = 480;
    private static final int PACKETS = 30;
    private static final int CHANNELS = 2;

    /**
     * Only growth is measured from the length each test starts with, so output already in the file
     * does not matter.
     */
    private final File output = new File(System.getenv("AUDIO_OUTPUT_FILE"));
    private final OpusEncoder encoder;
    private final DatagramSocket sender = new DatagramSocket();
    /**
     * sample keeps counting across both phases, so the sine continues without a jump, and it
     * doubles as the RTP timestamp; sequence numbers the packets across both phases.
     */
    private int sample;
    private int sequence;

    public CodecUtilsTest() throws Exception {
        encoder = new OpusEncoder(48000, CHANNELS, OpusApplication.OPUS_APPLICATION_AUDIO);
    }

    @Test
    public void playsReceivedToneAndDucksIt() throws Exception {
        long start = output.length();
        int port = freePort();
        NativeCircularBuffer.initializeQueue(true);
        CodecUtils.resetDecoder();
        final int socket = CodecUtils.openUDPSocket(port, 200);
        assertTrue(socket > 0);
        // The flag is set before the loop thread starts. The loop is expected to end once
        // setRunning(false) is called, which the later join and isAlive check confirm.
        CodecUtils.setRunning(true);
        Thread producer = new Thread(new Runnable() {
            @Override
            public void run() {
                CodecUtils.processIncomingAudio(socket, 1500);
            }
        });
        producer.start();

        // One phase is 30 packets × 480 frames × 2 channels × 2 bytes = 57,600 bytes of 16-bit
        // PCM.
        long phaseBytes = PACKETS * FRAME * CHANNELS * 2;
        sendTone(port);
        // waitForOutput gives up after 3 seconds without failing; a file that is still too short
        // then fails in read.
        waitForOutput(start + phaseBytes);
        NativeCircularBuffer.turnDownVolume();
        sendTone(port);
        waitForOutput(start + 2 * phaseBytes);
        // Cleanup runs before the sample checks, so a failed assertion does not leave the thread,
        // socket or queue open; turnUpVolume undoes the ducking.
        CodecUtils.setRunning(false);
        producer.join(1000);
        CodecUtils.closeUDPSocket(socket);
        NativeCircularBuffer.stopPlaybackFromCurrentQueue();
        NativeCircularBuffer.destroyQueue();
        NativeCircularBuffer.turnUpVolume();
        assertFalse(producer.isAlive());

        short[] pcm = read(start, (int) (2 * phaseBytes));
        // 5 × 480 = 2400 frames, 50 ms at 48 kHz, are left out at the start of each phase.
        int steady = 5 * FRAME;
        int phaseFrames = PACKETS * FRAME;
        for (int channel = 0; channel < CHANNELS; channel++) {
            // Zero crossings per second are twice the frequency: 440 Hz in each channel.
            double crossings = 0;
            for (int i = steady + 1; i < phaseFrames; i++) {
                // Samples are interleaved, so frame i of a channel sits at index i × 2 + channel.
                if ((pcm[i * CHANNELS + channel] >= 0) != (pcm[(i - 1) * CHANNELS + channel] >= 0)) {
                    crossings++;
                }
            }
            // Example: 440 Hz gives about 880 crossings per second. The 11,999 frame pairs (about
            // 0.25 s) then give about 220 crossings, and 220 × 48000 / 11999 / 2 ≈ 440, with 15 Hz
            // allowed either way.
            assertEquals(440, crossings * 48000 / (phaseFrames - steady - 1) / 2, 15);
            double loud = rms(pcm, channel, steady, phaseFrames);
            // A sine of amplitude 12000 has an RMS near 8485 if played unchanged, well above 3000;
            // the ducked phase must fall below half the loud one.
            double ducked = rms(pcm, channel, phaseFrames + steady, 2 * phaseFrames);
            assertTrue(loud > 3000);
            assertTrue(ducked < loud / 2);
        }
    }

    @Test
    public void failsOnBoundPortAndWithoutSocket() throws Exception {
        int port = freePort();
        int socket = CodecUtils.openUDPSocket(port, 200);
        // The first socket still holds the port, so a second open on it must return a negative
        // value.
        assertTrue(CodecUtils.openUDPSocket(port, 200) < 0);
        CodecUtils.closeUDPSocket(socket);

        CodecUtils.setRunning(true);
        long before = System.nanoTime();
        // Socket 0 stands for no socket here; the call must return within 100,000,000 ns (100 ms)
        // even with the running flag set.
        CodecUtils.processIncomingAudio(0, 1500);
        CodecUtils.setRunning(false);
        assertTrue(System.nanoTime() - before < 100000000L);
    }

    private int freePort() throws Exception {
        // Binding port 0 lets the system pick a free port, which is then released for the code
        // under test to bind.
        DatagramSocket probe = new DatagramSocket(0);
        int port = probe.getLocalPort();
        probe.close();
        return port;
    }

    /** Sends PACKETS frames of a 440 Hz tone; the first packet carries a CSRC entry. */
    private void sendTone(int port) throws Exception {
        short[] frame = new short[FRAME * CHANNELS];
        byte[] opus = new byte[1500];
        for (int p = 0; p < PACKETS; p++) {
            for (int i = 0; i < FRAME; i++, sample++) {
                short value = (short) (12000 * Math.sin(2 * Math.PI * 440 * sample / 48000));
                frame[i * CHANNELS] = value;
                frame[i * CHANNELS + 1] = value;
            }
            // encode reads 480 samples per channel from the interleaved frame and returns how many
            // Opus bytes it wrote into the 1500-byte buffer.
            int length = encoder.encode(frame, 0, FRAME, opus, 0, opus.length);
            // Only the packet with sequence 0 gets a CSRC count of 1, adding one 4-byte entry. The
            // receiver therefore finds that payload at byte 16 instead of 12.
            int csrc = sequence == 0 ? 1 : 0;
            ByteBuffer packet = ByteBuffer.allocate(12 + 4 * csrc + length);
            // The RTP header goes in this order, written big-endian by ByteBuffer: version 2
            // (0x80) with the CSRC count, payload type 96, the 16-bit sequence, the sample count
            // as timestamp, then the SSRC.
            packet.put((byte) (0x80 | csrc)).put((byte) 96).putShort((short) sequence++)
                    .putInt(sample).putInt(0x1234);
            if (csrc == 1) {
                packet.putInt(0x5678);
            }
            packet.put(opus, 0, length);
            sender.send(new DatagramPacket(packet.array(), packet.capacity(),
                    InetAddress.getLoopbackAddress(), port));
        }
    }

    private void waitForOutput(long length) throws Exception {
        long deadline = System.currentTimeMillis() + 3000;
        while (output.length() < length && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
    }

    private short[] read(long start, int length) throws Exception {
        byte[] bytes = new byte[length];
        RandomAccessFile file = new RandomAccessFile(output, "r");
        file.seek(start);
        file.readFully(bytes);
        file.close();
        // The output is read back as little-endian 16-bit samples, interleaved by channel.
        ShortBuffer shorts = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        short[] pcm = new short[shorts.remaining()];
        shorts.get(pcm);
        return pcm;
    }

    private static double rms(short[] pcm, int channel, int from, int to) {
        double sum = 0;
        for (int i = from; i < to; i++) {
            sum += (double) pcm[i * CHANNELS + channel] * pcm[i * CHANNELS + channel];
        }
        // Root mean square over frames from to to - 1 of a single channel.
        return Math.sqrt(sum / (to - from));
    }
}
