/*
 * Carries one work queue's id, display name, subsystem, read and write privilege strings, and a
 * disabled flag. The getters for those five strings are marked as XML attributes. Equality and
 * hashing use those same five strings. The name serves as the display value.
 */
package com.belvodex.eis.work.activiti.dto;

import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;
import com.belvodex.ipb.base.annotations.LocalizationBundle;
import com.belvodex.ipb.base.annotations.Localized;
import com.belvodex.ipb.base.datatypes.Displayable;

import javax.xml.bind.annotation.XmlAttribute;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@LocalizationBundle(QueueInfo.I18N_BUNDLE)
@CanInvoke
@CanExtend
public class QueueInfo implements Displayable {
    public static final String I18N_BUNDLE = "BPM_Queues";
    public static final String I18N_PROPERTY = "displayValue";

    public static final String DTO_CLASS = QueueInfo.class.getCanonicalName();
    /**
     * Names the six properties in the same order as the six-argument constructor's parameters.
     */
    public static final String DTO_FIELDS_LIST = " id, name, subsystem, privRead, privWrite, disabled ";

    private String id;
    private String name;
    private String subsystem;
    private String privRead;
    private String privWrite;
    private Boolean disabled;

    public QueueInfo() {
    }

    /**
     * With this constructor, disabled stays null, so getDisabled can report three states: true,
     * false or unset.
     */
    public QueueInfo(String id, String name, String subsystem, String privRead, String privWrite) {
        this.id = id;
        this.name = name;
        this.subsystem = subsystem;
        this.privRead = privRead;
        this.privWrite = privWrite;
    }

    public QueueInfo(String id, String name, String subsystem, String privRead, String privWrite, Boolean disabled) {
        this(id, name, subsystem, privRead, privWrite);
        this.disabled = disabled;
    }

    /**
     * Two queues that differ only in disabled compare equal. Fields that are null on both sides
     * count as matching.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == null) return false;
        if (!(o instanceof QueueInfo)) return false;
        if (o == this) return true;
        QueueInfo obj = (QueueInfo) o;
        return new EqualsBuilder().append(id, obj.id).append(name, obj.name).append(subsystem, obj.subsystem).append(privRead, obj.privRead)
                .append(privWrite, obj.privWrite).isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal queues get equal hash codes.
        // Here 17 is the seed and 31 the multiplier.
        return new HashCodeBuilder(17, 31).append(id).append(name).append(subsystem).append(privRead).append(privWrite).toHashCode();
    }

    @Override
    public String toString() {
        // Shows only id and name. Two queues with different subsystems or privileges can print
        // identically.
        return "QueueInfo[id=" + id + ", name=" + name + "]";
    }

    /**
     * Returns the name unchanged. The annotation takes its property name from an expression on
     * this queue's id.
     */
    @Localized(propertyName = "#{this.id}")
    public String getDisplayValue() {
        return name;
    }

    @XmlAttribute
    public String getId() {
        return id;
    }

    @Localized(propertyName = "#{this.id}")
    @XmlAttribute
    public String getName() {
        return name;
    }

    @XmlAttribute
    public String getPrivRead() {
        return privRead;
    }

    @XmlAttribute
    public String getPrivWrite() {
        return privWrite;
    }

    @XmlAttribute
    public String getSubsystem() {
        return subsystem;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubsystem(String subsystem) {
        this.subsystem = subsystem;
    }

    public void setPrivRead(String privRead) {
        this.privRead = privRead;
    }

    public void setPrivWrite(String privWrite) {
        this.privWrite = privWrite;
    }

    public Boolean getDisabled() {
        return disabled;
    }

    public void setDisabled(Boolean disabled) {
        this.disabled = disabled;
    }
}
