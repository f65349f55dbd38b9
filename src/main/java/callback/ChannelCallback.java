package callback;

import io.netty.channel.ChannelHandlerContext;

/**
 * Receives a netty channel's incoming text messages and errors, each with its handler context.
 */
public interface ChannelCallback {
    void onError(ChannelHandlerContext ctx, Throwable throwable);
    void onMessage(ChannelHandlerContext ctx, String s);
}
