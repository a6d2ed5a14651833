/*
 * Renders QR codes with the zxing writer into one shared bit matrix, runs MultiBarcodeReader over
 * it, and decodes each detector result with the zxing Decoder to check the texts. A blank matrix
 * covers the no-code path, which must throw NotFoundException rather than return an empty array.
 */
package barcode.multi;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.Decoder;

import org.junit.Test;

import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

public class MultiBarcodeReaderTest {

    /** One image with the given codes side by side, a quiet zone around each. */
    private static BitMatrix imageWith(String... texts) throws Exception {
        // For two texts the image is 340 by 190 pixels: each code gets a 150-pixel square, and the
        // 20-pixel offset used below leaves a blank band on every outer edge.
        int size = 150;
        BitMatrix image = new BitMatrix(size * texts.length + 40, size + 40);
        for (int n = 0; n < texts.length; n++) {
            BitMatrix code = new QRCodeWriter().encode(texts[n], BarcodeFormat.QR_CODE, size, size);
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    if (code.get(x, y)) {
                        image.set(20 + n * size + x, 20 + y);
                    }
                }
            }
        }
        return image;
    }

    @Test
    public void findsEveryCodeInOneImage() throws Exception {
        DetectorResult[] results = new MultiBarcodeReader(imageWith("first code", "second code")).decodeMultiple(null);
        // A sorted set makes the check independent of the order in which the reader returns the
        // codes.
        Set<String> texts = new TreeSet<>();
        for (DetectorResult result : results) {
            texts.add(new Decoder().decode(result.getBits()).getText());
        }
        assertEquals(Set.of("first code", "second code"), texts);
    }

    @Test
    public void imageWithoutCodesIsNotFound() {
        assertThrows(NotFoundException.class, () -> new MultiBarcodeReader(new BitMatrix(200, 200)).decodeMultiple(null));
    }
}
