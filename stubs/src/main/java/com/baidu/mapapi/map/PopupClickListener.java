// Stand-in for the Baidu map SDK class PopupClickListener (written from this project's callers).
package com.baidu.mapapi.map;

public interface PopupClickListener {
    void onClickedPopup(int index);
}
