package css.value;

/**
 * Named style values read by StyleProperties.applyStyle.
 */
public interface PropertySource {

    /**
     * Returns defaultValue when name has no value.
     */
    float getFloat(String name, float defaultValue);

    /**
     * Returns null when name has no value.
     */
    String getString(String name);
}
