/*
 * JPA entity for the WORKGROUP table: a unique, non-null group code, an optional name, a list of
 * user login strings and a list of shared WorkFilter entities. The logins are stored as plain
 * strings in USER_WORKGROUP, keyed by workgroup_id. The filters are reached through the
 * SharedWorkGroupFilters join table. Both lists load eagerly with the group. Every accessor hands
 * the field reference straight through, with no copying or checks.
 */
package com.belvodex.eis.work.domain;

import com.belvodex.ipb.base.annotations.Internal;
import com.belvodex.ipb.base.datatypes.BaseEntity;

import java.util.List;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.Table;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

/**
 * Class WorkGroup .
 */
@Internal
@Entity
@Table(name = "WORKGROUP")
public class WorkGroup extends BaseEntity {

    /**
     * Field serialVersionUID .
     */
    private static final long serialVersionUID = 9200262345542562101L;

    /**
     * Field groupCode .
     */
    @Column(unique = true, nullable = false, length = 255)
    private String groupCode;

    /**
     * Field groupName .
     */
    @Column(length = 255)
    private String groupName;

    /**
     * Field users .
     */
    @ElementCollection(fetch = FetchType.EAGER)
    @CollectionTable(name = "USER_WORKGROUP", joinColumns = {
            @JoinColumn(name = "workgroup_id", referencedColumnName = "id") })
    @Column(name = "user_login")
    private List<String> users;

    /**
     * The workGroupId column points at this group and workFilterId at a filter. FetchMode.SELECT
     * loads the filters with a separate query, which keeps this eager list and the eager users
     * list out of one joined fetch.
     */
    @ManyToMany(fetch = FetchType.EAGER)
    @JoinTable(name = "SharedWorkGroupFilters", joinColumns = { @JoinColumn(name = "workGroupId") }, inverseJoinColumns = { @JoinColumn(name = "workFilterId") })
    @Fetch(FetchMode.SELECT)
    private List<WorkFilter> filters;

    /**
     * Constructor .
     */
    public WorkGroup() {
    }

    /**
     * Constructor .
     *
     * @param groupCode
     * @param groupName
     */
    public WorkGroup(String groupCode, String groupName) {
        // Only the code and name are set here; users and filters stay null until a setter runs or
        // the persistence provider loads the entity.
        this.groupCode = groupCode;
        this.groupName = groupName;
    }

    /**
     * Method getGroupCode .
     *
     * @return String
     */
    public String getGroupCode() {
        return groupCode;
    }

    /**
     * Method setGroupCode .
     *
     * @param groupCode
     *            String
     */
    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    /**
     * Method getGroupName .
     *
     * @return String
     */
    public String getGroupName() {
        return groupName;
    }

    /**
     * Method setGroupName .
     *
     * @param groupName
     *            String
     */
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Method getUsers .
     *
     * @return List<String>
     */
    public List<String> getUsers() {
        // The returned list is the live field, so changes made through it alter this entity's
        // stored users.
        return users;
    }

    /**
     * Method setUsers .
     *
     * @param users
     *            List<String>
     */
    public void setUsers(List<String> users) {
        this.users = users;
    }

    /**
     * Like getUsers, this returns the live list, or null before any load or set.
     */
    public List<WorkFilter> getFilters() {
        return filters;
    }

    public void setFilters(List<WorkFilter> filters) {
        this.filters = filters;
    }
}
