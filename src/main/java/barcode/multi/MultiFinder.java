/*
 * Finds the finder patterns of several QR codes in one image and groups them into candidate
 * triples. detectMultiple scans every iSkip-th row with a five-run black/white state machine and
 * passes each match to the inherited handlePossibleCenter, which stores confirmed centers in the
 * parent's list. selectTriples then reads that list, so the scan must come first. Each returned
 * triple is ordered bottom-left, top-left, top-right.
 */
package barcode.multi;

import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.detector.FinderPattern;
import com.google.zxing.qrcode.detector.FinderPatternFinder;
import com.google.zxing.qrcode.detector.FinderPatternInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 功能：查找图片中多个二维码的定位图案
 */
public final class MultiFinder extends FinderPatternFinder {

    /**
     * Allowed range for a triple's average side length, counted in modules of its largest center.
     */
    private static final float MAX_RATIO = 180f;
    private static final float MIN_RATIO = 9f;
    /**
     * A size gap between neighbouring candidates ends a loop only when it exceeds both this 5%
     * ratio and SIZE_DIFF_LIMIT pixels.
     */
    private static final float SIZE_TOLERANCE = 0.05f;
    private static final float SIZE_DIFF_LIMIT = 0.5f;

    private static final FinderPatternInfo[] EMPTY_RESULTS = new FinderPatternInfo[0];

    public MultiFinder(BitMatrix image) {
        super(image);
    }

    /**
     * Throws NotFoundException with fewer than three centers or when no group passes, so it never
     * returns an empty array; a center may appear in several triples.
     */
    private FinderPattern[][] selectTriples() throws NotFoundException {
        List<FinderPattern> potentialPatterns = getPossibleCenters();
        int pSize = potentialPatterns.size();

        if (pSize < 3) {
            throw NotFoundException.getNotFoundInstance();
        } else if (pSize == 3) {
            // Exactly three centers form the one group without size or shape checks;
            // detectMultiple orders them afterwards.
            return new FinderPattern[][] {
                    new FinderPattern[] {
                            potentialPatterns.get(0),
                            potentialPatterns.get(1),
                            potentialPatterns.get(2)
                    }
            };

        } else {
            // Largest module size first, so once a partner is too small every later one is too,
            // and the loop can break.
            Collections.sort(potentialPatterns, new DistanceComparator());
            List<FinderPattern[]> triples = new ArrayList<>();
            for (int i = 0; i < pSize - 2; i++) {
                FinderPattern p0 = potentialPatterns.get(i);
                if (p0 == null) {
                    continue;
                }
                for (int j = i + 1; j < pSize - 1; j++) {
                    FinderPattern p1 = potentialPatterns.get(j);
                    if (p1 == null) {
                        continue;
                    }
                    // Example: sizes 10 and 9 differ by 1 (over 0.5) and by 1/9 ≈ 0.11 (over
                    // 0.05), so j stops; 10 and 9.6 differ by only 0.4 and go on.
                    float dJ = (p0.getEstimatedModuleSize() - p1.getEstimatedModuleSize())
                            / Math.min(p0.getEstimatedModuleSize(), p1.getEstimatedModuleSize());
                    if (Math.abs(p0.getEstimatedModuleSize() - p1.getEstimatedModuleSize()) > SIZE_DIFF_LIMIT &&
                            dJ >= SIZE_TOLERANCE) {
                        break;
                    }
                    for (int k = j + 1; k < pSize; k++) {
                        FinderPattern p2 = potentialPatterns.get(k);
                        if (p2 == null) {
                            continue;
                        }
                        // Compared with p1, not p0, so sizes may drift slightly across a triple.
                        float dK = (p1.getEstimatedModuleSize() - p2.getEstimatedModuleSize())
                                / Math.min(p1.getEstimatedModuleSize(), p2.getEstimatedModuleSize());
                        if (Math.abs(p1.getEstimatedModuleSize() - p2.getEstimatedModuleSize()) > SIZE_DIFF_LIMIT &&
                                dK >= SIZE_TOLERANCE) {
                            break;
                        }
                        FinderPattern[] pattern = {p0, p1, p2};
                        // Reorders the array in place as bottom-left, top-left, top-right, the
                        // order FinderPatternInfo reads; the array added to triples keeps it.
                        ResultPoint.orderBestPatterns(pattern);
                        FinderPatternInfo info = new FinderPatternInfo(pattern);
                        float dA = ResultPoint.distance(info.getTopLeft(), info.getBottomLeft());
                        float dC = ResultPoint.distance(info.getTopRight(), info.getBottomLeft());
                        float dB = ResultPoint.distance(info.getTopLeft(), info.getTopRight());
                        // dA and dB are the sides meeting at top-left, dC the diagonal. p0 still
                        // names the largest center, not array slot 0. Example: sides of 200 pixels
                        // with module size 4 give 400 / 8 = 50, inside 9 to 180.
                        float moduleSize = (dA + dB) / (p0.getEstimatedModuleSize() * 2.0f);
                        if (moduleSize > MAX_RATIO || moduleSize < MIN_RATIO) {
                            continue;
                        }
                        if (Math.abs((dA - dB) / Math.min(dA, dB)) >= 0.1f) {
                            continue;
                        }
                        // Sides within 10% of each other and a diagonal within 10% of Pythagoras
                        // mean a square: sides of 200 give about 282.8, so a dC of 290 (about 2.5%
                        // off) is kept.
                        float dB2 = (float) Math.sqrt(dA * dA + dB * dB);
                        if (!(Math.abs((dC - dB2) / Math.min(dC, dB2)) >= 0.1f)) {
                            triples.add(pattern);
                        }
                    }
                }
            }

            if (triples.isEmpty()) {
                throw NotFoundException.getNotFoundInstance();
            }
            return triples.toArray(new FinderPattern[triples.size()][]);
        }
    }

