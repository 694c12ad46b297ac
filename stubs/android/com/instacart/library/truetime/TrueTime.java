package com.instacart.library.truetime;

import android.os.SystemClock;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Date;

/**
 * Small replacement for the TrueTime library (not served): after initialize() has asked an SNTP
 * server once, now() gives the server's time carried forward on the device's monotonic clock.
 */
public class TrueTime {

    private static final long NTP_TO_UNIX_SECONDS = 2208988800L;

    private static volatile boolean initialized;
    private static volatile long ntpTimeAtSync;
    private static volatile long elapsedAtSync;

    public static boolean isInitialized() {
        return initialized;
    }

    public static Date now() {
        if (!initialized) {
            throw new IllegalStateException("TrueTime was not initialized");
        }
        return new Date(ntpTimeAtSync + SystemClock.elapsedRealtime() - elapsedAtSync);
    }

    /**
     * One SNTP (RFC 4330) exchange with the host; the reply's transmit time plus half the round
     * trip becomes the time at the moment the reply arrived.
     */
    public static synchronized void initialize(String ntpHost, int port, int timeoutMs) throws IOException {
        DatagramSocket socket = new DatagramSocket();
        try {
            socket.setSoTimeout(timeoutMs);
            byte[] buffer = new byte[48];
            buffer[0] = 0x1b; // version 3, client mode
            InetAddress address = InetAddress.getByName(ntpHost);
            long sent = SystemClock.elapsedRealtime();
            socket.send(new DatagramPacket(buffer, buffer.length, address, port));
            DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
            socket.receive(reply);
            long received = SystemClock.elapsedRealtime();
            long seconds = readUnsigned32(buffer, 40);
            long fraction = readUnsigned32(buffer, 44);
            long transmitTime = (seconds - NTP_TO_UNIX_SECONDS) * 1000L + fraction * 1000L / 0x100000000L;
            ntpTimeAtSync = transmitTime + (received - sent) / 2;
            elapsedAtSync = received;
            initialized = true;
        } finally {
            socket.close();
        }
    }

    private static long readUnsigned32(byte[] b, int offset) {
        return ((b[offset] & 0xffL) << 24) | ((b[offset + 1] & 0xffL) << 16)
                | ((b[offset + 2] & 0xffL) << 8) | (b[offset + 3] & 0xffL);
    }
}
