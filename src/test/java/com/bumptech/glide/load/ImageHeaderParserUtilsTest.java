/*
 * Tests that ImageHeaderParserUtils asks its parsers in list order and rewinds the source before
 * each one, so a parser that reads ahead and then answers UNKNOWN or -1 does not spoil the next
 * parser's answer. The first two tests cover both the stream and the ByteBuffer overloads; the
 * last checks that a null stream gives UNKNOWN and -1.
 */
package com.bumptech.glide.load;

import static org.junit.Assert.assertEquals;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageHeaderParserUtilsTest {
    /**
     * An LRU array pool handed to the stream overloads for any byte arrays they need.
     */
    private final ArrayPool pool = new LruArrayPool();

    /** A parser that reads into the image and then knows nothing, moving the stream or buffer on. */
    private static final ImageHeaderParser DECLINER = new ImageHeaderParser() {
        @Override
        public ImageType getType(InputStream is) throws IOException {
            // Moving 16 bytes on means a following parser would start mid-header unless the
            // utility restores the start.
            is.skip(16);
            return ImageType.UNKNOWN;
        }

        @Override
        public ImageType getType(ByteBuffer byteBuffer) {
            byteBuffer.position(16);
            return ImageType.UNKNOWN;
        }

        @Override
        public int getOrientation(InputStream is, ArrayPool byteArrayPool) throws IOException {
            is.skip(16);
            return -1;
        }

        @Override
        public int getOrientation(ByteBuffer byteBuffer, ArrayPool byteArrayPool) {
            byteBuffer.position(16);
            return -1;
        }
    };

    /** PNG signature and an IHDR chunk of a 1x1 RGB image, without alpha. */
    private static byte[] pngHeader() {
        return new byte[] {
                (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n',
                0, 0, 0, 13, 'I', 'H', 'D', 'R', 0, 0, 0, 1, 0, 0, 0, 1, 8, 2, 0, 0, 0,
                0, 0, 0, 0};
    }

    @Test
    public void firstParserThatKnowsTheTypeAnswersAfterARewind() throws IOException {
        // DECLINER goes first so the default parser only ever sees the source after a reader has
        // moved it.
        List<ImageHeaderParser> parsers = Arrays.asList(DECLINER, new DefaultImageHeaderParser());
        // Marking is refused, so the rewind cannot come from the stream itself; the PNG answer
        // after DECLINER proves the utility brings back the start on its own.
        InputStream unmarkable = new FilterInputStream(new ByteArrayInputStream(pngHeader())) {
            @Override
            public boolean markSupported() {
                return false;
            }
        };
        assertEquals(ImageHeaderParser.ImageType.PNG, ImageHeaderParserUtils.getType(parsers, unmarkable, pool));
        // DECLINER leaves the buffer's position at 16, so this checks that the position is
        // restored too.
        assertEquals(ImageHeaderParser.ImageType.PNG,
                ImageHeaderParserUtils.getType(parsers, ByteBuffer.wrap(pngHeader())));
    }

    @Test
    public void firstParserThatKnowsTheOrientationAnswersAfterARewind() throws IOException {
        ImageHeaderParser firstByte = new ImageHeaderParser() {
            @Override
            public ImageType getType(InputStream is) {
                return ImageType.UNKNOWN;
            }

            @Override
            public ImageType getType(ByteBuffer byteBuffer) {
                return ImageType.UNKNOWN;
            }

            @Override
            public int getOrientation(InputStream is, ArrayPool byteArrayPool) throws IOException {
                return is.read();
            }

            @Override
            public int getOrientation(ByteBuffer byteBuffer, ArrayPool byteArrayPool) {
                return byteBuffer.get();
            }
        };
        List<ImageHeaderParser> parsers = Arrays.asList(DECLINER, firstByte);
        byte[] image = new byte[32];
        // Only the first byte is non-zero: a parser reading after DECLINER's skip of 16 would get
        // 0, so 6 shows it saw the start.
        image[0] = 6;
        assertEquals(6, ImageHeaderParserUtils.getOrientation(parsers, new ByteArrayInputStream(image), pool));
        assertEquals(6, ImageHeaderParserUtils.getOrientation(parsers, ByteBuffer.wrap(image), pool));
    }

    @Test
    public void nullSourceAnswersUnknown() throws IOException {
        List<ImageHeaderParser> parsers = Collections.singletonList(new DefaultImageHeaderParser());
        assertEquals(ImageHeaderParser.ImageType.UNKNOWN, ImageHeaderParserUtils.getType(parsers, (InputStream) null, pool));
        assertEquals(-1, ImageHeaderParserUtils.getOrientation(parsers, (InputStream) null, pool));
    }
}
