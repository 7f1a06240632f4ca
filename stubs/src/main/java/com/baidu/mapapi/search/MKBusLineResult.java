// Stand-in for the Baidu map SDK class MKBusLineResult (written from this project's callers).
package com.baidu.mapapi.search;

/** Only named in MKSearchListener; no search of this stand-in produces one. */
public class MKBusLineResult {
}
