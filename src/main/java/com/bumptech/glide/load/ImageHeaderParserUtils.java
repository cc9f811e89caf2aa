/*
 * Tries a list of ImageHeaderParser instances in order against one image source until one gives a
 * usable answer. getOrientationInternal loops for int results and getTypeInternal for ImageType
 * results; each calls a callback per parser and stops at the first result other than -1 or
 * UNKNOWN. The public entry points wrap
 * an InputStream, ByteBuffer or ParcelFileDescriptorRewinder in such a callback. After every
 * attempt the callback resets the stream, rewinds the buffer or calls rewinder.rewindAndGet() again. A null
 * stream or buffer returns -1 or UNKNOWN without consulting any parser.
 */
package com.bumptech.glide.load;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.util.ByteBufferUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class ImageHeaderParserUtils {
    // Read limit for marking a stream before its header is parsed
    public static final int MARK_READ_LIMIT = 5242880;

    /**
     * Callback type used by getOrientationInternal; a return of -1 means this parser gave no
     * result and the next one is tried.
     */
    public interface OrientationReader {
        int getOrientationAndRewind(ImageHeaderParser parser) throws IOException;
    }

    /**
     * Callback type used by getTypeInternal; a return of ImageType.UNKNOWN means the next parser is
     * tried.
     */
    public interface TypeReader {
        ImageHeaderParser.ImageType getTypeAndRewind(ImageHeaderParser parser) throws IOException;
    }

    @RequiresApi(21)
    public static int getOrientation(@NonNull final List<ImageHeaderParser> parsers,
                                     @NonNull final ParcelFileDescriptorRewinder rewinder,
                                     @NonNull final ArrayPool byteArrayPool)
            throws IOException {
        return getOrientationInternal(
                parsers,
                new OrientationReader() {
                    @Override
                    public int getOrientationAndRewind(ImageHeaderParser parser) throws IOException {
                        // Each parser gets its own RecyclableBufferedInputStream on the descriptor
                        // from rewinder.rewindAndGet(). It is released in finally so its buffers go back to
                        // byteArrayPool even when the parser throws.
                        RecyclableBufferedInputStream is = null;
                        try {
                            is =
                                    new RecyclableBufferedInputStream(
                                            new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
                            return parser.getOrientation(is, byteArrayPool);
                        } finally {
                            if (is != null) {
                                is.release();
                            }
                            // Called after every attempt, success or failure, before the next
                            // parser gets its stream from the same rewinder.
                            rewinder.rewindAndGet();
                        }
                    }
                });
    }

    @NonNull
    public static ImageHeaderParser.ImageType getType(
            @NonNull List<ImageHeaderParser> parsers, @Nullable final InputStream is,
            @NonNull final ArrayPool byteArrayPool)
            throws IOException {

        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }

        final InputStream toUse;

        // Mark and reset let several parsers read the same stream, so a stream without mark
        // support is wrapped in a RecyclableBufferedInputStream backed by byteArrayPool. A stream that
        // supports marking is used directly.
        if (!is.markSupported()) {
            toUse = new RecyclableBufferedInputStream(is, byteArrayPool);
        } else {
            toUse = is;
        }

        // Marked once before any parser runs; every attempt then resets to this same point.
        toUse.mark(MARK_READ_LIMIT);

        return getTypeInternal(
                parsers,
                new TypeReader() {
                    @Override
                    public ImageHeaderParser.ImageType getTypeAndRewind(ImageHeaderParser parser) throws IOException {
                        try {
                            return parser.getType(toUse);
                        } finally {
                            // Reset runs in finally, so a parser that throws still leaves the
                            // stream at the mark; the exception still propagates and ends the
                            // loop.
                            toUse.reset();
                        }
                    }
                });
    }

    @NonNull
    public static ImageHeaderParser.ImageType getType(
            @NonNull List<ImageHeaderParser> parsers, @Nullable final ByteBuffer buffer)
            throws IOException {
        if (buffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }

        return getTypeInternal(
                parsers,
                new TypeReader() {
                    @Override
                    public ImageHeaderParser.ImageType getTypeAndRewind(ImageHeaderParser parser) throws IOException {
                        try {
                            return parser.getType(buffer);
                        } finally {
                            // Rewinding after each parser means a parser that moved the buffer's
                            // position does not change where the next one starts.
                            ByteBufferUtil.rewind(buffer);
                        }
                    }
                });
    }

    public static int getOrientationInternal(
            @NonNull List<ImageHeaderParser> parsers, OrientationReader callback)
            throws IOException {
        // Starts at -1, so an empty parser list returns -1. If three parsers would return -1, 5
        // and 7, the loop stops at the second and returns 5, and the third never runs.
        int result = -1;
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            result = callback.getOrientationAndRewind(parsers.get(i));
            if (result != -1) {
                break;
            }
        }
        return result;
    }

    public static int getOrientation(
            @NonNull List<ImageHeaderParser> parsers, @Nullable final ByteBuffer buffer,
            @NonNull final ArrayPool byteArrayPool)
            throws IOException {
        if (buffer == null) {
            // A null buffer gives -1, the same value as every parser declining.
            return -1;
        }

        return getOrientationInternal(
                parsers,
                new OrientationReader() {
                    @Override
                    public int getOrientationAndRewind(ImageHeaderParser parser) throws IOException {
                        try {
                            return parser.getOrientation(buffer, byteArrayPool);
                        } finally {
                            ByteBufferUtil.rewind(buffer);
                        }
                    }
                });
    }

    @RequiresApi(21)
    @NonNull
    public static ImageHeaderParser.ImageType getType(
            @NonNull List<ImageHeaderParser> parsers, @NonNull final ParcelFileDescriptorRewinder rewinder,
            @NonNull final ArrayPool byteArrayPool)
            throws IOException {
        // Handles the descriptor stream per parser exactly as the int variant above, but collects
        // each parser's getType result through getTypeInternal.
        return getTypeInternal(
                parsers,
                new TypeReader() {
                    @Override
                    public ImageHeaderParser.ImageType getTypeAndRewind(ImageHeaderParser parser) throws IOException {
                        RecyclableBufferedInputStream is = null;
                        try {
                            is =
                                    new RecyclableBufferedInputStream(
                                            new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
                            return parser.getType(is);
                        } finally {
                            if (is != null) {
                                is.release();
                            }
                            rewinder.rewindAndGet();
                        }
                    }
                });
    }

    public static int getOrientation(
            @NonNull List<ImageHeaderParser> parsers, @Nullable final InputStream is,
            @NonNull final ArrayPool byteArrayPool)
            throws IOException {
        if (is == null) {
            // A null stream returns -1 without wrapping or marking anything.
            return -1;
        }

        final InputStream toUse;

        if (!is.markSupported()) {
            toUse = new RecyclableBufferedInputStream(is, byteArrayPool);
        } else {
            toUse = is;
        }

        // Same mark-then-reset scheme as getType, but results come from
        // parser.getOrientation(toUse, byteArrayPool) and pass through getOrientationInternal.
        toUse.mark(MARK_READ_LIMIT);

        return getOrientationInternal(
                parsers,
                new OrientationReader() {
                    @Override
                    public int getOrientationAndRewind(ImageHeaderParser parser) throws IOException {
                        try {
                            return parser.getOrientation(toUse, byteArrayPool);
                        } finally {
                            toUse.reset();
                        }
                    }
                });
    }

    @NonNull
    public static ImageHeaderParser.ImageType getTypeInternal(
            @NonNull List<ImageHeaderParser> parsers, TypeReader callback)
            throws IOException {
        int size = parsers.size();

        for (int i = 0; i < size; i++) {
            // The first non-UNKNOWN type wins. If every parser gives UNKNOWN, or the list is
            // empty, UNKNOWN is returned. An exception from any parser ends the search and reaches
            // the caller.
            ImageHeaderParser.ImageType type = callback.getTypeAndRewind(parsers.get(i));
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }

        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
