/*
 * Stand-in for the venue's audio box, a device this machine lacks. It serves the box's HTTP API on
 * 127.0.0.1:8000 from the data file stubs/host/box/box-data.json and the files of
 * stubs/host/box/files/, streams a tone per channel as RTP/Opus to the address a start-stream asks
 * for, and announces itself by mDNS, only on the loopback of the network namespace that
 * stubs/host/netns/bin/java makes. It prints each request it receives.
 */
package org.lanvanor.streamcatcher.host;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.github.jaredmdobson.concentus.OpusApplication;
import io.github.jaredmdobson.concentus.OpusEncoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

/**
 * Usage: BoxStandIn, run from the project directory. It announces the mDNS service only when the
 * loopback carries the 224.0.0.0/4 route, that is inside the namespace of stubs/host/netns/bin/java.
 * Tests: {@link #start(boolean)}, then {@link #stop()}; {@link #data} may be changed in between,
 * {@link #requests} holds what was received and {@link #failNext} makes one reply fail.
 */
public class BoxStandIn {

    public static final String SERVICE_TYPE = "_AsClient_LanvaNor._tcp.local.";
    private static final String BOX_DIR = "stubs/host/box/";
    private static final int SAMPLE_RATE = 48000;
    /** 10 ms at 48 kHz */
    private static final int FRAME = 480;

    private static final ObjectMapper JSON = new ObjectMapper();

    /** The data file, as read at start: the replies are built from it at each request. */
    public final ObjectNode data;
    /** Each request received: "METHOD path?query [Authorization: header] body". */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private final Map<String, Integer> mFailures = Collections.synchronizedMap(new HashMap<String, Integer>());
    private final Map<String, Stream> mStreams = new HashMap<>();
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private final HttpServer mServer;
    private JmDNS mJmdns;

    public static void main(String[] args) throws Exception {
        start(true);
    }

    /**
     * Starts serving on 127.0.0.1:8000 and, if mdns is set and the loopback carries multicast,
     * announces the service.
     */
    public static BoxStandIn start(boolean mdns) throws IOException {
        return new BoxStandIn(mdns);
    }

