/*
 * Holds the one label that the Carrier and District adapters fill for each row.
 */
package com.privoto.android.seeo.ui.myorder;

import android.widget.TextView;

class SingleTextHolder
{
	TextView	label;
}
