/*
 * Keeps one TCP session to the server behind static members. The static start creates the single
 * client and runs the blocking connect-and-wait on a new thread. When the channel closes or
 * connecting fails, that thread clears channel and aioClient and reports base_close to the native
 * layer, so a later start can open a fresh session. send queues writes from any thread onto the
 * channel's event loop, a static timer sends a heartbeat every 20 seconds, and stop only closes
 * the channel.
 */
package com.obrotix.android.android_sta_jni_avsz.netty;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import com.blankj.utilcode.util.TimeUtils;
import com.obrotix.android.android_aio_lite.codec2.Logger;
import com.obrotix.android.android_aio_lite.executor.ThreadPools;
import com.obrotix.android.android_sta_jni_avsz.ndk_wrapper_netty;
import com.obrotix.android.android_sta_jni_avsz.netty.udp.AioUdpClient;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.handler.codec.LengthFieldPrepender;
import io.netty.handler.timeout.IdleStateHandler;

import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

/**
 * NETTY AioClient
 */
public class AioClient {
    private static final String TAG = "AioClient";
    private String host;
    private int port;
    private String user;
    private String pass;
    private String ver;
    /**
     * Set once connect succeeds and cleared when the session thread ends; send, sendHeart, getPort
     * and stop read it from other threads.
     */
    public static Channel channel;
    public static AioClient aioClient;
    public static int sessId = 0;


    static {
        // 每20秒发送一次心跳
        Observable.interval(20, TimeUnit.SECONDS).subscribeOn(Schedulers.newThread()).subscribe(aLong -> {
            // Runs from the first use of the class for the life of the process; with no channel it
            // does nothing.
            sendHeart();
        });
    }

    public AioClient(int sess, String host, int port, String user, String pass, String ver) {
        this.host = host;
        this.port = port;
        this.user = user;
        this.pass = pass;
        this.ver = ver;
    }

    public static int getPort() {
        InetSocketAddress insocket = (InetSocketAddress) channel.localAddress();
        return insocket.getPort();
    }

    public static void send(Object message) {
        // Only an active channel takes sends: on a closed channel's event loop they would keep it
        // from shutting down for 15 s while media is sent, and so delay the report of the loss.
        if (channel != null && channel.isActive()) {
            try {
                // The lambda reads the static channel again when it runs, not the one checked
                // above.
                channel.eventLoop().execute(() -> {
                    channel.writeAndFlush(message);
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void sendHeart() {
        if (channel != null) {
            String format = String.format(HeartHandler.heartResponse, TimeUtils.getNowString());
            Logger.logInfoWithLocation("send period_resp");
            send(format);
        }
    }

    /**
     * Only a call made while no client exists starts a session; other calls return the current
     * sessId and ignore their arguments.
     */
    public synchronized static int start(String host, int port, String user, String pass) {
        if (aioClient == null) {
            aioClient = new AioClient(++sessId, host, port, user, pass, "1.7.3");
            new Thread() {
                @Override
                public void run() {
                    try {
                        aioClient.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.logErrorWithLocation(e.getMessage());
                        ndk_wrapper_netty.instance().avsz_callback("tcp", "exception", String.valueOf(e.getMessage()).getBytes(Charset.forName("GB2312")), null);
                    }
                    // Cleared before base_close, so a start call made from that callback creates a
                    // new client.
                    channel = null;
                    aioClient = null;
                    ndk_wrapper_netty.instance().avsz_callback("tcp", "base_close", "base_close".getBytes(Charset.forName("GB2312")), null);

                }
            }.start();
        }
        return sessId;
    }

    /**
     * Returns at once; the close runs on a pool thread, and its completion ends the wait in the
     * instance start, after which the session thread does the cleanup.
     */
    public synchronized static void stop() {
        ThreadPools.getExecutor().execute(() -> {
            Channel channel = AioClient.channel;
            if (channel != null) {
                try {
                    channel.close().sync();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Blocks from connect until the channel closes; a failed connect or the 5 s connect timeout
     * throws out of sync, and the event loop group is shut down in every case.
     */
    public void start() throws InterruptedException {
        NioEventLoopGroup workerGroup = new NioEventLoopGroup();
        try {
            Bootstrap b = new Bootstrap();
            b.group(workerGroup)
                    .channel(NioSocketChannel.class)
                    .remoteAddress(new InetSocketAddress(host, port))
                    .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 5000)
                    .handler(new ChannelInitializer<SocketChannel>() {
                        @Override
                        protected void initChannel(SocketChannel ch) throws Exception {
                            System.out.println("init...");
                            ch.pipeline().addLast(new IdleStateHandler(25, 0, 0));
                            // The 4-byte length counts only the bytes after it and is not
                            // stripped, which is why AioDecoder skips 4 bytes first.
                            ch.pipeline().addLast(new LengthFieldBasedFrameDecoder(Integer.MAX_VALUE, 0, 4));
                            ch.pipeline().addLast(new AioDecoder());
                            // Outbound messages flow back from the tail: byte[] through
                            // OtherEncoder and String through AioEncoder, then this prepends a
                            // 4-byte length.
                            ch.pipeline().addLast(new LengthFieldPrepender(4));
                            ch.pipeline().addLast(new AioEncoder());
                            ch.pipeline().addLast(new OtherEncoder());
                            ch.pipeline().addLast(new HeartHandler());
                            ch.pipeline().addLast(new FlPackHandler());
                            ch.pipeline().addLast(new VdPackHandler());
                            ch.pipeline().addLast(new AdPackHandler());
                            ch.pipeline().addLast(new EchoClientHandler(sessId, user, pass, ver));
                        }
                    }).option(ChannelOption.TCP_NODELAY, true);//不使用Nagle算法，不会将小网络包转为大包。
            Logger.logInfoWithLocation("created TCP..");
            ChannelFuture f = b.connect().sync();
            channel = f.channel();
            Logger.logInfoWithLocation("connected TCP...");
            // Blocks here for the life of the session; the UDP client is stopped only after a
            // normal close, not when connect throws.
            f.channel().closeFuture().sync();
            AioUdpClient.stop();
            Logger.logInfoWithLocation("closed TCP..");
        } finally {
            workerGroup.shutdownGracefully().sync();
        }
    }
}
