package manager;

import me.leolin.shortcutbadger.ShortcutBadger;
import utils.AppContextHolder;

/**
 * The number on the app's launcher icon: shown while the badge is enabled, removed while it is not.
 */
public class BadgerManager {

    private static final BadgerManager INSTANCE = new BadgerManager();

    private boolean enabled = true;
    private int number;

    public static BadgerManager getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        apply();
    }

    public void setNumber(int number) {
        this.number = number;
        apply();
    }

    private void apply() {
        if (enabled) {
            ShortcutBadger.applyCount(AppContextHolder.getContext(), number);
        } else {
            ShortcutBadger.removeCount(AppContextHolder.getContext());
        }
    }
}
