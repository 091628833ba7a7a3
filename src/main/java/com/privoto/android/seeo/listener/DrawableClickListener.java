/*
 * An empty interface with no methods; implementing it adds only the type.
 */
package com.privoto.android.seeo.listener;

public interface DrawableClickListener {
}
