/*
 * Stand-in for the effect service (api/EffectsAPI), under /api/v1/Effects: lists the effects added after
 * a timestamp ("since", optionally of one "type"), with the timestamp to ask with next time, and serves
 * each effect's zip. Effects are added at run time (add); their zips are plain placeholders in the layout
 * UnzipUtils reads: a sound is a short tone <name>.wav and a pin image, an animation its frames
 * <name>_0NN.png and a pin image.
 */
package com.alnolin.stubs.services;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

public final class EffectsHandler implements HttpHandler {
    static final String PATH = "/api/v1/Effects";

    private final Map<String, Map<String, Object>> effects = new LinkedHashMap<>();
    private final Map<String, byte[]> zips = new LinkedHashMap<>();
    private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private LocalDateTime lastModified = LocalDateTime.of(2000, 1, 1, 0, 0);

    /**
     * Adds (or replaces) the effect name of type "sounds" or "animations", modified now (and after every
     * earlier one). Its zip's frames, tone and pin image get a colour and pitch of their own.
     */
    public synchronized void add(String name, String type) throws IOException {
        LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC).withNano(0);
        lastModified = now.isAfter(lastModified) ? now : lastModified.plusSeconds(1);
        Color colour = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.8f, 0.9f);
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            if (type.equals("animations")) {
                for (int frame = 1; frame <= 3; frame++) {
                    out.putNextEntry(new ZipEntry(String.format("%s_%03d.png", name, frame)));
                    out.write(png(colour.darker()));
                }
            } else {
                out.putNextEntry(new ZipEntry(name + ".wav"));
                out.write(tone(220 + (name.hashCode() & 0xff) * 2));
            }
            out.putNextEntry(new ZipEntry("pin.png"));
            out.write(png(colour));
        }
        String fileName = name + ".zip";
        zips.put(fileName, zip.toByteArray());
        effects.put(name, VideoHandler.map("key", name, "id", effects.size() + 1, "fileName", fileName,
                "checksum", md5(zip.toByteArray()), "title", name, "version", "1", "category", "other", "type", type,
                "size", zip.size(), "lastModified", FORMAT.format(lastModified)));
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(PATH.length());
        Map<String, String> query = SignInProvider.form(exchange.getRequestURI().getRawQuery());
        if (path.isEmpty() && query.containsKey("since")) {
            LocalDateTime since = LocalDateTime.parse(query.get("since"));
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + PATH + "/";
            List<Object> listed = new ArrayList<>();
            for (Map<String, Object> effect : effects.values()) {
                if (LocalDateTime.parse((String) effect.get("lastModified")).isAfter(since)
                        && (query.get("type") == null || query.get("type").equals(effect.get("type")))) {
                    Map<String, Object> copy = new LinkedHashMap<>(effect);
                    copy.put("url", base + effect.get("fileName"));
                    listed.add(copy);
                }
            }
            String timestamp = FORMAT.format(lastModified.isAfter(since) ? lastModified : since);
            VideoHandler.json(exchange, 200, VideoHandler.map("timestamp", timestamp, "effects", listed));
        } else if (zips.containsKey(path.substring(1))) {
            VideoHandler.send(exchange, 200, "application/zip", zips.get(path.substring(1)));
        } else {
            VideoHandler.json(exchange, 404, VideoHandler.map("error", "no such effect"));
        }
    }

    /** A 32 x 32 PNG of one solid colour. */
    static byte[] png(Color colour) throws IOException {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 32; y++) image.setRGB(x, y, colour.getRGB());
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }

    /** Half a second of a sine tone, 16-bit mono 8 kHz WAV. */
    private static byte[] tone(int hertz) throws IOException {
        byte[] samples = new byte[8000];
        for (int i = 0; i < samples.length / 2; i++) {
            short value = (short) (Math.sin(2 * Math.PI * hertz * i / 8000) * 8000);
            samples[2 * i] = (byte) value;
            samples[2 * i + 1] = (byte) (value >> 8);
        }
        AudioFormat format = new AudioFormat(8000, 16, 1, true, false);
        ByteArrayOutputStream wav = new ByteArrayOutputStream();
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(samples), format, samples.length / 2),
                AudioFileFormat.Type.WAVE, wav);
        return wav.toByteArray();
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
