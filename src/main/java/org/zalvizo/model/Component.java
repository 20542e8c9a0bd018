package org.zalvizo.model;

import java.util.Collection;

/**
 * Class Component is a custom bean for holding information about a specific source code 'component' 
 * (typically directories under the source root folder of the project) from project. There can be other ways 
 * to identify components (for example: java package, jar file, etc) but here a 
 * {@link Component} is identified by name and path and is used mainly to separate logical 
 * sections of the whole project and give a more accurate comparison over time.
 */
public class Component {

    private final String name;
    private final String path;
    private Project project;
    private Collection<Statistics> statisticsResults;

    /**
     * The project stays null unless the three-argument constructor is used.
     */
    public Component(String name, String path) {
        super();
        this.name = name;
        this.path = path;
    }
    
    /**
     * A component built from a path alone uses the path as its name too.
     */
    public Component(final String path) {
        super();
        this.path = path;
        this.name = path;
    }

    public Component(String name, String path, Project project) {
        super();
        this.name = name;
        this.path = path;
        this.project = project;
    }

    public String getName() {
        return this.name;
    }

    public String getPath() {
        return this.path;
    }

    /**
     * @return the statisticsResults
     */
    public Collection<Statistics> getStatisticsResults() {
        return this.statisticsResults;
    }

    /**
     * @param statisticsResults the statisticsResults to set
     */
    public void setStatisticsResults(Collection<Statistics> statisticsResults) {
        this.statisticsResults = statisticsResults;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.name == null) ? 0 : this.name.hashCode());
        result = prime * result + ((this.path == null) ? 0 : this.path.hashCode());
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
        // instanceof also rejects null, and because it is used rather than a class check,
        // subclasses can compare equal.
        if (!(obj instanceof Component)) {
            return false;
        }
        Component other = (Component) obj;
        if (this.name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!this.name.equals(other.name)) {
            return false;
        }
        if (this.path == null) {
            if (other.path != null) {
                return false;
            }
        } else if (!this.path.equals(other.path)) {
            return false;
        }
        return true;
    }

    /**
     * @return the project
     */
    public Project getProject() {
        return this.project;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer(100);
        sb.append("Component(");
        sb.append(this.name);
        sb.append(", ");
        sb.append(this.path);
        sb.append(')');
        return sb.toString();
    }
    
    
}
