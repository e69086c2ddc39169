package unnamed;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;

public class StreamSource implements DownloadInterceptor.Fetch {
    private final InputStream inputStream;
    private final int streamId;
    private final byte[] buffer;
    private final BlockOutputStream blockStore;
    private final com.liulishuo.okdownload.g task;
    private final ProgressDispatcher downloadStore;

    public StreamSource(
            int streamId, @NonNull InputStream inputStream, @NonNull BlockOutputStream blockStore,
            com.liulishuo.okdownload.g task) {
        this.streamId = streamId;
        this.inputStream = inputStream;
        this.buffer = new byte[task.z()];
        this.blockStore = blockStore;

        this.task = task;
        this.downloadStore = com.liulishuo.okdownload.i.l().b();
    }

    @Override
    public long fetch(FetchChain block) throws IOException {
        // Interruption is checked before every read, so a cancelled task stops at the next chunk
        // by throwing the shared SIGNAL.
        if (block.getCache().isInterrupted()) throw FetchInterruptedException.SIGNAL;

        com.liulishuo.okdownload.i.l().f().g(block.getTask());

        final int readLen = inputStream.read(buffer);
        // At end of stream, -1 is returned and nothing is written.
        if (readLen == -1) return readLen;

        // Only the readLen bytes actually read are written, because the buffer may be only partly
        // filled.
        blockStore.write(streamId, buffer, readLen);

        block.increaseFetchedBytes(readLen);
        // Fetched-byte counts are flushed only when shouldFlush allows it, which batches progress
        // updates.
        if (downloadStore.shouldFlush(task)) {
            block.flushFetchedBytes();
        }
        return readLen;
    }
}
