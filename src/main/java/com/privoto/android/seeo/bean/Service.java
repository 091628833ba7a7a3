/*
 * Maps a server to tb_services with three columns and no id field. groupid links each row to a
 * District by its groupid string, not by the District's generated id.
 */
package com.privoto.android.seeo.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A game server of a district (tb_services); groupid is set by the client.
 */
@DatabaseTable(tableName = "tb_services")
public class Service extends BaseData {

    @DatabaseField
    private String serverid;
    @DatabaseField
    private String servername;
    @DatabaseField
    private String groupid;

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

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }
}
