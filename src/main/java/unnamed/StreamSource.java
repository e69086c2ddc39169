/*
 * Performs one read step of an OkDownload fetch: each interceptFetch call reads up to one buffer
 * from the input stream, writes those bytes to the output store under streamId, and counts them on
 * the download chain. It returns the number of bytes read, or -1 once the stream is exhausted.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;
import com.liulishuo.okdownload.core.dispatcher.CallbackDispatcher;
import com.liulishuo.okdownload.core.download.DownloadChain;
import com.liulishuo.okdownload.core.exception.InterruptException;
import com.liulishuo.okdownload.core.file.MultiPointOutputStream;
import com.liulishuo.okdownload.core.interceptor.Interceptor;

public class StreamSource implements Interceptor.Fetch {
    private final InputStream inputStream;
    private final int streamId;
    private final byte[] buffer;
    private final MultiPointOutputStream blockStore;
    private final com.liulishuo.okdownload.DownloadTask task;
    private final CallbackDispatcher downloadStore;

    public StreamSource(
            int streamId, @NonNull InputStream inputStream, @NonNull MultiPointOutputStream blockStore,
            com.liulishuo.okdownload.DownloadTask task) {
        this.streamId = streamId;
        this.inputStream = inputStream;
        // The buffer size comes from the task, so each call reads at most that many bytes.
        this.buffer = new byte[task.getReadBufferSize()];
        this.blockStore = blockStore;

        this.task = task;
        this.downloadStore = com.liulishuo.okdownload.OkDownload.with().callbackDispatcher();
    }

    @Override
    public long interceptFetch(DownloadChain block) throws IOException {
        // Checks for interruption before each read, so a cancelled download stops between buffers.
        if (block.getCache().isInterrupt()) throw InterruptException.SIGNAL;

        com.liulishuo.okdownload.OkDownload.with().downloadStrategy().inspectNetworkOnWifi(block.getTask());

        final int readLen = inputStream.read(buffer);
        if (readLen == -1) return readLen;

        blockStore.write(streamId, buffer, readLen);

        block.increaseCallbackBytes(readLen);
        // Accumulated bytes are flushed to the chain only when the dispatcher reports it is time
        // for a progress callback.
        if (downloadStore.isFetchProcessMoment(task)) {
            block.flushNoCallbackIncreaseBytes();
        }
        return readLen;
    }
}
