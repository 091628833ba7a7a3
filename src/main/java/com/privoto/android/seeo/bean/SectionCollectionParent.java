/*
 * Holds a list that starts empty, so it is never null unless the setter receives null; the getter
 * returns that same list, so callers adding to it change this holder.
 */
package com.privoto.android.seeo.bean;

import java.util.ArrayList;
import java.util.List;

public class SectionCollectionParent {
	private List<SectionCollection> sectionCollections = new ArrayList<SectionCollection>();

	public List<SectionCollection> getSectionCollections() {
		return sectionCollections;
	}

	public void setSectionCollections(List<SectionCollection> sectionCollections) {
		this.sectionCollections = sectionCollections;
	}

}
