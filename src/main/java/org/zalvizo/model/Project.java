/*
 * Holds a project's name and source root, both checked at construction, plus a list of components
 * that grows through addComponent. Identity rests on the name alone: equals and hashCode ignore
 * the source root and the components, and the one-argument constructor uses the source root as the
 * name.
 */
package org.zalvizo.model;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import org.zalvizo.util.StringUtil;

/**
 * Class Project is a bean for holding basic project attributes. It is used to keep track of multiple projects
 * in order to be able to collect PMD data.
 */
public class Project {

    private final String name;
    private final String srcRoot;
    private final List<Component> components = new ArrayList<Component>();

    public Project(final String name, final String srcRoot) {
        super();
        // Either check failing stops construction, so name and srcRoot are never values that
        // StringUtil.isEmpty rejects.
        if (StringUtil.isEmpty(name)) {
            throw new InvalidParameterException("project attribute 'name' is null");
        }
        if (StringUtil.isEmpty(srcRoot)) {
            throw new InvalidParameterException("project attribute 'srcRoot' is null for project: " + name);
        }
        
        this.name = name;
        this.srcRoot = srcRoot;
    }

    /**
     * With only a source root, the name copies it, so two projects built from the same root are
     * equal.
     */
    public Project(final String srcRoot) {
        super();
        if (StringUtil.isEmpty(srcRoot)) {
            throw new InvalidParameterException("project attribute 'srcRoot' is null.");
        }
        this.srcRoot = srcRoot;
        this.name = srcRoot;
    }


    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer(100);
        sb.append("Project (");
        sb.append(this.srcRoot);
        sb.append(", ");
        sb.append(this.name);
        sb.append(')');
        return sb.toString();
    }


    /**
     * Null components are silently skipped, while duplicates are kept because the list does no
     * checking.
     */
    public void addComponent(Component component) {
        if (component != null) {
            this.components.add(component);
        }
    }

    /**
     * @return the name
     */
    public String getName() {
        return this.name;
    }

    /**
     * @return the source root
     */
    public String getSrcRoot() {
        return this.srcRoot;
    }

    /**
     * @return the components
     */
    public List<Component> getComponents() {
        // Returns the list field itself, so changes made by the caller alter this project's
        // components.
        return this.components;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The hash uses only the name, matching equals, so a Project can serve as a hash key.
        result = prime * result + ((this.name == null) ? 0 : this.name.hashCode());
        return result;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class comparison means an instance of a subclass never equals a plain Project,
        // even when the names match.
        if (getClass() != obj.getClass()) {
            return false;
        }
        Project other = (Project) obj;
        if (this.name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!this.name.equals(other.name)) {
            return false;
        }
        return true;
    }
}
