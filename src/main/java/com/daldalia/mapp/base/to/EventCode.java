/*
 * Holds a single public integer constant named for talk events.
 */
package com.daldalia.mapp.base.to;

public class EventCode {
    public static final int CODE_TALK = 50001;
}
