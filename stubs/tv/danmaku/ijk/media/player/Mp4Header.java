/*
 * Part of the IJK player stand-in: reads an MP4's header (the moov box) from a local file or an
 * http(s) address, without decoding anything. It walks the top-level boxes, skipping the media
 * data (with an HTTP range request when the skip is long), and takes from moov the duration
 * (mvhd) and, per track (trak), its kind (mdia/hdlr), language (mdia/mdhd) and, for video, its
 * size (tkhd).
 */
package tv.danmaku.ijk.media.player;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.misc.IjkTrackInfo;

final class Mp4Header {
    private static final long MAX_MOOV = 16 << 20;
    private static final long REOPEN_AFTER = 1 << 20;

    long durationMs;
    int videoWidth;
    int videoHeight;
    final List<IjkTrackInfo> tracks = new ArrayList<>();

    /** Throws when the media cannot be opened; media that is no MP4 gives an empty header. */
    static Mp4Header read(String path) throws IOException {
        Mp4Header header = new Mp4Header();
        long offset = 0;
        InputStream in = open(path, 0);
        try {
            byte[] head = new byte[16];
            while (readFully(in, head, 8)) {
                long size = ByteBuffer.wrap(head).getInt() & 0xffffffffL;
                String type = new String(head, 4, 4, StandardCharsets.ISO_8859_1);
                int headLen = 8;
                if (size == 1) {
                    if (!readFully(in, head, 8)) break;
                    size = ByteBuffer.wrap(head).getLong();
                    headLen = 16;
                }
                if (!type.matches("[A-Za-z0-9 ]{4}") || (size != 0 && size < headLen)) break;
                if (type.equals("moov")) {
                    if (size == 0 || size - headLen > MAX_MOOV) break;
                    byte[] body = new byte[(int) (size - headLen)];
                    if (readFully(in, body, body.length)) header.parseMoov(ByteBuffer.wrap(body));
                    break;
                }
                if (size == 0) break;
                offset += size;
                if (size - headLen > REOPEN_AFTER) {
                    in.close();
                    in = open(path, offset);
                } else if (in.skip(size - headLen) < size - headLen) {
                    break;
                }
            }
        } finally {
            in.close();
        }
        return header;
    }

    private static InputStream open(String path, long offset) throws IOException {
        InputStream in;
        if (path.startsWith("http://") || path.startsWith("https://")) {
            HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (offset > 0) connection.setRequestProperty("Range", "bytes=" + offset + "-");
            int code = connection.getResponseCode();
            if (code >= 400) throw new IOException("HTTP " + code + " for " + path);
            in = connection.getInputStream();
            if (offset == 0 || code == HttpURLConnection.HTTP_PARTIAL) return in;
        } else {
            in = new FileInputStream(path.startsWith("file://") ? path.substring(7) : path);
        }
        while (offset > 0) {
            long skipped = in.skip(offset);
            if (skipped <= 0) break;
            offset -= skipped;
        }
        return in;
    }

    private static boolean readFully(InputStream in, byte[] buffer, int length) throws IOException {
        int done = 0;
        while (done < length) {
            int n = in.read(buffer, done, length - done);
            if (n < 0) return false;
            done += n;
        }
        return true;
    }

    private interface BoxVisitor {
        void visit(String type, ByteBuffer body);
    }

    /** Calls the visitor with each box in the buffer; a body's offsets start at 0. */
    private static void boxes(ByteBuffer buffer, BoxVisitor visitor) {
        int at = 0;
        while (buffer.limit() - at >= 8) {
            long size = buffer.getInt(at) & 0xffffffffL;
            int headLen = 8;
            if (size == 1) {
                size = buffer.getLong(at + 8);
                headLen = 16;
            } else if (size == 0) {
                size = buffer.limit() - at;
            }
            if (size < headLen || size > buffer.limit() - at) return;
            byte[] type = new byte[4];
            for (int i = 0; i < 4; i++) type[i] = buffer.get(at + 4 + i);
            ByteBuffer body = buffer.duplicate();
            body.limit(at + (int) size).position(at + headLen);
            visitor.visit(new String(type, StandardCharsets.ISO_8859_1), body.slice());
            at += (int) size;
        }
    }

    private void parseMoov(ByteBuffer moov) {
        boxes(moov, (type, body) -> {
            if (type.equals("mvhd")) {
                boolean v1 = body.get(0) == 1;
                long timescale = body.getInt(v1 ? 20 : 12) & 0xffffffffL;
                long duration = v1 ? body.getLong(24) : body.getInt(16) & 0xffffffffL;
                if (timescale > 0) durationMs = duration * 1000 / timescale;
            } else if (type.equals("trak")) {
                parseTrak(body);
            }
        });
    }

    private void parseTrak(ByteBuffer trak) {
        int[] size = new int[2];
        String[] handler = {""};
        String[] language = {"und"};
        boxes(trak, (type, body) -> {
            if (type.equals("tkhd")) {
                int at = body.get(0) == 1 ? 88 : 76;
                size[0] = body.getInt(at) >>> 16;
                size[1] = body.getInt(at + 4) >>> 16;
            } else if (type.equals("mdia")) {
                boxes(body, (inner, box) -> {
                    if (inner.equals("hdlr")) {
                        byte[] name = new byte[4];
                        for (int i = 0; i < 4; i++) name[i] = box.get(8 + i);
                        handler[0] = new String(name, StandardCharsets.ISO_8859_1);
                    } else if (inner.equals("mdhd")) {
                        int code = box.getShort(box.get(0) == 1 ? 32 : 20) & 0x7fff;
                        if (code != 0) {
                            language[0] = new String(new char[]{(char) ((code >> 10) + 0x60),
                                    (char) (((code >> 5) & 31) + 0x60), (char) ((code & 31) + 0x60)});
                        }
                    }
                });
            }
        });
        int kind;
        switch (handler[0]) {
            case "vide":
                kind = IjkTrackInfo.MEDIA_TRACK_TYPE_VIDEO;
                if (videoWidth == 0) {
                    videoWidth = size[0];
                    videoHeight = size[1];
                }
                break;
            case "soun":
                kind = IjkTrackInfo.MEDIA_TRACK_TYPE_AUDIO;
                break;
            case "text":
            case "sbtl":
            case "subt":
                kind = IjkTrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT;
                break;
            default:
                kind = IjkTrackInfo.MEDIA_TRACK_TYPE_UNKNOWN;
        }
        tracks.add(new IjkTrackInfo(kind, language[0]));
    }
}
