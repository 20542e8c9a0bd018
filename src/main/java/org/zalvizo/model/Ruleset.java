package org.zalvizo.model;

import java.security.InvalidParameterException;

import org.zalvizo.util.StringUtil;

/**
 * Class Ruleset is a custom bean for holding information about a set of rules of 
 * PMD (http://pmd.sourceforge.net/).
 */
public class Ruleset {
    
    private final String name;
    private final String fileName;
    private final String description;
    private final Double minViolations;
    private final Double maxViolations;
    private final Boolean isShowAbsolute;

    /**
     * Constructs an instance of Ruleset with its name, description, fileName and chart characteristics.
     * @param name the name of the Ruleset to construct.
     * @param description the description of the Ruleset being constructed.
     * @param fileName the name of the PMD xml file where this Ruleset is defined.
     * @param minViolations the minimum violations that should be presented for this Ruleset. If null
     * then the chart will scale it automatically depending on the min/max violations.
     * @param maxViolations the maximum violations that should be presented for this Ruleset. If null
     * then the chart will scale it automatically depending on the min/max violations.
     * @param showAbsolute if null or "true" then all results are graphed as absolute values; otherwise they 
     * are divided by the number of lines and then presented.
     */
    public Ruleset(
            final String name, 
            final String description, 
            final String fileName,
            final String minViolations, 
            final String maxViolations,
            final String showAbsolute) {
        super();
        if (StringUtil.isEmpty(name)) {
            throw new InvalidParameterException("name is empty!");
        }
        if (StringUtil.isEmpty(description)) {
            throw new InvalidParameterException("description is empty!");
        }
        // Only null means "scale automatically"; an empty or non-numeric string throws
        // NumberFormatException here.
        this.minViolations = minViolations == null ? null : Double.parseDouble(minViolations);
        this.maxViolations = maxViolations == null ? null : Double.parseDouble(maxViolations);
        this.name = name;
        // The file name is not checked and may be null.
        this.fileName = fileName;
        this.description = description;
        // Any value other than null or "true", in any case, turns absolute display off, so "yes"
        // means per line.
        this.isShowAbsolute = showAbsolute == null || showAbsolute.equalsIgnoreCase("true");
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getDescription() {
        return this.description;
    }

    public String getName() {
        return this.name;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer(100);
        sb.append("Ruleset (");
        sb.append(this.name);
        sb.append(", ");
        sb.append(this.description);
        sb.append(", ");
        sb.append(this.fileName);
        sb.append(')');
        return sb.toString();
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.name == null) ? 0 : this.name.hashCode());
        return result;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        Ruleset other = (Ruleset) obj;
        if (this.name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!this.name.equals(other.name)) {
            return false;
        }
        return true;
    }

    public Double getMaxViolations() {
        return this.maxViolations;
    }

    /**
     * @return the minViolations
     */
    public Double getMinViolations() {
        return this.minViolations;
    }

    /**
     * @return the isShowAbsolute
     */
    public Boolean getIsShowAbsolute() {
        return this.isShowAbsolute;
    }
}
