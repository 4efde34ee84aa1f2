/*
 * Keeps one non-blocking socket connection to the host and port given to init, and turns what
 * arrives on it into a queue of ByteBuffers for a handler. The endless loop in run() either
 * connects or waits up to 100 ms on a selector and queues each frame that the ReadMode's
 * getNextData returns. Connection changes reach the same queue as small frames built by custom: a
 * zero header followed by a state int. update() drains that deque, which is guarded by locks on
 * itself, into the handler's handleTask. writeBuffer writes straight to the channel and reports
 * failures as writeError frames.
 */
package com.Velnenor.plugins.net;

import com.Velnenor.plugins.utils.Fun;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.Set;

/**
 * 使用 nio 进行网络通讯
 *
 */
public class SocketNIO extends AbsGameSocketModule {

    /**
     * Created on the first getInstance call; the public constructor still allows other instances,
     * each with its own connection and queue.
     */
    private static SocketNIO _mInstance = null;

    private String _mSocketHost = "";

    private int _mSocketPort = 0;

    private SocketChannel _mSocketChannel;

    private Selector _mSelector = null;

    private final ReadMode _mReadModule = new ReadMode();

    private final ArrayDeque<ByteBuffer> _mProArr = new ArrayDeque<ByteBuffer>();

    private IGameSocketHandle _mCallBack;

    /**
     * Counts failed connect attempts in a row: connect raises it before opening the channel and
     * sets it back to zero once the open succeeds.
     */
    private int _mConnectTimes = 0;

    private final int _mMaxReconnetTimes = 3;

    public static SocketNIO getInstance() {
        if (_mInstance == null) {
            _mInstance = new SocketNIO();
        }
        return _mInstance;
    }

    public SocketNIO() {
    }

    /**
     * Clearing the count gives connect its full number of tries again, and the next attempt queues
     * no error frame.
     */
    public void reconnect() {
        _mConnectTimes = 0;
        threadNotifyAll();
    }

    /**
     * Only stores the target and handler; nothing connects until run's loop finds check() false.
     */
    public void init(String host, int port, IGameSocketHandle handle) {
        this._mSocketHost = host;
        this._mSocketPort = port;
        this._mCallBack = handle;
    }

    private void connect() {
        try {
            System.out.println("执行了连接");
            // A count above zero means the previous attempt failed, so the handler first gets an
            // error frame for this retry.
            if (_mConnectTimes > 0) {
                custom(GameSocketState.error);
            }
            _mReadModule.clean();
            // A connection dropped by writeBuffer leaves its selector open; it is closed here.
            if (_mSelector != null) {
                _mSelector.close();
            }
            _mSelector = Selector.open();
            _mConnectTimes++;
            // This open connects in blocking mode, so the call returns only once the connection is
            // made or has failed.
            _mSocketChannel = SocketChannel.open(new InetSocketAddress(this._mSocketHost, this._mSocketPort));
            _mConnectTimes = 0;
            // Non-blocking mode must be set before register, which throws on a blocking channel.
            _mSocketChannel.configureBlocking(false);
            _mSocketChannel.socket().setTcpNoDelay(true);
            // A linger time of zero makes close reset the connection and drop unsent data instead
            // of waiting.
            _mSocketChannel.socket().setSoLinger(true, 0);
            _mSocketChannel.register(_mSelector, SelectionKey.OP_READ);
            System.out.println("执行了连接--成功");
            custom(GameSocketState.Connect);
        } catch (IOException e) {
            close();
            Fun.handleError(e);

            // With a limit of 3, the first two failures wait 200 ms and return to run's loop; the
            // third makes the count 3 and ends the connection.
            if (_mConnectTimes >= _mMaxReconnetTimes) {
                if (_mConnectTimes > 0) {
                    onEnd();
                }
            } else {
                threadWait(200);
            }

        }
    }

    /**
     * run calls connect whenever any of these conditions fails, such as after writeBuffer closes
     * the channel.
     */
    public boolean check() {
        return _mSelector != null && _mSocketChannel != null && _mSelector.isOpen() && _mSocketChannel.isConnected() && _mSocketChannel.isOpen();
    }

    /**
     * Besides the channel and selector, queued frames that update has not yet taken are dropped,
     * state frames included.
     */
    private void close() {

        try {
            _mReadModule.clean();
            if (_mSocketChannel != null) {
                _mSocketChannel.close();
            }
            if (_mSelector != null) {
                _mSelector.close();
            }
            synchronized (_mProArr) {
                _mProArr.clear();
            }
            System.out.println("执行了关闭");
        } catch (Throwable e) {
            Fun.handleError(e);
        }
    }

