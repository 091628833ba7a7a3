/*
 * Empty base class whose only effect is to make each subclass Serializable.
 */
package com.privoto.android.seeo.bean;

import java.io.Serializable;

public class BaseData implements Serializable {

}
