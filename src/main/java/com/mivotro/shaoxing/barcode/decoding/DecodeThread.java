/*
 * Decodes barcodes on its own looper thread. The constructor builds the ZXing hint table once,
 * run() creates a DecodeHandler bound to this thread's looper, and getHandler() gives other
 * threads that handler so they can post decode requests. The latch orders these steps:
 * getHandler() blocks until run() has created the handler, so start() must be called before it or
 * the caller waits forever.
 */
package com.mivotro.shaoxing.barcode.decoding;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * This thread does all the heavy lifting of decoding the images.
 */
final class DecodeThread extends Thread {

	// ---------------------成员变量----------------------------
    private final CaptureScreen activity;
    private final Hashtable<DecodeHintType, Object> hints;
    private Handler handler;
    /**
     * Counted down once, in run(), after handler is assigned.
     */
    private final CountDownLatch latch;
    
    // -----------------构造方法----------------------------
    DecodeThread(CaptureScreen activity,
                 Vector<BarcodeFormat> decodeFormats,
                 String characterSet,
                 ResultPointCallback resultPointCallback) {
        this.activity = activity;
        latch = new CountDownLatch(1);

        hints = new Hashtable<DecodeHintType, Object>(3);

        //这里设置条形码格式，如果为空，那么所有格式都启用
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            // A null or empty list becomes the 1D, QR and Data Matrix sets combined, in a new
            // Vector, so an empty list from the caller is left untouched.
            decodeFormats = new Vector<BarcodeFormat>();
            decodeFormats.addAll(DecodeFormatManager.ONE_D_FORMATS);
            decodeFormats.addAll(DecodeFormatManager.QR_CODE_FORMATS);
            decodeFormats.addAll(DecodeFormatManager.DATA_MATRIX_FORMATS);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        // 字符编码集
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        // 设置结果点回调函数
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
    }

    Handler getHandler() {
        try {
            latch.await();
        } catch (InterruptedException ie) {
            // 被中断时直接返回当前的handler
        }
        // If the wait is interrupted before run() counts down, this returns null.
        return handler;
    }

    @Override
    public void run() {
    	// 1  为当前子线程创建Looper和消息队列
        Looper.prepare();
        // 2  创建子线程handler并将其与当前线程的Looper绑定，
        // 这样通过handler.sendMessage（）的方法可以从主线程
        // 将消息发送到子线程的消息队列中
        handler = new DecodeHandler(activity, hints);
        // Must come after the handler assignment so waiters see it, and before Looper.loop(),
        // which blocks until the looper quits.
        latch.countDown();
        // 3  开始循环处理消息
        Looper.loop();
    }

}
