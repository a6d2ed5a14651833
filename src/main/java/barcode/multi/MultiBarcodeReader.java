/*
 * Finds several QR codes in one binarized image. A MultiFinder over the same image returns
 * finder-pattern triples, and each goes through the inherited Detector step that samples its grid
 * and corner points.
 */
package barcode.multi;

import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.qrcode.detector.Detector;
import com.google.zxing.qrcode.detector.FinderPatternInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能： 根据图片检测出多个二维码
 */
public final class MultiBarcodeReader extends Detector {
    private static final DetectorResult[] EMPTY_RESULTS = new DetectorResult[0];

    public MultiBarcodeReader(BitMatrix image) {
        super(image);
    }

    public DetectorResult[] decodeMultiple(Map<DecodeHintType, ?> hints) throws NotFoundException {

        BitMatrix image = getImage();
        // Null hints mean no callback; otherwise the finder reports candidate points through the
        // callback given in the hints.
        ResultPointCallback resultPointCallback = hints == null ? null :
                (ResultPointCallback) hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
        MultiFinder finder = new MultiFinder(image, resultPointCallback);

        FinderPatternInfo[] infos = finder.detectMultiple(hints);
        if (infos.length == 0) {
            throw NotFoundException.getNotFoundInstance();
        }
        List<DetectorResult> resultList = new ArrayList<>();
        for (FinderPatternInfo info : infos) {
            try {
                // A triple that fails to sample throws ReaderException and is skipped; if all
                // fail, the shared empty array is returned, not null.
                resultList.add(processFinderPatternInfo(info));
            } catch (ReaderException re) {
                // ignore
            }
        }
        if (resultList.isEmpty()) {
            return EMPTY_RESULTS;
        }
        return resultList.toArray(new DetectorResult[resultList.size()]);
    }
}