    /*** 结束网络连接 */
    private void onEnd() {
        // Pins the count at the limit, so a later connect started without reconnect pushes it past
        // the limit and any failure ends again at once.
        _mConnectTimes = _mMaxReconnetTimes;
        custom(GameSocketState.close);
        threadWait(9999999);
    }

    private void custom(int state) {
        // With GameSocketHeadBytes of 4 the frame is 8 bytes: int 0, then the state int.
        int len = GameSocketConfig.GameSocketHeadBytes + 4; //4个字节放动作
        ByteBuffer buffer = ByteBuffer.allocate(len);
        // 传递发生网络问题获取在收到 通知 重连成功 服务器断开 连接等操作

        if (GameSocketConfig.GameSocketHeadBytes == 4) {
            buffer.putInt(0);
        } else {
            buffer.putShort((short) 0);
        }
        buffer.putInt(state);
        ((Buffer) buffer).flip();
        // After the flip, position is 0 and limit is the frame length, so the handler reads from
        // the start.
        addBy2Arr(buffer);
    }

    /**
     * Never returns. Any throwable from a pass, including the RuntimeException handleKey throws,
     * closes the connection and ends it.
     */
    public void run() { //像服务器发送数据来
        while (true) {
            try {
                if (check()) {
                    int num = _mSelector.select(100);
                    if (num > 0) {
                        handleKey(_mSelector.selectedKeys());
                    }
                } else {
                    connect();
                }
            } catch (Throwable e) {
                System.out.println("run 发生的错误" + e.getMessage());
                close();
                Fun.handleError(e);
                onEnd();
            }
        }
    }

    /**
     * Each key is removed in the finally block because the selector never clears its selected set;
     * without that, the same key would come back from the next select.
     */
    private void handleKey(Set<SelectionKey> keySets) {
        final Iterator<SelectionKey> keys = keySets.iterator();
        while (keys.hasNext()) {
            try {
                final SelectionKey key = keys.next();
                if (key.isValid() && key.isReadable()) {
                    handleRead();
                }
            } catch (final Throwable e) {
                throw new RuntimeException(e);
            } finally {
                keys.remove();
            }
        }
    }

    private void handleRead() throws IOException {
        // A null result puts nothing in the queue.
        final ByteBuffer temp = _mReadModule.getNextData(_mSocketChannel);
        if (temp != null) {
            addBy2Arr(temp);
        }
    }

    private void addBy2Arr(ByteBuffer by) {
        synchronized (_mProArr) {
            _mProArr.offer(by);
        }
    }

    /**
     * Returns null once the deque is empty, which stops update's loop.
     */
    ByteBuffer getProData() {
        synchronized (_mProArr) {
            ByteBuffer buffer = null;
            if (_mProArr.size() > 0) {
                buffer = _mProArr.poll();
            }
            return buffer;
        }
    }

    /**
     * Set before the connection is checked, so it holds the buffer even when the write is refused.
     */
    private ByteBuffer _mLastWriteBF;

    /**
     * The buffer is expected in write mode, since it is flipped here: after two putInt calls its
     * position is 8, and the flip makes it 8 bytes long, starting at 0.
     */
    public void writeBuffer(ByteBuffer bf) {

        _mLastWriteBF = bf;
        if (!check()) {
            custom(GameSocketState.writeError);
        } else {
            try {
                int error = 0;
                ((Buffer) bf).flip();

                // A non-blocking write may send only part of the buffer; it is retried with no
                // delay, up to 22 writes, before writeError is reported. The part already sent
                // would break the framing for the peer, so the connection is then dropped and
                // run() connects again.
                while (true) {
                    _mSocketChannel.write(bf);
                    if (!bf.hasRemaining()) {
                        break;
                    }
                    if (error > 20) {
                        System.out.println("网络不通畅请求失败");
                        _mSocketChannel.close();
                        custom(GameSocketState.writeError);
                        return;
                    }
                    error++;
                }
            } catch (IOException e) {
                Fun.handleError(e);
                custom(GameSocketState.writeError);
            }
        }
    }

    /**
     * Hands over every queued buffer in the order it was queued; with no handler set, the queue is
     * left as it is.
     */
    public void update() {
        if (_mCallBack != null) {
            ByteBuffer temp;
            while ((temp = getProData()) != null) {
                _mCallBack.handleTask(temp);
            }
        }
    }

    public ByteBuffer getLastWrite() {
        return _mLastWriteBF;
    }
}
