package com.bytedance.sdk.openadsdk;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/** Stand-in for the CSJ ad SDK (not the real SDK): an ad image, a data: url of a 2x2 PNG in a colour computed from seed. */
public class TTImage {
    private final String url;

    TTImage(String seed) {
        int rgb = StandIn.rgb(seed);
        byte[] rows = new byte[2 * 7]; // per row: filter byte 0, then 2 RGB pixels
        for (int i = 0; i < rows.length; i++) {
            int col = i % 7;
            rows[i] = col == 0 ? 0 : (byte) (rgb >> (16 - 8 * ((col - 1) % 3)));
        }
        Deflater deflater = new Deflater();
        deflater.setInput(rows);
        deflater.finish();
        byte[] buf = new byte[128];
        int n = deflater.deflate(buf);
        deflater.end();
        byte[] idat = new byte[n];
        System.arraycopy(buf, 0, idat, 0, n);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(out, "IHDR", new byte[]{0, 0, 0, 2, 0, 0, 0, 2, 8, 2, 0, 0, 0}); // 2x2, 8-bit RGB
            chunk(out, "IDAT", idat);
            chunk(out, "IEND", new byte[0]);
            url = "data:image/png;base64," + Base64.getEncoder().encodeToString(bytes.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    public boolean isValid() {
        return url != null;
    }

    public String getImageUrl() {
        return url;
    }
}
