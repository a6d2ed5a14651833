/*
 * Declares no fields or methods; an instance carries only its type.
 */
package com.baijiayun.livecore.models.broadcast;

public class LPMainScreenNoticeModel {
}
