/*
 * An empty type, with no fields or methods declared here.
 */
package com.baijiayun.livecore.models.courseware;

public class LPMediaCoursewareModel {
}
