/*
 * Generic completion callback that receives a success flag and the loaded data.
 */
package com.daldalia.mapp.common.service;

public interface CommonCallback <T> {
    public void finished(boolean success, T data);
}
