/*
 * Builds one image pipeline for a ProducerSequenceFactory, with the kind chosen by taskType.
 * call() chains fetch, cache, thumbnail, resize and decode producers from the factory's
 * PipelineConfig and returns the result. Most branches run their fetch on the I/O executor of
 * DefaultExecutorSupplier; decode branches use decodeExecutor and case 6 uses backgroundExecutor.
 * Case 11 and the default branch reuse the factory's networkFetchSequence value instead of
 * building a new network fetch, while every other branch builds new producers on each call.
 */
package unnamed;

import android.os.Build;

import java.util.concurrent.ExecutorService;

public final class FetchTask implements Producer {
    public final ProducerSequenceFactory factory;
    /**
     * Values 0 to 11 each have their own case; any other value takes the default branch.
     */
    public final byte taskType;

    public FetchTask(ProducerSequenceFactory producerFactory, byte taskType) {
        this.factory = producerFactory;
        this.taskType = taskType;
    }

    @Override
    public final Object call() {
        ProducerSequenceFactory producerFactory;
        switch (taskType) {
            // LocalFetchProducer with mode 1 is the source and ThumbnailFetchProducer the only
            // thumbnail producer, joined by newLocalTransformSequence.
            case 0: {
                producerFactory = factory;
                PipelineConfig pipelineConfig = producerFactory.pipelineConfig;
                LocalFetchProducer localFetchProducer = new LocalFetchProducer(
                        (ExecutorService) ((DefaultExecutorSupplier) pipelineConfig.executorSupplier).ioExecutor,
                        pipelineConfig.pooledBufferFactory, (byte) 1);
                return producerFactory.newLocalTransformSequence(localFetchProducer,
                        new ThumbnailProducer[]{new ThumbnailFetchProducer(
                                (ExecutorService) ((DefaultExecutorSupplier) pipelineConfig.executorSupplier).ioExecutor,
                                pipelineConfig.pooledBufferFactory, pipelineConfig.contentResolver)});
            }
            // Builds a NetworkFetchProducer over the factory's networkFetcher, wraps it in the
            // encoded cache sequence and MetadataProducer, and ends with a resize producer.
            case 1: {
                producerFactory = factory;
                Systrace.isTracing();
                NetworkFetcher target = producerFactory.networkFetcher;
                ResizeProducer producer;
                // The factory lock keeps the reads of resizeEnabled, updatePolicy and
                // transcodeEnabled consistent while the chain is assembled.
                synchronized (producerFactory) {
                    Systrace.isTracing();
                    PipelineConfig pipelineConfig = producerFactory.pipelineConfig;
                    EncodedSequence producerSequence = producerFactory.newEncodedCacheSequence(
                            new NetworkFetchProducer(pipelineConfig.pooledBufferFactory,
                                    pipelineConfig.byteArrayPool, target, (byte) 4));
                    MetadataProducer metadataProducer = new MetadataProducer(producerSequence);
                    boolean resizeEnabled = producerFactory.resizeEnabled;
                    // Example: with resizeEnabled true and updatePolicy NEVER the flag is false;
                    // it is true only when resizeing is on and the policy is not NEVER.
                    boolean isProgressiveEncodingEnabled =
                            resizeEnabled && producerFactory.updatePolicy != UpdatePolicy.NEVER;
                    producer = pipelineConfig.newResizeProducer(metadataProducer,
                            isProgressiveEncodingEnabled, producerFactory.transcodeEnabled);
                }
                return producer;
            }
            // LocalFetchProducer with mode 1 goes into the encoded cache sequence, which then
            // passes through handoffQueue by way of ChainedProducer.
            case 2: {
                producerFactory = factory;
                Systrace.isTracing();
                PipelineConfig pipelineConfig = producerFactory.pipelineConfig;
                EncodedSequence producerSequence = producerFactory.newEncodedCacheSequence(
                        new LocalFetchProducer(
                                (ExecutorService) ((DefaultExecutorSupplier) pipelineConfig.executorSupplier).ioExecutor,
                                pipelineConfig.pooledBufferFactory, (byte) 1));
                PopWindowInfo launcherThreadPoolProducer = producerFactory.handoffQueue;
                return new ChainedProducer(producerSequence, launcherThreadPoolProducer);
            }
            // Same shape as case 2, but the source is ContentFetchProducer with mode 0.
            case 3: {
                producerFactory = factory;
                Systrace.isTracing();
                PipelineConfig pipelineConfig = producerFactory.pipelineConfig;
                EncodedSequence producerSequence = producerFactory.newEncodedCacheSequence(
                        new ContentFetchProducer(
                                (ExecutorService) ((DefaultExecutorSupplier) pipelineConfig.executorSupplier).ioExecutor,
                                pipelineConfig.pooledBufferFactory, pipelineConfig.contentResolver, (byte) 0));
                PopWindowInfo launcherThreadPoolProducer = producerFactory.handoffQueue;
                return new ChainedProducer(producerSequence, launcherThreadPoolProducer);
            }
            // A ChainedProducer over the I/O executor and content resolver goes straight into the
            // bitmap cache sequence, with no encoded cache and no thumbnail producers.
            case 4: {
                producerFactory = factory;
                PipelineConfig pipelineConfig = producerFactory.pipelineConfig;
                return producerFactory.newBitmapCacheSequence(
                        new ChainedProducer(
                                (ExecutorService) ((DefaultExecutorSupplier) pipelineConfig.executorSupplier).ioExecutor,
                                pipelineConfig.contentResolver, (byte) 1));
            }
            // ContentFetchProducer with mode 0 is given two thumbnail producers, with
            // ExifThumbnailProducer listed before ThumbnailFetchProducer.
            case 5: {
                producerFactory = factory;
                PipelineConfig pipelineConfig = producerFactory.pipelineConfig;
                ContentFetchProducer contentFetchProducer = new ContentFetchProducer(
                        (ExecutorService) ((DefaultExecutorSupplier) pipelineConfig.executorSupplier).ioExecutor,
                        pipelineConfig.pooledBufferFactory, pipelineConfig.contentResolver, (byte) 0);
                return producerFactory.newLocalTransformSequence(contentFetchProducer,
                        new ThumbnailProducer[]{
                                new ExifThumbnailProducer(
                                        (ExecutorService) ((DefaultExecutorSupplier) pipelineConfig.executorSupplier).ioExecutor,
                                        pipelineConfig.pooledBufferFactory, pipelineConfig.contentResolver),
                                new ThumbnailFetchProducer(
                                        (ExecutorService) ((DefaultExecutorSupplier) pipelineConfig.executorSupplier).ioExecutor,
                                        pipelineConfig.pooledBufferFactory, pipelineConfig.contentResolver)});
            }
            // Works only on API 29 and above. On older versions rethrow raises the Throwable
            // unchecked, so asking for type 6 there always fails.
            case 6: {
                producerFactory = factory;
                if (Build.VERSION.SDK_INT >= 29) {
                    PipelineConfig pipelineConfig = producerFactory.pipelineConfig;
                    Boolean disabled = Boolean.FALSE;
                    return producerFactory.newBitmapCacheSequence(
                            new LocalThumbnailProducer(
                                    (ExecutorService) ((DefaultExecutorSupplier) pipelineConfig.executorSupplier).backgroundExecutor,
                                    pipelineConfig.contentResolver, disabled, disabled));
                }
                throw rethrow(new Throwable(
                        "Unreachable exception. Just to make linter happy for the lazy block."));
            }
            // Like case 5, but the content fetch uses mode 1 and only ThumbnailFetchProducer is
            // listed.
            case 7: {
                producerFactory = factory;
                PipelineConfig pipelineConfig = producerFactory.pipelineConfig;
                ContentFetchProducer contentFetchProducer = new ContentFetchProducer(
                        (ExecutorService) ((DefaultExecutorSupplier) pipelineConfig.executorSupplier).ioExecutor,
                        pipelineConfig.pooledBufferFactory, pipelineConfig.contentResolver, (byte) 1);
                return producerFactory.newLocalTransformSequence(contentFetchProducer,
                        new ThumbnailProducer[]{new ThumbnailFetchProducer(
                                (ExecutorService) ((DefaultExecutorSupplier) pipelineConfig.executorSupplier).ioExecutor,
                                pipelineConfig.pooledBufferFactory, pipelineConfig.contentResolver)});
            }
            // The source is LocalResourceFetchProducer over the app's Resources with mode 1.
            case 8: {
                producerFactory = factory;
                PipelineConfig pipelineConfig = producerFactory.pipelineConfig;
                LocalResourceFetchProducer localResourceFetchProducer = new LocalResourceFetchProducer(
                        (ExecutorService) ((DefaultExecutorSupplier) pipelineConfig.executorSupplier).ioExecutor,
                        pipelineConfig.pooledBufferFactory, pipelineConfig.resources, (byte) 1);
                return producerFactory.newLocalTransformSequence(localResourceFetchProducer,
                        new ThumbnailProducer[]{new ThumbnailFetchProducer(
                                (ExecutorService) ((DefaultExecutorSupplier) pipelineConfig.executorSupplier).ioExecutor,
                                pipelineConfig.pooledBufferFactory, pipelineConfig.contentResolver)});
            }
            // The source is LocalResourceFetchProducer over the AssetManager with mode 0.
            case 9: {
                producerFactory = factory;
                PipelineConfig pipelineConfig = producerFactory.pipelineConfig;
                LocalResourceFetchProducer localResourceFetchProducer = new LocalResourceFetchProducer(
                        (ExecutorService) ((DefaultExecutorSupplier) pipelineConfig.executorSupplier).ioExecutor,
                        pipelineConfig.pooledBufferFactory, pipelineConfig.assetManager, (byte) 0);
                return producerFactory.newLocalTransformSequence(localResourceFetchProducer,
                        new ThumbnailProducer[]{new ThumbnailFetchProducer(
                                (ExecutorService) ((DefaultExecutorSupplier) pipelineConfig.executorSupplier).ioExecutor,
                                pipelineConfig.pooledBufferFactory, pipelineConfig.contentResolver)});
            }
            // LocalFetchProducer runs on CallerThreadExecutor, so its fetch happens on the calling
            // thread. The resize producer always gets true for its second argument, whatever
            // resizeEnabled says. A DecodeProducer then feeds the bitmap cache sequence.
            case 10: {
                producerFactory = factory;
                PipelineConfig pipelineConfig = producerFactory.pipelineConfig;
                MetadataProducer metadataProducer = new MetadataProducer(
                        new LocalFetchProducer(CallerThreadExecutor.INSTANCE,
                                pipelineConfig.pooledBufferFactory, (byte) 0));
                ResizeProducer producer = pipelineConfig.newResizeProducer(metadataProducer, true,
                        producerFactory.transcodeEnabled);
                Systrace.isTracing();
                BufferPool byteArrayPool = pipelineConfig.byteArrayPool;
                ExecutorService backgroundExecutor =
                        (ExecutorService) ((DefaultExecutorSupplier) pipelineConfig.executorSupplier).decodeExecutor;
                DecoderConfig config = pipelineConfig.decoderConfig;
                ProgressiveConfig sizeInfo = pipelineConfig.progressiveConfig;
                UpdatePolicy decodeCancellationPolicy = pipelineConfig.updatePolicy;
                boolean decodePreviewFrames = pipelineConfig.decodePreviewFrames;
                CacheHolder imageDecoder = pipelineConfig.cacheHolder;
                return producerFactory.newBitmapCacheSequence(new DecodeProducer(byteArrayPool,
                        backgroundExecutor, config, sizeInfo, decodeCancellationPolicy,
                        decodePreviewFrames, producer, imageDecoder));
            }
            // Decodes the shared network sequence: networkFetchSequence.getValue() is cast to
            // EncodedMemoryProducer and fed to a DecodeProducer with the same settings as case 10.
            case 11: {
                producerFactory = factory;
                Systrace.isTracing();
                EncodedMemoryProducer producer =
                        (EncodedMemoryProducer) producerFactory.networkFetchSequence.getValue();
                Systrace.isTracing();
                PipelineConfig pipelineConfig = producerFactory.pipelineConfig;
                BufferPool byteArrayPool =
                        pipelineConfig.byteArrayPool;
                ExecutorService backgroundExecutor =
                        (ExecutorService) ((DefaultExecutorSupplier) pipelineConfig.executorSupplier).decodeExecutor;
                DecoderConfig config = pipelineConfig.decoderConfig;
                ProgressiveConfig sizeInfo =
                        pipelineConfig.progressiveConfig;
                UpdatePolicy decodeCancellationPolicy =
                        pipelineConfig.updatePolicy;
                boolean decodePreviewFrames = pipelineConfig.decodePreviewFrames;
                CacheHolder imageDecoder =
                        pipelineConfig.cacheHolder;
                return producerFactory.newBitmapCacheSequence(new DecodeProducer(byteArrayPool,
                        backgroundExecutor, config, sizeInfo, decodeCancellationPolicy,
                        decodePreviewFrames, producer, imageDecoder));
            }
            // Wraps the shared network sequence with handoffQueue in ChainedProducer without
            // decoding.
            default: {
                producerFactory = factory;
                Systrace.isTracing();
                EncodedMemoryProducer producer =
                        (EncodedMemoryProducer) producerFactory.networkFetchSequence.getValue();
                PopWindowInfo launcherThreadPoolProducer = producerFactory.handoffQueue;
                return new ChainedProducer(producer, launcherThreadPoolProducer);
            }
        }
    }

    // Throws the given throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so any Throwable, checked or not, leaves this method. The
        // RuntimeException return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
