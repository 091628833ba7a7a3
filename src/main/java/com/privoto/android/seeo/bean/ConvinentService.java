/*
 * Serializable pair of Goods lists, QQ and HF; each holds the reference passed to its setter and
 * starts as null.
 */
package com.privoto.android.seeo.bean;

import java.util.List;

public class ConvinentService extends BaseData {

	private List<Goods> QQ;
	
	private List<Goods> HF;

	public List<Goods> getQQ() {
		return QQ;
	}

	public void setQQ(List<Goods> qQ) {
		QQ = qQ;
	}

	public List<Goods> getHF() {
		return HF;
	}

	public void setHF(List<Goods> hF) {
		HF = hF;
	}
	
	
	
}
