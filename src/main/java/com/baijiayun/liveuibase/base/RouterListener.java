package com.baijiayun.liveuibase.base;

/**
 * A live room screen that hands its parts the room's router.
 */
public interface RouterListener {
}
