/*
 * Value holder for one template entry: id, name, project type and a selected flag. The flag starts
 * false and is the only field that can change. TemplateRecordPresenter uses the name to find the
 * matching .zip asset.
 */
package unnamed;

public class TemplateItem
{

    private int id;
    private String name;
    private boolean selected = false;
    private ProjectType type;

    public TemplateItem(int id, String name, ProjectType type)
    {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public int getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public ProjectType getType()
    {
        return type;
    }
}
