/*
 * The two project kinds, Custom and Template, with no behavior attached.
 */
package unnamed;

public enum ProjectType {
    Custom,
    Template
}
