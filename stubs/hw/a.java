package hw;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the hand-writing board SDK's device (a BLE or USB writing board, a device this host
 * has none of): a board by name. A scan finds the boards in nearby, which is empty until a board is
 * put there.
 */
public class a {
    public static final List<a> nearby = new CopyOnWriteArrayList<>();
    public final String name;

    public a(String name) {
        this.name = name;
    }
}
