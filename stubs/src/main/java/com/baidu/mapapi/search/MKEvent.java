// Stand-in for the Baidu map SDK class MKEvent (written from this project's callers).
package com.baidu.mapapi.search;

public class MKEvent {
    /** The search matched nothing. The navigation screens test for this value as the literal 100. */
    public static final int ERROR_RESULT_NOT_FOUND = 100;
}
