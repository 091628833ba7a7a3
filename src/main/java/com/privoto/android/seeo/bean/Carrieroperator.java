/*
 * Groups one carrier's id and name with its District list. Each District can carry its own Service
 * list, so the object forms a carrier → district → server tree.
 */
package com.privoto.android.seeo.bean;

import java.util.List;

/**
 * A channel (carrier) of a game, with its districts.
 */
public class Carrieroperator extends BaseData {

    private String carrierId;
    private String carrierName;
    /**
     * The field is named groups but holds District objects, whose ids are likewise called groupid
     * and groupname.
     */
    private List<District> groups;

    public String getCarrierId() {
        return carrierId;
    }

    public void setCarrierId(String carrierId) {
        this.carrierId = carrierId;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public List<District> getGroups() {
        return groups;
    }

    public void setGroups(List<District> groups) {
        this.groups = groups;
    }
}
