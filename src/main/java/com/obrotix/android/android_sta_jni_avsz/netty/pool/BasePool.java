/*
 * Non-blocking object pool backed by a bounded queue, with subclasses supplying how to create an
 * object and how to reset it.
 */
package com.obrotix.android.android_sta_jni_avsz.netty.pool;

import android.util.Log;

import java.util.concurrent.LinkedBlockingQueue;

public abstract  class BasePool<T> {
    private LinkedBlockingQueue<T> queue;
    public BasePool(int maxSize) {
        queue=new LinkedBlockingQueue<T>(maxSize);
    }
    public abstract T createObject();
    protected abstract void recoveryObject(T object);
    /**
     * Polls rather than takes, so an empty pool creates a new object instead of waiting.
     */
    public T borrowObject() {
        T v = queue.poll();
        if (v == null) {
            v = createObject();
            Log.i("lyj","对象池不足，创建对象"+v);
        }
        return v;
    }

    /**
     * Resets first, then offers; with three already queued the object is logged and dropped.
     */
    public void returnObject(T object) {
        recoveryObject(object);
        // 记录日志
        if (!queue.offer(object)) {
            Log.i("lyj","对象回收失败"+object);
        }
    }

}
