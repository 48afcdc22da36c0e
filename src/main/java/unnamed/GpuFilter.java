package unnamed;

/**
 * An image filter a template can name (the GPUImage filter names). Here they run on the CPU.
 */
public interface GpuFilter extends BitmapFilter {
}
