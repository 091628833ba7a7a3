/*
 * Maps a district to a table through ORMLite annotations. Only id, groupid and groupname are
 * columns.
 */
package com.privoto.android.seeo.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * A game district (tb_district); servers are attached by the client, not stored.
 */
@DatabaseTable(tableName = "tb_district")
public class District extends BaseData {

    /**
     * With generatedId, ORMLite assigns this key on insert. In a new object it is 0, and it has no
     * relation to the groupid string.
     */
    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField
    private String groupid;
    @DatabaseField
    private String groupname;
    /**
     * This field is not annotated, so a District read from the table comes back with servers null.
     * Service rows point back to a district through their own groupid column, not through this id.
     */
    private List<Service> servers;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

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

    public List<Service> getServers() {
        return servers;
    }

    public void setServers(List<Service> servers) {
        this.servers = servers;
    }
}
