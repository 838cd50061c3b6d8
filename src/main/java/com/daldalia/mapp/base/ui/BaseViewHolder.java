/*
 * Empty base class with no members, for view holder types to extend.
 */
package com.daldalia.mapp.base.ui;

public class BaseViewHolder {
}
