/*
 * Puts a game's carrier list and face list in one object, so a single result can feed both. The
 * two lists are independent, and either can be null.
 */
package com.privoto.android.seeo.bean;

import java.util.List;

/**
 * The carriers and top faces of a game, combined by GoodsSortTask.
 */
public class FaceCarrieroperator extends BaseData {

    private List<Carrieroperator> carrieroperators;
    private List<Face> faces;

    public List<Carrieroperator> getCarrieroperators() {
        return carrieroperators;
    }

    public void setCarrieroperators(List<Carrieroperator> carrieroperators) {
        this.carrieroperators = carrieroperators;
    }

    public List<Face> getFaces() {
        return faces;
    }

    public void setFaces(List<Face> faces) {
        this.faces = faces;
    }
}
