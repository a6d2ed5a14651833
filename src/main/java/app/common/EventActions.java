/*
 * Holds action-name strings shared by event senders and receivers; each value equals its
 * constant's name without the ACTION_ prefix.
 */
package app.common;

public class EventActions {

  // 角标数量更新
  public static final String ACTION_BADGER_NUMBER_UPDATE = "BADGER_NUMBER_UPDATE";

  public static final String ACTION_NOTIFICATION_CLICK = "NOTIFICATION_CLICK";

  // 直播教室分享课件
  public static final String ACTION_LIVE_SHOW_SHARE_COURSE = "LIVE_SHOW_SHARE_COURSE";


}
