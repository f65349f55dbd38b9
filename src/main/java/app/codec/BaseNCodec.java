/*
 * Shared buffer and state handling for block-based codecs: a subclass's processChunk writes output
 * bytes into buffer at writePos, and readResults copies them out from readPos. processBytes runs a
 * whole input through one reset, two processChunk calls and a final read, and returns a new array
 * holding exactly the bytes produced.
 */
package app.codec;

import app.text.StringBytes;

public abstract class BaseNCodec {

    
    public byte[] buffer;
    
    
    public int currentLinePos;
    
    
    public boolean eof;
    
    
    public int modulus;
    
    
    public int readPos;
    
    
    public final int chunkSeparatorLength;

    
    public final int encodedBlockSize;
    
    
    public final int lineLength;
    
    
    public final byte pad = '=';
    
    
    public final int unencodedBlockSize;
    
    
    public int writePos;

    
    public BaseNCodec(int unencodedBlockSize, int encodedBlockSize, int lineLength, int chunkSeparatorLength) {
        this.unencodedBlockSize = unencodedBlockSize;
        this.encodedBlockSize = encodedBlockSize;
        // Line length is rounded down to a whole number of encoded blocks, or set to 0 when there
        // is no separator: 77 with 4-byte blocks gives 76.
        int usefulLineLength = lineLength > 0 && chunkSeparatorLength > 0 ? lineLength / encodedBlockSize
                                                                                          * encodedBlockSize : 0;
        this.lineLength = usefulLineLength;
        this.chunkSeparatorLength = chunkSeparatorLength;
    }
    
    
    /**
     * The first call allocates the default 8192 bytes and rewinds both positions; later calls
     * double the array and keep its contents.
     */
    public final void growBuffer() {
        if (buffer == null) {
            buffer = new byte[getDefaultBufferSize()];
            writePos = readPos = 0;
        } else {
            byte[] b = new byte[buffer.length * 2];
            System.arraycopy(buffer, 0, b, 0, buffer.length);
            buffer = b;
        }
    }

    
    public void ensureBufferSize(int size) {
        // Grows by at most one step per call, however large size is.
        if ((buffer == null) || (buffer.length < writePos + size)) {
            growBuffer();
        }
    }
    
    
    public int available() { 
        return buffer != null ? writePos - readPos : 0;
    }
    
    
    public int getDefaultBufferSize() {
        return 8192;
    }
    
    
    public int readResults(byte[] b, final int bPos, final int bAvail) {
        if (buffer != null) {
            // Copies no more than both the unread count and the caller's room. Once everything is
            // read the buffer is dropped, so the next growBuffer starts afresh. With no buffer it
            // returns -1 after end of input, else 0.
            final int len = Math.min(available(), bAvail);
            System.arraycopy(buffer, readPos, b, bPos, len);
            readPos += len;
            if (readPos >= writePos) {
                buffer = null; 
            }
            return len;
        }
        return eof ? -1 : 0;
    }

    
    public byte[] decodeString(String pArray) {
        return processBytes(StringBytes.toBytes(pArray));
    }
    
    
    public byte[] processBytes(final byte[] in) {
        this.reset();
        if (in == null || in.length == 0) {
            return in;
        }
        processChunk(in, 0, in.length);
        // This second call, with length -1, comes after all input; writePos is read only after it,
        // so its output is included.
        processChunk(in, 0, -1);
        byte[] buf = new byte[writePos];
        readResults(buf, 0, buf.length);
        return buf;
    }
    
    
    public abstract boolean isInAlphabet(final byte octet);
    
    
    public abstract void processChunk(final byte[] in, final int inPos, final int inAvail);
    
    
    public final void reset() {
        buffer = null;
        writePos = readPos = 0;
        currentLinePos = 0;
        modulus = 0;
        eof = false;
    }
    
    public boolean containsAlphabetOrPad(final byte[] arrayOctet) {
        if (arrayOctet == null) {
            return false;
        }
        for (final byte element : arrayOctet) {
            if (pad == element || isInAlphabet(element)) {
                return true;
            }
        }
        return false;
    }
    
}
