package unnamed;

/**
 * The effects the record screen starts with.
 */
public class EffectConfigs {

    /**
     * The first entry of the filter list, the normal picture.
     */
    public static final VideoFilter DEFAULT = NormalFilter.INSTANCE;
}
