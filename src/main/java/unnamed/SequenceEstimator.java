/*
 * Decides when a progressive JPEG has gained a new scan that is worth decoding again, using a
 * ProgressiveScanParser that reports the scan reached and the end offset of the parsed data.
 * updateDecodeJob passes the bytes to the inherited job scheduler, then parses them and records
 * the highest accepted scan in lastScanNumber. createState reports that scan as the quality, and
 * getIntermediateImageEndOffset limits intermediate decodes to the parsed data.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class SequenceEstimator extends SequenceBase {
    public final ProgressiveScanParser config;
    public final ProgressiveConfig sizeInfo;
    public final ProducerContext source;

    public SequenceEstimator(DecodeProducer eventProcessor, ImageConsumer config, ProducerContext decoderState,
                             ProgressiveScanParser qtTables, ProgressiveConfig sizeInfo) {
        super(eventProcessor, config, decoderState);
        this.source = decoderState;
        this.config = qtTables;
        this.sizeInfo = sizeInfo;
        // Starting at 0 means the first accepted update needs a scan number of at least 1.
        lastScanNumber = 0;
    }

    @Override
    public final int getIntermediateImageEndOffset(CountedRef fBitStream) {
        // Intermediate decodes stop at the parser's marker offset instead of the end of the
        // buffer.
        return config.markerOffset;
    }

    @Override
    public final QualityInfo createState() {
        ImageRequest request = ((BaseProducerContext) source).imageRequest;
        int scanNumber = config.sectionIndex;
        Object options = sizeInfo.options;
        // The state is good enough whenever the scan number is non-negative; fullQuality is always
        // false.
        boolean goodEnough = scanNumber >= 0;
        QualityInfo state = new QualityInfo();
        state.quality = scanNumber;
        state.goodEnough = goodEnough;
        state.fullQuality = false;
        return state;
    }

    @Override
    public final synchronized boolean updateDecodeJob(CountedRef fBitStream, int foundEoi) {
        // A null buffer is rejected before the scheduler sees it.
        if (fBitStream == null) {
            return false;
        }
        boolean err = jobScheduler.updateJob(fBitStream, foundEoi);
        // Parsing happens only when the buffer is valid, bit 4 is clear, and either bit 1 is clear
        // or bit 8 is set. Example: flags 1 skip parsing and return the scheduler's result, while
        // flags 9 parse.
        if (((foundEoi & 1) != 1 || (foundEoi & 8) == 8) && (foundEoi & 4) != 4 &&
                CountedRef.isValid(fBitStream)) {
            fBitStream.parseMetadata();
            if (fBitStream.imageFormat == ImageFormats.JPEG) {
                if (!config.parse(fBitStream)) {
                    return false;
                }
                int scanNumber = config.sectionIndex;
                int lastScan = lastScanNumber;
                // A scan count that is not newer than the last accepted one rejects the update.
                if (scanNumber <= lastScan) {
                    return false;
                }
                ProgressiveConfig param = sizeInfo;
                ImageRequest request = ((BaseProducerContext) source).imageRequest;
                Object options = param.options;
                List scansToDecode = Collections.EMPTY_LIST;
                int nextEnd;
                // The list is always empty, so nextEnd is lastScan + 1. Example: lastScan is 2 and
                // scanNumber is 3, so nextEnd is 3, the scan is accepted and lastScanNumber
                // becomes 3.
                if (scansToDecode != null && !scansToDecode.isEmpty()) {
                    int i = 0;
                    while (true) {
                        if (i >= scansToDecode.size()) {
                            nextEnd = Integer.MAX_VALUE;
                            break;
                        }
                        if (((Number) scansToDecode.get(i)).intValue() > lastScan) {
                            nextEnd = ((Number) scansToDecode.get(i)).intValue();
                            break;
                        }
                        ++i;
                    }
                } else {
                    nextEnd = lastScan + 1;
                }
                // Scans before the next wanted one are skipped unless the end marker was read.
                if (scanNumber < nextEnd && !config.eoiSeen) {
                    return false;
                }
                lastScanNumber = scanNumber;
            }
        }
        // Non-JPEG data and accepted scans both return the scheduler's result.
        return err;
    }
}
