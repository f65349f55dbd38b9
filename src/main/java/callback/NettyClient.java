/*
 * connect builds a one-thread Netty event loop whose pipeline holds only a TextHandler. The
 * connect listener then stores the channel, which send, isActive and close read afterwards.
 * Incoming bytes are decoded on the loop thread and passed to the ChannelCallback. The connect and
 * write listeners also run on that thread. The two optional callbacks are read only when an
 * outcome arrives, so a callback set after an outcome misses it.
 */
package callback;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;

/**
 * A TCP client for UTF-8 text: what arrives goes to the ChannelCallback as text (a character split
 * between two reads is kept until its last byte arrives), send writes text. The connect outcome goes
 * to the CompletionCallback, the outcome of each send to the ResultCallback. With debug set, the
 * traffic is logged.
 */
public class NettyClient {
    private static final String TAG = "NettyClient";

    private final ChannelCallback channelCallback;
    private final boolean debug;
    private CompletionCallback completionCallback;
    private ResultCallback resultCallback;
    private EventLoopGroup group;
    /**
     * Null until a connect succeeds, and null again after close.
     */
    private Channel channel;

    public NettyClient(ChannelCallback channelCallback, boolean debug) {
        this.channelCallback = channelCallback;
        this.debug = debug;
    }

    public void setCompletionCallback(CompletionCallback completionCallback) {
        this.completionCallback = completionCallback;
    }

    public void setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    /**
     * Connects without blocking; a failed connect also releases the client's thread.
     */
    public void connect(String host, int port) {
        // This one thread does all of the client's I/O and runs every listener and handler
        // callback.
        EventLoopGroup loop = new NioEventLoopGroup(1);
        group = loop;
        // The connect gives up after 10,000 ms. Each new channel gets its own TextHandler, so
        // decoding state never carries from one connection into the next.
        Bootstrap bootstrap = new Bootstrap()
                .group(loop)
                .channel(NioSocketChannel.class)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 10_000)
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new TextHandler());
                    }
                });
        // Returns at once; the listener runs on the loop thread when the attempt ends.
        bootstrap.connect(host, port).addListener((ChannelFutureListener) future -> {
            if (future.isSuccess()) {
                // The channel is stored before onSuccess, so the callback can already send.
                channel = future.channel();
                if (debug) Log.d(TAG, "connected to " + host + ":" + port);
                if (completionCallback != null) completionCallback.onSuccess();
            } else {
                if (debug) Log.d(TAG, "connect to " + host + ":" + port + " failed: " + future.cause());
                // The loop is shut down here, so its thread ends even if close is never called.
                loop.shutdownGracefully();
                if (completionCallback != null) completionCallback.onFailure(future.cause());
            }
        });
    }

    public boolean isActive() {
        // True only between a successful connect and the channel's closing, whether close, an
        // error or the peer closed it.
        return channel != null && channel.isActive();
    }

    public void send(String message) {
        // Read once, so a close on another thread cannot null it between the check and the write.
        // A send before connect or after close is dropped with no callback.
        Channel ch = channel;
        if (ch == null) return;
        if (debug) Log.d(TAG, "send " + message);
        // The text is copied into a new buffer as UTF-8. resultCallback is read when the write
        // completes, not when send is called.
        ch.writeAndFlush(Unpooled.copiedBuffer(message, StandardCharsets.UTF_8)).addListener(future -> {
            if (resultCallback == null) return;
            if (future.isSuccess()) {
                resultCallback.onResult(message);
            } else {
                resultCallback.onException(future.cause());
            }
        });
    }

    public void close() {
        if (channel != null) channel.close();
        if (group != null) group.shutdownGracefully();
        // With channel cleared, isActive turns false and send does nothing from here on.
        channel = null;
    }

    /**
     * One instance per channel; decoder and pending carry state between reads, all on the one loop
     * thread.
     */
    private class TextHandler extends SimpleChannelInboundHandler<ByteBuf> {
        private final CharsetDecoder decoder = StandardCharsets.UTF_8.newDecoder()
                .onMalformedInput(CodingErrorAction.REPLACE)
                .onUnmappableCharacter(CodingErrorAction.REPLACE);
        /**
         * Bytes of an unfinished character left over from the previous read; empty at the start.
         */
        private ByteBuffer pending = ByteBuffer.allocate(0);

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, ByteBuf msg) {
            // Old leftovers plus the new bytes, e.g. C3 left from one read and A9 from this one,
            // which decode together to é.
            ByteBuffer in = ByteBuffer.allocate(pending.remaining() + msg.readableBytes());
            in.put(pending);
            // SimpleChannelInboundHandler releases msg after this method returns, so its bytes are
            // copied out now.
            msg.readBytes(in);
            in.flip();
            // UTF-8 never yields more chars than bytes (a four-byte character gives two chars), so
            // out cannot overflow.
            CharBuffer out = CharBuffer.allocate(in.remaining());
            // endOfInput false leaves an incomplete trailing sequence in in instead of replacing
            // it; malformed bytes become U+FFFD.
            decoder.decode(in, out, false);
            // slice keeps only the undecoded tail, from in's position to its limit.
            pending = in.slice();
            out.flip();
            String text = out.toString();
            if (debug) Log.d(TAG, "received " + text);
            // A read that held only part of a character gives empty text and no callback.
            if (!text.isEmpty()) channelCallback.onMessage(ctx, text);
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            if (debug) Log.d(TAG, "channel error: " + cause);
            channelCallback.onError(ctx, cause);
            // The channel closes after the error is reported, and isActive then reports false.
            ctx.close();
        }
    }
}
