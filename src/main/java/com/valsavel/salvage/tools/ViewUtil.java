/*
 * Returns a view's parent cast to View, or null when it has no parent.
 */
package com.valsavel.salvage.tools;

import android.view.View;

public class ViewUtil {
	public static View getParentView(View childView) {
		return (View) childView.getParent();
	}
}
