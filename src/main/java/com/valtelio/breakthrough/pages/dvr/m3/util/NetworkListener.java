/*
 * Polls for a camera on a background thread. Each round finds the host, probes it with an HTTP
 * request and a TCP connect, and reports the resulting list to the callback. The volatile thread
 * field is the only stop signal: the loop runs while the field holds its own thread, stop clears
 * it and interrupts, and start replaces it, so an older loop ends at its next check. The callback
 * runs on the looking thread, and its change flag compares the list with the previous round's
 * through ServerInfo.equals.
 */
package com.valtelio.breakthrough.pages.dvr.m3.util;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;

import dvr.connect.CameraConnectManager;

/**
 * Looks for an M3 camera every two seconds: the phone joins the camera's hotspot, so the camera is the Wi-Fi
 * network's DHCP server (-Dm3.device.host names another machine, as a stand-in camera's). A camera answers the
 * status request on its HTTP port with its serial number; one whose event link (the WebSocket port) takes a
 * connection is linked, and a linked camera speaks the JSON protocol. Each look reports the cameras found and
 * whether that changed since the last look.
 */
public class NetworkListener {

    /**
     * Equality covers all four fields, so a camera that only gains or loses its link counts as a
     * change.
     */
    public static class ServerInfo {
        public String ip;
        /** The serial number. */
        public String name;
        public boolean linked;
        public boolean newProtocol;

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof ServerInfo)) return false;
            ServerInfo other = (ServerInfo) o;
            return Objects.equals(ip, other.ip) && Objects.equals(name, other.name)
                    && linked == other.linked && newProtocol == other.newProtocol;
        }

        @Override
        public int hashCode() {
            return Objects.hash(ip, name, linked, newProtocol);
        }

        @Override
        public String toString() {
            return name + "@" + ip + (linked ? " linked" : "");
        }
    }

    public interface ListCallback {
        /**
         * The list holds ServerInfo entries, zero or one per round.
         */
        void onListChanged(ArrayList list, boolean change);
    }

    private volatile Thread thread;

    public void start(Context context, ListCallback callback) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        Thread looking = new Thread(() -> {
            // No look before the first: what it finds, even nothing, is news
            ArrayList<ServerInfo> last = null;
            while (thread == Thread.currentThread()) {
                ArrayList<ServerInfo> found = new ArrayList<>();
                ServerInfo camera = probe(host(wifi));
                if (camera != null) found.add(camera);
                // A probe can take seconds, and checking again here keeps a stopped listener from
                // reporting afterwards.
                if (thread != Thread.currentThread()) break;
                callback.onListChanged(found, !found.equals(last));
                last = found;
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    // stop interrupts the sleep, so the loop ends without waiting out the two
                    // seconds.
                    break;
                }
            }
        }, "m3-network-listener");
        thread = looking;
        looking.start();
    }

    public void stop() {
        Thread looking = thread;
        thread = null;
        if (looking != null) looking.interrupt();
    }

    @SuppressWarnings("deprecation")
    private static String host(WifiManager wifi) {
        String host = System.getProperty("m3.device.host");
        if (host != null) return host;
        int server = wifi == null || wifi.getDhcpInfo() == null ? 0 : wifi.getDhcpInfo().serverAddress;
        return (server & 0xff) + "." + (server >> 8 & 0xff) + "." + (server >> 16 & 0xff) + "." + (server >> 24 & 0xff);
    }

    private static ServerInfo probe(String host) {
        if (host.equals("0.0.0.0")) return null;
        try {
            URL url = new URL("http://" + host + ":" + CameraConnectManager.httpPort
                    + "/cgi-bin/Config.cgi?action=get&property=CarDvr.Status.*");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Both waits are capped at two seconds, so a silent host can't stall the loop for
            // long.
            connection.setConnectTimeout(2000);
            connection.setReadTimeout(2000);
            String sn = null;
            try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    // Only the serial number line counts, and if several appear the last one wins.
                    if (line.startsWith("CarDvr.Status.Serialno=")) sn = line.substring(line.indexOf('=') + 1).trim();
                }
            } finally {
                connection.disconnect();
            }
            if (sn == null || sn.isEmpty()) return null;
            ServerInfo info = new ServerInfo();
            info.ip = host;
            info.name = sn;
            try (Socket socket = new Socket()) {
                // A one-second TCP connect to the WebSocket port is the whole link test, and
                // nothing is sent. A port number that won't parse also leaves the camera unlinked.
                socket.connect(new InetSocketAddress(host, Integer.parseInt(CameraConnectManager.wsPort)), 1000);
                info.linked = true;
            } catch (Exception e) {
                info.linked = false;
            }
            info.newProtocol = info.linked;
            return info;
        } catch (Exception e) {
            // Any failure in the HTTP step means no camera this round.
            return null;
        }
    }
}
