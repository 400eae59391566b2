/*
 * Passes received file chunks to the native layer only for transfers announced over EventBus.
 * FileTransferRetRoot events start, end or fail a transfer and are forwarded as file callbacks,
 * and send_start records the transfer by id. Each incoming FlPack whose id is recorded is reported
 * as file_recv_data. The map is shared between the EventBus background thread and the channel's
 * event loop, so both methods are synchronized.
 */
package com.obrotix.android.android_sta_jni_avsz.netty;

import android.util.SparseArray;

import com.obrotix.android.android_aio_lite.model.file.FileTransferRetRoot;
import com.obrotix.android.android_sta_jni_avsz.ndk_wrapper_netty;
import com.obrotix.android.android_sta_jni_avsz.netty.pack.FlPack;
import com.obrotix.android.android_sta_jni_avsz.netty.pool.StaticPool;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * FL 包处理
 */
public class FlPackHandler extends SimpleChannelInboundHandler<FlPack> {

    private static final String TAG = "FlPackHandler";
    /**
     * Keyed by transfer id; it holds a transfer only from its send_start until it ends or fails.
     */
    private SparseArray<FileTransferRetRoot> fileSparseArray = new SparseArray<>();

    @Override
    public void channelRegistered(ChannelHandlerContext ctx) throws Exception {
        // Registered for the channel's lifetime, so events stop reaching a handler whose channel
        // is gone.
        EventBus.getDefault().register(this);
        super.channelRegistered(ctx);
    }

    @Override
    public void channelUnregistered(ChannelHandlerContext ctx) throws Exception {
        EventBus.getDefault().unregister(this);
        super.channelUnregistered(ctx);
    }

    /**
     * 接收文件传输状态
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public synchronized void onSubscribe(FileTransferRetRoot fileTransferRetRoot) {
        //将数据放入到集合中，这儿只放start
        if ("send_end".equalsIgnoreCase(fileTransferRetRoot.getRet())) {
            fileSparseArray.remove(fileTransferRetRoot.getId());
            ndk_wrapper_netty.instance().avsz_cb_file(fileTransferRetRoot.getId(), fileTransferRetRoot.getSize(), fileTransferRetRoot.getPath(), "file_recv_end", null);
        } else if ("send_start".equalsIgnoreCase(fileTransferRetRoot.getRet())) {
            // A repeated send_start keeps the first record but still fires file_recv_start.
            if (fileSparseArray.get(fileTransferRetRoot.getId()) == null) {
                fileSparseArray.append(fileTransferRetRoot.getId(), fileTransferRetRoot);
            }
            ndk_wrapper_netty.instance().avsz_cb_file(fileTransferRetRoot.getId(), fileTransferRetRoot.getSize(), fileTransferRetRoot.getPath(), "file_recv_start", null);
        } else {
            // Any other ret drops the transfer and is passed to the native layer as it is.
            fileSparseArray.remove(fileTransferRetRoot.getId());
            ndk_wrapper_netty.instance().avsz_cb_file(fileTransferRetRoot.getId(), fileTransferRetRoot.getSize(), fileTransferRetRoot.getPath(), fileTransferRetRoot.getRet(), null);
        }
    }

    @Override
    protected synchronized void channelRead0(ChannelHandlerContext ctx, FlPack flPack) {
        //获取对应的发送文件
        FileTransferRetRoot fileTransferRetRoot = fileSparseArray.get(flPack.id);
        // Chunks for an unknown id are dropped, but the pack is still returned to the pool.
        if (fileTransferRetRoot != null) {
            ndk_wrapper_netty.instance().avsz_cb_file(fileTransferRetRoot.getId(), fileTransferRetRoot.getSize(), fileTransferRetRoot.getPath(), "file_recv_data", flPack.data);
        }
        StaticPool.flPackPool.returnObject(flPack);
    }
}