    private BoxStandIn(boolean mdns) throws IOException {
        data = (ObjectNode) JSON.readTree(new File(BOX_DIR + "box-data.json"));
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 8000), 0);
        mServer.createContext("/", this::handle);
        mServer.setExecutor(mExecutor);
        mServer.start();
        System.out.println("box: listening on 127.0.0.1:8000");
        if (mdns && multicastOnLoopback()) {
            mJmdns = JmDNS.create(InetAddress.getByName("127.0.0.1"));
            mJmdns.registerService(ServiceInfo.create(SERVICE_TYPE, data.path("serviceName").asText(), 8000, 0, 0,
                    Collections.singletonMap("version", data.path("version").asText())));
            System.out.println("box: announced " + SERVICE_TYPE + " on the loopback");
        } else if (mdns) {
            System.out.println("box: no mDNS: the loopback has no 224.0.0.0/4 route (run it through stubs/host/netns/bin/java)");
        }
    }

    /** Makes the next request to path (no query) answer the status with an error message. */
    public void failNext(String path, int status) {
        mFailures.put(path, status);
    }

    public void stop() throws IOException {
        if (mJmdns != null) {
            mJmdns.close();
        }
        mServer.stop(0);
        mExecutor.shutdownNow();
        synchronized (mStreams) {
            for (Stream stream : mStreams.values()) {
                stream.interrupt();
            }
            mStreams.clear();
        }
    }

    /** True when the loopback carries the 224.0.0.0/4 route (/proc/net/route is little-endian). */
    static boolean multicastOnLoopback() throws IOException {
        for (String line : Files.readAllLines(Paths.get("/proc/net/route"))) {
            String[] f = line.trim().split("\\s+");
            if (f.length > 7 && f[0].equals("lo") && f[1].equals("000000E0") && f[7].equals("000000F0")) {
                return true;
            }
        }
        return false;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String line = method + " " + exchange.getRequestURI() + (authorization == null ? "" : " Authorization: " + authorization)
                + (body.isEmpty() ? "" : " " + body);
        System.out.println("box: " + line);
        requests.add(line);
        Map<String, String> query = new HashMap<>();
        if (exchange.getRequestURI().getQuery() != null) {
            for (String pair : exchange.getRequestURI().getQuery().split("&")) {
                int equals = pair.indexOf('=');
                query.put(equals < 0 ? pair : pair.substring(0, equals), equals < 0 ? "" : pair.substring(equals + 1));
            }
        }
        int status = 200;
        JsonNode reply = JSON.createObjectNode();
        try {
            Integer failure = mFailures.remove(path);
            if (failure != null) {
                status = failure;
                reply = message("Failure asked for " + path);
            } else if (method.equals("GET") && path.startsWith("/files/")) {
                sendFile(exchange, path.substring("/files/".length()));
                return;
            } else {
                switch (method + " " + path) {
                    case "GET /exxtractor/api/v2/location":
                        reply = data.get("location");
                        break;
                    case "GET /exxtractor/api/v2/channels":
                        reply = data.get("channels");
                        break;
                    case "GET /api/myapp/channels":
                        reply = legacyChannels();
                        break;
                    case "GET /exxtractor/api/v2/buttons":
                        reply = data.get("buttons");
                        break;
                    case "GET /api/myapp/buttons":
                        reply = legacyButtons();
                        break;
                    case "GET /exxtractor/api/v2/offers":
                        reply = data.get("offers");
                        break;
                    case "GET /exxtractor/api/v2/localchannels":
                        reply = data.withArray("localChannels");
                        break;
                    case "POST /exxtractor/api/v2/localchannels":
                        data.set("localChannels", JSON.readTree(body));
                        break;
                    case "GET /exxtractor/api/v2/files":
                        reply = data.get("documents");
                        break;
                    case "GET /api/myapp/mybox":
                        reply = JSON.createArrayNode().add(JSON.createObjectNode().put("version", data.path("version").asText()));
                        break;
                    case "GET /exxtractor/api/v2/neighbors":
                        reply = data.get("neighbors");
                        break;
                    case "GET /exxtractor/api/v2/config":
                        reply = data.get("config");
                        break;
                    case "POST /exxtractor/api/v2/config":
                        data.set("config", JSON.readTree(body));
                        break;
                    case "GET /exxtractor/api/v2/logs":
                        reply = data.get("log");
                        break;
                    case "POST /exxtractor/api/v2/login":
                        JsonNode user = userOf(authorization);
                        if (user == null) {
                            status = 401;
                            reply = message("Unknown user");
                        } else {
                            reply = JSON.createObjectNode().put("token", user.path("token").asText()).put("level", user.path("level").asInt());
                        }
                        break;
                    case "POST /exxtractor/api/v2/users":
                        ObjectNode created = (ObjectNode) JSON.readTree(body);
                        data.withArray("users").add(created.deepCopy().put("token", created.path("name").asText() + "-token"));
                        reply = created.without("password");
                        break;
                    case "POST /exxtractor/api/v2/stream":
                        JsonNode stream = JSON.readTree(body).path("audioStream");
                        startStream(stream.path("deviceInformation").path("deviceId").asText(stream.path("myAppIpAddress").asText()), stream);
                        break;
                    case "POST /api/myapp/channels":
                        startStream(query.get("session"), JSON.readTree(body).path("audioStream"));
                        break;
                    case "DELETE /exxtractor/api/v2/stream":
                        stopStream(query.get("deviceId"));
                        break;
                    case "DELETE /api/myapp/channels":
                        stopStream(query.get("session"));
                        break;
                    case "POST /exxtractor/api/v2/stats":
                    case "POST /exxtractor/api/v2/state":
                    case "POST /exxtractor/api/v2/logout":
                        break;
                    default:
                        status = 404;
                        reply = message("No such path: " + method + " " + path);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = message(String.valueOf(e));
        }
        send(exchange, status, "application/json; charset=utf-8", JSON.writeValueAsBytes(reply));
    }

    /** The user that "Basic base64(name:secret)" names in the data, or null. */
    private JsonNode userOf(String authorization) {
        if (authorization != null && authorization.startsWith("Basic ")) {
            String credentials = new String(Base64.getMimeDecoder().decode(authorization.substring(6)), StandardCharsets.UTF_8);
            String name = credentials.split(":", 2)[0];
            for (JsonNode user : data.withArray("users")) {
                if (user.path("name").asText().equals(name)) {
                    return user;
                }
            }
        }
        return null;
    }

    /** The channels under the v1 keys, inside a "channels" wrapper. */
    private JsonNode legacyChannels() {
        ArrayNode channels = JSON.createArrayNode();
        for (JsonNode channel : data.withArray("channels")) {
            channels.addObject()
                    .put("channelNum", channel.path("channelNumber").asText())
                    .put("channelTitle", channel.path("title").asText())
                    .put("imageURL", channel.path("imageUrl").asText())
                    .put("largeImageURL", channel.path("playingImageUrl").asText())
                    .put("channelName", channel.path("tag").asText())
                    .put("isPaChannel", channel.path("isPa").asBoolean())
                    .put("ipAddress", channel.path("ipAddress").asText());
        }
        ObjectNode reply = JSON.createObjectNode();
        reply.set("channels", channels);
        return reply;
    }

    /** The custom buttons under the v1 keys, inside a "buttons" wrapper. */
    private JsonNode legacyButtons() {
        ArrayNode buttons = JSON.createArrayNode();
        for (JsonNode button : data.withArray("buttons")) {
            buttons.addObject()
                    .put("id", button.path("id").asText())
                    .put("type", button.path("type").asText())
                    .put("description", button.path("description").asText())
                    .put("channelLabel", button.path("title").asText())
                    .put("channelColor", button.path("backgroundColor").asText())
                    .put("imageURL", button.path("featuredImageUrl").asText())
                    .put("channelContent", button.path("moreInfoUrl").asText());
        }
        ObjectNode reply = JSON.createObjectNode();
        reply.set("buttons", buttons);
        return reply;
    }

    private static JsonNode message(String text) {
        return JSON.createObjectNode().put("message", text);
    }

    private void sendFile(HttpExchange exchange, String name) throws IOException {
        File file = new File(BOX_DIR + "files", name);
        if (!file.isFile()) {
            send(exchange, 404, "application/json; charset=utf-8", JSON.writeValueAsBytes(message("No such file: " + name)));
        } else {
            String type = name.endsWith(".png") ? "image/png" : name.endsWith(".pdf") ? "application/pdf" : "text/plain";
            send(exchange, 200, type, Files.readAllBytes(file.toPath()));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int read; (read = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    /** Starts streaming the audioStream's channel to its address and port, in place of the device's stream. */
    private void startStream(String device, JsonNode audioStream) {
        Stream stream = new Stream(new InetSocketAddress(audioStream.path("myAppIpAddress").asText(), audioStream.path("myAppUdpPort").asInt()),
                audioStream.path("channelNum").asInt());
        synchronized (mStreams) {
            Stream old = mStreams.put(device, stream);
            if (old != null) {
                old.interrupt();
            }
        }
        stream.start();
    }

    private void stopStream(String device) {
        synchronized (mStreams) {
            Stream old = mStreams.remove(device);
            if (old != null) {
                old.interrupt();
            }
        }
    }

    /** A sine tone of 330 + 110 * channel Hz, stereo, as RTP (payload type 96) of 10 ms Opus frames, in real time. */
    private static final class Stream extends Thread {

        private final InetSocketAddress mTarget;
        private final int mChannel;

        Stream(InetSocketAddress target, int channel) {
            mTarget = target;
            mChannel = channel;
            setDaemon(true);
        }

        @Override
        public void run() {
            System.out.println("box: streaming channel " + mChannel + " to " + mTarget);
            try (DatagramSocket socket = new DatagramSocket()) {
                OpusEncoder encoder = new OpusEncoder(SAMPLE_RATE, 2, OpusApplication.OPUS_APPLICATION_AUDIO);
                double step = 2 * Math.PI * (330 + 110 * mChannel) / SAMPLE_RATE;
                short[] pcm = new short[FRAME * 2];
                byte[] packet = new byte[1500];
                int ssrc = mTarget.hashCode() ^ mChannel;
                long next = System.nanoTime();
                for (int sequence = 0; !isInterrupted(); sequence++) {
                    for (int i = 0; i < FRAME; i++) {
                        pcm[2 * i] = pcm[2 * i + 1] = (short) (8000 * Math.sin(step * (((long) sequence * FRAME + i) % SAMPLE_RATE)));
                    }
                    int length = encoder.encode(pcm, 0, FRAME, packet, 12, packet.length - 12);
                    long timestamp = (long) sequence * FRAME;
                    packet[0] = (byte) 0x80;
                    packet[1] = 96;
                    packet[2] = (byte) (sequence >> 8);
                    packet[3] = (byte) sequence;
                    for (int i = 0; i < 4; i++) {
                        packet[4 + i] = (byte) (timestamp >> (24 - 8 * i));
                        packet[8 + i] = (byte) (ssrc >> (24 - 8 * i));
                    }
                    socket.send(new DatagramPacket(packet, 12 + length, mTarget));
                    next += 10_000_000L;
                    long wait = next - System.nanoTime();
                    if (wait > 0) {
                        Thread.sleep(wait / 1_000_000, (int) (wait % 1_000_000));
                    }
                }
            } catch (InterruptedException e) {
                // stopped
            } catch (Exception e) {
                e.printStackTrace();
            }
            System.out.println("box: stopped channel " + mChannel + " to " + mTarget);
        }
    }
}
