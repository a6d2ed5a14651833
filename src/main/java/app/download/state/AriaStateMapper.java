/*
 * Maps Aria download status codes onto the integer status scale that BaiJiaStateMapper also
 * produces.
 */
package app.download.state;

import com.arialyy.aria.core.download.DownloadEntity;

import download.DownloadItem;

public class AriaStateMapper {
    public DownloadItem convertEntity(DownloadEntity entity) {
        return null;
    }

    public int mapAriaStatus(int status) {
        switch (status) {
            case 1:
                return 1;
            case 2:
                return 4;
            case 3:
            case 5:
            case 6:
                return 3;
            case 4:
                return 2;
        }
        // Codes 1 to 6 are listed, so anything else, such as 0 or 7, falls through to 5.
        return 5;
    }
}
