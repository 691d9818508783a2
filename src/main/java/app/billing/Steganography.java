/*
 * Reads a text message hidden in the low bits of a bitmap's raw pixel bytes. decode copies the
 * pixels into a byte array and reads a header whose fields sit at fixed byte offsets computed by
 * StegoHeader. It then uses the header's channel flags, stride and row step to pull each payload
 * bit out of one pixel byte, and turns the recovered bytes into a UTF-8 string. Header fields hold
 * one bit per byte in bit 0, least significant bit first. transferBits can also write bits into
 * the image, but only the reading direction is called here.
 */
package app.billing;

import android.graphics.Bitmap;
import android.util.Log;

import com.kg.app.calmeria.App;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public abstract class Steganography {

    /**
     * Each offset is a byte index into the pixel bytes, and each length is a count of bytes read
     * one bit apiece. The offsets never depend on the channel flags, stride or row step, so
     * readHeader can take them from a default instance. The fields start at 0-3 (channel flags), 4
     * (width), 20 (height), 36 (stride), 39 (row step) and 47 (length flag), and payload data
     * starts at byte 176.
     */
    static class StegoHeader {
        public boolean useRed;
        public boolean useGreen;
        public boolean useBlue;
        public boolean useAlpha;
        public int channelStride;
        public int rowStep;
        public int lsbCount;
        public int checksumLen;
        public int intFieldBits;
        public int byteBits;
        public int encodingFlag;
        public int maxValue;
        public int redFlagOffset;
        public int greenFlagOffset;
        public int blueFlagOffset;
        public int alphaFlagOffset;
        public int widthOffset;
        public int heightOffset;
        public int strideOffset;
        public int rowStepOffset;
        public int lengthFlagOffset;
        public int endOffset;
        public int dataOffset;

        public StegoHeader() { reset(); }

        public void setParams(boolean red, boolean green, boolean blue, boolean alpha, int stride, int rowStep) {
            this.useRed = red;
            this.useGreen = green;
            this.useBlue = blue;
            this.useAlpha = alpha;
            this.channelStride = stride;
            this.rowStep = rowStep;

            lsbCount = 1;
            checksumLen = 16;
            intFieldBits = 3;
            byteBits = 8;
            encodingFlag = 1;
            // Equals 128, and is added after endOffset to reserve that many bytes before the data
            // starts.
            maxValue = (1 << (byteBits - 1));
            redFlagOffset = 0;
            greenFlagOffset = 1;

            blueFlagOffset = greenFlagOffset + 1;
            alphaFlagOffset = blueFlagOffset + 1;
            widthOffset = alphaFlagOffset + 1;
            heightOffset = widthOffset + checksumLen;
            strideOffset = heightOffset + checksumLen;
            rowStepOffset = strideOffset + intFieldBits;
            lengthFlagOffset = rowStepOffset + byteBits;
            endOffset = lengthFlagOffset + encodingFlag;
            dataOffset = endOffset + maxValue;

            // align to a whole pixel (4 bytes)
            if (dataOffset % 4 != 0) {
                dataOffset = (dataOffset / 4 + 1) * 4;
            }
        }

        public void reset() {
            setParams(true, true, true, true, 1, 1);
        }
    }

    /**
     * Returns null when the stored dimensions are out of range or reading the payload throws, for
     * example by running past the image bytes.
     */
    public static String decode(Bitmap image) {
        final byte[] imageBytes = bitmapToBytes(image);
        final StegoHeader header = readHeader(imageBytes);
        int width = readBits(imageBytes, header.widthOffset, header.checksumLen);
        int height = readBits(imageBytes, header.heightOffset, header.checksumLen);
        // Both 16-bit fields parse as non-negative, so in practice only values above 5000 are
        // rejected.
        if (width < 0 || width > 5000 || height < 0 || height > 5000) {
            App.log("STEGO_ERROR: " + "Invalid container image");
            return null;
        }

        // when the flag is set the payload size is width * height * 4
        int encodingFlag = readBits(imageBytes, header.lengthFlagOffset, header.encodingFlag);
        // When the flag is 0 the width field itself is the payload length in bytes. When it is
        // set, width 10 and height 20 give 800 bytes.
        if (encodingFlag == 1) {
            width = width * height * 4;
        }
        final byte[] payload;
        try {
            // Starts zeroed, and transferBits then writes every bit of it.
            payload = new byte[width];
            // запись расшифровки
            transferBits(imageBytes, payload, header, false);
        } catch (Exception e) {
            App.log("STEGO_ERROR: " + "Invalid container image");
            return null;
        }
        return bytesToString(payload, "UTF-8");
    }

    private static int getBit(int number, int index) {
        return (number >> index) & 1;
    }

    /**
     * Bit index 0 is the lowest bit of the first byte, so index 10 reads bit 2 of byte 1.
     */
    private static int getBitAt(byte[] array, int index) {
        return getBit(array[(index / 8)], index % 8);
    }

    private static byte[] bitmapToBytes(Bitmap b) {
        // Copies the pixels in the bitmap's own format, while transferBits treats every pixel as
        // four bytes.
        ByteBuffer buffer = ByteBuffer.allocate(b.getByteCount());
        b.copyPixelsToBuffer(buffer);
        return buffer.array();
    }

    private static Integer parseBinary(String binaryString) {
        return Integer.parseInt(binaryString, 2);
    }

    private static String bytesToString(byte[] arr, String charSet) {
        try {
            return new String(arr, charSet);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void transferBits(byte[] srcBytes, byte[] payloadContainer,
                                     StegoHeader header,
                                     boolean isEncoding) {
        // Channel numbers 0-3 are byte positions inside a pixel. Each active channel carries
        // channelStride payload bits, so inpixStride is the number of bits per pixel, for example
        // 4 with all channels on and stride 1.
        List<Integer> activeChs = new ArrayList<>();
        int inpixStride = 0;
        if (header.useRed) {
            activeChs.add(0);
            inpixStride += header.channelStride;
        }
        if (header.useGreen) {
            activeChs.add(1);
            inpixStride += header.channelStride;
        }
        if (header.useBlue) {
            activeChs.add(2);
            inpixStride += header.channelStride;
        }
        if (header.useAlpha) {
            activeChs.add(3);
            inpixStride += header.channelStride;
        }

        // With all channels on, stride 1 and row step 1, payload bit 5 maps to pixel 1 and channel
        // 1, which is source bit (4 + 1 + 176) * 8 = 1448. A row step of 2 would skip every other
        // pixel.
        for (int i = 0; i < payloadContainer.length * 8; i++) {
            int heightIndex = i / inpixStride;
            int heightPixelOffset = heightIndex * header.rowStep;
            int inpixelOffset = i % inpixStride;
            int channelOffset = inpixelOffset / header.channelStride;
            int channelIndex = activeChs.get(channelOffset);
            int byteInPixel = inpixelOffset % header.channelStride;
            // byteInPixel chooses the bit inside the channel byte, so a stride of 2 uses bits 0
            // and 1 of each active channel byte.
            int srcBitIndex = ((heightPixelOffset * 4) + channelIndex + header.dataOffset) * 8 + byteInPixel;
            if (isEncoding) {
                setBit(srcBytes, srcBitIndex, getBitAt(payloadContainer, i));
            } else {
                setBit(payloadContainer, i, getBitAt(srcBytes, srcBitIndex));
            }
        }
    }

    /**
     * Builds the value from bit 0 of length consecutive bytes. Reversing makes the first byte the
     * lowest bit, so low bits 1,1,0 read as 3.
     */
    private static int readBits(byte[] bytes, int offset, int length) {
        StringBuilder strKek = new StringBuilder();
        for (int i = 0; i < length; i++) {
            int curByte = bytes[offset + i];
            strKek.append(getBit(curByte, 0) == 0 ? "0" : "1");
        }
        return parseBinary(strKek.reverse().toString());
    }

    /**
     * The default header only supplies offsets. setParams keeps those offsets and swaps in the
     * flags, stride and row step read from the image.
     */
    private static StegoHeader readHeader(byte[] bytes) {
        StegoHeader header = new StegoHeader();
        int channelStride = readBits(bytes, header.strideOffset, header.intFieldBits);
        int rowStep = readBits(bytes, header.rowStepOffset, header.byteBits);
        // Each channel flag is one byte whose low bit 1 means the channel carries payload.
        boolean r = (readBits(bytes, header.redFlagOffset, header.lsbCount) == 1);
        boolean g = (readBits(bytes, header.greenFlagOffset, header.lsbCount) == 1);
        boolean b = (readBits(bytes, header.blueFlagOffset, header.lsbCount) == 1);
        boolean a = (readBits(bytes, header.alphaFlagOffset, header.lsbCount) == 1);
        header.setParams(r, g, b, a, channelStride, rowStep);
        return header;
    }

    private static void setBit(byte[] bytes, int position, int bit) {
        int byteIndex = position / 8;
        int bitIndex = position % 8;
        writeBit(bytes, byteIndex, bitIndex, bit);
    }

    /**
     * Sets or clears one bit in place, so setting bit 3 on 0x01 gives 0x09.
     */
    private static void writeBit(byte[] byteArray, int byteIndex, int bitInByteIndex, int bitValue) {
        final Byte value;
        if (bitValue == 1)
            value = (byte)(byteArray[byteIndex] | (1 << bitInByteIndex));
        else if (bitValue == 0)
            value = (byte)(byteArray[byteIndex] & ~(1 << bitInByteIndex));
        else {
            Log.e("WOW!", "INCORRECT VALUE");
            value = null;
        }
        byteArray[byteIndex] = value;
    }
}
