package com.baijiayun.groupclassui.base;

/**
 * A window's presenter: it follows the room while the window's room is connected.
 */
public interface BasePresenter {
    void subscribe();

    void unSubscribe();
}
