package hw;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the hand-writing board SDK's device (a BLE or USB writing board, a device this host
 * has none of): a board by name and address. A scan finds the boards in nearby, which is empty
 * until a board is put there.
 */
public class a {
    public static final List<a> nearby = new CopyOnWriteArrayList<>();
    public final String name, address;

    public a(String name, String address) {
        this.name = name;
        this.address = address;
    }
}
