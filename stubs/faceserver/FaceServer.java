package faceserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.imageio.ImageIO;

/**
 * Stand-in for the face AI server that FaceApi calls (an AI service no package can be): a local HTTP
 * server on the JDK's com.sun.net.httpserver that answers the three FaceApi paths from the request
 * it gets. It recognises nothing: activation echoes the device, the face check reports one face
 * centred in the photo (none in a photo of one plain colour), the kid face is the photo made lighter
 * and softer. Start it as the README says; the app's base URL (string face_api_base_url) points at it.
 */
public final class FaceServer {

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/collector/collector/activation/user/2/1",
                exchange -> answer(exchange, readBody(exchange).get("deviceId")));
        server.createContext("/facesecret/check/v4", exchange -> {
            BufferedImage image = readImage(exchange);
            answer(exchange, image == null ? null : detect(image));
        });
        server.createContext("/facesecret/faceCamKidFace", exchange -> {
            BufferedImage image = readImage(exchange);
            answer(exchange, image == null ? null : new JsonPrimitive(kidFace(image)));
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port);
        System.out.println("Face server stand-in on http://127.0.0.1:" + port + "/");
    }

    /**
     * {"faces": [{"contour": [x0, y0, ...], "roll_angle": 0}]}: one face, an ellipse of 16 points
     * centred in the photo and filling half its width; no face when every pixel has one colour.
     */
    static JsonObject detect(BufferedImage image) {
        int w = image.getWidth(), h = image.getHeight();
        JsonArray faces = new JsonArray();
        if (!plain(image)) {
            JsonArray contour = new JsonArray();
            for (int i = 0; i < 16; i++) {
                double angle = Math.PI * 2 * i / 16;
                contour.add(Math.round(w / 2.0 + Math.cos(angle) * w / 4));
                contour.add(Math.round(h / 2.0 + Math.sin(angle) * Math.min(h / 3.0, w / 3.0)));
            }
            JsonObject face = new JsonObject();
            face.add("contour", contour);
            face.addProperty("roll_angle", 0);
            faces.add(face);
        }
        JsonObject data = new JsonObject();
        data.add("faces", faces);
        return data;
    }

    static boolean plain(BufferedImage image) {
        int first = image.getRGB(0, 0);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                if (image.getRGB(x, y) != first) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The photo softened (3x3 mean) and lightened by a fifth, as a Base64 JPEG. */
    static String kidFace(BufferedImage image) throws IOException {
        int w = image.getWidth(), h = image.getHeight();
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int[] sum = new int[3];
                int n = 0;
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dx = -1; dx <= 1; dx++) {
                        if (x + dx >= 0 && x + dx < w && y + dy >= 0 && y + dy < h) {
                            int rgb = image.getRGB(x + dx, y + dy);
                            sum[0] += rgb >> 16 & 0xFF;
                            sum[1] += rgb >> 8 & 0xFF;
                            sum[2] += rgb & 0xFF;
                            n++;
                        }
                    }
                }
                int rgb = 0;
                for (int c = 0; c < 3; c++) {
                    int v = sum[c] / n;
                    rgb = rgb << 8 | Math.min(255, v + (255 - v) / 5);
                }
                out.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(out, "jpg", bytes);
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    static JsonObject readBody(HttpExchange exchange) throws IOException {
        return JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    /** The request's "image" (Base64), decoded; null when it is missing or no image. */
    static BufferedImage readImage(HttpExchange exchange) throws IOException {
        JsonElement image = readBody(exchange).get("image");
        try {
            return image == null ? null : ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(image.getAsString())));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Writes the envelope: code 0 with the data, or code 1 when there is none to give. */
    static void answer(HttpExchange exchange, JsonElement data) throws IOException {
        JsonObject response = new JsonObject();
        response.addProperty("code", data == null ? 1 : 0);
        response.addProperty("msg", data == null ? "bad request" : "ok");
        response.add("data", data);
        byte[] bytes = response.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
