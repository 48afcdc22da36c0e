package unnamed;

/**
 * Finds the filter a template names.
 */
public interface EffectResolver {
    GpuFilter resolve(String name);
}
