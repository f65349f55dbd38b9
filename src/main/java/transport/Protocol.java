/*
 * Two-byte marker that starts every frame sent and parsed.
 */
package transport;

public abstract class Protocol {
    public final static byte[] magic = new byte[]{0x3b, 0xffffffb3};
}
