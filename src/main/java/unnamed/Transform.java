package unnamed;

/**
 * Subclasses decide what to do with a processor in applyTo.
 */
public abstract class Transform
{
    public abstract void applyTo(TransformCanvasProcessor processor);
}
