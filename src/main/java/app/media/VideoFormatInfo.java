/*
 * Mutable description of a video stream: codec, frame size, bit depth, rate settings, and two
 * codec-specific data arrays, csd0 and csd1, each stored with its own byte count. The constructor
 * sets codec, width, height and depth; the other values come from setters or direct field writes.
 * fps and gop have no setter, so they stay 0 unless written directly. toString builds a
 * comma-separated key=value line that ends with hex dumps of both csd arrays.
 */
package app.media;

import java.nio.ByteBuffer;

public class VideoFormatInfo {

    public String mimeType;

    public int codec;  //视频编码
    public int width;       //视频宽度
    public int height;      //视频高度
    public int bitrate;     //比特率
    public int fps;
    public int depth;
    public int gop;
    public int maxInputSize;
    public int durationUs;
    public byte[] csd0;
    public byte[] csd1;
    public int csd0Size;
    public int csd1Size;

    public VideoFormatInfo(int codec, int width, int height, int depth) {
        this.codec = codec;
        this.width = width;
        this.height = height;
        this.depth = depth;
    }

    public int getCodec() {
        return codec;
    }

    /**
     * wrap().array() hands back the stored array itself, not a copy; if csd0 is null, wrap throws
     * NullPointerException.
     */
    public byte[] getCsd0() {
        return ByteBuffer.wrap(csd0).array();
    }

    public byte[] getCsd1() {
        return ByteBuffer.wrap(csd1).array();
    }

    public int getDurationUs() {
        return durationUs;
    }

    public int getMaxInputSize() {
        return maxInputSize;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    /**
     * size is stored apart from the array length, and toString uses it to bound the hex dump. A
     * smaller size prints only the first size bytes, while a size larger than the array makes
     * toString throw ArrayIndexOutOfBoundsException.
     */
    public void setCsd0(byte[] csd0, int size) {
        this.csd0 = ByteBuffer.wrap(csd0).array();
        this.csd0Size = size;
    }

    public void setCsd1(byte[] csd1, int size) {
        this.csd1 = ByteBuffer.wrap(csd1).array();
        this.csd1Size = size;
    }

    public void setDurationUs(int durationUs) {
        this.durationUs = durationUs;
    }

    public void setMaxInputSize(int maxInputSize) {
        this.maxInputSize = maxInputSize;
    }

    public void setMimeType(String mineType) {
        this.mimeType = mineType;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // The keys videoW and videoH carry width and height, every entry including the last ends
        // with a comma, and depth is not printed.
        stringBuilder.append("mineType=").append(mimeType).append(",");
        stringBuilder.append("codec=").append(codec).append(",");
        stringBuilder.append("videoW=").append(width).append(",");
        stringBuilder.append("videoH=").append(height).append(",");
        stringBuilder.append("bitrate=").append(bitrate).append(",");
        stringBuilder.append("durationUs=").append(durationUs).append(",");
        stringBuilder.append("maxInputSize=").append(maxInputSize).append(",");
        stringBuilder.append("fps=").append(fps).append(",");
        stringBuilder.append("gop=").append(gop).append(",");

        stringBuilder.append("csd_0_size=").append(csd0Size).append(",");
        stringBuilder.append("csd_1_size=").append(csd1Size).append(",");
        stringBuilder.append("csd_0=");
        // Each byte prints as two lowercase hex digits and a space; Formatter treats a Byte as
        // unsigned, so -1 prints as 0xff. With a size of 0 the loop is skipped, so a null array is
        // never read.
        for (int i=0; i<csd0Size; ++i) {
            stringBuilder.append(String.format("0x%02x ", csd0[i]));
        }

        stringBuilder.append(",");
        stringBuilder.append("csd_1=");
        for (int i=0; i<csd1Size; ++i) {
            stringBuilder.append(String.format("0x%02x ", csd1[i]));
        }
        stringBuilder.append(",");
        return stringBuilder.toString();
    }
}
