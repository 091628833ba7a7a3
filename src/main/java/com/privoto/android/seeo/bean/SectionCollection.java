/*
 * An empty subclass of BaseData that adds no fields or methods of its own.
 */
package com.privoto.android.seeo.bean;

public class SectionCollection extends BaseData {

}
