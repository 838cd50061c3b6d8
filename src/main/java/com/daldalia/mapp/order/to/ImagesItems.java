/*
 * Holds one image's path and whether it is checked in a multi-select list.
 */
package com.daldalia.mapp.order.to;

/**
 *  多选图片实体
 */
public class ImagesItems {

    public String path;         //图片地址
    public boolean isChecked;

}