    /**
     * TRY_HARDER and PURE_BARCODE count as set whenever their keys are present, whatever the
     * value.
     */
    public FinderPatternInfo[] detectMultiple(Map<DecodeHintType, ?> hints) throws NotFoundException {
        boolean tryHarder = hints != null && hints.containsKey(DecodeHintType.TRY_HARDER);
        boolean pureBarcode = hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE);
        BitMatrix image = getImage();
        int maxI = image.getHeight();
        int maxJ = image.getWidth();
        // Three rows per 228 pixels of height: 912 pixels step 12 rows; under 228 pixels, or with
        // TRY_HARDER, the step is the minimum of 3.
        int iSkip = (int) (maxI / 228.0f * 3.0f);
        if (iSkip < 3 || tryHarder) {
            iSkip = 3;
        }

        int[] stateCount = new int[5];
        for (int i = iSkip - 1; i < maxI; i += iSkip) {
            // Reset the black/white counts for this row
            stateCount[0] = 0;
            stateCount[1] = 0;
            stateCount[2] = 0;
            stateCount[3] = 0;
            stateCount[4] = 0;
            int currentState = 0;
            for (int j = 0; j < maxJ; j++) {
                if (image.get(j, i)) {
                    // Black pixel
                    if ((currentState & 1) == 1) { // Counting white pixels
                        currentState++;
                    }
                    stateCount[currentState]++;
                } else { // White pixel
                    if ((currentState & 1) == 0) { // Counting black pixels
                        if (currentState == 4) { // A winner?
                            if (FinderPatternFinder.foundPatternCross(stateCount)) { // Yes
                                boolean confirmed = handlePossibleCenter(stateCount, i, j, pureBarcode);
                                if (confirmed) {
                                    stateCount[0] = 0;
                                    stateCount[1] = 0;
                                    stateCount[2] = 0;
                                    stateCount[3] = 0;
                                    stateCount[4] = 0;
                                    currentState = 0;
                                } else { // No, shift counts back by two
                                    // Keeping the last black, white, black runs lets a pattern
                                    // starting at the third run still be found; the current white
                                    // pixel opens run 3 with a count of 1.
                                    stateCount[0] = stateCount[2];
                                    stateCount[1] = stateCount[3];
                                    stateCount[2] = stateCount[4];
                                    stateCount[3] = 1;
                                    stateCount[4] = 0;
                                    currentState = 3;
                                }
                            } else { // No, shift counts back by two
                                stateCount[0] = stateCount[2];
                                stateCount[1] = stateCount[3];
                                stateCount[2] = stateCount[4];
                                stateCount[3] = 1;
                                stateCount[4] = 0;
                                currentState = 3;
                            }
                        } else {
                            stateCount[++currentState]++;
                        }
                    } else { // Counting white pixels
                        stateCount[currentState]++;
                    }
                }
            }
            // A pattern touching the right edge has no closing white pixel, so it is checked here
            // with maxJ as the end column.
            if (FinderPatternFinder.foundPatternCross(stateCount)) {
                handlePossibleCenter(stateCount, i, maxJ, pureBarcode);
            }
        }
        FinderPattern[][] patternInfo = selectTriples();
        List<FinderPatternInfo> result = new ArrayList<>();
        for (FinderPattern[] pattern : patternInfo) {
            ResultPoint.orderBestPatterns(pattern);
            result.add(new FinderPatternInfo(pattern));
        }
        if (result.isEmpty()) {
            return EMPTY_RESULTS;
        }
        return result.toArray(new FinderPatternInfo[result.size()]);
    }

    public MultiFinder(BitMatrix image, ResultPointCallback resultPointCallback) {
        super(image, resultPointCallback);
    }

    /**
     * 按估计模块大小从大到小排序
     */
    public static final class DistanceComparator implements Serializable, Comparator<FinderPattern> {
        private DistanceComparator() {
        }

        @Override
        public int compare(FinderPattern center1, FinderPattern center2) {
            // Reversed subtraction puts larger sizes first: sizes 5 and 3 give -2, so -1 is
            // returned and the size-5 center sorts ahead.
            double value = center2.getEstimatedModuleSize() - center1.getEstimatedModuleSize();
            if (value < 0.0D) {
                return -1;
            } else {
                return value > 0.0D ? 1 : 0;
            }
        }
    }


}
