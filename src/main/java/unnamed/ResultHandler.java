package unnamed;

/**
 * Subclasses decide what to do with a processor's result in handleResult.
 */
public abstract class ResultHandler
{
    public abstract void handleResult(TransformCanvasProcessor processor);
}
