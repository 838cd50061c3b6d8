/*
 * Empty serializable base type; subclasses inherit the Serializable marker without added state.
 */
package com.daldalia.mapp.base.to;

import java.io.Serializable;

public class BaseTO implements Serializable {  
}
