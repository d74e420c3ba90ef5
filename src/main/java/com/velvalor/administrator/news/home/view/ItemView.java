/*
 * Contract for a view that can be told whether it has focus.
 */
package com.velvalor.administrator.news.home.view;

public interface ItemView{

    void setFocus(boolean isFocus);


}
