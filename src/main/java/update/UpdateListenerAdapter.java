package update;

import updatemodel.UpdateInfo;

/**
 * Listens to one update check; each step does nothing unless overridden.
 */
public class UpdateListenerAdapter {

    public void onCheckStart() {
    }

    public void onNoUpdate() {
    }

    public void onCheckError(Throwable e) {
    }

    public void onUpdateAvailable(UpdateInfo data) {
    }

    public void onDownloadStart(UpdateInfo data) {
    }

    public void onDownloading() {
    }
}
