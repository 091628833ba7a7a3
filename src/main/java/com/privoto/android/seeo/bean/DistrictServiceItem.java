/*
 * A flat pair of district and server ids and names, with no link to District or Service objects.
 * The four strings are set independently, so nothing here keeps serverid consistent with groupid.
 */
package com.privoto.android.seeo.bean;

/**
 * The chosen district and server.
 */
public class DistrictServiceItem extends BaseData {

    private String groupid;
    private String groupname;
    /**
     * Each name travels beside its id, so a label can be shown without a lookup.
     */
    private String serverid;
    private String servername;

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getServername() {
        return servername;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }
}
