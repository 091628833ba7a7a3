/*
 * Empty Serializable subclass of BaseData with no fields or methods.
 */
package com.privoto.android.seeo.bean;

public class GameStore extends BaseData {
}
