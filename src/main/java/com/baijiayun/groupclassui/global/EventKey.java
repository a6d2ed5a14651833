/*
 * Names the channels of the classroom's event hub. A sender and its observers meet by passing the
 * same constant, as the toolbar presenter does when it sends the eye-care switch under
 * DisplayEyeCare through getSubjectByKey.
 */
package com.baijiayun.groupclassui.global;

/**
 * Keys of the classroom's event hub (IRouter): a replaying subject and a stored value each.
 */
public enum EventKey {
    Action2ShapeSelected, BgSingleTapConfirmed, ClearEditText, CloseScreenShare, CloseVideoWindow,
    CoursewareManageEnable, DisPlayBleDialog, DisplayEyeCare, DisplayStudyQuestion, DisplayUserList,
    DrawTextEnable, EditTextShape, GraphDrawEnable, HideOtherStudentVideo, MinimizeWindows,
    NetWorkLossRateNotify, NetworkTipsDialog, PlayerViewHide, ReminderBlackboardPage, ReminderErrorMessage,
    ReminderMessage, ResetToolbarStatus, SbbAddWindow, SbbBringToFront, SbbCloseWindow, SbbRepositionWindow,
    SbbShowName, SbbShowToolBarWindow, SbbWindowCount, ScreenShare, ShowVideoMenu, StudyRankList,
    StudyReEnterRoom, StudyRoomSwitch, StudyStatusForHelping, StudyStatusHangUp, StudyStatusTutor, ToolBox,
    VideoWindowToBlackboardAndMax, closeMediaPlayerWindow, doOnStartScreenShare
}
