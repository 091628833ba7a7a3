/*
 * Wraps a List of Carrieroperator in carriers, which starts null; the field is package-private, so
 * classes in this package can bypass the accessors.
 */
package com.privoto.android.seeo.bean;

import java.util.List;

public class DistrictService extends BaseData{
	List<Carrieroperator> carriers;

	public List<Carrieroperator> getCarriers() {
		return carriers;
	}

	public void setCarriers(List<Carrieroperator> carriers) {
		this.carriers = carriers;
	}
	
}
